/*
 * Shows one row per task in a JTable whose columns come from Property.columnNames, with column 0
 * drawn as a header-styled row number. The constructor and clearTable both install a new
 * MyTableModel and then reapply row height, the row-number renderer and column widths, in that
 * order. The order matters because setModel makes the table rebuild its columns from the new
 * model, which drops renderers and widths set on the old ones.
 */
package agcc.customer.mhi.dsvFile.dsvTransTimer.taskschedulerUncomplete;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.BevelBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

/**
 * JTable for thread status.
 */
public class StatusTable extends JTable{
    // how high the rows are
    private int rowHeight = 20;
    // column names
    private String[] columnNames = Property.columnNames;
    // our table model
    private DefaultTableModel model;
    // column widths
    private int[] columnWidth = Property.columnWidth;
    // default number of rows
    private int defaultRowNumber = 0;

    public StatusTable() {
        // we overide isCellEditable
        model = new MyTableModel( columnNames, 0 );

        this.setModel(model);
        this.getTableHeader().setReorderingAllowed(false);
        
        // set row height
        setRowHeight( rowHeight );
        //row number
        setRowNumber();
        //columnの最低幅
        setMaximumWidths();
    }


    // set the minimum widths of all columns and the maximum width of the row number column
    private void setMaximumWidths() {
        // Expects columnWidth to have no more entries than there are columns, since getColumn
        // throws for an index past the end. Column 0 gets the same minimum and maximum, which
        // fixes it at 50 pixels; the other columns only get a 60-pixel floor.
        DefaultTableColumnModel cmodel = (DefaultTableColumnModel)this.getColumnModel();
        for ( int i=0; i< columnWidth.length; i++ ) {
            TableColumn column0 = cmodel.getColumn( i );
            column0.setMinWidth( columnWidth[ i ] );
            if(i==0){
                column0.setMaxWidth( columnWidth[ i ]);
            }
        }
    }

    /**
     * DefaultTableModel fits the row to the column count, so extra values are dropped and missing
     * ones become null.
     */
    public void addData(Object[] data){
        //result - Object[] - row of data to add
        model.addRow(data);
    }
   
    public void setRowNumber(){
        //rownumberのみの表示
        DefaultTableColumnModel cmodel = (DefaultTableColumnModel)this.getColumnModel();
        DefaultTableCellRenderer rowNumberRenderer =
        new DefaultTableCellRenderer() {
            public Component getTableCellRendererComponent(
            JTable table, Object value, boolean isSelected,
                    boolean hasFocus, int row, int column) {
                setBackground( table.getTableHeader().getBackground() );
                // The cell value is ignored and the view row index plus one is shown instead, so
                // the first row reads 1.
                setValue(""+ new Integer(row+1));
                setHorizontalAlignment( CENTER );
                setBorder( new BevelBorder( BevelBorder.RAISED ) );
                return this;
            }
        };

        // This only affects the current column model, so it has to run again after every setModel.
        TableColumn rowNumberColumn = cmodel.getColumn(0);
        rowNumberColumn.setCellRenderer( rowNumberRenderer );
    }



    public void clearTable() {
        //すべてのデータをクリアする
        model = new MyTableModel( columnNames, 0 );
        this.setModel(model);
        setRowHeight( rowHeight );
        setRowNumber();
        setMaximumWidths();

        JTableHeader header = this.getTableHeader();
        header.setUpdateTableInRealTime(true);
    }


    class MyTableModel extends DefaultTableModel {
        MyTableModel(String[] columnNames, int rowNum) {
            super(columnNames, rowNum);
        }
        public Class getColumnClass(int col) {
            // Column types follow the values in row 0, so the renderer chosen for each column
            // depends on the first row added, and the call needs at least one row to exist.
            return getValueAt(0, col).getClass();
        }

        public boolean isCellEditable(int row, int column) {
            // Every cell is read-only, whichever column is asked for.
            if(column==0){
                return false;
            }
            return false;
        }
    }


    public static void main(String[] argv) {

        JFrame frame = new JFrame();

        // Five values match the five columns; the first is never shown because the row-number
        // renderer draws 1 instead.
        String[] data = {"","","","",""};

        StatusTable table = new StatusTable();
        table.addData(data);

        JPanel panel = new JPanel();

        JScrollPane scroll = new JScrollPane(table);

        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().setLayout(new BorderLayout());
        frame.getContentPane().add(panel, BorderLayout.NORTH);
        frame.getContentPane().add(scroll, BorderLayout.CENTER);

        frame.setSize(600, 450);
        frame.setVisible(true);
    }
}
