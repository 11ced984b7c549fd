/*
 * Frame holding a scrollable table whose columns and preferred widths come from Property. Rows are
 * added one at a time through addData.
 */
package agcc.customer.mhi.dsvFile.dsvtopldb;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Frame showing the rows of a DSV file in a table.
 */
public class DSVDrawFrame extends JFrame {
    public DSVTable table = new DSVTable();
    JScrollPane jScrollPane1 = new JScrollPane(table);

    public DSVDrawFrame() {
        this.setTitle("DSV");
        this.setSize(new Dimension(800, 500));
        this.getContentPane().add(jScrollPane1, BorderLayout.CENTER);
    }

    /**
     * Table with the columns Property.columnNames, widths Property.columnWidth.
     */
    public static class DSVTable extends JTable {
        public DSVTable() {
            super(new DefaultTableModel(Property.columnNames, 0));
            // Auto-resize is off, so the preferred widths are kept and the scroll pane scrolls
            // sideways when the columns are wider than the view.
            this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            // Widths are applied by index, so Property.columnWidth must not have more entries than
            // there are column names.
            for (int i = 0; i < Property.columnWidth.length; i++) {
                this.getColumnModel().getColumn(i).setPreferredWidth(Property.columnWidth[i]);
            }
        }

        public void addData(Object[] row) {
            ((DefaultTableModel) this.getModel()).addRow(row);
        }
    }
}
