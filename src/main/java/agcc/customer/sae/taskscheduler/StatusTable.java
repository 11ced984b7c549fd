/*
 * Shows one row per task in a read-only Swing table whose column headings and minimum widths come
 * from Property. Column 0 is drawn as a header-styled row counter that ignores its cell data. The
 * constructor and clearTable run the same setup, because a fresh model makes the table rebuild its
 * columns and drop the renderer and widths set on the old ones.
 */
package agcc.customer.sae.taskscheduler;

import java.awt.BorderLayout;
import java.awt.Component;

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

    private int rowHeight = 20;
    private String[] columnNames = Property.columnNames;
    private DefaultTableModel model;
    private int[] columnWidth = Property.columnWidth;
    private int defaultRowNumber = 0;

    public StatusTable() {
        model = new MyTableModel(columnNames, defaultRowNumber);
        setModel(model);
        getTableHeader().setReorderingAllowed(false);
        setRowHeight(rowHeight);
        setRowNumber();
        setMaximumWidths();
    }

    /**
     * Sets a minimum width on every column listed in columnWidth and a maximum only on column 0,
     * so the counter stays fixed at 50 while the other columns can widen. columnWidth must not be
     * longer than the column count, or getColumn fails.
     */
    private void setMaximumWidths() {
        DefaultTableColumnModel cmodel = (DefaultTableColumnModel) getColumnModel();
        for (int i = 0; i < columnWidth.length; i++) {
            TableColumn column0 = cmodel.getColumn(i);
            column0.setMinWidth(columnWidth[i]);
            if (i == 0) {
                column0.setMaxWidth(columnWidth[i]);
            }
        }
    }

    public void addData(Object[] data) {
        model.addRow(data);
    }

    public void setRowNumber() {

        DefaultTableColumnModel cmodel = (DefaultTableColumnModel) getColumnModel();

        // The renderer replaces whatever value the cell holds with the 1-based row index, so row 0
        // shows 1. It borrows the header's background and a raised bevel so the column looks like
        // a row header.
        DefaultTableCellRenderer rowNumberRenderer = new DefaultTableCellRenderer() {
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                    int row, int column) {
                setBackground(table.getTableHeader().getBackground());
                setValue("" + new Integer((row + 1)));
                setHorizontalAlignment(SwingConstants.CENTER);
                setBorder(new BevelBorder(BevelBorder.RAISED));
                return this;
            }// end of getTableCellRendererComponent

        };// end of inner class

        TableColumn rowNumberColumn = cmodel.getColumn(0);
        rowNumberColumn.setCellRenderer(rowNumberRenderer);

    }// end of setRowNumber

    /**
     * Empties the table by installing a new zero-row model instead of removing rows, then repeats
     * the constructor's setup, which is needed because the new columns lack the renderer and
     * widths.
     */
    public void clearTable() {
        model = new MyTableModel(columnNames, defaultRowNumber);
        setModel(model);
        setRowHeight(rowHeight);
        setRowNumber();
        setMaximumWidths();
        JTableHeader header = getTableHeader();
        header.setUpdateTableInRealTime(true);
    }

    class MyTableModel extends DefaultTableModel {

        MyTableModel(String[] columnNames, int rowNum) {
            super(columnNames, rowNum);
        } // end of Constructor

        /**
         * Returns the class of the value in row 0, so it needs at least one row whose cell in that
         * column is not null, otherwise it throws.
         */
        public Class getColumnClass(int col) {
            return getValueAt(0, col).getClass();
        } // end of getColumnClass

        @Override
        public boolean isCellEditable(int row, int column) {
            // Both branches return false, so no cell, the row counter included, can be edited.
            if (column == 0) {
                return false;
            }
            return false;
        } // end of isCellEditable

    } // end of MyTableModel

    public static void main(String[] argv) {

        JFrame frame = new JFrame();

        // One blank row of five empty strings matches the five columns, which is enough to show
        // the counter and to give getColumnClass a non-null row 0.
        String[] data = { "", "", "", "", "" };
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

    } // end of main
}
