/*
 * Edits a list of transfer tasks held in a TaskInfoHolder through a modal settings dialog. The
 * form shows one task at a time, loaded by setSelectedTaskIndex. Any edit records the selected row
 * in hasUpdateNeedsIndex. That pending row is written back to the holder by updateContents before
 * the selection moves, before a task is added or renamed, and when OK is pressed. OK also checks
 * every task's folders and files, then saves the holder to a file. setTaskInfoHolder must be
 * called before the user acts, because every handler reads holder.
 */
package agcc.customer.sanyo.TaskSetter;

import agcc.tools.WindowsInformation;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;

public class TaskSettingDialog  extends JDialog{
	JPanel mainPanel = new JPanel();
	JPanel jPanel1 = new JPanel();
	TitledBorder titledBorder1;
	JScrollPane jScrollPane1 = new JScrollPane();
	JButton newTaskMakeButton = new JButton();
	JButton taskRenameButton = new JButton();
	JButton deleteTaskButton = new JButton();
	JList taskJList = new JList();
	JPanel jPanel2 = new JPanel();
	TitledBorder titledBorder2;
	JPanel jPanel3 = new JPanel();
	TitledBorder titledBorder3;
	JTextField taskNameJTextField = new JTextField();
	JPanel jPanel4 = new JPanel();
	TitledBorder titledBorder4;
	JLabel jLabel1 = new JLabel();
	JTextField folderJTextField = new JTextField();
	JLabel jLabel2 = new JLabel();
	/**
	 * Choices for the CSV file-name prefix; setSelectedTaskIndex selects the stored prefix by
	 * equal value, and updateContents reads it back with toString.
	 */
	String[] combo={"GP","DA"};
	JComboBox HeaderJComboBox = new JComboBox(combo);
	JLabel jLabel3 = new JLabel();
	JTextField tagFileNameTextField = new JTextField();
	JPanel saveTimingJPanel = new JPanel();
	TitledBorder titledBorder5;
	JCheckBox oneDayJCheckBox = new JCheckBox();
	JCheckBox oneHourJCheckBox = new JCheckBox();
	JTextField hourTextField = new JTextField();
	JLabel jLabel4 = new JLabel();
	JTextField minTextField = new JTextField();
	JLabel jLabel5 = new JLabel();
	JTextField hourminTextField = new JTextField();
	JLabel jLabel6 = new JLabel();
	JPanel jPanel5 = new JPanel();
	TitledBorder titledBorder6;
	JCheckBox deleteJCheckBox = new JCheckBox();
	JCheckBox buckupJCheckBox = new JCheckBox();
	JTextField buckupFolderJTextField = new JTextField();
	JButton ref3JButton = new JButton();
	JButton ref2JButton = new JButton();
	JButton ref1JButton = new JButton();
	JButton OKJButton = new JButton();
	JButton cancelJButton = new JButton();
	/**
	 * Pairs the daily and hourly boxes, so only one of them can be selected; buttonGroup2 does the
	 * same for the delete and backup boxes.
	 */
	ButtonGroup buttonGroup1 = new ButtonGroup();
	ButtonGroup buttonGroup2 = new ButtonGroup();



