/*
 * A three-column table of row number, tag and measured value, backed by a DefaultTableModel
 * subclass. The constructor and clearTable both install a model and then reapply the row height,
 * the row-number renderer, the two column editors and the widths, because each new model makes the
 * table rebuild its columns. addData appends a row. The tag editor's listener creates a directory
 * named after the edited text, while the value editor only logs.
 */
package agcc.customer.takasago.darwin;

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
 * <P>Monitor Table</P>
 */
public class MonitorTable extends JTable
{
  private int rowHeight = 20;
  private String[] columnNames = {"行","Tag","測定値"};
  private DefaultTableModel model;
  private int[] columnWidth = {50, 60, 60};
  /**
   * Number of placeholder rows that makeDefaultTable adds; at 0 the table starts empty.
   */
  private int defaultRowNumber = 0;

  public MonitorTable()
  {
    super();

    model = new MonitorTable.MyTableModel(columnNames, 0);
    setModel(model);
    // With reordering off, view column indexes 0 to 2, used by the editors and the renderer, keep
    // matching the model columns.
    getTableHeader().setReorderingAllowed(false);
    setRowHeight(rowHeight);
    // The order matters: the renderer, editors and widths go on the columns that setModel has just
    // created.
    setRowNumber();
    setEditor();
    setMaximumWidths();
    makeDefaultTable();
  }

  private void setEditor(){
    DefaultTableColumnModel cmodel = (DefaultTableColumnModel)
        (DefaultTableColumnModel)getColumnModel();
    // Column 1 (Tag) gets the directory-creating editor; column 2 (measured value) gets the
    // logging-only editor.
    TableColumn dateColumn = cmodel.getColumn(1);
    dateColumn.setCellEditor(new MonitorTable.TagCellEditor(new JTextField()));
    dateColumn = cmodel.getColumn(2);
    dateColumn.setCellEditor(new MonitorTable.ChannelCellEditor(new JTextField()));
  }

  /**
   * Every column gets its minimum width, and only column 0 is also capped, which fixes the
   * row-number column at 50 pixels.
   */
  private void setMaximumWidths(){
    DefaultTableColumnModel cmodel = (DefaultTableColumnModel)(DefaultTableColumnModel)getColumnModel();
    for(int i=0;i<columnWidth.length;i++){
      TableColumn column0 = cmodel.getColumn(i);
      column0.setMinWidth(columnWidth[i]);
      if(i == 0){
        column0.setMaxWidth(columnWidth[i]); // No.の列幅設定
      }
    }
  }

  private void makeDefaultTable(){
    Object[] obj = new Object[3];
    // addRow copies the array into a new row Vector, so reusing obj still gives each row its own
    // values; row i holds i+1 and Tag-(i+1).
    for(int i=0;i<defaultRowNumber;i++){
      obj[0] = ""+(i+1);
      obj[1] = "Tag-"+(i+1);
      obj[2] = "";
      addData(obj);
    }

  }

  public void addData(Object[] data){
    model.addRow(data);
  }

  public void setRowNumber(){
    DefaultTableColumnModel cmodel = (DefaultTableColumnModel)(DefaultTableColumnModel)getColumnModel();
    // Ignores the cell value and shows row + 1 in header styling, so row index 0 shows 1. The same
    // component is returned for every cell.
    DefaultTableCellRenderer rowNumberRenderer = new DefaultTableCellRenderer() {
               public Component getTableCellRendererComponent(JTable table, Object value,
                    boolean isSelected, boolean hasFocus, int row, int column) {
               setBackground(table.getTableHeader().getBackground());
               setValue("" + new Integer((row + 1)));
               setHorizontalAlignment(SwingConstants.CENTER);
               setBorder(new BevelBorder(BevelBorder.RAISED));
               return this;
               }
               };
    TableColumn rowNumberColumn = cmodel.getColumn(0);
    rowNumberColumn.setCellRenderer(rowNumberRenderer);
  }

