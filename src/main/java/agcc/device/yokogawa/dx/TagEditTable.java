/*
 * Shows a two-column Swing table of channels and tag names in which only the tag column can be
 * edited. The constructor and clearTable both install a fresh model and then reapply the
 * row-number renderer, the tag editor and the column widths, because setting a model rebuilds the
 * table's columns. The first column draws its own "Ch-n" label from the row index rather than from
 * model data. When a tag edit stops, its text is tried as a directory path, and a localized error
 * is shown if that directory cannot be made.
 */
package agcc.device.yokogawa.dx;

import agcc.customer.toyo.siga.darwin.i18n.I18n;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.File;

import javax.swing.DefaultCellEditor;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

/**
 * タグ名を編集するテーブルクラスである。
 */
public class TagEditTable extends JTable {

	// 行の高さ
    private int rowHeight = 20;

	// カラム名
	private String[] columnNames = {  
								"Channel",
								"TagName"
								};
	
	// データモデル
	private DefaultTableModel model;
	
	// カラムの幅
	private int[] columnWidth = {70, 60};

	// 初期表示行数
	private int defaultRowNumber = 0;

	/**
	 * コンストラクタ
	 *
	 */
	public TagEditTable() {
		// The model must be set before the steps below, because they fetch columns 0 and 1 from
		// the column model that setModel builds.
		model = new MyTableModel(this.columnNames, 0);
		setModel(model);
		// カラムの並べ替えを禁止する
		getTableHeader().setReorderingAllowed(false);
		// テーブルの行の高さを変更する
		setRowHeight(rowHeight);
		// 行番号を表示するように設定する
		setRowNumber();
		// 編集部分の設定を行う。
		setEditor();
		// カラムの幅の設定を行う。
		setMaximumWidths();
		// デフォルトで行を表示する。
		makeDefaultTable();
	}

	/**
	 * 編集部分の設定を行う。
	 */
	private void setEditor(){
		// カラムモデルを取得する
		DefaultTableColumnModel cmodel = (DefaultTableColumnModel)getColumnModel();

		// 1列目(インデックス = 1)をデータ用エディタとする
		TableColumn dateColumn = cmodel.getColumn(1);
		// Only column 1 gets this editor; column 0 is never edited because the model reports it as
		// read-only.
		dateColumn.setCellEditor(new TagCellEditor(new JTextField()));

	}

	/**
	 * カラムの幅の設定を行う。
	 */
	private void setMaximumWidths(){

		// カラムモデルを取得する
		DefaultTableColumnModel cmodel = (DefaultTableColumnModel)getColumnModel();

		// Every column gets a minimum width, and only column 0 is also capped, so the channel
		// column stays exactly 70 pixels while the tag column (at least 60) takes any extra width.
		for(int i=0; i<columnWidth.length; i++){
			TableColumn column0 = cmodel.getColumn(i);
			column0.setMinWidth(columnWidth[i]);
			if(i==0){
				column0.setMaxWidth(columnWidth[i]);
			}
		}
	}

	/**
	 * デフォルトで行を表示する。
	 */
	private void makeDefaultTable(){
		Object[] obj = new Object[2];		
		// With defaultRowNumber at 0 the loop adds no rows; a value of 2 would add the rows ("1",
		// "Tag-1") and ("2", "Tag-2").
		for(int i=0; i < defaultRowNumber ; i++){
			obj[0] = "" + (i+1);
			obj[1] = "Tag-" +( i+1);
			addData(obj);
		}
	}

	/**
	 * データを１行追加する。
	 * @param data データ
	 */ 
	public void addData(Object[] data){
		// データを追加する
		model.addRow(data);
	}

	/**
	 * 行番号を表示するように設定する
	 */ 
	public void setRowNumber(){
		// カラムモデルを取得する
		DefaultTableColumnModel cmodel = (DefaultTableColumnModel)getColumnModel();

		// 行番号セルの描画定義
		DefaultTableCellRenderer rowNumberRenderer = new DefaultTableCellRenderer() {
			public Component getTableCellRendererComponent
			(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column){
				
				this.setBackground(table.getTableHeader().getBackground());
				// The cell value is ignored and the label comes from the view row index, so row 0
				// shows "Ch-1" and row 9 shows "Ch-10", drawn with the header background and a
				// raised bevel.
				this.setValue("Ch-" + new Integer(row + 1));
				this.setHorizontalAlignment(CENTER);
				this.setBorder(new BevelBorder(BevelBorder.RAISED));
				return this;
			}
		};
		
		// 先頭列に上記で生成したセルを設定する
		TableColumn rowNumberColumn = cmodel.getColumn(0);
		rowNumberColumn.setCellRenderer(rowNumberRenderer);
	}

