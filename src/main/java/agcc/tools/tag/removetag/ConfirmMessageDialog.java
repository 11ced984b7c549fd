/*
 * Shows a message in a read-only, scrollable text pane above a single Close button, inside a Swing
 * dialog. A caller creates it, fills it through setText and then shows it. The constructor lays
 * out the components through jbInit. A click on Close reaches CloseButton_actionPerformed through
 * a separate listener adapter, and that method hides the dialog.
 */
package agcc.tools.tag.removetag;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

public class ConfirmMessageDialog extends JDialog {
    JPanel panel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
    JButton CloseButton = new JButton();
    JScrollPane jScrollPane1 = new JScrollPane();
    BorderLayout borderLayout2 = new BorderLayout();
    JTextPane jTextPane1 = new JTextPane();

    /**
     * The title argument is overwritten by the fixed title that jbInit sets. If jbInit throws, the
     * trace is printed and setSize never runs.
     */
    public ConfirmMessageDialog(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        try {
            jbInit();
            setSize(300, 200);
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    public ConfirmMessageDialog() {
        this(null, "", false);
    }

    /**
     * Replaces the whole text, not appending, and then moves keyboard focus to the Close button.
     */
    public void setText(String message) {
        jTextPane1.setText(message);
        CloseButton.grabFocus();
    }

    private void jbInit() throws Exception {
        panel1.setLayout(borderLayout1);
        CloseButton.setText("Close");
        CloseButton.addActionListener(new ConfirmMessageDialog_CloseButton_actionAdapter(this));
        jPanel2.setLayout(borderLayout2);
        jTextPane1.setEditable(false);
        jTextPane1.setText("");
        this.setTitle("TagChanger");
        this.getContentPane().add(panel1);
        panel1.add(jPanel1, BorderLayout.SOUTH);
        panel1.add(jPanel2, BorderLayout.CENTER);
        jPanel2.add(jScrollPane1, BorderLayout.CENTER);
        jScrollPane1.getViewport().add(jTextPane1, null);
        jPanel1.add(CloseButton, null);
    }

    /**
     * Only hides the window without disposing it, so the same dialog can be refilled and shown
     * again.
     */
    void CloseButton_actionPerformed(ActionEvent e) {
        this.setVisible(false);
    }

}
