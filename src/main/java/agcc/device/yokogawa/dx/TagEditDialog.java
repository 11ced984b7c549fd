/*
 * Lets the user rename a list of tags in a dialog. setTagNames fills a TagEditTable with one row
 * per name; the user edits column 1 or loads it from a file, and Save copies column 1 into
 * newtagNames before hiding the dialog. Close, from either the button or the menu, sets
 * newtagNames to null, so getNewTagNames tells a caller whether the changes were saved. With the
 * modal flag set, setVisible(true) blocks until a handler hides the dialog, so the expected order
 * is setTagNames, then setVisible(true), then getNewTagNames.
 */
package agcc.device.yokogawa.dx;

import agcc.tools.tagcontroll.NormalCSVStringTokenizer;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * タグ名称を変更するダイアログである。
 */
public class TagEditDialog extends JDialog {

	JPanel panel1 = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel jPanel1 = new JPanel();
	JPanel jPanel2 = new JPanel();
	BorderLayout borderLayout2 = new BorderLayout();
	// タグ編集用テーブル
	TagEditTable table = new TagEditTable();
	JScrollPane jScrollPane1 = new JScrollPane(table);
	JButton saveButton = new JButton();
	JButton closeButton = new JButton();
	JMenuBar jMenuBar1 = new JMenuBar();
	JMenu jMenu1 = new JMenu();
	JMenuItem importMenuItem = new JMenuItem();
	JMenuItem exportMenuItem = new JMenuItem();
	JMenuItem closeMenuItem = new JMenuItem();

