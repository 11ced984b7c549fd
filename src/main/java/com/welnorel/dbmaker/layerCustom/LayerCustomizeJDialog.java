/*
 * Lets the user choose a layer count with a spinner and edit each layer's multiplier in a table
 * whose third column shows the sampling time times that multiplier. setData must be called before
 * the dialog is shown: it stores the current values and copies the multipliers into editMag, which
 * the table edits. OK commits any open cell edit, then copies the spinner value and editMag into
 * the public fields. Cancel only hides the dialog, so those fields keep what setData gave.
 */
package com.welnorel.dbmaker.layerCustom;

import agcc.tools.i18n.I18n;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;

/**
 * DBの階層数と各階層の倍率(LayerMag)を変更するダイアログ。
 * OKで layerNumber, layerMag に入力値を格納し、Cancelでは setData の値のまま。
 */
public class LayerCustomizeJDialog extends JDialog {
  public int layerNumber;
  public int[] layerMag;

  int samplingTime;
  int[] editMag;
  JPanel northPanel = new JPanel();
  JPanel buttonPanel = new JPanel();
  JLabel layerNumberLabel = new JLabel();
  /**
   * Allows 1 to 10 layers; getRowCount follows this value, so editMag needs an entry for each
   * layer that can be chosen.
   */
  JSpinner layerNumberSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 10, 1));
  LayerTableModel tableModel = new LayerTableModel();
  JTable layerTable = new JTable(tableModel);
  JButton okButton = new JButton();
  JButton cancelButton = new JButton();

  public LayerCustomizeJDialog(Frame owner, boolean modal) {
    super(owner, modal);
    I18n.loadResourceBundle();
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    this.setTitle(I18n.getString("LayerCustomize"));
    northPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
    layerNumberLabel.setText(I18n.getString("LayerNumberLabel"));
    layerNumberSpinner.addChangeListener(new ChangeListener() {
      // The row count depends on the spinner, so the whole table is refreshed on every change.
      public void stateChanged(ChangeEvent e) {
        tableModel.fireTableDataChanged();
      }
    });
    okButton.setText("OK");
    okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        okButton_actionPerformed(e);
      }
    });
    cancelButton.setText(I18n.getString("Cancel"));
    cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setVisible(false);
      }
    });
    northPanel.add(layerNumberLabel, null);
    northPanel.add(layerNumberSpinner, null);
    buttonPanel.add(okButton, null);
    buttonPanel.add(cancelButton, null);
    this.getContentPane().add(northPanel, BorderLayout.NORTH);
    this.getContentPane().add(new JScrollPane(layerTable), BorderLayout.CENTER);
    this.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    this.setSize(400, 330);
  }

  public void setData(int layerNumber, int[] layerMag, int samplingTime) throws Exception {
    this.layerNumber = layerNumber;
    this.layerMag = layerMag;
    this.samplingTime = samplingTime;
    // Edits go to a copy so Cancel leaves the caller's array as it was; OK replaces layerMag with
    // the copy.
    editMag = layerMag.clone();
    layerNumberSpinner.setValue(new Integer(layerNumber));
  }

  void okButton_actionPerformed(ActionEvent e) {
    if (layerTable.isEditing()) {
      // Commits a value that is still being typed, which would otherwise be lost.
      layerTable.getCellEditor().stopCellEditing();
    }
    layerNumber = ((Integer) layerNumberSpinner.getValue()).intValue();
    layerMag = editMag;
    setVisible(false);
  }

  /**
   * 階層No. / 倍率 / その階層のサンプリング時間
   */
  class LayerTableModel extends AbstractTableModel {
    String[] columnNames = {"Layer", "Magnification", "LayerSamplingTime"};

    public int getRowCount() {
      // Zero rows before setData, while editMag is still null.
      return editMag == null ? 0 : ((Integer) layerNumberSpinner.getValue()).intValue();
    }

    public int getColumnCount() {
      return columnNames.length;
    }

    public String getColumnName(int col) {
      return I18n.getString(columnNames[col]);
    }

    public Class getColumnClass(int col) {
      return Integer.class;
    }

    public Object getValueAt(int row, int col) {
      if (col == 0) return new Integer(row + 1);
      if (col == 1) return new Integer(editMag[row]);
      // Example: sampling time 10 and multiplier 6 shows 60.
      return new Integer(samplingTime * editMag[row]);
    }

    // 1階層目は元データ(倍率1)なので変更不可
    public boolean isCellEditable(int row, int col) {
      // Only the multiplier column is editable, and never in row 0.
      return col == 1 && row > 0;
    }

    public void setValueAt(Object value, int row, int col) {
      // Because getColumnClass reports Integer, the editor hands an Integer here.
      editMag[row] = ((Integer) value).intValue();
      fireTableRowsUpdated(row, row);
    }
  }
}
