/*
 * Shows a three-column Swing table whose first column always displays the 1-based row number,
 * styled like the header, while the other two columns get text-field editors that check or log
 * each committed value. The constructor and clearTable both build a fresh MyTableModel and then
 * reapply row height, row-number renderer, editors and widths in that order, because setModel
 * rebuilds the table columns from the model and discards any renderers, editors and widths set on
 * the old ones. The inner editors record the row, column and pre-edit value when editing starts,
 * so that their listeners can report that cell when editing stops.
 */
package agcc.customer.takasago.darwin;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.File;

import javax.swing.DefaultCellEditor;
import javax.swing.JFrame;
import javax.swing.JLabel;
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

public class TagCheckTable extends JTable{
	private int rowHeight = 20;
	/**
	 * Header labels. Their count of three fixes the column indices 0 to 2 that the renderer,
	 * editor and width setup refer to.
	 */
	private String[] columnNames = {	"行",
										"DarwinChannel",
										"Tag"
										};
	private DefaultTableModel model;
	/**
	 * Pixel widths per column. Each becomes a minimum, and only column 0 also gets it as a
	 * maximum, so the row-number column stays exactly 50 px while the other columns may grow.
	 */
	private int columnWidth[] = {50,50,50};
	/**
	 * Number of placeholder rows that makeDefaultTable adds; at 0 the table starts empty.
	 */
	private int defaultRowNumber = 0;

	//コンストラクタ
	public TagCheckTable(){
		//テーブルコンストラクタ
		super();

		//DefaultTableModelのインスタンス生成
		model = new MyTableModel(columnNames,0);

		//モデルをJTableに登録
		this.setModel(model);

		// Reordering is turned off so the view indices 0 to 2 used by setEditor, setRowNumber and
		// setMaximumWidths keep pointing at the same columns.
		this.getTableHeader().setReorderingAllowed(false);

		//１行の高さを設定
		this.setRowHeight(rowHeight);

		//行番号の設定
		setRowNumber();

		//特定のフィールドのエディタを登録
		setEditor();

		//フィールドの幅を設定
		setMaximumWidths();

		//出来上がったテーブルにデータを設定（初期化）
		makeDefaultTable();
	}

	//フィールドのエディタを設定
	private void setEditor(){
		//カラムモデルを登録
		DefaultTableColumnModel cmodel = (DefaultTableColumnModel)this.getColumnModel();

		TableColumn dateColumn;

		// Column 1 gets the editor that tests the entered text as a directory name, and column 2
		// gets the editor that only logs.
		dateColumn = cmodel.getColumn(1);
		dateColumn.setCellEditor(new TagCellEditor(new JTextField()));

		dateColumn = cmodel.getColumn(2);
		dateColumn.setCellEditor(new ChannelCellEditor(new JTextField()));
	}

	//フィールドの幅を設定
	private void setMaximumWidths(){
		//カラムモデルのインスタンスを生成
		DefaultTableColumnModel cmodel = (DefaultTableColumnModel)this.getColumnModel();

		TableColumn column0;
		for(int i = 0;i < columnWidth.length;i++){
			column0 = cmodel.getColumn(i);
			column0.setMinWidth(columnWidth[i]);
			if(i == 0){
				column0.setMaxWidth(columnWidth[i]);
			}
		}
	}

	//出来上がったテーブルにデータを設定（初期化）
	private void makeDefaultTable(){
		//テーブルの初期データ作成
		Object[] obj = new Object[3];
		for(int i = 0;i < defaultRowNumber;i++){
			// With defaultRowNumber 2 this would add ("1","Tag-1","") and ("2","Tag-2",""). The
			// same array is refilled for each row.
			obj[0] = "" + (i+1);
			obj[1] = "Tag-" + (i+1);
			obj[2] = "";
			addData(obj);
		}
	}

	//データを追加
	public void addData(Object[] data){
		model.addRow(data);
	}

	//行番号の設定
	public void setRowNumber(){
		//カラムモデルを登録
		DefaultTableColumnModel cmodel = (DefaultTableColumnModel)this.getColumnModel();

		//行番号のセルレンダラを設定
		DefaultTableCellRenderer rowNumberRenderer = new DefaultTableCellRenderer() {
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
				// The cell value is ignored: the label always shows row+1 on the header's
				// background with a raised bevel, so row index 4 reads 5 whatever column 0 holds.
				setBackground(table.getTableHeader().getBackground());
				setValue(""+new Integer(row+1));
				setHorizontalAlignment(JLabel.CENTER);
				setBorder(new BevelBorder(BevelBorder.RAISED));
				return this;
			}
		};

