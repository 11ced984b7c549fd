/*
 * Three-column Swing table used to show tag rows: column 0 is a row-number column drawn like the
 * header, with columns for the Darwin channel and the tag. The constructor and clearTable both
 * install a fresh MyTableModel and then reapply the row-number renderer, cell editors and column
 * widths. This order matters because setModel rebuilds the column objects that hold those
 * settings. Rows arrive through addData, and the tag editor checks that an edited value can be
 * used as a directory name.
 */
package agcc.device.yokogawa.darwin;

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
 * タグ確認テーブル
 */
public class TagCheckTable extends JTable {

	/** 行の高さ */
	private int rowHeight = 20;
	/** カラム名 */
	private String[] columnNames = {"行", "DarwinChannel", "Tag"};
	/** デフォルトテーブルモデル宣言 */
	private DefaultTableModel model;
	/** カラム幅 */
	private int[] columnWidth = {50,50,50};
	/** デフォルトで表示する行数 */
	private int defaultRowNumber = 0;

	/**
	 * TagCheckTable
	 *
	 */
	public TagCheckTable() {
		// デフォルト設定
		model = new MyTableModel(columnNames, 0);
		// setModel recreates the columns from the model, so renderer, editors and widths must be
		// set after it.
		setModel(model);
		this.getTableHeader().setReorderingAllowed(false);
		setRowHeight(rowHeight);
		setRowNumber();

		// セルエディタの定義--[[private void makeDefaultTable]]より先に行うこと
		setEditor();

		// カラムの最大値を設定
		setMaximumWidths();

		// デフォルトの行を生成
		makeDefaultTable();
	}

	private void setEditor(){
		// セルエディタの定義
		DefaultTableColumnModel cmodel = (DefaultTableColumnModel) this.getColumnModel();
		// Column 1 gets TagCellEditor with its directory-name check, and column 2 gets
		// ChannelCellEditor, which only logs.
		TableColumn dateColumn = cmodel.getColumn(1);
		dateColumn.setCellEditor(new TagCellEditor(new JTextField()));
		dateColumn = cmodel.getColumn(2);
		dateColumn.setCellEditor(new ChannelCellEditor(new JTextField()));
	}

	private void setMaximumWidths(){
		DefaultTableColumnModel cmodel = (DefaultTableColumnModel) this.getColumnModel();
		for(int i = 0; i < columnWidth.length; i++){
			TableColumn col = cmodel.getColumn(i);
			col.setMinWidth(columnWidth[i]);
			// Every column is at least 50 px wide, and only the row-number column is also capped
			// at 50 px.
			if(i == 0){
				col.setMaxWidth(columnWidth[i]);
			}
		}
	}

	/**
	 * デフォルトの行を構築
	 */
	private void makeDefaultTable(){
		Object[] obj = new Object[3];
		// With defaultRowNumber at 0 no rows are added; with 2 it would add ("1","Tag-1","") and
		// ("2","Tag-2","").
		for(int i = 0; i < defaultRowNumber; i++){
			obj[0] = i + 1 + "";
			obj[1] = "Tag-" + (i + 1);
			obj[2] = "";
			addData(obj);
		}
	}

	/**
	 * データを表に追加
	 *
	 * @param data
	 */
	public void addData(Object[] data) {
		model.addRow(data);
	}

	/**
	 * 行番号を表に入れる
	 */
	public void setRowNumber() {
		DefaultTableColumnModel cmodel = (DefaultTableColumnModel) this.getColumnModel();

		// 行番号のレンダラ(背景はヘッダーと同じ色)
		DefaultTableCellRenderer rowNumberRenderer = new DefaultTableCellRenderer() {
			@Override
			public Component getTableCellRendererComponent(JTable table, Object value,
			                                               boolean isSelected, boolean hasFocus, int row, int column) {
				// The header colour is read on each paint, so the column follows the header's
				// look.
				setBackground(table.getTableHeader().getBackground());
				// セルの表示を数字にする
				setValue("" + new Integer(row + 1));
				setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
				setBorder(new BevelBorder(BevelBorder.RAISED));
				return this;
			}
		};

		TableColumn rowNumberColumn = cmodel.getColumn(0);
		rowNumberColumn.setCellRenderer(rowNumberRenderer);
	}

