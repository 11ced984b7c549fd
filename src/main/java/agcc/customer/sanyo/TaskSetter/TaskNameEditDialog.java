/*
 * A dialog that asks for a task name, with a text field, a set button and a cancel button placed
 * at fixed pixel positions. A caller can prefill the field with setDefaultTaskNameText, show the
 * dialog, and read getTaskName once it is hidden. The set button hides the dialog only when the
 * text is not blank. Cancel hides it and sets the result to null. Button clicks reach the two
 * handlers through the two adapter classes.
 */
package agcc.customer.sanyo.TaskSetter;

import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class TaskNameEditDialog extends JDialog {
    JPanel panel1 = new JPanel();
    JTextField taskNameJTextField = new JTextField();
    JLabel jLabel1 = new JLabel();
    JButton OKJButton = new JButton();
    JButton cancelJButton = new JButton();

    public TaskNameEditDialog(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        try {
            jbInit();
            // The fixed 250x150 size fits the hard-coded bounds set in jbInit. Resizing is turned
            // off because a null layout would not move the components.
            setSize(250, 150);
            setResizable(false);
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    public TaskNameEditDialog() {
        // The no-argument form makes a dialog with no owner, an empty title and no modality.
        this(null, "", false);
    }

    public void setDefaultTaskNameText(String taskName){
        taskNameJTextField.setText(taskName);
    }

    private void jbInit() throws Exception {
        panel1.setLayout(null);
        taskNameJTextField.setText("");
        taskNameJTextField.setBounds(new Rectangle(39, 34, 181, 21));
        jLabel1.setText("タスク名を入力して下さい。");
        jLabel1.setBounds(new Rectangle(37, 13, 204, 15));
        OKJButton.setBounds(new Rectangle(71, 64, 50, 25));
        OKJButton.setMargin(new Insets(0, 0, 0, 0));
        OKJButton.setText("設定");
        OKJButton.addActionListener(new TaskNameEditDialog_OKJButton_actionAdapter(this));
        cancelJButton.setBounds(new Rectangle(129, 64, 73, 25));
        cancelJButton.setMargin(new Insets(0, 0, 0, 0));
        cancelJButton.setText("キャンセル");
        cancelJButton.addActionListener(new TaskNameEditDialog_cancelJButton_actionAdapter(this));
        getContentPane().add(panel1);
        panel1.add(taskNameJTextField, null);
        panel1.add(jLabel1, null);
        panel1.add(OKJButton, null);
        panel1.add(cancelJButton, null);
    }

    /**
     * The result is cleared so that a caller reading getTaskName after a cancel gets null, even if
     * OK was pressed earlier.
     */
    void cancelJButton_actionPerformed(ActionEvent e) {
        taskname = null;
        setVisible(false);
    }

    public String getTaskName() {
        return taskname;
    }

    private String taskname = null;

    void OKJButton_actionPerformed(ActionEvent e) {
        this.taskname = taskNameJTextField.getText();
        // Trimming makes text of only spaces count as empty. The dialog stays open so the user can
        // type again.
        if(this.taskname.trim().equals("")){
            JOptionPane.showMessageDialog(this, "タスク名を入力して下さい。", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        setVisible(false);
    }
}
