/*
 * Forwards each action event it receives, unchanged, to the given frame's
 * nextButton_actionPerformed method.
 */
package com.welnorel.dbmaker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DBMakerStartFrame_nextButton_actionAdapter implements ActionListener {
    /**
     * The frame that receives every forwarded event; it is set once by the constructor.
     */
    DBMakerStartFrame adaptee;

  DBMakerStartFrame_nextButton_actionAdapter(DBMakerStartFrame adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.nextButton_actionPerformed(e);
    }
}