	/**
	 * テーブルを初期化
	 *
	 */
	public void clearTable(){
		// Replacing the model drops every row, and the steps below reapply what the new columns
		// lost.
		model = new MyTableModel(columnNames, 0);
		setModel(model);

		setRowHeight(rowHeight);
		setRowNumber();

		// セルエディタの定義
		setEditor();

		// カラムの最大値を設定
		setMaximumWidths();

		// ヘッダーのアップデートタイミング
		JTableHeader header = this.getTableHeader();
		header.setUpdateTableInRealTime(true);
	}

	/**
	 * カラムの定義
	 *
	 */
	class MyTableModel extends DefaultTableModel {
		MyTableModel(String[] columnNames, int rowNum) {
			super(columnNames, rowNum);
		}

		@Override
		public Class getColumnClass(int col) {
			// The class comes from the value in row 0, so each column's type follows whatever the
			// first row holds.
			return getValueAt(0, col).getClass();
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			// Both branches return false, so the model reports every cell as not editable.
			if (column==0) {
				return false;
			}
			return false;
		}
	}

	/**
	 * タグ列のセルエディタ
	 *
	 */
	class TagCellEditor extends DefaultCellEditor {
		int row;
		int column;
		JTable table;
		Object beforeEditValue;

		TagCellEditor(JTextField tf) {
			super(tf);
			// A single click starts editing instead of the default double click.
			this.setClickCountToStart(1);
			this.addCellEditorListener(new TagEditorListener());
		}

		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			// The cell's table, old value and position are kept for the listener, which prints row
			// and column.
			this.table = table;
			this.beforeEditValue = value;
			this.row = row;
			this.column = column;
			return super.getTableCellEditorComponent(table, value, isSelected, row, column);
		}

		class TagEditorListener implements CellEditorListener {
			@Override
			public void editingStopped(ChangeEvent e) {
				DefaultCellEditor editor = (DefaultCellEditor)e.getSource();
				Object value = editor.getCellEditorValue();
				System.out.println("編集終了="+ value + ":" + row + "," + column);

				// タグ名がディレクトリ名として使えるか試す
				File file = new File(value.toString());
				// Registered before creation so a directory made here is removed at normal JVM
				// exit, if it is still empty.
				file.deleteOnExit();
				if (file.exists() || file.mkdir()) {
					System.out.println(file.getAbsolutePath());
				} else {
					// The message only warns; the edited value stays in the cell.
					JOptionPane.showMessageDialog(null, "タグ名に使用できない数字が含まれています。(\"\\*など)", "Error", JOptionPane.ERROR_MESSAGE);
				}

			}
			@Override
			public void editingCanceled(ChangeEvent e) {
				System.out.println("editingCanceled "+ e);
			}
		}
	}

	class ChannelCellEditor extends DefaultCellEditor {
		int row;
		int column;
		JTable table;
		Object beforeEditValue;

		ChannelCellEditor(JTextField tf) {
			super(tf);
			this.setClickCountToStart(1);
			this.addCellEditorListener(new ChannelEditorListener());
		}

		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			this.table = table;
			this.beforeEditValue = value;
			this.row = row;
			this.column = column;
			return super.getTableCellEditorComponent(table, value, isSelected, row, column);
		}

		class ChannelEditorListener implements CellEditorListener {
			@Override
			public void editingStopped(ChangeEvent e) {
				DefaultCellEditor editor = (DefaultCellEditor)e.getSource();
				Object value = editor.getCellEditorValue();
				System.out.println("編集終了="+ value + ":" + row + "," + column);
			}
			@Override
			public void editingCanceled(ChangeEvent e) {
				System.out.println("editingCanceled "+ e);
			}
		}
	}

	/**
	 * Stand-alone demo: shows one row in a closable frame, and the row-number column renders "1"
	 * even though the row's first value is "".
	 */
	public static void main(String[] argv) {
		JFrame frame = new JFrame();
		String[] data = {"", "a", "b"};
		TagCheckTable table = new TagCheckTable();
		table.addData(data);

		JPanel panel = new JPanel();

		JScrollPane scroll = new JScrollPane(table);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		frame.getContentPane().setLayout(new BorderLayout());
		frame.getContentPane().add(panel, BorderLayout.NORTH);
		frame.getContentPane().add(scroll, BorderLayout.CENTER);
		frame.setSize(600,450);
		frame.setVisible(true);
	}
}
