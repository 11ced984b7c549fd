/*
 * Passes each action event from the Close button, unchanged, to the package-private close handler
 * of the dialog given at construction.
 */
package agcc.tools.tag.addtag;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmMessageDialog_CloseButton_actionAdapter implements ActionListener{
    ConfirmMessageDialog adaptee;

    ConfirmMessageDialog_CloseButton_actionAdapter(ConfirmMessageDialog adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.CloseButton_actionPerformed(e);
    }
}
