/*
 * Forwards each action event it receives to the imageDispNumCheckBox_actionPerformed method of the
 * ImageNumberSetDialog it was built with.
 */
package agcc.customer.toyo.siga.monitorbeans;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImageNumberSetDialog_imageDispNumCheckBox_actionAdapter implements ActionListener
{
    ImageNumberSetDialog adaptee;
    ImageNumberSetDialog_imageDispNumCheckBox_actionAdapter(ImageNumberSetDialog adaptee)
    {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
        adaptee.imageDispNumCheckBox_actionPerformed(e);
    }
}
