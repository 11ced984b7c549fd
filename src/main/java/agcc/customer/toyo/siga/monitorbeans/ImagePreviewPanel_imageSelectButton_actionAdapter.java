/*
 * Forwards every action event from the image Select button to the
 * imageSelectButton_actionPerformed method of the ImagePreviewPanel held in adaptee.
 */
package agcc.customer.toyo.siga.monitorbeans;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImagePreviewPanel_imageSelectButton_actionAdapter implements java.awt.event.ActionListener {
    ImagePreviewPanel adaptee;

    ImagePreviewPanel_imageSelectButton_actionAdapter(ImagePreviewPanel adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.imageSelectButton_actionPerformed(e);
    }
}