  public void clearTable(){
    // A fresh empty model drops all rows; setModel rebuilds the columns, so every column setting
    // is applied again. Unlike the constructor, this adds no default rows.
    model = new MonitorTable.MyTableModel(columnNames, 0);
    setModel(model);
    setRowHeight(rowHeight);
    setRowNumber();
    setEditor();
    setMaximumWidths();

    JTableHeader header = getTableHeader();
    header.setUpdateTableInRealTime(true);
  }

  /**
   * Tag-column editor that starts on a single click. Each time editing begins it records the
   * table, row, column and old value for its listener to read.
   */
  class TagCellEditor extends DefaultCellEditor{

    int row;
    int column;
    JTable table;
    Object beforeEditValue;

    TagCellEditor(JTextField tf){
      super(tf);
      setClickCountToStart(1);
      addCellEditorListener(new TagCellEditor.TagEditorListener());

    }

    public Component getTableCellEditorComponent(JTable table,
                              Object value,
                              boolean isSelected,
                              int row,
                              int column){
      this.table = table;
      beforeEditValue = value;
      this.row = row;
      this.column = column;
      return super.getTableCellEditorComponent(table,value,isSelected,row,column);
    }


    class TagEditorListener implements CellEditorListener{

      /**
       * Treats the edited text as a path relative to the working directory and creates that
       * directory if it is absent. If creation fails an error dialog appears; otherwise the
       * absolute path is printed.
       */
      public void editingStopped(ChangeEvent e){
        DefaultCellEditor editor = (DefaultCellEditor)e.getSource();
        Object value = editor.getCellEditorValue();
        System.out.println("編集終了="+value+":"+row+","+column);

        //ファイルからチェック。もし、存在しなければ強制的に生成。
        File file = new File(value.toString());
        // Registered before the checks, so the directory is marked for deletion at JVM exit
        // whether it was just made or already existed; a directory that is not empty then is not
        // removed.
        file.deleteOnExit();
        if(file.exists() == false && file.mkdir() == false){
          JOptionPane.showMessageDialog(null,"タグ名に使用できない数字が含まれています。(\"\\*など)","Error",JOptionPane.ERROR_MESSAGE);
        } else{
          System.out.println(file.getAbsolutePath());
        }
      }

      public void editingCanceled(ChangeEvent e){
        System.out.println("editingCanceled "+e);
      }

    };

  };

  /**
   * Measured-value editor with the same single-click start and bookkeeping as the tag editor, but
   * its listener only prints the value and cell position.
   */
  class ChannelCellEditor extends DefaultCellEditor{

    int row;
    int column;
    JTable table;
    Object beforeEditValue;

    ChannelCellEditor(JTextField tf){
      super(tf);
      setClickCountToStart(1);
      addCellEditorListener(new ChannelCellEditor.ChannelEditorListener());

    }

    public Component getTableCellEditorComponent(JTable table,
                              Object value,
                              boolean isSelected,
                              int row,
                              int column){
      this.table = table;
      beforeEditValue = value;
      this.row = row;
      this.column = column;
      return super.getTableCellEditorComponent(table,value,isSelected,row,column);
    }


    class ChannelEditorListener implements CellEditorListener{

      public void editingStopped(ChangeEvent e){
        DefaultCellEditor editor = (DefaultCellEditor)e.getSource();
        Object value = editor.getCellEditorValue();
        System.out.println("編集終了="+value+":"+row+","+column);

      }

      public void editingCanceled(ChangeEvent e){
        System.out.println("editingCanceled "+e);
      }

    };

  };

  class MyTableModel extends DefaultTableModel{
    MyTableModel(String[] nameString, int rowNum){
      super(nameString,rowNum);
    }

    /**
     * The column class comes from the value in row 0, so rows of strings report String; at least
     * one row must exist.
     */
    public Class getColumnClass(int col){
      return getValueAt(0,col).getClass();
    }

    /**
     * Both branches return false, so no cell can be edited through the table whatever editors are
     * installed.
     */
    public boolean isCellEditable(int row,int column){
      if(column == 0)
        return false;
      else
        return false;
    }
  }

  /**
   * Demo that shows the table with one empty row in a scroll pane.
   */
  public static void main(String argv[]){

    JFrame frame = new JFrame();
    String[] data = {"","",""};

    MonitorTable table = new MonitorTable();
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
