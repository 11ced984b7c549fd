package agcc.monitor.beans;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes each close-button action event unchanged to the owning ImageNumberSetDialog through its
 * closeButton_actionPerformed method.
 */
class ImageNumberSetDialog_closeButton_actionAdapter implements
	ActionListener {
    ImageNumberSetDialog adaptee;

    ImageNumberSetDialog_closeButton_actionAdapter(ImageNumberSetDialog adaptee) {
	this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
	adaptee.closeButton_actionPerformed(e);
    }
}
