/*
 * Modal Swing dialog that asks for the database start time the first time data is written: the
 * user either keeps the default or types a timestamp into the text field. The two radio buttons
 * share one ButtonGroup and switch whether the text field can be edited. OK parses that text into
 * designateDate and clears isCancelButtonPushed, while CANCEL hides the dialog with the flag set.
 * A caller shows the dialog and, once it is hidden, reads the public fields isCancelButtonPushed
 * and designateDate to learn the choice.
 */
package agcc.customer.mhi.pldb2;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class StartDateSelectionDialog extends JDialog{

    /** Creates new form StartDateSelectionDialog */
    public StartDateSelectionDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    private void initComponents(){

        // The ButtonGroup keeps the two modes mutually exclusive, so exactly one radio button is
        // selected at a time. Default mode starts selected, which matches the text field being
        // disabled at the end of this method.
        buttonGroup1 = new ButtonGroup();
        jPanel1 = new JPanel();
        DefaultModeJRadioButton = new JRadioButton();
        DesignateModeJRadioButton = new JRadioButton();

        buttonGroup1.add(DefaultModeJRadioButton);
        buttonGroup1.add(DesignateModeJRadioButton);
        DefaultModeJRadioButton.setSelected(true);

        DesignateDateTextField = new JTextField();
        DefaultDateInfoLabel = new JLabel();
        OKJButtom = new JButton();
        CancelJButton = new JButton();

        // With null layouts every component below is placed only by its setBounds call, so moving
        // or resizing one means editing those pixel coordinates by hand.
        getContentPane().setLayout(null);


        setResizable(false);
        // Closing the window from the title bar hides and disposes the dialog without touching
        // isCancelButtonPushed. The flag keeps its initial true, so the caller sees a cancel.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });


        jPanel1.setLayout(null);


        jPanel1.setBorder(new javax.swing.border.TitledBorder(null, "データベース初期日時の設定", 0, 0, new java.awt.Font("SansSerif", 0, 11)));

        DefaultModeJRadioButton.setFont(new java.awt.Font("SansSerif", 0, 11));
        DefaultModeJRadioButton.setText("現在書き込みを行う最初の日時をDBの先頭日時に設定");
        DefaultModeJRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                DefaultModeJRadioButtonActionPerformed(evt);
            }
        });

        jPanel1.add(DefaultModeJRadioButton);
        DefaultModeJRadioButton.setBounds(20, 20, 370, 30);

        DesignateModeJRadioButton.setFont(new java.awt.Font("SansSerif", 0, 11));
        DesignateModeJRadioButton.setText("DBの先頭日時を指定して設定する。(yyyy/MM/dd HH:mm:ss)");
        DesignateModeJRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                DesignateModeJRadioButtonActionPerformed(evt);
            }
        });

        jPanel1.add(DesignateModeJRadioButton);
        DesignateModeJRadioButton.setBounds(20, 75, 370, 23);

        DesignateDateTextField.setFont(new Font("SansSerif", 0, 11));
        // The seed text is only a year and does not match the yyyy/MM/dd HH:mm:ss pattern.
        // Pressing OK in designate mode without editing it ends in the format error message.
        DesignateDateTextField.setText("2003");
        DesignateDateTextField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                DesignateDateTextFieldActionPerformed(evt);
            }
        });

        jPanel1.add(DesignateDateTextField);
        DesignateDateTextField.setBounds(140, 100, 150, 21);

        DefaultDateInfoLabel.setFont(new java.awt.Font("SansSerif", 0, 11));
        DefaultDateInfoLabel.setText("DefaultDateInfoLabel");
        jPanel1.add(DefaultDateInfoLabel);
        DefaultDateInfoLabel.setBounds(140, 50, 230, 15);
        getContentPane().add(jPanel1);
        jPanel1.setBounds(30, 70, 410, 140);

        OKJButtom.setFont(new java.awt.Font("SansSerif", 0, 11));
        OKJButtom.setText("OK");
        OKJButtom.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                OKJButtomActionPerformed(evt);
            }
        });


        infoLabel = new JLabel("<html><center><font size=\"2\">このDBに初めてデータを書き込みます。DBの開始日時を設定して下さい。<p>(注意！　開始日時より過去のデータはこのDBに書き込めません。)</font></center></html>");
        infoLabel.setFont( new Font("SansSerif", 0, 10) );

        getContentPane().add(infoLabel);
        infoLabel.setBounds(30, 15, 500, 35);


        getContentPane().add(OKJButtom);
        OKJButtom.setBounds(120, 220, 49, 25);

        CancelJButton.setFont(new java.awt.Font("SansSerif", 0, 11));
        CancelJButton.setText("CANCEL");
        CancelJButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                CancelJButtonActionPerformed(evt);
            }
        });

        getContentPane().add(CancelJButton);
        CancelJButton.setBounds(240, 220, 100, 25);



        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        this.setSize( new Dimension( 460, 278 ));
        // Centres the dialog using 460 for the width and 248 for the height offset. For example,
        // on a 1024x768 screen the top-left corner lands at (282, 260).
        this.setLocation((screenSize.width-460)/2,(screenSize.height-248)/2);

        // The text field starts locked because default mode is preselected; the two radio button
        // listeners unlock and relock it.
        DesignateDateTextField.setEditable(false);
        DesignateDateTextField.setEnabled(false);
    }

    private void OKJButtomActionPerformed(ActionEvent evt) {

        // Only designate mode reads the text field. In default mode designateDate keeps the Date
        // created when the dialog was constructed.
        if ( DesignateModeJRadioButton.isSelected() ) {
            try{
                // sdf is lenient by default, so out-of-range parts roll over; for example,
                // "2003/13/01 00:00:00" becomes 2004/01/01. Text that does not match the pattern
                // from its start throws ParseException.
                designateDate = sdf.parse( DesignateDateTextField.getText() );
            }
            catch(ParseException ex) {
                JOptionPane.showMessageDialog(null,
                        "Format error. "+DesignateDateTextField.getText(),
                        "Error",
                        JOptionPane.ERROR_MESSAGE);
                // Returning here leaves the dialog visible and the flag unchanged, so the user can
                // correct the text and press OK again.
                return;
            }
        }
        setVisible( false );
        // false tells the caller to use the chosen start time, either the default or the parsed
        // designateDate.
        isCancelButtonPushed = false;
    }

    private void CancelJButtonActionPerformed(ActionEvent evt) {
        setVisible( false );
        // Cancel leaves designateDate as it was and marks the result as cancelled.
        isCancelButtonPushed = true;    }

    private void DesignateDateTextFieldActionPerformed(ActionEvent evt) {
    }

    private void DesignateModeJRadioButtonActionPerformed(ActionEvent evt) {

        DesignateDateTextField.setEditable(true);
        DesignateDateTextField.setEnabled(true);
    }

    private void DefaultModeJRadioButtonActionPerformed(ActionEvent evt) {

        DesignateDateTextField.setEditable(false);
        DesignateDateTextField.setEnabled(false);
    }

    /** Closes the dialog */
    private void closeDialog(WindowEvent evt) {
        setVisible(false);
        // dispose releases the dialog's native window resources after it has been hidden.
        dispose();   }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Stand-alone demo that shows the dialog modally over a new JFrame that is never made
        // visible.
        new StartDateSelectionDialog (new JFrame(), true).show();    }

    /**
     * Starts true, so any way of leaving the dialog other than a successful OK reads as a cancel.
     */
    public boolean  isCancelButtonPushed = true;

    /**
     * Initialised to the construction time and replaced only by a successful parse in designate
     * mode.
     */
    public Date designateDate = new Date();
    /**
     * The same pattern appears in the designate radio button's label, so the two must be changed
     * together.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

    private JLabel infoLabel;
    public JLabel DefaultDateInfoLabel;
    public JTextField DesignateDateTextField;
    public JRadioButton DefaultModeJRadioButton;
    private JButton OKJButtom;
    public JRadioButton DesignateModeJRadioButton;
    private ButtonGroup buttonGroup1;
    private JPanel jPanel1;
    private JButton CancelJButton;
}
