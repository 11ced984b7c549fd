/*
 * A Swing table of task status whose columns come from Property.columnNames. The first column
 * shows 1-based row numbers in header style instead of its cell values, and every cell is
 * read-only. The constructor and clearTable both install a fresh model and then reapply row
 * height, the row-number renderer and column widths. That order matters: a new model rebuilds the
 * table's columns, which drops any renderer and widths set earlier. main shows a one-row demo
 * window.
 */
package agcc.customer.takasago.taskscheduler;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

public class StatusTable extends JTable {
	private int rowHeight=20;
	private String[] columnNames=Property.columnNames;
	private DefaultTableModel model;
	/**
	 * Must not hold more entries than columnNames, or getColumn throws when widths are applied.
	 */
	private int[] columnWidth=Property.columnWidth;
	private int defaultRowNumber=0;

	public StatusTable(){
		model=new MyTableModel(columnNames,0);
		this.setModel(model);
		this.getTableHeader().setReorderingAllowed(false);
		this.setRowHeight(rowHeight);
		setRowNumber();
		setMaximumWidths();
	}
	
	private void setMaximumWidths(){
		DefaultTableColumnModel cmodel=(DefaultTableColumnModel)(DefaultTableColumnModel)this.getColumnModel();
		for(int i=0;i<columnWidth.length;i++){
			TableColumn column=cmodel.getColumn(i);
			// Every column gets a minimum width, but only column 0 also gets a maximum, so the Row
			// column stays fixed while the others can grow.
			column.setMinWidth(columnWidth[i]);	
			if(i==0){
				column.setMaxWidth(columnWidth[i]);	
			}
		}
	}
	
	public void addData(Object[] data){
		model.addRow(data);
	}
	
	public void setRowNumber(){
		DefaultTableColumnModel cmodel=(DefaultTableColumnModel)(DefaultTableColumnModel)this.getColumnModel();
		/*
		rowNumberRenderer初期化 
		*/
		DefaultTableCellRenderer rowNumberRenderer = new DefaultTableCellRenderer() {
		      // Ignores the cell value and shows row+1, so model row 0 is shown as "1"; the number
		      // follows the view row, not any stored data.
		      public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		        setBackground(table.getTableHeader().getBackground());
		        	setValue(""+new Integer(row + 1));
		        setHorizontalAlignment(SwingConstants.CENTER);
		        setBorder(new BevelBorder(BevelBorder.RAISED));
		        return this;
		      }
	    };
	    TableColumn rowNumberColumn = cmodel.getColumn(0); // まずTableColumnを取得
	    rowNumberColumn.setCellRenderer(rowNumberRenderer); // そのColumnにrowNumberRendererをセット
	}
	
	public void clearTable(){
		// A new model discards all rows, and the columns it recreates lose their renderer and
		// widths, so the calls below must follow it.
		model=new MyTableModel(columnNames,0);
		this.setModel(model);
		this.setRowHeight(rowHeight);
		setRowNumber();
		setMaximumWidths();
		JTableHeader header=getTableHeader();
		header.setUpdateTableInRealTime(true);
	}
	
	class MyTableModel extends DefaultTableModel{
		MyTableModel(String[] columnNames,int rowNum){
			super(columnNames,rowNum);
		}
		/**
		 * Derives a column's class from the value in row 0; with no rows, or a null there, it
		 * falls back to Object.
		 */
		public Class getColumnClass(int col){
			Object value=getRowCount()>0?getValueAt(0,col):null;
			return value==null?Object.class:value.getClass();
		}
		/**
		 * Both branches return false, so no cell in any column can be edited.
		 */
		public boolean isCellEditable(int row,int column){
			if(column==0){
				return false;
			}else{
				return false;
			}
		}
	}
	

	public static void main(String[] argv){
		JFrame frame=new JFrame();
		
		// Four values for five columns; DefaultTableModel pads the row to the column count,
		// leaving the last cell null.
		String[] data={"","","",""};
		
		
		StatusTable table=new StatusTable();
		//とりあえず最初だけ
		table.addData(data);

		JPanel panel=new JPanel();
		JScrollPane scroll=new JScrollPane(table);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		Container c=frame.getContentPane();
		BorderLayout layout=new BorderLayout();
		c.setLayout(layout);

		c.add(panel,BorderLayout.NORTH);
		c.add(scroll,BorderLayout.CENTER);
		
		frame.setSize(600,450);
		frame.setVisible(true);
	}
}
