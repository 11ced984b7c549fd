/*
 * A three-column Swing table showing row number, tag and measured value, with headers read from
 * I18n. The constructor and clearTable both install a fresh MyTableModel and then reapply the
 * row-number renderer, the two cell editors and the column widths, because setModel rebuilds the
 * columns these are attached to. Rows are appended through addData as three-element arrays. The
 * tag editor tests an entered value by trying to create a directory with that name.
 */
package agcc.customer.toyo.siga.darwin;

import agcc.customer.toyo.siga.darwin.i18n.I18n;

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
import javax.swing.border.BevelBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

public class MonitorTable extends JTable {

    private int  rowHeight=20;
    private String[] columnNames={I18n.getString("Row"),I18n.getString("Tag"),I18n.getString("MeasuringValue")};
    private DefaultTableModel model;
    /**
     * Minimum widths in pixels, one per column; only column 0 is also capped, so the row-number
     * column stays exactly 50 wide.
     */
    private int[] columnWidth={50,60,60};
    /**
     * Number of placeholder rows makeDefaultTable adds; at 0 the table starts empty.
     */
    private int defaultRowNumber=0;
    public MonitorTable() {
	model=new MyTableModel(columnNames,0);
	setModel(model);
	// Reordering stays off because setEditor, setRowNumber and setMaximumWidths look columns up by
	// their position in the column model.
	getTableHeader().setReorderingAllowed(false);
	setRowHeight(rowHeight);
	setRowNumber();
	setEditor();
        setMaximumWidths();
        makeDefaultTable();
    }

    private void setEditor(){
        // Column 1 gets the tag editor and column 2 the channel editor. They hang on the column
        // objects, so they must be set again after any setModel call.
        DefaultTableColumnModel cmodel = (DefaultTableColumnModel)(DefaultTableColumnModel)this.getColumnModel();
        TableColumn dateColumn=cmodel.getColumn(1);
        dateColumn.setCellEditor(new TagCellEditor(new JTextField()));
        dateColumn=cmodel.getColumn(2);
        dateColumn.setCellEditor(new ChannelCellEditor(new JTextField()));
    }

    private void setMaximumWidths(){
        DefaultTableColumnModel cmodel = (DefaultTableColumnModel)(DefaultTableColumnModel)this.getColumnModel();
        for(int i=0; i<columnWidth.length; i++){
            TableColumn column0=cmodel.getColumn(i);
            column0.setMinWidth(columnWidth[i]);
            if(i==0)column0.setMaxWidth(columnWidth[i]);
        }
    }

    private void makeDefaultTable(){
        Object[] obj=new Object[3];
        // With defaultRowNumber 2, this loop would add the rows "1","Tag-1","" and "2","Tag-2","".
        for(int i=0; i<defaultRowNumber; i++){
            obj[0]=""+(i+1);
            obj[1]="Tag-"+(i+1);
            obj[2]="";
            addData(obj);
        }
    }

    public void addData(Object[] data){
        this.model.addRow(data);
    }

    /**
     * The renderer ignores the cell value and shows row+1 styled like the header, with a raised
     * border, so column 0 always numbers rows from 1 in view order.
     */
    public void setRowNumber(){
        DefaultTableColumnModel cmodel = (DefaultTableColumnModel)(DefaultTableColumnModel)this.getColumnModel();
        DefaultTableCellRenderer rowNumberRenderer =
            new DefaultTableCellRenderer(){
            public Component getTableCellRendererComponent(
                JTable table,Object value,boolean isSelected,
                boolean hasFocus,int row,int column) {
                setBackground(table.getTableHeader().getBackground());
                setValue(""+new Integer(row+1));
                setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
                setBorder(new BevelBorder(BevelBorder.RAISED));
                return this;
            }
        };
        TableColumn rowNumberColumn=cmodel.getColumn(0);
        rowNumberColumn.setCellRenderer(rowNumberRenderer);
    }

    /**
     * Empties the table by swapping in a new model instead of deleting rows, then repeats the
     * constructor's column setup. Header real-time updating is switched on here, and no
     * placeholder rows are added.
     */
    public void clearTable(){
          model=new MyTableModel(columnNames,0);
       setModel(model);
       setRowHeight(rowHeight);
       setRowNumber();
       setEditor();
       setMaximumWidths();
       JTableHeader header = getTableHeader();
       header.setUpdateTableInRealTime(true);
    }

