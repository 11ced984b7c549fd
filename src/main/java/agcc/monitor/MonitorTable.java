/*
 * A read-only, four-column Swing table of measured values. An inner renderer colours the Value
 * column from the shared alarm flags in Prop, indexed by view row. clearTable must reinstall the
 * width limit and the renderer because setModel rebuilds the columns. setCellBackGroundColor_Alarm
 * only repaints, so flags changed elsewhere take effect.
 */
package agcc.monitor;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

/**
 * 計測値のテーブル。列は 行番号, Tag, Channel, Value。<br>
 * Value列は警報状態(Prop.max_AlarmState/min_AlarmState)に応じて背景色を変える。
 */
public class MonitorTable extends JTable {

	private String[] columnNames = {"No.", "Tag", "Channel", "Value"};
	private DefaultTableModel model;

	public MonitorTable() {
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
		getColumnModel().getColumn(3).setCellRenderer(new AlarmCellRenderer());
	}

	public void addData(Object[] data) {
		// Overwrites the caller's first element with the 1-based row number before appending.
		data[0] = "" + (model.getRowCount() + 1);
		model.addRow(data);
	}

	/** 警報状態に応じて計測値セルの背景色を描き直す。 */
	public void setCellBackGroundColor_Alarm() {
		repaint();
	}

	class AlarmCellRenderer extends DefaultTableCellRenderer {
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			// The upper-limit flag wins over the lower one; a null array, or a row past its end,
			// counts as no alarm.
			if (Prop.max_AlarmState != null && row < Prop.max_AlarmState.length && Prop.max_AlarmState[row]) {
				setBackground(Prop.upperAlarmBackgroundColor);
			} else if (Prop.min_AlarmState != null && row < Prop.min_AlarmState.length && Prop.min_AlarmState[row]) {
				setBackground(Prop.lowerAlarmBackgroundColor);
			} else {
				// The background is reset explicitly because one renderer component paints every
				// cell and would otherwise keep an earlier alarm colour.
				setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
			}
			return this;
		}
	}
}
