/*
 * A dialog that shows a TagCheckTable in a scroll pane with a Close button below it. addData
 * appends rows to the table. Close only hides the dialog, so the dialog and its rows can be shown
 * again.
 */
package agcc.customer.takasago.darwin;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * <p>TagCheck Dialog class</p>
 */

public class TagCheckDialog extends JDialog
{
  JPanel panel1 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  JPanel jPanel2 = new JPanel();
  JButton closeButton = new JButton();
  BorderLayout borderLayout2 = new BorderLayout();
  JScrollPane jScrollPane1 = new JScrollPane();
  TagCheckTable tagcheckTable = new TagCheckTable();

  public TagCheckDialog(Frame frame, String title, boolean modal)
  {
    super(frame, title, modal);
    // If the layout setup throws, the trace is printed and setSize is skipped, so the dialog keeps
    // its default size.
    try
    {
      jbInit();
      setSize(300,300);
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }

  public TagCheckDialog()
  {
    // No owner, an empty title and not modal.
    this(null, "", false);
  }

  public void addData(Object[] obj){
    tagcheckTable.addData(obj);
  }

  private void jbInit() throws Exception
  {
    panel1.setLayout(borderLayout1);
    closeButton.setText("Close");
    closeButton.addActionListener(new TagCheckDialog_closeButton_actionAdapter(this));
    jPanel2.setLayout(borderLayout2);
    getContentPane().add(panel1);
    panel1.add(jPanel1, BorderLayout.SOUTH);
    jPanel1.add(closeButton, null);
    panel1.add(jPanel2, BorderLayout.CENTER);
    jPanel2.add(jScrollPane1, BorderLayout.CENTER);
    // Adding to the viewport makes the table the scrolled view.
    jScrollPane1.getViewport().add(tagcheckTable, null);
  }

  void closeButton_actionPerformed(ActionEvent e)
  {
    setVisible(false);
  }

}
