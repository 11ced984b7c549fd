package agcc.monitor.beans;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes each save-button action event unchanged to the owning ImageNumberSetDialog through its
 * saveButton_actionPerformed method.
 */
class ImageNumberSetDialog_saveButton_actionAdapter implements
	ActionListener {
    ImageNumberSetDialog adaptee;

    ImageNumberSetDialog_saveButton_actionAdapter(ImageNumberSetDialog adaptee) {
	this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
	adaptee.saveButton_actionPerformed(e);
    }
}