	/**
	 * コンストラクタ
	 */
	public TagEditDialog(Frame frame, String title, boolean modal) {
		// 親フレームを指定し、モーダルフラグを指定する
		super(frame, title, modal);
		// If building the UI throws, the stack trace is printed and setSize is skipped, leaving
		// the dialog unsized.
		try {
			jbInit();
			this.setSize(300,300);
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * コンストラクタ
	 */
	public TagEditDialog() {
		// No owner, an empty title and not modal, so setVisible(true) returns at once instead of
		// waiting for Save or Close.
		this(null, "", false);
	}

	/**
	 * 画面を構築する。
	 */
	private void jbInit() throws Exception {
		// panel1 puts the scrolled table in the centre and jPanel2, the button row with its
		// default flow layout, along the bottom.
		panel1.setLayout(borderLayout1);
		jPanel1.setLayout(borderLayout2);
		saveButton.setText("Save");
		// Each control reaches its handler through a small adapter class that forwards
		// actionPerformed.
		saveButton.addActionListener(new TagEditDialog_saveButton_actionAdapter(this));
		closeButton.setText("Close");
		closeButton.addActionListener(new TagEditDialog_closeButton_actionAdapter(this));
		jMenu1.setText("File");
		importMenuItem.setText("Import");
		importMenuItem.addActionListener(new TagEditDialog_importMenuItem_actionAdapter(this));
		closeMenuItem.setText("Close");
		closeMenuItem.addActionListener(new TagEditDialog_closeMenuItem_actionAdapter(this));
		exportMenuItem.setText("Export");
		exportMenuItem.addActionListener(new TagEditDialog_exportMenuItem_actionAdapter(this));
		this.getContentPane().add(panel1);
		panel1.add(jPanel1, BorderLayout.CENTER);
		jPanel1.add(jScrollPane1, BorderLayout.CENTER);

		panel1.add(jPanel2, BorderLayout.SOUTH);
		jPanel2.add(saveButton, null);
		jPanel2.add(closeButton, null);
		this.setJMenuBar(jMenuBar1);
		jMenuBar1.add(jMenu1);
		jMenu1.add(importMenuItem);
		jMenu1.add(exportMenuItem);
		jMenu1.addSeparator();
		jMenu1.add(closeMenuItem);
	}

	// タグ名
	String[] newtagNames = null;

	/**
	 * タグ名を設定する。
	 * @param tagnames タグ名の配列
	 */ 
	public void setTagNames(String[] tagnames){
		// clearTable installs a new empty model, so rows from any earlier call are dropped before
		// the new names are added.
		table.clearTable();
		for(int i=0; i<tagnames.length; i++){
			// Column 0 gets an empty string because its renderer draws Ch-n from the row index;
			// for ["A","B"] the rows show Ch-1/A and Ch-2/B.
			String[] str = {"", tagnames[i]};
			table.addData(str);
		}
	}

	/**
	 * メインメソッド
	 */ 
	public static void main(String[] argv) {
		TagEditDialog test = new TagEditDialog();
		test.setVisible(true);
	}

	/**
	 * クローズボタンが押された場合の処理
	 */
	void closeButton_actionPerformed(ActionEvent e) {
		// null marks the dialog as closed without saving.
		newtagNames = null;
		setVisible(false);
	}

	/**
	 * 保存ボタンが押された場合の処理
	 */
	void saveButton_actionPerformed(ActionEvent e) {
		// One entry per current row, in row order; column 1 is read by view index, which matches
		// the model column because the table forbids reordering.
		newtagNames = new String[table.getRowCount()];
		for(int i=0; i<newtagNames.length; i++){
			newtagNames[i] = table.getValueAt(i,1).toString();
		}
		setVisible(false);
	}

	/**
	 * 新しいタグを返す。
	 * @return タグ名
	 */ 
	public String[] getNewTagNames(){
		return newtagNames;
	}

	/**
	 * クローズメニューが選択された場合の処理
	 */
	void closeMenuItem_actionPerformed(ActionEvent e) {
		newtagNames = null;
		setVisible(false);
	}

	/**
	 * エクスポートメニューが押された場合の処理
	 */
	void exportMenuItem_actionPerformed(ActionEvent e) {
		JFileChooser fc = new JFileChooser();
		int stat = fc.showSaveDialog(this);
		// Cancelling the chooser, or approving it with no file, writes nothing.
		if(stat != JFileChooser.APPROVE_OPTION || fc.getSelectedFile() == null){
			return;
		}
		try{
			PrintWriter pr = new PrintWriter(new BufferedWriter(new FileWriter(fc.getSelectedFile())));
			for(int i=0; i<table.getRowCount(); i++){
				// Each row's column 1 value becomes one line, so N rows give an N-line file that
				// Import can read back.
				pr.println(table.getValueAt(i,1));
			}
			pr.close();
			// Success is reported only after close returns, once every line has been written.
			JOptionPane.showMessageDialog(this, fc.getSelectedFile().getAbsolutePath()+ " is saved.", "", JOptionPane.INFORMATION_MESSAGE);
		}catch(Exception ee){
			// Any exception, such as a file that cannot be opened, is shown in a dialog instead of
			// being thrown.
			JOptionPane.showMessageDialog(this, ee, "", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * インポートメニューが押された場合の処理
	 */
	void importMenuItem_actionPerformed(ActionEvent e) {
		JFileChooser fc = new JFileChooser();
		int stat = fc.showOpenDialog(this);
		if(stat != JFileChooser.APPROVE_OPTION || fc.getSelectedFile() == null){
			return;
		}
		try{
			BufferedReader br = new BufferedReader(new FileReader(fc.getSelectedFile()));
			String line;
			Vector vect = new Vector();
			// Reads the whole file first so the line count can be checked before any cell changes.
			while((line=br.readLine()) != null){
				vect.addElement(line);
			}
			br.close();
			if(vect.size()< table.getRowCount()){
				JOptionPane.showMessageDialog(this, "Import data has not sufficient row data. ", "", JOptionPane.ERROR_MESSAGE);
				return;
			}
			for(int i=0; i<table.getRowCount(); i++){
				line = vect.elementAt(i).toString();
				NormalCSVStringTokenizer nst = new NormalCSVStringTokenizer(line);
				// Only the first token of each line becomes the tag name; a line with no tokens
				// sets the name to an empty string.
				if(nst.countTokens() < 1){
					table.setValueAt("", i, 1);
				}else{
					table.setValueAt(nst.nextToken(), i, 1);
				}
			}
		}catch(Exception ee){
			JOptionPane.showMessageDialog(this, ee, "", JOptionPane.ERROR_MESSAGE);
		}
	}

}
