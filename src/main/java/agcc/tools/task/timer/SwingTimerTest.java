/*
 * Builds a small window with two labels, a button and a single-selection list, and keeps both
 * labels showing the current date and time. The constructor lays out the components in jbInit and
 * then starts two Swing timers. One timer refreshes the first label every 250 ms and the other
 * refreshes the second every 5000 ms, both through clockAction and the shared date format. Button
 * presses reach jButton1_actionPerformed through a separate adapter class and open a message
 * dialog, and list selections arrive at valueChanged.
 */
package agcc.tools.task.timer;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.Timer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SwingTimerTest extends JFrame
  implements ListSelectionListener {


  JLabel jLabel1 = new JLabel();
  /**
   * One formatter serves both timers, giving year/month/day followed by 24-hour time to the
   * second.
   */
  SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
  GridLayout gridLayout1 = new GridLayout();
  JLabel jLabel2 = new JLabel();
  JButton jButton1 = new JButton();
  JScrollPane jScrollPane1 = new JScrollPane();
  JList jList1 = new JList();

  public SwingTimerTest() {
    try {
      jbInit();

      // Swing timers fire on the event dispatch thread, so clockAction can change label text
      // directly.
      Timer timer1 = new Timer(250, monitorAction1());
      Timer timer2 = new Timer(5000, monitorAction2());

      timer1.start();
      timer2.start();

      String[] str = {"list1","list2"};
      jList1.setListData(str);

      MyCellRenderer rd = new MyCellRenderer();
      jList1.setCellRenderer(rd);
      jList1.addListSelectionListener(this);

    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

/*
List selection
 */
  public void valueChanged(ListSelectionEvent e) {
    // Returns while the selection is still changing, so only the final selection of a drag or key
    // sequence goes on.
    if (e.getValueIsAdjusting())
      return;
    String str = " ";

    Object[] objects = jList1.getSelectedValues();
  }



  /**
   * Timer1 - 0.25s
   */
  private Action monitorAction1() {
    return new AbstractAction("test") {
      public void actionPerformed(ActionEvent e) {
        clockAction(jLabel1);
      }
    };
  }


  /**
   * Timer2 - 5s
   */
  private Action monitorAction2() {
    return new AbstractAction("test") {
      public void actionPerformed(ActionEvent e) {
        clockAction(jLabel2);
      }
    };
  }

  /**
   * Both timers share this method, so they differ only in their rate and in which label they
   * stamp.
   */
  private void clockAction(JLabel label) {
    label.setText(sdf.format(new Date()));
  }



  void jbInit() throws Exception {
    jLabel1.setText("jLabel1");
    this.getContentPane().setLayout( gridLayout1 );
    gridLayout1.setColumns(1);
    gridLayout1.setHgap(0);
    // One column of four rows stacks the labels, the button and the list's scroll pane in the
    // order they are added below.
    gridLayout1.setRows(4);
    jLabel2.setText("jLabel2");
    jButton1.setText("jButton1");
    jButton1.addActionListener(new agcc.tools.task.timer.SwingTimerTest_jButton1_actionAdapter(this));
    jList1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    this.getContentPane().add(jLabel1, null);
    this.getContentPane().add(jLabel2, null);
    this.getContentPane().add(jButton1, null);
    this.getContentPane().add(jScrollPane1, null);
    // The list sits in the scroll pane's viewport, so it can scroll when its items need more
    // height than its grid row.
    jScrollPane1.getViewport().add(jList1, null);
  }

  public static void main(String[] argv) {
    SwingTimerTest test = new SwingTimerTest();
    test.setSize(300,200);
    test.setVisible(true);
  }

  void jButton1_actionPerformed(ActionEvent e) {
    JOptionPane.showMessageDialog(this, "Hello World!", "", JOptionPane.INFORMATION_MESSAGE);
  }

}