   //ev処理
    class TagCellEditor extends DefaultCellEditor{
        int row;
        int column;
        JTable table;
        Object beforeEditValue;
        /**
         * Editing starts on a single click, and the listener added here checks the value when
         * editing stops.
         */
        TagCellEditor(JTextField tf){
            super(tf);
            setClickCountToStart(1);
            addCellEditorListener(new TagEditorListener());
        }

    @Override
	public Component getTableCellEditorComponent(JTable table,Object value,boolean isSelected,
                                                 int row,int column){
        // The table, cell and pre-edit value are recorded each time editing begins.
        this.table=table;
        beforeEditValue=value;
        this.row=row;
        this.column=column;
        return super.getTableCellEditorComponent(table,value,isSelected,row,column);
    }

        class TagEditorListener implements CellEditorListener{
            public void editingStopped(ChangeEvent e){
                DefaultCellEditor editor=(DefaultCellEditor)e.getSource();
                Object value=editor.getCellEditorValue();
                // A tag is accepted if mkdir succeeds, or if a file or directory of that name
                // already exists, relative to the working directory. A directory made only for
                // this test is deleted again at once. Otherwise a localized error dialog is shown.
                File file=new File(value.toString());
                file.deleteOnExit();
                boolean created=file.mkdir();
                if(!file.exists()&&!created){
                    JOptionPane.showMessageDialog(null,I18n.getString("LetterErrorMessage"),"Error",JOptionPane.ERROR_MESSAGE);
                }else{
                    System.out.println(file.getAbsolutePath());
                    if(created)file.delete();
                }
            }
            public void editingCanceled(ChangeEvent e){
                System.out.println("editingCanceled "+e);
            }
        }
    }

    /**
     * Editor for the measured-value column, built like TagCellEditor; its listener reads the
     * edited value and does nothing else with it.
     */
    class ChannelCellEditor extends DefaultCellEditor{
        int row;
        int column;
        JTable table;
        Object beforeEditValue;
        ChannelCellEditor(JTextField tf){
            super(tf);
            setClickCountToStart(1);
            addCellEditorListener(new ChannelEditorListener());
        }

        @Override
	    public Component getTableCellEditorComponent(JTable table,Object value,boolean isSelected,
                                                    int row,int column){
            this.table=table;
            beforeEditValue=value;
            this.row=row;
            this.column=column;
            return super.getTableCellEditorComponent(table,value,isSelected,row,column);
        }

        class ChannelEditorListener implements CellEditorListener{
            public void editingStopped(ChangeEvent e){
                DefaultCellEditor editor=(DefaultCellEditor)e.getSource();
                editor.getCellEditorValue();
            }
            public void editingCanceled(ChangeEvent e){
                System.out.println("editingCanceled "+e);
            }
        }
    }


    /**
     * getColumnClass returns the class of the value in row 0, so the table chooses renderers and
     * editors by what the first row holds, such as String for rows made by makeDefaultTable.
     */
    class MyTableModel extends DefaultTableModel {
        MyTableModel(String[] columnNames,int rowNum){
            super(columnNames,rowNum);
        }

        @Override
		public Class getColumnClass(int col) {
            return getValueAt(0,col).getClass();
        }

        /**
           No cell is editable.
         */
        @Override
		public boolean isCellEditable(int row,int column){
            if(column==0)return false;
            else return false;
        }
    }

//for Debug テスト
    public static void main(String[] argv){
        // Debug window showing one empty row in a scroll pane, with an empty panel above it.
        JFrame frame=new JFrame();
        String[] data={"","",""};
        MonitorTable table=new MonitorTable();
        table.addData(data);
        JPanel panel=new JPanel();
        JScrollPane scroll=new JScrollPane(table);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().setLayout(new BorderLayout());
        frame.getContentPane().add(panel,BorderLayout.NORTH);
        frame.getContentPane().add(scroll,BorderLayout.CENTER);
        frame.setSize(600,450);
        frame.setVisible(true);
    }
}
