/*
 * A Swing table with five fixed columns, backed by a model subclass that reports every cell as not
 * editable. The constructor and clearTable both install a model and then reapply the row height,
 * the row-number renderer, the editors and the column widths. That order matters, because setModel
 * rebuilds the TableColumn objects that hold those settings. Column 0 always shows the row
 * position. The column 1 editor treats entered text as a directory path, and the column 2 editor
 * only reads the value. main shows the table with one blank row in a frame.
 */
package agcc.tools.pdtp.sample1;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

/**
 * ステータス用テーブル。
 *  
 */
public class StatusTable extends JTable {

  /**
   * The row height is reapplied after every model swap.
   */
  private int rowHeight = 20;

  private String[] columnNames = {"Thread No", "Status", "Send", "Retval", "LastTime"};
  private DefaultTableModel model;

  /**
   * These are minimum widths; only column 0 also gets a maximum, which fixes it at 80.
   */
  private int[] columnWidth = {80, 60, 60, 60, 60}; // 各カラムの幅
  
  /**
   * Zero, so makeDefaultTable adds no rows; a larger value pre-fills rows as row number, "Tag-n",
   * "" and leaves the other columns null.
   */
  private int defaultRowNumber = 0;

  public StatusTable() {

    //JTableのオプションを設定。
    model = new MyTableModel(columnNames, 0);
    // setModel recreates the columns, so the setup calls that follow must come after it.
    this.setModel(model);
    this.getTableHeader().setReorderingAllowed(false);
      this.setRowHeight(rowHeight);
      this.setRowNumber();
      this.setEditor();
      setMaximumWidths();

      makeDefaultTable();
  }
  
  private void setEditor() {

    // The cast relies on the column model that JTable creates by default.
    DefaultTableColumnModel cmodel = (DefaultTableColumnModel) ((DefaultTableColumnModel) this.getColumnModel());

    //カラム1と2にエディタを設定
    TableColumn dateColumn = cmodel.getColumn(1);
    // Columns 1 and 2 get different editors: column 1 handles directory paths, and column 2 only
    // reads the value.
    dateColumn.setCellEditor(new TagCellEditor(new JTextField()));
    dateColumn = cmodel.getColumn(2);
    dateColumn.setCellEditor(new ChannelCellEditor(new JTextField()));
  }

  private void setMaximumWidths() {
    DefaultTableColumnModel cmodel = (DefaultTableColumnModel) ((DefaultTableColumnModel) this.getColumnModel());
    for (int i = 0; i < columnWidth.length; i++) {
      TableColumn column0 = cmodel.getColumn(i);
      column0.setMinWidth(columnWidth[i]);
      if (i == 0)
        column0.setMaxWidth(columnWidth[i]); //行番号カラムは幅固定
    }

  }

  private void makeDefaultTable() {
    // One array is reused for every row; addRow copies its contents into a new row Vector.
    Object[] obj = new Object[3];
    for (int i = 0; i < defaultRowNumber; i++) {
      obj[0] = "" + (i + 1);
      //Tag let be initialized.
      obj[1] = "Tag-" + (i+1);
      obj[2] = "";
      addData(obj);
    }
  }

  public void addData(Object[] data) {
    model.addRow(data);
  }

  public void setRowNumber() {
    DefaultTableColumnModel cmodel = (DefaultTableColumnModel) ((DefaultTableColumnModel) this.getColumnModel());
    // The renderer ignores the stored value and paints row + 1 in header colours with a raised
    // bevel, so row 0 shows "1" whatever the cell holds.
    DefaultTableCellRenderer rowNumberRenderer = new DefaultTableCellRenderer() {
      public Component getTableCellRendererComponent(JTable table, Object value,
          boolean isSelected, boolean hasFocus, int row, int column) {
        setBackground(table.getTableHeader().getBackground());
        setValue("" + new Integer(row + 1));
        setHorizontalAlignment(SwingConstants.CENTER);
        setBorder(new BevelBorder(BevelBorder.RAISED));
        return this;
      }
    };
    TableColumn rowNumberColumn = cmodel.getColumn(0);
    rowNumberColumn.setCellRenderer(rowNumberRenderer);
  }

  public void clearTable() {
    // A fresh model drops all rows, and the steps after it restore the column setup that setModel
    // discards.
    model = new MyTableModel(columnNames, 0);
    this.setModel(model);

    this.setRowHeight(rowHeight);
    this.setRowNumber();
    this.setEditor();
    this.setMaximumWidths();

    JTableHeader header = this.getTableHeader();
    // Lets the header update the table live while a column is being dragged.
    header.setUpdateTableInRealTime(true);
  }

