/*
 * Turns the inherited table into a read-only task status list with five fixed columns: task name,
 * next conversion time, state, last run time and an untitled wide column. setup installs the model
 * and the column widths. The row methods wrap the model so callers work through this class.
 */
package agcc.customer.sanyo;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

public class PropertyTableWrapper extends PropertyTable {
    /**
     * These names are also the keys getColumn uses in setup, so a renamed header must be changed
     * there too, and the empty name must stay unique.
     */
    String[] columnNames = {"タスク名",
			    "次回変換時刻",
			    "状態",
			    "前回実行時刻",
                            ""};
    TableColumn column;
    PropertyTableModel model;

    public PropertyTableWrapper(){
	setup();
	setupActions();
    }

    public void setup(){
        model=new PropertyTableModel(columnNames,0);

	proptable.setModel(model);
	// With auto-resize off the preferred widths are kept, 110+120+70+150+300 = 750 pixels in all,
	// and the scroll pane can scroll sideways.
	proptable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);//テーブル幅以外の表示を可

	column = proptable.getColumn("タスク名");
	column.setPreferredWidth(110);

	column = proptable.getColumn("次回変換時刻");
	column.setPreferredWidth(120);

	column = proptable.getColumn("状態");
	column.setPreferredWidth(70);

	column = proptable.getColumn("前回実行時刻");
	column.setPreferredWidth(150);

	column = proptable.getColumn("");
	column.setPreferredWidth(300);

	JTableHeader header=proptable.getTableHeader();
	header.setReorderingAllowed(false); // non movable
    }

    public void setupActions(){


    }

    public void addRow(Vector rowData){
      model.addRow(rowData);
    }

    /**
     * Overwrites the cells of an existing row rather than adding one. It does nothing when the row
     * is not yet present or the vector has more cells than there are columns; with 3 rows, row 3
     * is ignored.
     */
    public void addRow(int row,Vector rowData){
      if ((model.getColumnCount()>=rowData.size())
          && model.getRowCount()>row){
        //セル毎（列毎）にデータをセット
        for (int i=0; i<rowData.size(); i++){
          model.setValueAt(rowData.get(i),row,i);
        }
      }

    }

    public int getRowCount(){
      return model.getRowCount();
    }

    public int getSelectedRow(){
      return proptable.getSelectedRow();
    }

    public void insertRow(int row,Vector rowData){
      model.insertRow(row,rowData);
    }

    public void removeRow(int row){
      model.removeRow(row);
    }

    /**
     * Every cell refuses edits, so values change only through the wrapper's row methods.
     */
    class PropertyTableModel extends DefaultTableModel{
        //テーブル情報の保持。
        // 全セルを編集不可にする。

        PropertyTableModel(String columnNames[],int rowNum){
            super(columnNames,rowNum);
        }
        @Override
        public boolean isCellEditable(int row,int col){
            return false;
        }

      }



//********************************************************************************************************
    public static void main(String[] args) {
        JFrame frame = new JFrame();
          // Exits the JVM when the demo window closes.
          frame.addWindowListener(new WindowAdapter()  {
          @Override
          public void windowClosing(WindowEvent e)  {
            System.exit(0);
          }
        });

        PropertyTableWrapper ptable=new PropertyTableWrapper();
        frame.getContentPane().add(ptable);
        frame.setSize(600, 400);
        frame.setVisible(true);
    }

}
