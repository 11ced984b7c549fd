/*
 * ActionListener that passes every action event to jButton1_actionPerformed on the Frame1 given to
 * its constructor.
 */
package agcc.checksample.process;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 定型アクションAdapter
 */
class Frame1_jButton1_actionAdapter implements ActionListener {

    Frame1 adaptee;

    Frame1_jButton1_actionAdapter(Frame1 adaptee) {

        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {

        adaptee.jButton1_actionPerformed(e);
    }
}