		//行番号のカラムを取得
		TableColumn rowNumberColumn = cmodel.getColumn(0);
		//行番号のカラムにセルレンダラを設定
		rowNumberColumn.setCellRenderer(rowNumberRenderer);
	}

	//テーブルをクリア
	public void clearTable(){
		//DefaultTableModelのインスタンス生成
		model = new MyTableModel(columnNames,0);

		//モデルをJTableに登録
		this.setModel(model);

		//１行の高さを設定
		this.setRowHeight(rowHeight);

		//行番号の設定
		setRowNumber();

		//特定のフィールドのエディタを登録
		setEditor();

		//フィールドの幅を設定
		setMaximumWidths();

		//JTableHeaderを取得
		JTableHeader header = this.getTableHeader();
		//JTableHeaderをリアルタイム更新に設定
		header.setUpdateTableInRealTime(true);
	}

	//タグ名編集時のCellEditor
	class TagCellEditor extends DefaultCellEditor{
		/**
		 * These fields are set by getTableCellEditorComponent at the start of each edit and read
		 * by the listener when editing stops, so they describe the cell most recently opened with
		 * this editor instance.
		 */
		int row,column;
		JTable table;
		Object beforeEditValue;

		//コンストラクタ
		//※注意：引数のJTextFieldは必須
		TagCellEditor(JTextField tf){
			super(tf);
			// One click starts editing instead of the text field's default of two.
			setClickCountToStart(1);
			addCellEditorListener(new TagEditorListener());
		}

		//編集開始時の処理
		public Component getTableCellEditorComponent(JTable table, Object value,boolean isSelected, int row, int column){
			this.table = table;
			beforeEditValue = value;	//編集前データの保存
			this.row = row;
			this.column = column;
			return super.getTableCellEditorComponent(table,value,isSelected,row,column);
		}

		//編集終了・キャンセルを受け取るリスナークラス
		class TagEditorListener implements CellEditorListener{
			//編集をストップした場合
	        public void editingStopped(ChangeEvent e) {
				DefaultCellEditor editor = (DefaultCellEditor)e.getSource();
				Object value = editor.getCellEditorValue();
				System.out.println("編集終了="+ value + ":" + row + "," + column);

				//タグ名でディレクトリを作成できるかで使用可能か判定
				File file = new File(value.toString());
				// The tag text is used as a directory path relative to the working directory.
				// Registering deleteOnExit before mkdir means a directory created only for this
				// test is removed when the JVM exits, which Java does only if the directory is
				// empty.
				file.deleteOnExit();

				// An existing path passes without calling mkdir. Otherwise a failed mkdir counts
				// as an unusable name and shows the error dialog; nothing here reverts the edited
				// value.
				if(!file.exists() && !file.mkdir()){
					JOptionPane.showMessageDialog(null,"タグ名に使用できない数字が含まれています。(\"\\*など)","Error",JOptionPane.ERROR_MESSAGE);
				}else{
					System.out.println(file.getAbsolutePath());
				}
			}
			//編集をキャンセルした場合
	        public void editingCanceled(ChangeEvent e) {
        	    System.out.println("editingCanceled " + e);
        	}
	    }
	}

	//チャンネル編集時のCellEditor
	class ChannelCellEditor extends DefaultCellEditor{
		int row,column;
		JTable table;
		Object beforeEditValue;

		//コンストラクタ
		//※注意：引数のJTextFieldは必須
		ChannelCellEditor(JTextField tf){
			super(tf);
			setClickCountToStart(1);
			addCellEditorListener(new ChannelEditorListener());
		}

		//編集開始時の処理
		public Component getTableCellEditorComponent(JTable table, Object value,boolean isSelected, int row, int column){
			this.table = table;
			beforeEditValue = value;	//編集前データの保存
			this.row = row;
			this.column = column;
			return super.getTableCellEditorComponent(table,value,isSelected,row,column);
		}

		//編集終了・キャンセルを受け取るリスナークラス
		class ChannelEditorListener implements CellEditorListener{
			//編集をストップした場合
	        public void editingStopped(ChangeEvent e) {
				// Only logs the committed channel value and the cell recorded when editing began.
				DefaultCellEditor editor = (DefaultCellEditor)e.getSource();
				Object value = editor.getCellEditorValue();
				System.out.println("編集終了="+ value + ":" + row + "," + column);
			}
			//編集をキャンセルした場合
	        public void editingCanceled(ChangeEvent e) {
        	    System.out.println("editingCanceled " + e);
        	}
	    }
	}

	//カラムの型を1行目のデータから取得するモデル
	class MyTableModel extends DefaultTableModel{
		MyTableModel(String[] columnNames,int rowNum){
			super(columnNames,rowNum);
		}

		/**
		 * Each column takes the class of its row-0 value. This needs at least one row with
		 * non-null values, which main supplies with three Strings.
		 */
		public Class getColumnClass(int col){
	    	return getValueAt(0,col).getClass();
	    }

		//編集可能の判定
		public boolean isCellEditable(int row,int column){
			// Both branches return false, so the model reports every cell, including columns 1 and
			// 2, as not editable.
			if(column == 0){	//全フィールド編集不可
				return false;
			}else{
				return false;
			}
		}
	}

	//テスト用メイン
	public static void main(String[] argv) {
		JFrame frame = new JFrame();
		// One row of Strings. Its first entry is hidden by the row-number renderer.
		String[] data = {"","a","b"};

		//TagCheckTableのインスタンス生成
		TagCheckTable table = new TagCheckTable();

		//テーブルにデータを登録
		table.addData(data);

		JPanel panel = new JPanel();
		//JTableをJScrollPaneに登録
		JScrollPane scroll = new JScrollPane(table);

		//画面全体にUIを設定
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().setLayout(new BorderLayout());
		// The empty panel takes the NORTH slot while the scrolled table fills the centre.
		frame.getContentPane().add(panel,BorderLayout.NORTH);
		frame.getContentPane().add(scroll,BorderLayout.CENTER);
		frame.setSize(600,450);
		frame.setVisible(true);
	}
}
