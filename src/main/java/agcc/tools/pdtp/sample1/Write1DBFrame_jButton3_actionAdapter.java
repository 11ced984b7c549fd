/*
 * Forwards the Cancel button's action events to the frame's cancelButton_actionPerformed, which
 * raises all stop flags and re-enables Start.
 */
package agcc.tools.pdtp.sample1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Write1DBFrame_jButton3_actionAdapter implements ActionListener{
   private Write1DBFrame adaptee;

   Write1DBFrame_jButton3_actionAdapter(Write1DBFrame adaptee) {
       this.adaptee = adaptee;
   }

   public void actionPerformed(ActionEvent e) {
       adaptee.cancelButton_actionPerformed(e);
   }
}
