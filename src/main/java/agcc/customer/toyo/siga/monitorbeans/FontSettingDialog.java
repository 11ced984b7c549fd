/*
 * A dialog wraps the font-picker panel with Save and Close buttons and hands back the font the
 * user chose. The panel fills the center and the two buttons sit in a row beneath it; each button
 * click reaches this class through its own adapter object. Save copies the panel's current font
 * into selectedFont, Close sets it to null, and both only hide the dialog. A caller that shows it
 * modally can therefore read getSelectedFont once setVisible(true) returns.
 */
package agcc.customer.toyo.siga.monitorbeans;

import agcc.customer.toyo.siga.monitorbeans.i18n.I18n;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * フォント設定画面。
 */
public class FontSettingDialog extends JDialog
{
    
    JPanel panel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    public FontSettingPanelBeans fontSettingPanelBeans1 = new FontSettingPanelBeans();
    JPanel jPanel1 = new JPanel();
    JButton saveButton = new JButton();
    JButton closeButton = new JButton();
    /**
     * Stays null until Save is pressed, and Close puts it back to null, so null means the dialog
     * ended without a saved font.
     */
    Font selectedFont = null;

    public FontSettingDialog(Frame frame,String title,boolean modal)
    {
        super(frame, title, modal);
        try
        {
            // Closing from the window frame disposes the dialog without going through either
            // button, so selectedFont keeps whatever value it had before.
            setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
            jbInit();
            setSize(310,260);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    public FontSettingDialog()
    {
        this(new Frame(), "FontSettingDialog", false);
    }
    
    private void jbInit() throws Exception
    {
        panel1.setLayout(borderLayout1);
        saveButton.setText(I18n.getString("Save"));
        // The buttons are wired before the components are added, and each listener only forwards
        // the click to the matching *_actionPerformed method below.
        saveButton.addActionListener(new agcc.customer.toyo.siga.monitorbeans.FontSettingDialog_saveButton_actionAdapter(this));
        closeButton.setText(I18n.getString("Close"));
        closeButton.addActionListener(new agcc.customer.toyo.siga.monitorbeans.FontSettingDialog_closeButton_actionAdapter(this));
        getContentPane().add(panel1);
        panel1.add(fontSettingPanelBeans1, BorderLayout.CENTER);
        panel1.add(jPanel1,BorderLayout.SOUTH);
        jPanel1.add(saveButton,null);
        jPanel1.add(closeButton,null);
        
    }
    
    public static void main(String[] argv)
    {
        I18n.loadResourceBundle();
        
        FontSettingDialog dlg = new FontSettingDialog();
        dlg.setVisible(true);
    }
    
    public void closeButton_actionPerformed(ActionEvent e)
    {
        selectedFont = null;
        setVisible(false);
    }
    
    public void saveButton_actionPerformed(ActionEvent e)
    {
        // The panel's font can itself still be null if no family and no valid size were ever
        // chosen, so Save can also leave null here.
        selectedFont = fontSettingPanelBeans1.getSelectedFont();
        setVisible(false);
    }
    
    /**
     * 選択されたフォント。
     * 変化なしで終了の場合は null が返ってきますので、確認して下さい。
     */
    public Font getSelectedFont()
    {
        return selectedFont;
    }
}
