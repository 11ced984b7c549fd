/*
 * A read-only, five-column Swing table whose rows are appended through addData. clearTable
 * installs a fresh empty model and then reapplies the first column's width limit, because setModel
 * rebuilds the columns.
 */
package agcc.monitor;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * 計測機器のテーブル。列は 行番号, Status, Device, Address, Channels。
 */
public class DeviceTable extends JTable {

	private String[] columnNames = {"No.", "Status", "Device", "Address", "Channels"};
	private DefaultTableModel model;

	public DeviceTable() {
		clearTable();
		getTableHeader().setReorderingAllowed(false);
	}

	public void clearTable() {
		model = new DefaultTableModel(columnNames, 0) {
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		setModel(model);
		getColumnModel().getColumn(0).setMaxWidth(50);
	}

	public void addData(Object[] data) {
		// Overwrites the caller's first element with the 1-based row number, e.g. "3" when two
		// rows already exist.
		data[0] = "" + (model.getRowCount() + 1);
		model.addRow(data);
	}
}
