/*
 * Edits one TaskScheduleParamHolder in a dialog. The constructor builds a fixed-position form, and
 * setState then loads the holder's schedule mode into the combo box and shows the matching
 * sub-panel. Changing the combo box calls the same select methods: each removes the panel recorded
 * in the static Property.addedJPanel, adds its own, fills the spinner texts from the holder and
 * lays the form out again. OK checks the fields, copies the editor texts back into the holder,
 * then appends or replaces the holder in Property.taskparamVector and rebuilds Property.taskJList.
 * Cancel only hides the dialog.
 */
package agcc.tools.task;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JSpinner.DefaultEditor;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;
import javax.swing.border.TitledBorder;

public class TaskPropertyDialog extends JDialog
{

  JPanel panel1 = new JPanel();
  JPanel jPanel1 = new JPanel();
  TitledBorder titledBorder1;
  JTextField taskNameJTextField = new JTextField();
  JPanel jPanel2 = new JPanel();
  TitledBorder titledBorder2;
  JComboBox scheduleJComboBox = new JComboBox(Property.scheduleComboTitle);
  JLabel jLabel1 = new JLabel();
  JSpinner startTimeJSpinner = new JSpinner();
  JLabel jLabel2 = new JLabel();

  /**
   * Edited in place. The select methods read from it and OK writes to it; Cancel leaves it
   * untouched.
   */
  TaskScheduleParamHolder holder;