	/**
	 * テーブルをクリアする。
	 */
	public void clearTable(){
		// setModel discards the old rows and rebuilds the column model, so the renderer, editor
		// and widths set below must be applied again; the no-reordering setting is kept because
		// the header itself is not replaced.
		model = new MyTableModel(this.columnNames, 0);
		setModel(model);
		setRowHeight(rowHeight);
		setRowNumber();
		setEditor();
		setMaximumWidths();
		JTableHeader header = getTableHeader();
		header.setUpdateTableInRealTime(true);
	}

	/**
	 * エディタ（第１列）
	 */
	class TagCellEditor extends DefaultCellEditor {

		// 行
		int row;
		// 列
		int column;
		// テーブル
		JTable table;
		// 編集前の値	
		Object beforeEditValue;

		/**
		 * コンストラクタ
		 */
		TagCellEditor(JTextField tf) {
			super(tf);
			// A single click starts editing a tag cell.
			setClickCountToStart(1);
			addCellEditorListener(new TagEditorListener());
		}

		/**
		 * セルエディタを取得する。
		 */
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			this.table = table;
			// Records the table, the cell position and the value before editing, each time an edit
			// begins.
			beforeEditValue = value;
			this.row = row;
			this.column = column;
			return super.getTableCellEditorComponent(table, value, isSelected, row, column);
		}

		/**
		 * エディタのリスナを定義するクラス
		 */
		class TagEditorListener implements CellEditorListener {
			public void editingStopped(ChangeEvent e) {
				DefaultCellEditor editor = (DefaultCellEditor)e.getSource();
				Object value = editor.getCellEditorValue();
				// The committed text is used as a file path, resolved against the working
				// directory unless it is absolute; if something already exists there, its absolute
				// path is only printed.
				File file = new File(value.toString());
				if(!file.exists()){
					// mkdir returns false when the directory cannot be created, and in that case
					// the localized LetterErrorMessage is shown in an error dialog.
					if(!file.mkdir()){
						JOptionPane.showMessageDialog(null, I18n.getString("LetterErrorMessage"), "Error", JOptionPane.ERROR_MESSAGE);
					}else{
						// A directory created only for this check is removed when the JVM exits,
						// as long as it is still empty then.
						file.deleteOnExit();
						System.out.println(file.getAbsolutePath());
					}	
				}else{
					System.out.println(file.getAbsolutePath());
				}
			}

			public void editingCanceled(ChangeEvent e) {
				System.out.println("editingCanceled " + e);
			}
		}
	}


	/**
	 * エディタ（第３列）
	 */
	class ChannelCellEditor extends DefaultCellEditor {

		// 行
		int row;
		// 列
		int column;
		// テーブル
		JTable table;
		// 編集前の値	
		Object beforeEditValue;

		/**
		 * コンストラクタ
		 */
		ChannelCellEditor(JTextField tf) {
			super(tf);
			setClickCountToStart(1);
			addCellEditorListener(new ChannelEditorListener());
		}

		/**
		 * セルエディタを取得する。
		 */
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			this.table = table;
			beforeEditValue = value;
			this.row = row;
			this.column = column;
			return super.getTableCellEditorComponent(table, value, isSelected, row, column);
		}

		/**
		 * エディタのリスナを定義するクラス
		 */
		class ChannelEditorListener implements CellEditorListener {
			public void editingStopped(ChangeEvent e) {
				DefaultCellEditor editor = (DefaultCellEditor)e.getSource();
				editor.getCellEditorValue();
			}

			public void editingCanceled(ChangeEvent e) {
				System.out.println("editingCanceled " + e);
			}
		}
	}


	/**
	 * テーブルモデル
	 */
	class MyTableModel extends DefaultTableModel {

		/**
		 * コンストラクタ
		 */
		MyTableModel(String[] columnNames, int rowNum) {
			super(columnNames, rowNum);
		}

		/**
		 * 先頭行の値からカラムのクラスを返す。
		 */
		public Class getColumnClass(int col) {
			// The class is taken from the value in row 0, so this needs at least one row with a
			// non-null value in that column; with String cells, as in main, the result is String.
			return getValueAt(0,col).getClass();
		}

		/**
		 * セルが編集可能かどうか結果を返す。
		 */
		public boolean isCellEditable(int row, int column) {
			// Column 0 holds the channel label and is read-only; any other column, here the tag
			// column, can be edited.
			if (column == 0) {
				return false;
			} else {
				return true;
			}
		}


	}

	/**
	 * メインメソッド
	 */ 
	public static void main(String[] argv) {
		JFrame frame = new JFrame();
		String[] data = {"",""};
		TagEditTable table = new TagEditTable();
		// One row of empty strings gives the table a row 0 for getColumnClass and an editable tag
		// cell.
		table.addData(data);
		JPanel panel = new JPanel();
		JScrollPane scroll = new JScrollPane(table);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().setLayout(new BorderLayout());
		frame.getContentPane().add(panel,BorderLayout.NORTH);
		frame.getContentPane().add(scroll,BorderLayout.CENTER);
		frame.setSize(600,450);
		frame.setVisible(true);
	}


}
