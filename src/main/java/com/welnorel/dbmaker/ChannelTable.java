/*
 * A JTable preset with three columns (row number, tag, channel name) and 32 starting rows. The
 * constructor installs a custom model and fills the rows through makeDefaultTable. That model
 * keeps column 0 read-only and takes each column's class from the values in row 0.
 * makeDefaultTable also puts a grey renderer on column 0 that shows the view row plus one rather
 * than the stored value. clearTable swaps in a fresh empty model with the same column names and
 * row height.
 */
package com.welnorel.dbmaker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

public class ChannelTable extends JTable {

  /**
   * Read only by the constructor and clearTable, so a change takes effect on the next model swap.
   */
  public int rowHeight = 20;
  public String[] columnNames = { "No.", "Tag", "Channel Name" };

  DefaultTableModel model;

  /**
   * Number of placeholder rows makeDefaultTable creates during construction.
   */
  int defaultRowNumber = 32;


  public ChannelTable() {
    model = new MyTableModel(columnNames, 0);
    setModel(model);
    setRowHeight(rowHeight);

    JTableHeader header = getTableHeader();

    // テーブルヘッダのカラム移動を許可しない
    header.setReorderingAllowed(false);

    makeDefaultTable();
  }

  private void makeDefaultTable() {
    Object[] obj = new Object[3];

    for(int i=0; i<defaultRowNumber; i++) {
      // Row i=0 gets "1" and "Tag-1", and row i=31 gets "32" and "Tag-32"; the channel name starts
      // empty for the user to fill in.
      obj[0] = "" + (i+1);
      obj[1] = "Tag-" + (i+1);
      obj[2] = "";
      addData(obj);

      setRowNumber();
    }
  }


  public void addData(Object[] data){
    model.addRow(data);
  }


  /**
   * 1列目に行番号を表示します。
   *
   */
  public void setRowNumber(){
    // The renderer is set on the view column, not the model, so the displayed number comes from
    // the row position rather than the stored "No." string.
    DefaultTableColumnModel cmodel =(DefaultTableColumnModel)getColumnModel();
    TableColumn column = cmodel.getColumn(0);
    column.setPreferredWidth(10);
    column.setCellRenderer(new RowNumberCellRenderer());
  }


  /**
   * 行番号です
   */
  class RowNumberCellRenderer extends DefaultTableCellRenderer{
    public Component getTableCellRendererComponent(JTable table,
      Object value, boolean isSelected, boolean hasForcus,
      int row, int column) {
      // The superclass method is never called, so selection and focus colouring do not apply and
      // this column always draws grey.
      setBackground(new Color(212,208,200));
      // row is the view index, so the first row shows 1 whatever value is passed in.
      setValue(new Integer(row + 1));
      return this;
    }
  }

  /**
   * テーブルモデルのカスタマイズ
   */
  class MyTableModel extends DefaultTableModel {
    MyTableModel(String[] columnNames, int rowNum) {
      super(columnNames, rowNum);
    }
    /*
    宣言された列クラスを返します。
     */
    public Class getColumnClass(int col) {
      // Takes the class from row 0's cell, which is String in every column of the default rows, so
      // the model needs at least one row when the table asks.
      return getValueAt(0, col).getClass();
    }
    /*
    セルが編集可能か否かを返します。
    */
    public boolean isCellEditable(int row, int column) {
      // Column 0 holds only the row number, so the user may edit just the tag and channel name
      // columns.
      if (column < 1) return false; // 列番号0は編集禁止
      return true; // 他の編集は許可
    }
  }

  public void clearTable(){
    // The new model brings new columns, so the row-number renderer must be set again with
    // setRowNumber, as makeDefaultTable does after each added row.
    model = new MyTableModel(columnNames, 0);
    setModel(model);
    setRowHeight(rowHeight);
    JTableHeader header = getTableHeader();
    header.setUpdateTableInRealTime(true);
  }

  public static void main(String[] argv) {
    JFrame frame = new JFrame();
    ChannelTable table = new ChannelTable();
    JPanel panel = new JPanel();
    JScrollPane scroll = new JScrollPane(table);
    frame.setDefaultCloseOperation(
      JFrame.EXIT_ON_CLOSE
    );
    frame.getContentPane().setLayout(new BorderLayout());
    frame.getContentPane().add(panel, BorderLayout.NORTH);
    frame.getContentPane().add(scroll, BorderLayout.CENTER);
    frame.setSize(600, 450);
    frame.setVisible(true);
  }
}