  /**
   * Any exception during setup is printed and swallowed, so the dialog can come back partly built.
   */
  public TaskPropertyDialog(Frame frame, String title, boolean modal, TaskScheduleParamHolder holder)
  {
    super(frame, title, modal);
    this.holder = holder;
    try
    {
      // The HH:mm:ss DateEditor must be installed first. setSpinnerEditable casts the spinner's
      // editor to DefaultEditor, and the day and week modes write holder.time into its text field
      // in this format.
      SpinnerDateModel dateModel = new SpinnerDateModel();
      startTimeJSpinner.setModel(dateModel);
      JSpinner.DateEditor editor = new JSpinner.DateEditor(startTimeJSpinner, "HH:mm:ss");
      startTimeJSpinner.setEditor(editor);

      // jbInit must run before setState, because setState attaches sub-panels into jPanel2, which
      // jbInit sets up.
      jbInit();
      setState();
      setSize(400, 450);
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }

  public TaskPropertyDialog(TaskScheduleParamHolder holder)
  {
    // Uses no owner frame, an empty title and a non-modal dialog.
    this(null, "", false, holder);
  }

  /**
   * Mirrors the combo box handler so the shown sub-panel matches the holder's saved mode. An index
   * outside the combo box's item range makes setSelectedIndex throw IllegalArgumentException,
   * which the constructor prints.
   */
  private void setState()
  {
    scheduleJComboBox.setSelectedIndex(holder.comboSelectID);
    switch(holder.comboSelectID)
    {
      case 0:
        selectConstInterval();
        break;
      case 1:
        selectEveryHourInterval();
        break;
      case 2:
        selectEveryDayInterval();
        break;
      case 3:
        selectEveryWeekInterval();
        break;
    }
  }
  /**
   * Every container uses a null layout, so each component needs explicit setBounds. Fields
   * declared further down, such as jPanel3 and okJButton, already exist here because field
   * initializers run before the constructor body.
   */
  private void jbInit() throws Exception
  {
    titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), "タスク名");
    titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), "スケジュール");
    titledBorder3 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), "実行するファイル名");
    panel1.setLayout(null);
    jPanel1.setBorder(titledBorder1);
    jPanel1.setBounds(new Rectangle(19, 21, 359, 64));
    jPanel1.setLayout(null);
    taskNameJTextField.setText("");
    taskNameJTextField.setBounds(new Rectangle(24, 28, 319, 21));
    jPanel2.setBorder(titledBorder2);
    jPanel2.setBounds(new Rectangle(17, 100, 361, 182));
    jPanel2.setLayout(null);
    scheduleJComboBox.setBounds(new Rectangle(30, 41, 141, 21));
    scheduleJComboBox.addActionListener(new TaskPropertyDialog_scheduleJComboBox_actionAdapter(this));
    jLabel1.setText("タスクのスケジュール");
    jLabel1.setBounds(new Rectangle(31, 22, 140, 15));
    startTimeJSpinner.setBounds(new Rectangle(204, 42, 105, 20));
    jLabel2.setText("開始時刻");
    jLabel2.setBounds(new Rectangle(204, 24, 97, 15));
    jPanel3.setBorder(titledBorder3);
    jPanel3.setBounds(new Rectangle(18, 288, 360, 54));
    jPanel3.setLayout(null);
    executeJTextField.setText("");
    executeJTextField.setBounds(new Rectangle(23, 22, 318, 21));
    okJButton.setBounds(new Rectangle(94, 358, 73, 25));
    okJButton.setText("OK");
    okJButton.addActionListener(new TaskPropertyDialog_okJButton_actionAdapter(this));
    jButton2.setBounds(new Rectangle(212, 359, 73, 25));
    jButton2.setText("Cancel");
    jButton2.addActionListener(new TaskPropertyDialog_jButton2_actionAdapter(this));

    getContentPane().add(panel1);
    panel1.add(jPanel1, null);
    jPanel1.add(taskNameJTextField, null);
    panel1.add(jPanel2, null);
    jPanel2.add(scheduleJComboBox, null);
    jPanel2.add(jLabel1, null);
    jPanel2.add(startTimeJSpinner, null);
    jPanel2.add(jLabel2, null);
    panel1.add(jPanel3, null);
    jPanel3.add(executeJTextField, null);
    panel1.add(okJButton, null);
    panel1.add(jButton2, null);
  }

  /**
   * Locks or unlocks both the text field and the spinner arrows. Modes 0 and 1 pass false, since
   * they take no start time; modes 2 and 3 pass true.
   */
  private void setSpinnerEditable(boolean editable)
  {
    DefaultEditor editor = (DefaultEditor)startTimeJSpinner.getEditor();
    editor.getTextField().setEditable(editable);
    startTimeJSpinner.setEnabled(editable);
  }

  /**
   * Index 0 selects the minute interval, 1 hourly, 2 daily and 3 weekly. Any other index changes
   * nothing.
   */
  void scheduleJComboBox_actionPerformed(ActionEvent e)
  {
    int index = scheduleJComboBox.getSelectedIndex();
    switch(index)
    {
      case 0:
        selectConstInterval();
        break;
      case 1:
        selectEveryHourInterval();
        break;
      case 2:
        selectEveryDayInterval();
        break;
      case 3:
        selectEveryWeekInterval();
        break;
    }
  }
  /**
   * Each sub-panel is created once and reused, and only one is attached to jPanel2 at a time.
   */
  ConstantJPanel constantpanel = new ConstantJPanel();
  EveryHourJPanel everyhourpanel = new EveryHourJPanel();
  EveryDayJPanel everydaypanel = new EveryDayJPanel();
  EveryWeekJPanel everyweekpanel = new EveryWeekJPanel();
  JPanel jPanel3 = new JPanel();
  TitledBorder titledBorder3;
  JTextField executeJTextField = new JTextField();
  JButton okJButton = new JButton();
  JButton jButton2 = new JButton();
  /**
   * Values go straight into the spinner editor's text field rather than its model. OK later reads
   * the same text back with Integer.parseInt.
   */
  private void selectConstInterval()
  {
    setSpinnerEditable(false);
    // Property.addedJPanel is static, so it may hold a panel from an earlier dialog.
    // Container.remove does nothing when that panel is not a child of jPanel2.
    if(Property.addedJPanel != null)
      jPanel2.remove(Property.addedJPanel);
    jPanel2.add(constantpanel, null);
    constantpanel.setBounds(new Rectangle(30, 70, 200, 70));
    DefaultEditor editor = (DefaultEditor)constantpanel.intervalJSpinner.getEditor();
    editor.getTextField().setText(holder.intervalMin + "");
    Property.addedJPanel = constantpanel;
    // The panel is added after the container may already be showing, so a layout pass and repaint
    // are needed for it to appear.
    this.invalidate();
    this.validate();
    this.repaint();
  }
  private void selectEveryHourInterval()
  {
    setSpinnerEditable(false);
    if(Property.addedJPanel != null)
      jPanel2.remove(Property.addedJPanel);
    jPanel2.add(everyhourpanel, null);
    everyhourpanel.setBounds(new Rectangle(30, 70, 200, 100));
    DefaultEditor editor1 = (DefaultEditor)everyhourpanel.intervalJSpinner.getEditor();
    editor1.getTextField().setText(holder.intervalHour + "");
    DefaultEditor editor2 = (DefaultEditor)everyhourpanel.minJSpinner.getEditor();
    editor2.getTextField().setText(holder.executeMinute + "");
    Property.addedJPanel = everyhourpanel;
    this.invalidate();
    this.validate();
    this.repaint();
  }
  private void selectEveryDayInterval()
  {
    setSpinnerEditable(true);
    if(Property.addedJPanel != null)
      jPanel2.remove(Property.addedJPanel);
    jPanel2.add(everydaypanel, null);
    everydaypanel.setBounds(new Rectangle(30, 70, 250, 70));
    DefaultEditor editor1 = (DefaultEditor)everydaypanel.daypitchJSpinner.getEditor();
    editor1.getTextField().setText(holder.intervalDay + "");

    DefaultEditor editor2 = (DefaultEditor)startTimeJSpinner.getEditor();
    // The text is, for example, the default "01:00:00", matching the editor's HH:mm:ss pattern.
    editor2.getTextField().setText(holder.time + "");

    Property.addedJPanel = everydaypanel;
    this.invalidate();
    this.validate();
    this.repaint();
  }
  private void selectEveryWeekInterval()
  {
    setSpinnerEditable(true);
    if(Property.addedJPanel != null)
      jPanel2.remove(Property.addedJPanel);
    jPanel2.add(everyweekpanel, null);
    everyweekpanel.setBounds(new Rectangle(30, 70, 300, 100));
    DefaultEditor editor1 = (DefaultEditor)everyweekpanel.weekpitchJSpinner.getEditor();
    editor1.getTextField().setText(holder.intervalWeek + "");

    DefaultEditor editor2 = (DefaultEditor)startTimeJSpinner.getEditor();
    editor2.getTextField().setText(holder.time + "");

    // Indexes the holder's weekday array by checkbox position, so that array must be at least as
    // long as the checkbox array.
    for(int i = 0;i < everyweekpanel.weekdayJCheckBox.length;i++)
      everyweekpanel.weekdayJCheckBox[i].setSelected(holder.weekday[i]);

    Property.addedJPanel = everyweekpanel;
    this.invalidate();
    this.validate();
    this.repaint();
  }
  void jButton2_actionPerformed(ActionEvent e)
  {
    setVisible(false);
  }

  public void setTaskName(String title)
  {
    taskNameJTextField.setText(title);
  }
  /**
   * Checks and writes alternate. The title is stored before the weekday and command checks, so a
   * later rejection still leaves the new title in the holder.
   */
  void okJButton_actionPerformed(ActionEvent e)
  {
    if(taskNameJTextField.getText().trim().equals(""))
    {
      JOptionPane.showMessageDialog(this, "タスク名が入力されていません。", "Error", JOptionPane.ERROR_MESSAGE);
      return;
    }
    holder.title = taskNameJTextField.getText().trim();

    if(scheduleJComboBox.getSelectedIndex() == 3)
    {
      boolean val = false;
      // Mode 3 requires at least one checked weekday box.
      for(int i = 0;i < everyweekpanel.weekdayJCheckBox.length;i++)
        if(everyweekpanel.weekdayJCheckBox[i].isSelected())
          val = true;
      if(val == false)
      {
        JOptionPane.showMessageDialog(this, "タスク名が入力されていません。", "Error", JOptionPane.ERROR_MESSAGE);
        return;
      }
      for(int i = 0;i < holder.weekday.length;i++)
        holder.weekday[i] = everyweekpanel.weekdayJCheckBox[i].isSelected();
    }

    if(executeJTextField.getText().trim().equals(""))
    {
      JOptionPane.showMessageDialog(this, "実行ファイル名が入力されていません。", "Error", JOptionPane.ERROR_MESSAGE);
      return;
    }
    holder.command = executeJTextField.getText().trim();

    // Integer.parseInt throws NumberFormatException on non-numeric editor text. The exception
    // leaves the listener after the title and command have already been written.
    switch(scheduleJComboBox.getSelectedIndex())
    {
      case 0:
        holder.comboSelectID = 0;
        DefaultEditor editor = (DefaultEditor)constantpanel.intervalJSpinner.getEditor();
        holder.intervalMin = Integer.parseInt(editor.getTextField().getText());
        break;
      case 1:
        holder.comboSelectID = 1;
        editor = (DefaultEditor)everyhourpanel.intervalJSpinner.getEditor();
        holder.intervalHour = Integer.parseInt(editor.getTextField().getText());
        editor = (DefaultEditor)everyhourpanel.minJSpinner.getEditor();
        holder.executeMinute = Integer.parseInt(editor.getTextField().getText());
        break;
      case 2:
        holder.comboSelectID = 2;
        editor = (DefaultEditor)everydaypanel.daypitchJSpinner.getEditor();
        holder.intervalDay = Integer.parseInt(editor.getTextField().getText());
        editor = (DefaultEditor)startTimeJSpinner.getEditor();
        holder.time = editor.getTextField().getText();
        break;
      case 3:
        holder.comboSelectID = 3;
        editor = (DefaultEditor)everyweekpanel.weekpitchJSpinner.getEditor();
        holder.intervalWeek = Integer.parseInt(editor.getTextField().getText());
        editor = (DefaultEditor)startTimeJSpinner.getEditor();
        holder.time = editor.getTextField().getText();
        break;
      default:
        JOptionPane.showMessageDialog(this, "ComboBox IDエラー", "", JOptionPane.ERROR_MESSAGE);
        return;
    }
    // A taskID equal to the vector size marks a new task. For example, with 3 tasks, a holder with
    // taskID 3 is appended at index 3. A smaller taskID replaces that slot, and a larger one is
    // rejected with the dialog left open.
    if(holder.taskID == Property.taskparamVector.size())
    {
      Property.taskparamVector.addElement(holder);
      updateTaskList();
    }
    else if(holder.taskID < Property.taskparamVector.size())
    {
      Property.taskparamVector.setElementAt(holder, holder.taskID);
      updateTaskList();
    }
    else
    {
      JOptionPane.showMessageDialog(this, "Task ID定義エラー", "", JOptionPane.ERROR_MESSAGE);
      return;
    }
    setVisible(false);
  }

  /**
   * Rebuilds the title array and renumbers every holder's taskID to its vector index, so IDs stay
   * 0 through size-1 and the next new holder can use size as its ID.
   */
  private void updateTaskList()
  {
    Property.taskTitle = new String[Property.taskparamVector.size()];
    for(int i = 0;i < Property.taskTitle.length;i++)
    {
      Property.taskTitle[i] = ((TaskScheduleParamHolder)Property.taskparamVector.elementAt(i)).title;
      ((TaskScheduleParamHolder)Property.taskparamVector.elementAt(i)).taskID = i;
    }
    Property.taskJList.setListData(Property.taskTitle);
  }
}
