/*
 * Forwards action events from the input 参照 button to jButton2_actionPerformed, which fills the
 * input path field from a file chooser.
 */
package agcc.tools.memoryCheckTool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LogFiles2CSVFrame_jButton2_actionAdapter implements java.awt.event.ActionListener {
    LogFiles2CSVFrame adaptee;

    LogFiles2CSVFrame_jButton2_actionAdapter(LogFiles2CSVFrame adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.jButton2_actionPerformed(e);
    }
}