  //以下、内部クラス定義など

  /**
   * フォルダ選択用のエディタ 
   *
   */
  class TagCellEditor
    extends javax.swing.DefaultCellEditor { //TextFieldを編集モードとするためDefaultCellEditorをextendsする
    int row;
    int column;
    JTable table;
    /**
    * 編集前データを保持
    */
    Object beforeEditValue;

    TagCellEditor(JTextField tf) {
      super(tf);
      setClickCountToStart(1); //1クリックで編集にはいる
      addCellEditorListener(new TagEditorListener());
    }

    public Component getTableCellEditorComponent(JTable table,
        Object value, boolean isSelected, int row, int column) {
      this.table = table;
      // Records the value before editing and the cell's position each time editing starts.
      this.beforeEditValue = value;
      this.row = row;
      this.column = column;
      return super.getTableCellEditorComponent(table, value, isSelected, row,
          column);
    }

    class TagEditorListener implements CellEditorListener {
        public void editingStopped(ChangeEvent e) {
          DefaultCellEditor editor = (DefaultCellEditor)e.getSource();
          Object value = editor.getCellEditorValue();
          //指定パスにフォルダが無い時は作成。
          java.io.File file = new java.io.File(value.toString()); 
          // Registered before the existence check, so an existing path is also scheduled for
          // deletion at JVM exit.
          file.deleteOnExit(); //JVM終了直後にファイルを削除するように指示。
          if(file.exists() ||  file.mkdir()){
            //エラーなし。絶対パス名を表示
            System.out.println(file.getAbsolutePath());
          }else{
            //エラーあり。
            JOptionPane.showMessageDialog(null,"LetterErrorMessage","Error",JOptionPane.ERROR_MESSAGE);
          }
        }
      public void editingCanceled(ChangeEvent e) {
        System.out.println("editingCanceled " + e);
      }
    }

  }

  class ChannelCellEditor
    extends javax.swing.DefaultCellEditor { //TextFieldを編集モードとするためDefaultCellEditorをextendsする
    int row;
    int column;
    JTable table;
    /**
    * 編集前データを保持
    */
    Object beforeEditValue;

    ChannelCellEditor(JTextField tf) {
      super(tf);
      setClickCountToStart(1); //1クリックで編集にはいる
      addCellEditorListener(new ChannelEditorListener());
    }

    public Component getTableCellEditorComponent(JTable table,
        Object value, boolean isSelected, int row, int column) {
      this.table = table;
      this.beforeEditValue = value;
      this.row = row;
      this.column = column;
      return super.getTableCellEditorComponent(table, value, isSelected, row,
          column);
    }

    /**
    * 編集終了時は値を取得するのみ。
    */
    class ChannelEditorListener
      implements CellEditorListener {
      public void editingStopped(ChangeEvent e) {

        DefaultCellEditor editor = (DefaultCellEditor) e.getSource();
        // The value is read and not used, so stopping an edit here leaves the table unchanged.
        Object value = editor.getCellEditorValue();
        
      }

      public void editingCanceled(ChangeEvent e) {
        System.out.println("editingCanceled " + e);
      }
    }

  }

  /**
  * 全セルを編集不可とするテーブルモデル。
  */
  class MyTableModel
    extends DefaultTableModel {

    MyTableModel(String[] columnNames, int rowNum) {
      super(columnNames, rowNum);
    }

    //  cellEditorはgetValueAtで得られる値からそのタイプを判断する。
    public Class getColumnClass(int col) {
      // The column class comes from row 0's value; for main's row of empty strings every column
      // reports String.
      return getValueAt(0, col).getClass();
    }

    //  全カラム編集不可
    public boolean isCellEditable(int row, int column) {
      // The result starts false and the column 0 branch also sets false, so every cell reports
      // non-editable.
      boolean ret = false;
      if (column == 0)
        ret = false;

      return ret;
    }
  }

  public static void main(String[] argv) {
    JFrame frame = new JFrame();
    // Five empty strings, one per column, so row 0 exists for getColumnClass.
    String[] data = {"", "", "", "", ""};

    JTable table;
    table = new StatusTable();
    ((StatusTable)table).addData(data);
    JPanel panel = new JPanel(); // トップパネル
    JScrollPane scroll = new JScrollPane(table);

    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.getContentPane().setLayout(new BorderLayout());
    frame.getContentPane().add(panel, BorderLayout.NORTH);
    frame.getContentPane().add(scroll, BorderLayout.CENTER);
    frame.setSize(600, 450);

    // The frame exits the JVM when it is closed.
    frame.setVisible(true);
  }
}