	/**
	 * Builds the components, then fixes the size at 570x580 and turns off resizing, because every
	 * panel uses absolute bounds rather than a layout manager. If jbInit throws, the trace is
	 * printed and the dialog is still created, possibly only partly built.
	 */
	public TaskSettingDialog(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		try {
			jbInit();
			taskJList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			this.setSize(570,580);
			this.setResizable(false);
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Creates a dialog with no owner, an empty title and no modality.
	 */
	public TaskSettingDialog() {
		this(null, "", false);
	}

	/**
	 * Source of all task data; it stays null until setTaskInfoHolder is called.
	 */
	TaskInfoHolder holder = null;
	/**
	 * The list is filled and row 0 loaded only when the holder has at least one task; with an
	 * empty holder the list and form keep whatever they showed before.
	 */
	public void setTaskInfoHolder(TaskInfoHolder holder){
		this.holder = holder;
		if(holder.getTaskNames().length > 0){
			taskJList.setListData(holder.getTaskNames());
			setSelectedTaskIndex(0);
		}
	}
	/**
	 * Loads the form from the holder's parallel arrays at index, so index must be within 0 to the
	 * task count minus 1 or the array access throws.
	 */
	public void setSelectedTaskIndex(int index){

		// Changing the selection fires taskJList_valueChanged, which loads the form again; the
		// check avoids firing it when the row is already selected.
		if(taskJList.getSelectedIndex() != index){
			taskJList.setSelectedIndex(index);
		}

		// Each field is overwritten, so edits still in the form are lost unless they were written
		// back first, as savePendingEdits does.
		taskNameJTextField.setText(holder.getTaskNames()[index]);
		folderJTextField.setText(holder.getDataCSVFolderNames()[index]);
		HeaderJComboBox.setSelectedItem(holder.getDataCsvFileHeaderNames()[index]);
		tagFileNameTextField.setText(holder.getTagFileNames()[index]);

		outputPlslocJTextField.setText(holder.getPlslocFileNames()[index]);


		// Mode 1 is a daily run at a fixed hour and minute. Any other mode is hourly, and its
		// minute comes from the same transMins array. For example, mode 1 with hour 7 and minute
		// 30 fills 7 and 30 and clears the hourly field.
		if(holder.getTransferModes()[index]==1){
			oneDayJCheckBox.setSelected(true);
			hourTextField.setEditable(true);
			minTextField.setEditable(true);
			hourminTextField.setEditable(false);
			hourminTextField.setText("");

			hourTextField.setText(holder.getTransHours()[index]+"");
			minTextField.setText(holder.getTransMins()[index]+"");
		}
		else{
			// In hourly mode only the minute field is editable; the hour and minute boxes are
			// cleared so that values from the previous task do not stay on screen.
			hourTextField.setEditable(false);
			minTextField.setEditable(false);
			hourminTextField.setEditable(true);

			hourminTextField.setText(holder.getTransMins()[index]+"");
			hourTextField.setText("");
			minTextField.setText("");

			oneHourJCheckBox.setSelected(true);

		}
		// Mode 0 means read CSV files are deleted; any other value shows the backup folder and
		// makes it editable.
		if(holder.getDataCsvBuckupModes()[index]==0){
			deleteJCheckBox.setSelected(true);
			buckupFolderJTextField.setText("");
			buckupFolderJTextField.setEditable(false);
		}
		else{
			buckupJCheckBox.setSelected(true);
			buckupFolderJTextField.setText(holder.getDataCsvBuckupFolders()[index]);
			buckupFolderJTextField.setEditable(true);
		}

	}
	/**
	 * Every panel uses a null layout, so each component has to get explicit bounds or it will not
	 * appear. Settings panels jPanel3 to jPanel6 and saveTimingJPanel sit inside jPanel2. jPanel2
	 * sits with the task list and its buttons inside jPanel1. mainPanel holds jPanel1 and the OK
	 * and cancel buttons.
	 */
	private void jbInit() throws Exception {
		titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"タスクリスト");
		titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"設定情報");
		titledBorder3 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"タスク名");
		titledBorder4 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"読込元CSVファイル");
		titledBorder5 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"保存タイミング設定(CSV→PLEASURE)");
		titledBorder6 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"PLEASURE書込後のCSVファイルの処理");
		titledBorder7 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"出力先DB(*.plsloc)");



		mainPanel.setLayout(null);
		jPanel1.setBorder(titledBorder1);
		jPanel1.setBounds(new Rectangle(12, 14, 536, 495));
		jPanel1.setLayout(null);
		jScrollPane1.setBounds(new Rectangle(20, 34, 154, 324));
		newTaskMakeButton.setBounds(new Rectangle(21, 371, 154, 25));
		newTaskMakeButton.setText("新規タスク作成");
		newTaskMakeButton.addActionListener(new TaskSettingDialog_newTaskMakeButton_actionAdapter(this));
		taskRenameButton.setBounds(new Rectangle(20, 410, 155, 25));
		taskRenameButton.setText("選択タスク名称を変更");
		taskRenameButton.addActionListener(new TaskSettingDialog_taskRenameButton_actionAdapter(this));
		deleteTaskButton.setBounds(new Rectangle(20, 447, 156, 25));
		deleteTaskButton.setText("選択タスクを削除");
		deleteTaskButton.addActionListener(new TaskSettingDialog_deleteTaskButton_actionAdapter(this));
		jPanel2.setBorder(titledBorder2);
		jPanel2.setBounds(new Rectangle(192, 27, 330, 451));
		jPanel2.setLayout(null);
		jPanel3.setBorder(titledBorder3);
		jPanel3.setBounds(new Rectangle(16, 21, 296, 54));
		jPanel3.setLayout(null);
		taskNameJTextField.setFont(new java.awt.Font("SansSerif", 0, 10));
		taskNameJTextField.setEditable(false);
		taskNameJTextField.setText("");
		taskNameJTextField.setBounds(new Rectangle(18, 22, 254, 20));
		jPanel4.setBorder(titledBorder4);
		jPanel4.setBounds(new Rectangle(16, 82, 297, 112));
		jPanel4.setLayout(null);
		jLabel1.setText("フォルダー名");
		jLabel1.setBounds(new Rectangle(12, 25, 78, 15));
		folderJTextField.setFont(new java.awt.Font("SansSerif", 0, 10));
		folderJTextField.setText("");
		folderJTextField.setBounds(new Rectangle(112, 22, 131, 21));
		folderJTextField.addKeyListener(new TaskSettingDialog_folderJTextField_keyAdapter(this));
		jLabel2.setText("ファイル名接頭語");
		jLabel2.setBounds(new Rectangle(11, 53, 88, 15));
		HeaderJComboBox.setFont(new java.awt.Font("SansSerif", 0, 10));
		HeaderJComboBox.setBounds(new Rectangle(112, 49, 70, 21));
		HeaderJComboBox.addActionListener(new TaskSettingDialog_HeaderJComboBox_actionAdapter(this));
		jLabel3.setText("タグファイル名");
		jLabel3.setBounds(new Rectangle(13, 82, 90, 15));
		tagFileNameTextField.setFont(new java.awt.Font("SansSerif", 0, 10));
		tagFileNameTextField.setText("");
		tagFileNameTextField.setBounds(new Rectangle(112, 79, 132, 21));
		tagFileNameTextField.addKeyListener(new TaskSettingDialog_tagFileNameTextField_keyAdapter(this));
		saveTimingJPanel.setBorder(titledBorder5);
		saveTimingJPanel.setBounds(new Rectangle(17, 263, 297, 87));
		saveTimingJPanel.setLayout(null);
		oneDayJCheckBox.setFont(new java.awt.Font("SansSerif", 0, 10));
		oneDayJCheckBox.setSelected(true);
		oneDayJCheckBox.setText("1日1回");
		oneDayJCheckBox.setBounds(new Rectangle(33, 26, 83, 23));
		oneDayJCheckBox.addActionListener(new TaskSettingDialog_oneDayJCheckBox_actionAdapter(this));
		oneHourJCheckBox.setFont(new java.awt.Font("SansSerif", 0, 10));
		oneHourJCheckBox.setText("1時間に1回");
		oneHourJCheckBox.setBounds(new Rectangle(33, 52, 83, 23));
		oneHourJCheckBox.addActionListener(new TaskSettingDialog_oneHourJCheckBox_actionAdapter(this));
		hourTextField.setFont(new java.awt.Font("SansSerif", 0, 10));
		hourTextField.setText("");
		hourTextField.setBounds(new Rectangle(127, 28, 35, 18));
		hourTextField.addKeyListener(new TaskSettingDialog_hourTextField_keyAdapter(this));
		jLabel4.setFont(new java.awt.Font("SansSerif", 0, 10));
		jLabel4.setText("時");
		jLabel4.setBounds(new Rectangle(165, 30, 16, 15));


		minTextField.setFont(new java.awt.Font("SansSerif", 0, 10));
		minTextField.setText("");
		minTextField.setBounds(new Rectangle(182, 28, 35, 18));
		minTextField.addKeyListener(new TaskSettingDialog_minTextField_keyAdapter(this));
		jLabel5.setFont(new java.awt.Font("SansSerif", 0, 10));
		jLabel5.setText("分");
		jLabel5.setBounds(new Rectangle(220, 30, 34, 15));
		hourminTextField.setFont(new java.awt.Font("SansSerif", 0, 10));
		hourminTextField.setEditable(false);
		hourminTextField.setText("");
		hourminTextField.setBounds(new Rectangle(127, 56, 37, 18));
		hourminTextField.addKeyListener(new TaskSettingDialog_hourminTextField_keyAdapter(this));
		jLabel6.setFont(new java.awt.Font("SansSerif", 0, 10));
		jLabel6.setText("分");
		jLabel6.setBounds(new Rectangle(166, 56, 34, 15));
		jPanel5.setBorder(titledBorder6);
		jPanel5.setBounds(new Rectangle(16, 355, 296, 83));
		jPanel5.setLayout(null);
		deleteJCheckBox.setFont(new java.awt.Font("SansSerif", 0, 10));
		deleteJCheckBox.setSelected(true);
		deleteJCheckBox.setText("削除");
		deleteJCheckBox.setBounds(new Rectangle(9, 24, 83, 23));
		deleteJCheckBox.addActionListener(new TaskSettingDialog_deleteJCheckBox_actionAdapter(this));
		buckupJCheckBox.setFont(new java.awt.Font("SansSerif", 0, 10));
		buckupJCheckBox.setText("フォルダーへバックアップ");
		buckupJCheckBox.setBounds(new Rectangle(9, 49, 150, 23));
		buckupJCheckBox.addActionListener(new TaskSettingDialog_buckupJCheckBox_actionAdapter(this));
		buckupFolderJTextField.setFont(new java.awt.Font("SansSerif", 0, 10));
		buckupFolderJTextField.setEditable(false);
		buckupFolderJTextField.setText("");
		buckupFolderJTextField.setBounds(new Rectangle(161, 52, 87, 18));
		buckupFolderJTextField.addKeyListener(new TaskSettingDialog_buckupFolderJTextField_keyAdapter(this));
		ref3JButton.setBounds(new Rectangle(252, 51, 38, 19));
		ref3JButton.setFont(new java.awt.Font("SansSerif", 0, 9));
		ref3JButton.setMargin(new Insets(0, 0, 0, 0));
		ref3JButton.setText("参照");
		ref3JButton.addActionListener(new TaskSettingDialog_ref3JButton_actionAdapter(this));
		ref2JButton.setBounds(new Rectangle(246, 80, 40, 20));
		ref2JButton.setFont(new java.awt.Font("SansSerif", 0, 9));
		ref2JButton.setMargin(new Insets(0, 0, 0, 0));
		ref2JButton.setText("参照");
		ref2JButton.addActionListener(new TaskSettingDialog_ref2JButton_actionAdapter(this));
		ref1JButton.setBounds(new Rectangle(245, 22, 40, 21));
		ref1JButton.setFont(new java.awt.Font("SansSerif", 0, 9));
		ref1JButton.setMargin(new Insets(0, 0, 0, 0));
		ref1JButton.setText("参照");
		ref1JButton.addActionListener(new TaskSettingDialog_ref1JButton_actionAdapter(this));
		OKJButton.setBounds(new Rectangle(157, 519, 100, 25));
		OKJButton.setFont(new java.awt.Font("SansSerif", 0, 12));
		OKJButton.setText("設定");
		OKJButton.addActionListener(new TaskSettingDialog_OKJButton_actionAdapter(this));
		cancelJButton.setBounds(new Rectangle(319, 519, 104, 25));
		cancelJButton.setFont(new java.awt.Font("SansSerif", 0, 12));
		cancelJButton.setText("キャンセル");
		cancelJButton.addActionListener(new TaskSettingDialog_cancelJButton_actionAdapter(this));
		taskJList.addListSelectionListener(new TaskSettingDialog_taskJList_listSelectionAdapter(this));
		jPanel6.setBorder(titledBorder7);
		jPanel6.setBounds(new Rectangle(17, 202, 294, 52));
		jPanel6.setLayout(null);
		outputPlslocJTextField.setFont(new java.awt.Font("SansSerif", 0, 10));
		outputPlslocJTextField.setText("");
		outputPlslocJTextField.setBounds(new Rectangle(27, 22, 215, 18));
		outputPlslocJTextField.addKeyListener(new TaskSettingDialog_outputPlslocJTextField_keyAdapter(this));
		refPlslocJButton.setBounds(new Rectangle(245, 19, 38, 21));
		refPlslocJButton.setFont(new java.awt.Font("SansSerif", 0, 9));
		refPlslocJButton.setMargin(new Insets(0, 0, 0, 0));
		refPlslocJButton.setText("参照");
		refPlslocJButton.addActionListener(new TaskSettingDialog_refPlslocJButton_actionAdapter(this));
		this.getContentPane().add(mainPanel, BorderLayout.CENTER);
		jPanel1.add(jPanel2, null);
		jPanel4.add(jLabel1, null);
		jPanel4.add(jLabel2, null);
		jPanel4.add(jLabel3, null);
		jPanel4.add(folderJTextField, null);
		jPanel4.add(HeaderJComboBox, null);
		jPanel4.add(tagFileNameTextField, null);

		jPanel4.add(ref2JButton, null);
		jPanel4.add(ref1JButton, null);

		jPanel2.add(jPanel6, null);
		jPanel6.add(outputPlslocJTextField, null);

		saveTimingJPanel.add(oneDayJCheckBox, null);
		saveTimingJPanel.add(oneHourJCheckBox, null);
		saveTimingJPanel.add(hourTextField, null);
		saveTimingJPanel.add(jLabel4, null);
		saveTimingJPanel.add(minTextField, null);
		saveTimingJPanel.add(jLabel5, null);
		saveTimingJPanel.add(hourminTextField, null);
		saveTimingJPanel.add(jLabel6, null);
		jPanel2.add(jPanel5, null);
		jPanel5.add(ref3JButton, null);
		jPanel5.add(buckupJCheckBox, null);
		jPanel5.add(buckupFolderJTextField, null);
		jPanel5.add(deleteJCheckBox, null);
		jPanel2.add(jPanel3, null);
		jPanel3.add(taskNameJTextField, null);

		jPanel2.add(jPanel4, null);
		jPanel2.add(saveTimingJPanel, null);
		jPanel1.add(jScrollPane1, null);
		jPanel1.add(deleteTaskButton, null);
		jPanel1.add(taskRenameButton, null);
		jPanel1.add(newTaskMakeButton, null);
		mainPanel.add(cancelJButton, null);
		mainPanel.add(OKJButton, null);
		jScrollPane1.getViewport().add(taskJList, null);
		mainPanel.add(jPanel1, null);
		// Grouping makes the boxes behave like radio buttons, which the daily/hourly and
		// delete/backup handlers rely on.
		buttonGroup1.add(oneDayJCheckBox);
		buttonGroup1.add(oneHourJCheckBox);
		buttonGroup2.add(deleteJCheckBox);
		buttonGroup2.add(buckupJCheckBox);

		jPanel6.add(refPlslocJButton, null);
	}
	/**
	 * One modal name editor is shared by new and rename. setVisible(true) blocks until it closes,
	 * and getTaskName returns null when the user cancels.
	 */
	TaskNameEditDialog taskeditor = new TaskNameEditDialog(null, "", true);
	/**
	 * Adds a task with only its name set, appends it to the holder and selects it as the last row.
	 */
	void newTaskMakeButton_actionPerformed(ActionEvent e) {
		// Flushes the current task's edits first, because selecting the new row overwrites the
		// form; if those edits fail to parse, no task is added.
		if(!savePendingEdits()) return;
		taskeditor.setDefaultTaskNameText("");

		// Centers the editor on screen. The size is clamped to the screen so the offsets are never
		// negative; for example, a 1024x768 screen and a 400x200 editor give (312, 284).
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = taskeditor.getSize();
		if (frameSize.height > screenSize.height) {
			frameSize.height = screenSize.height;
		}
		if (frameSize.width > screenSize.width) {
			frameSize.width = screenSize.width;
		}
		taskeditor.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);

		taskeditor.setVisible(true);


		// A null name means the editor was cancelled, and nothing is added.
		if(taskeditor.getTaskName() == null) return;

		TaskInfoObject taskinfo = new TaskInfoObject();

		taskinfo.TaskName = taskeditor.getTaskName();
		holder.addTaskInfoObject(taskinfo);

		taskJList.setListData(holder.getTaskNames());
		setSelectedTaskIndex(holder.getTaskNames().length-1);

		// Marks the new row as pending, so the values now in the form are written into it by the
		// next flush.
		hasUpdateNeedsIndex = holder.getTaskNames().length-1;
	}

	/**
	 * Renames the selected task, after flushing pending edits, through the shared editor.
	 */
	void taskRenameButton_actionPerformed(ActionEvent e) {
		int sel = taskJList.getSelectedIndex();
		if(sel <0){
			JOptionPane.showMessageDialog(this,
			"タスクが選択されていません。","Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		// The selection check comes first, so an empty selection shows an error without touching
		// pending edits.
		if(!savePendingEdits()) return;
		taskeditor.setDefaultTaskNameText(	//ダミーで、あとでセット
			holder.getTagFileNames()[sel]);

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = taskeditor.getSize();
		if (frameSize.height > screenSize.height) {
			frameSize.height = screenSize.height;
		}
		if (frameSize.width > screenSize.width) {
			frameSize.width = screenSize.width;
		}
		taskeditor.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);

		// The task's current name is put into the editor just before it opens, replacing the text
		// set above.
		TaskInfoObject taskinfo = holder.getTaskInfoObject(sel);

		taskeditor.setDefaultTaskNameText(taskinfo.TaskName);
		taskeditor.setVisible(true);

		if(taskeditor.getTaskName() == null) return;

		// Rebuilds the list from the holder's names so the new name appears, then reloads the same
		// row.
		taskinfo.TaskName = taskeditor.getTaskName();
		taskJList.setListData(holder.getTaskNames());
		setSelectedTaskIndex(sel);
	}

	/**
	 * Removes the selected task without confirmation, then selects the last remaining task, if
	 * there is one.
	 */
	void deleteTaskButton_actionPerformed(ActionEvent e) {
		int sel = taskJList.getSelectedIndex();
		if(sel <0 ){
			JOptionPane.showMessageDialog(this,
			"タスクが選択されていません。","Error", JOptionPane.ERROR_MESSAGE);
			return;
		}

		holder.removeTaskInfoObject(sel);
		// Pending edits are dropped: they belonged to the removed row, and after the removal the
		// indexes shift.
		hasUpdateNeedsIndex = -1;
		taskJList.setListData(holder.getTaskNames());

		// The tag-file array length is used as the task count; after removing the only task the
		// form keeps its old values.
		if(holder.getTagFileNames().length > 0){
			setSelectedTaskIndex(holder.getTagFileNames().length-1);
		}
		System.out.println("/**************************/");
		holder.printContents();
	}

	/**
	 * Picks the CSV source folder. The chooser opens at the current folder only when that path
	 * exists.
	 */
	void ref1JButton_actionPerformed(ActionEvent e) {
		JFileChooser fc = new JFileChooser();
		fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		if(!folderJTextField.getText().trim().equals("")){
			File fl = new File(folderJTextField.getText());
			if(fl.exists()) fc.setCurrentDirectory(fl);
		}
		fc.showOpenDialog(null);
		// Only a chosen file changes the field and marks the selected task as pending; the
		// dialog's return value is not checked.
		if(fc.getSelectedFile() != null){
			folderJTextField.setText(fc.getSelectedFile().getAbsolutePath());
			hasUpdateNeedsIndex = taskJList.getSelectedIndex();
		}
	}

	/**
	 * Picks the tag file; the chooser opens in the parent folder of the current path when that
	 * folder exists.
	 */
	void ref2JButton_actionPerformed(ActionEvent e) {
		JFileChooser fc = new JFileChooser();
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		if(!tagFileNameTextField.getText().trim().equals("")){
			File fl = new File(tagFileNameTextField.getText());
			if(fl.getParentFile() != null && fl.getParentFile().exists()) fc.setCurrentDirectory(fl.getParentFile());
		}
		fc.showOpenDialog(null);
		if(fc.getSelectedFile() != null){
			tagFileNameTextField.setText(fc.getSelectedFile().getAbsolutePath());
			hasUpdateNeedsIndex = taskJList.getSelectedIndex();
		}
	}

	/**
	 * Picks the backup folder, in the same way ref1JButton_actionPerformed picks the CSV folder.
	 */
	void ref3JButton_actionPerformed(ActionEvent e) {
		JFileChooser fc = new JFileChooser();
		fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

		if(!buckupFolderJTextField.getText().trim().equals("")){
			File fl = new File(buckupFolderJTextField.getText());
			if(fl.exists()) fc.setCurrentDirectory(fl);
		}

		fc.showOpenDialog(null);
		if(fc.getSelectedFile() != null){
			buckupFolderJTextField.setText(fc.getSelectedFile().getAbsolutePath());
			hasUpdateNeedsIndex = taskJList.getSelectedIndex();
		}

	}

	/**
	 * Because the two boxes are grouped, choosing delete deselects backup, so this makes the
	 * backup folder read-only.
	 */
	void deleteJCheckBox_actionPerformed(ActionEvent e) {
		buckupFolderJTextField.setEditable(buckupJCheckBox.isSelected());
		hasUpdateNeedsIndex = taskJList.getSelectedIndex();
	}
	//全項目のチェック
	private boolean checkAllContents(){
		// Checks tasks in holder order and stops at the first problem. It selects that task so the
		// user sees it, then shows an error. For each task the order is: CSV folder blank or
		// missing, tag file blank or missing, output file blank or missing, and then, only in
		// backup mode 1, backup folder blank or missing. It reads only the holder, so form edits
		// must be written back before it runs.
		int size = holder.getDataCSVFolderNames().length;

		for(int i=0;i<size;i++){
			if(holder.getDataCSVFolderNames()[i].trim().equals("")){	//フォルダーが無設定
				setSelectedTaskIndex(i);
				JOptionPane.showMessageDialog(this,"CSVフォルダーが指定されていません。","Error", JOptionPane.ERROR_MESSAGE);
				return false;
			}

			File file = new File(holder.getDataCSVFolderNames()[i]);
			if(! file.exists()){								//フォルダーが存在しない
				setSelectedTaskIndex(i);
				JOptionPane.showMessageDialog(this,"CSVフォルダー:"+file.getAbsolutePath()
					+"が存在しません。","Error", JOptionPane.ERROR_MESSAGE);
				return false;
			}

			if(holder.getTagFileNames()[i].trim().equals("")){	//タグが無指定
				setSelectedTaskIndex(i);
				JOptionPane.showMessageDialog(this,"タグファイルが指定されていません。","Error", JOptionPane.ERROR_MESSAGE);
				return false;
			}
			file = new File(holder.getTagFileNames()[i]);
			if(! file.exists()){								//タグファイルが存在しない
				setSelectedTaskIndex(i);
				JOptionPane.showMessageDialog(this,"タグファイル:"+file.getAbsolutePath()
					+"が存在しません。","Error", JOptionPane.ERROR_MESSAGE);
				return false;
			}

			if(holder.getPlslocFileNames()[i].trim().equals("")){	//出力先が無指定
				setSelectedTaskIndex(i);
				JOptionPane.showMessageDialog(this,"出力先DB(.plsloc)ファイルが指定されていません。","Error", JOptionPane.ERROR_MESSAGE);
				return false;
			}
			file = new File(holder.getPlslocFileNames()[i]);
			if(! file.exists()){								//出力先が存在しない
				setSelectedTaskIndex(i);
				JOptionPane.showMessageDialog(this,"出力先DB(.plsloc)ファイル:"+file.getAbsolutePath()
					+"が存在しません。","Error", JOptionPane.ERROR_MESSAGE);
				return false;
			}

			if(holder.getDataCsvBuckupModes()[i] == 1){			//バックアップを使用する
				if(holder.getDataCsvBuckupFolders()[i].trim().equals("")){	//フォルダー未指定
					setSelectedTaskIndex(i);
					JOptionPane.showMessageDialog(this,"バックアップフォルダーが指定されていません。","Error", JOptionPane.ERROR_MESSAGE);
					return false;
				}
				file = new File(holder.getDataCsvBuckupFolders()[i]);
				if(! file.exists()){								//フォルダーが存在しない
					setSelectedTaskIndex(i);
					JOptionPane.showMessageDialog(this,"バックアップフォルダー"+file.getAbsolutePath()	+"が存在しません。","Error", JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}

		}
		return true;
	}
	/**
	 * Writes back pending edits, checks all tasks, saves, and hides the dialog. Any failure leaves
	 * the dialog open.
	 */
	void OKJButton_actionPerformed(ActionEvent e) {
		System.out.println("OKActionperformed:hasupdateindex="+hasUpdateNeedsIndex);
		// A parse failure in updateContents stops the OK action before checking, so nothing is
		// saved.
		if(hasUpdateNeedsIndex>=0 && !updateContents(hasUpdateNeedsIndex)) return;

		//内容チェック
		if(!checkAllContents()) return;

		// The holder is saved under a fixed relative file name; an IOException is shown and the
		// dialog stays open.
		try {
			holder.save("sanyo.inf");
		} catch (IOException ex) {
			JOptionPane.showMessageDialog(this, ex.toString(), "Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		this.setVisible(false);
	}

	/**
	 * Only hides the dialog; edits already written into holder by earlier task switches are not
	 * undone.
	 */
	void cancelJButton_actionPerformed(ActionEvent e) {
		this.setVisible(false);
	}

	/**
	 * Both timing handlers set editability from the grouped boxes: hour and minute for daily, the
	 * single minute field for hourly.
	 */
	void oneDayJCheckBox_actionPerformed(ActionEvent e) {
		hasUpdateNeedsIndex = taskJList.getSelectedIndex();
		hourTextField.setEditable(oneDayJCheckBox.isSelected());
		minTextField.setEditable(oneDayJCheckBox.isSelected());
		hourminTextField.setEditable(oneHourJCheckBox.isSelected());
	}
	void oneHourJCheckBox_actionPerformed(ActionEvent e) {
		hasUpdateNeedsIndex = taskJList.getSelectedIndex();
		hourTextField.setEditable(oneDayJCheckBox.isSelected());
		minTextField.setEditable(oneDayJCheckBox.isSelected());
		hourminTextField.setEditable(oneHourJCheckBox.isSelected());
	}

	void buckupJCheckBox_actionPerformed(ActionEvent e) {
		hasUpdateNeedsIndex = taskJList.getSelectedIndex();
		buckupFolderJTextField.setEditable(buckupJCheckBox.isSelected());
	}
	/**
	 * Any change of prefix marks the selected task as pending.
	 */
	void HeaderJComboBox_actionPerformed(ActionEvent e) {
		hasUpdateNeedsIndex = taskJList.getSelectedIndex();
	}

	/**
	 * Handles a move between rows. It writes back the pending edits of the row being left and then
	 * loads the new row into the form.
	 */
	void taskJList_valueChanged(ListSelectionEvent e) {
		// Set while the old selection is being restored below, so the event this causes does not
		// run the handler again.
		if(restoringSelection) return;
		int nowsel = taskJList.getSelectedIndex();
		if(nowsel < 0)return;

		// With single selection the event range covers the old and new rows, and whichever one is
		// not selected now is the old one. Moving from 2 to 5 gives first 2 and last 5, so nowsel
		// 5 is not first and lastsel is 2. Moving from 5 to 2 gives first 2, which equals nowsel,
		// so lastsel is 5.
		int lastsel = -1;
		if(! e.getValueIsAdjusting()){
			if(nowsel == e.getFirstIndex()){
				lastsel = e.getLastIndex();
			}
			else{
				lastsel = e.getFirstIndex();
			}

			System.out.println("前回選択されていたのは="+lastsel);
			System.out.println("hasupdateindex="+hasUpdateNeedsIndex+"  lastsel="+lastsel);
			// The range check skips a pending index that no longer fits the holder, for example
			// after tasks were removed.
			if(hasUpdateNeedsIndex >=0 && hasUpdateNeedsIndex < holder.getTaskNames().length){
				//変更の必要のあるタスクが存在する
				if(hasUpdateNeedsIndex == lastsel){
					// If the form for the row being left fails to parse, the selection goes back
					// to that row, so the user can fix the value without losing it.
					if(!updateContents(lastsel)){
						restoringSelection = true;
						taskJList.setSelectedIndex(lastsel);
						restoringSelection = false;
						return;	//3箇所共通のエラー処理ルーチン
					}

				}
				else{
					JOptionPane.showMessageDialog(this,"hasupdateneedsindex!=lastsel","Error", JOptionPane.ERROR_MESSAGE);
				}
			}
			// Loading the new row replaces the form contents, so the pending marker is cleared
			// afterward.
			setSelectedTaskIndex(nowsel);
			hasUpdateNeedsIndex = -1;
		}
		else{
			System.out.println("e.getValueIsAdjusting=" + e.getValueIsAdjusting());
		}

	}

	/**
	 * Builds a new TaskInfoObject from the form and replaces the holder entry at index with it. It
	 * returns false, leaving the holder unchanged, when a time field does not parse. Only the task
	 * name is trimmed. Only the integer format is checked, so "7" and "30" give 7 and 30, while a
	 * blank field throws NumberFormatException and fails.
	 */
	private boolean updateContents(int index){	//チェックをけしとばして、無条件に現在修正中のオブジェクトから変更を読み込む。
		System.out.println("*******start update contents="+index);
		TaskInfoObject task = new TaskInfoObject();

		task.TaskName = taskNameJTextField.getText().trim();
		task.DataCsvFolderName = folderJTextField.getText();
		task.DataCsvFileHeaderName = HeaderJComboBox.getSelectedItem().toString();
		task.TagFileName = tagFileNameTextField.getText();
		task.plslocFileName = outputPlslocJTextField.getText();


		// The daily box selects mode 1 with hour and minute. Otherwise the mode is 0, with just
		// the minute taken from the hourly field.
		if(oneDayJCheckBox.isSelected()){	//1日一回モード
			task.transferMode = 1;		//絶対時刻
			try{
				task.transferHour = Integer.parseInt(hourTextField.getText());
			}
			catch(NumberFormatException e){

				JOptionPane.showMessageDialog(this,"transferHour1:" + e.toString(),"Error", JOptionPane.ERROR_MESSAGE);
				return false;
			}
			try{
				task.transferMin = Integer.parseInt(minTextField.getText());
			}
			catch(NumberFormatException e){

				JOptionPane.showMessageDialog(this,"transferMin2:" + e.toString(),"Error", JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		else{	//1時間毎一回モード
			task.transferMode = 0;		//相対時刻
			try{
				task.transferMin = Integer.parseInt(hourminTextField.getText());
			}
			catch(NumberFormatException e){
				JOptionPane.showMessageDialog(this,"hourminTextField:" + e.toString(),"Error", JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}

		// Backup mode 0 deletes read CSV files. Mode 1 moves them to the backup folder, and only
		// mode 1 reads the folder field.
		if(deleteJCheckBox.isSelected()){		//読込み済CSVファイルを削除する
			System.out.println("update task.DataCsvBuckupMode=0");
			task.DataCsvBuckupMode = 0;
		}
		else{
			task.DataCsvBuckupMode =1;	//バックアップへ移動する
			task.DataCsvBuckupFolder = buckupFolderJTextField.getText();
		}
		// The new object replaces the old one at index, so every field of the task comes from the
		// form.
		holder.replace(index,task);

		return true;
	}
	/**
	 * Index of the task whose form edits have not yet been written to the holder, or -1 when there
	 * are none. Edit handlers set it to the selected row, which is -1 when no row is selected.
	 */
	int hasUpdateNeedsIndex = -1;
	/**
	 * True only while taskJList_valueChanged puts the previous selection back.
	 */
	private boolean restoringSelection = false;

	/**
	 * Writes any pending in-range edits to the holder and clears the marker. It returns false,
	 * keeping the marker, when parsing fails.
	 */
	private boolean savePendingEdits(){
		if(hasUpdateNeedsIndex >= 0 && hasUpdateNeedsIndex < holder.getTaskNames().length){
			if(!updateContents(hasUpdateNeedsIndex)) return false;
		}
		hasUpdateNeedsIndex = -1;
		return true;
	}

	JPanel jPanel6 = new JPanel();
	TitledBorder titledBorder7;

	JTextField outputPlslocJTextField = new JTextField();
	JButton refPlslocJButton = new JButton();
	/**
	 * Each keystroke in a form field marks the selected task as pending; typing alone never writes
	 * to the holder.
	 */
	void folderJTextField_keyTyped(KeyEvent e) {
		hasUpdateNeedsIndex = taskJList.getSelectedIndex();
	}

	void tagFileNameTextField_keyTyped(KeyEvent e) {
		hasUpdateNeedsIndex = taskJList.getSelectedIndex();
	}

	void hourTextField_keyTyped(KeyEvent e) {
		hasUpdateNeedsIndex = taskJList.getSelectedIndex();
	}
	void minTextField_keyTyped(KeyEvent e) {
		hasUpdateNeedsIndex = taskJList.getSelectedIndex();
	}
	void hourminTextField_keyTyped(KeyEvent e) {
		hasUpdateNeedsIndex = taskJList.getSelectedIndex();
	}
	void buckupFolderJTextField_keyTyped(KeyEvent e) {
		hasUpdateNeedsIndex = taskJList.getSelectedIndex();
	}

	/**
	 * Gives the install folder used as the starting point when choosing an output file.
	 */
	WindowsInformation wi = new WindowsInformation();
	/**
	 * Picks the output file, starting in the install folder's "location" subfolder when an install
	 * folder is known.
	 */
	void refPlslocJButton_actionPerformed(ActionEvent e) {
		JFileChooser fc = new JFileChooser();
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		String instfolder = wi.getPleasureInstallFolder();

		if(instfolder!=null){
			fc.setCurrentDirectory(new File(instfolder,"location"));
		}
		fc.showOpenDialog(null);
		if(fc.getSelectedFile() != null){
			outputPlslocJTextField.setText(fc.getSelectedFile().getAbsolutePath());
			hasUpdateNeedsIndex = taskJList.getSelectedIndex();
		}
	}
	/**
	 * Typing in the output field marks the selected task as pending, like the other key handlers.
	 */
	void outputPlslocJTextField_keyTyped(KeyEvent e) {
		hasUpdateNeedsIndex = taskJList.getSelectedIndex();
	}
}
