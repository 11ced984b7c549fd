/*
 * A dialog edits how many image tabs a monitor display has, from 1 to 30, and shows one preview
 * panel per tab in a grid. setInformationHolder loads the tabs of a
 * MonitorDisplayInformationHolder into panels, and the combo box then adds panels to the end of
 * that list or trims them from the end. Save copies each tab's detail image into a local folder
 * and writes every panel back into that same holder object, in place. Close only sets the
 * reference to null. previewPanelVector is the one ordered list that layout, resizing and saving
 * all read, and callers read the outcome from getInfoHolder once the dialog is hidden.
 */
package agcc.monitor.beans;

import agcc.monitor.beans.i18n.I18n;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

public class ImageNumberSetDialog extends JDialog
{
    
    JPanel panel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
    JPanel jPanel3 = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    JScrollPane jScrollPane1 = new JScrollPane();
    JPanel mainPanel = new JPanel();
    JLabel jLabel1 = new JLabel();
    String[] sel ={
        "1","2","3","4","5",
        "6","7","8","9","10",
        "11","12","13","14","15",
        "16","17","18","19","20",
        "21","22","23","24","25",
        "26","27","28","29","30"
    };
    JComboBox imageDispNumCheckBox = new JComboBox(sel);
    JButton saveButton = new JButton();
    JButton closeButton = new JButton();
    /**
     * Holds one ImagePreviewPanel per tab in tab order, so index i is tab i throughout this class.
     */
    private Vector previewPanelVector =new Vector();
    
    /**
     * setInformationHolder replaces this. Save changes whatever object it refers to, and Close
     * sets it to null.
     */
    MonitorDisplayInformationHolder newHolder = new MonitorDisplayInformationHolder();
    public ImageNumberSetDialog(Frame frame, String title, boolean modal)
    {
        super(frame, title, modal);
        try
        {
            jbInit();
            setSize(920,700);
            setResizable(false);
            // At this point the vector is still empty, so a newly built dialog shows no panels
            // until a holder is set or a count is chosen.
            demo();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
    public ImageNumberSetDialog()
    {
        this(null, "", false);
    }
    private void jbInit() throws Exception
    {
        panel1.setLayout(borderLayout1);
        jPanel2.setLayout(borderLayout2);
        jLabel1.setText(I18n.getString("ScreenNumber"));
        saveButton.setText(I18n.getString("Save"));
        saveButton.addActionListener(new ImageNumberSetDialog_saveButton_actionAdapter(this));
        closeButton.setText(I18n.getString("Close"));
        closeButton.addActionListener(new ImageNumberSetDialog_closeButton_actionAdapter(this));
        imageDispNumCheckBox.addActionListener(new ImageNumberSetDialog_imageDispNumCheckBox_actionAdapter(this));
        getContentPane().add(panel1);
        panel1.add(jPanel1,BorderLayout.NORTH);
        jPanel1.add(jLabel1, null);
        jPanel1.add(imageDispNumCheckBox,null);
        panel1.add(jPanel2,BorderLayout.CENTER);
        jPanel2.add(jScrollPane1, BorderLayout.CENTER);
        jScrollPane1.getViewport().add(mainPanel, null);
        getContentPane().add(jPanel3,BorderLayout.SOUTH);
        jPanel3.add(saveButton,null);
        jPanel3.add(closeButton,null);
    }
    
    public void setInformationHolder(MonitorDisplayInformationHolder holder)
    {
        newHolder = holder;
        // Both lists are cleared before the null check, so passing null leaves an empty dialog.
        previewPanelVector.removeAllElements();
        mainPanel.removeAll();
        if(holder ==null)
        {
            return;
        }
        // Each array of the holder is read at indices 0..imageNumber-1, and index i belongs to tab
        // i.
        ImagePreviewPanel[] panel = new ImagePreviewPanel[holder.imageNumber];
        for(int i=0;i< holder.imageNumber;i++)
        {
            panel[i] = new ImagePreviewPanel();
            panel[i].setTabTitleTextField(holder.tabTitle[i]);
            panel[i].setPreviewImageIcon(holder.previewImageIcon[i]);
            panel[i].setItemNumber(holder.monitorItemNumber[i]);
            panel[i].setDetailImageFileName(holder.detailImageFileName[i]);
            panel[i].setDetailImageSize(holder.detailImageSize[i]);
            previewPanelVector.addElement(panel[i]);
        }
        layoutImagePreviewPanel();
        
        // This runs after the vector is filled, so if the combo's action handler fires here, its
        // diff is 0 and the loaded panels are kept.
        imageDispNumCheckBox.setSelectedItem(holder.imageNumber+"");
    }
    private void demo()
    {
        layoutImagePreviewPanel();
    }
    /**
     * Re-adds every panel to a six-column grid of 150x120 cells. For example, i=7 lands in column
     * 1, row 1, at x=150, y=120, and 30 panels fill five rows.
     */
    private void layoutImagePreviewPanel()
    {
        mainPanel.removeAll();
        mainPanel.setLayout(null);
        for(int i=0;i< previewPanelVector.size();i++)
        {
            ImagePreviewPanel panel = (ImagePreviewPanel)previewPanelVector.elementAt(i);
            mainPanel.add(panel);
            panel.setBounds(150*(i%6),120*(i/6),150,120);
        }
        mainPanel.repaint();
    }
    public static void main(String[] argv)
    {
        try
        {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        
        ImageNumberSetDialog dialog = new ImageNumberSetDialog(null,"", true);
        dialog.setVisible(true);
    }
    
    void closeButton_actionPerformed(ActionEvent e)
    {
        newHolder = null;
        setVisible(false);
    }
    void imageDispNumCheckBox_actionPerformed(ActionEvent e)
    {
        System.out.println(imageDispNumCheckBox.getSelectedItem());
        // The new count is compared with the current panel count. With 4 panels, picking "6" gives
        // diff 2 and appends two panels; picking "2" gives -2 and drops the last two.
        int selNum = Integer.parseInt(imageDispNumCheckBox.getSelectedItem().toString());
        int diff = selNum-previewPanelVector.size();
        System.out.println("diff="+diff);
        
        if(diff> 0)
        {
            ImagePreviewPanel[] panel = new ImagePreviewPanel[diff];
            for(int i=0;i<diff;i++)
            {
                panel[i] = new ImagePreviewPanel();
                // The title reads size()+1 before the add, so new panels continue the numbering:
                // "No.5" and then "No.6" after four existing tabs.
                panel[i].setTabTitleTextField("No."+(previewPanelVector.size()+1));
                previewPanelVector.addElement(panel[i]);
            }
        }
        else if(diff<0)
        {
            for(int i=0;i<-diff;i++)
            {
                previewPanelVector.removeElementAt(previewPanelVector.size()-1);
            }
            System.out.println("size="+previewPanelVector.size());
        }
        layoutImagePreviewPanel();
    }
    /**
     * Copies the file in 1024-byte blocks until read reports end of file. It returns true whenever
     * no exception is thrown, and any exception propagates to the caller.
     */
    private boolean copyFile(File fromFile,File toFile) throws Exception
    {
        boolean retval = false;
        byte[] byteData = new byte[1024];
        FileInputStream fi = new FileInputStream(fromFile);
        FileOutputStream fo = new FileOutputStream(toFile);
        int len;
        while((len = fi.read(byteData))>0)
        {
            fo.write(byteData, 0, len);
        }
        fi.close();
        fo.close();
        retval = true;
        return retval;
    }
    /**
     * Pathからデータをコピーするディレクトリ
     */
    private final  String detailImgFolder ="MonitorImages";
    /**
     * These are scratch fields reused on every call; toFolder first holds the folder and then the
     * destination file.
     */
    private File toFolder;
    private File file;
    /** Detail画像ファイルをアプリケーションのフォルダへコピーする。
     *  コピーしない場合をコードに組み込むためにFileを返さずPathを返す。
     */
    private String copyDetailImageFileToAplFolder(int tabID, String detailImgFileName)
    {
        // Returns the path of a copy inside the MonitorImages folder, which is relative to the
        // working directory, and falls back to the given path on any failure. For tab 0, "a.png"
        // becomes MonitorImages/tab1_a.png, while a name that already starts with "tab1" is kept
        // as it is.
        if(detailImgFileName==null) return detailImgFileName;
        //保存先のディレクトリ作成
        toFolder = new File(detailImgFolder);
        // フォルダの有無のチェック 無ければ作成
        if(!toFolder.exists())
            if(!toFolder.mkdirs())
                return detailImgFileName;
                
        //コピーするファイルのフルパスからFileオブジェクトの作成
        file = new File(detailImgFileName);
        
        //コピー先のFileとフルパスの取得
        if(file.getName().startsWith("tab"+(tabID+1)))
            toFolder = new File(detailImgFolder,file.getName());
        else
            toFolder = new File(detailImgFolder,"tab"+(tabID+1)+"_"+file.getName());
        
        // The copy is skipped when the source is already the destination with the same length.
        // Opening a FileOutputStream on the source would truncate it before it is read.
        if(toFolder.exists() )
        {
            if(file.getAbsolutePath().equals( toFolder.getAbsolutePath() ))
                if(file.length()==toFolder.length() )
                    return toFolder.getAbsolutePath();
        }
        
        try
        {
            //Fileのコピー
            if(copyFile( file, toFolder ) )
                return toFolder.getAbsolutePath();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        // Reached when the copy fails, so the tab keeps its original image path.
        return detailImgFileName;
    }
    
    /**
     * Panels below the old tab count overwrite holder entries through set, and panels beyond it
     * are appended through addElement.
     */
    void saveButton_actionPerformed(ActionEvent e)
    {
        int newImageNumber = previewPanelVector.size();
        int oldImageNumber = newHolder.imageNumber;
        int diff = newImageNumber - oldImageNumber;
        
        if(diff<0)
        {
            newHolder.removeElementAt(newHolder.imageNumber-1);
        }
        
        for(int i=0;i< newImageNumber;i++)
        {
            ImagePreviewPanel preview =(ImagePreviewPanel)previewPanelVector.elementAt(i);
            // Each detail image is copied into the application folder first, so the holder stores
            // the copied path and not the path the user picked.
            preview.setDetailImageFileName(copyDetailImageFileToAplFolder(i, preview.getDetailImageFileName()));
            System.out.println("****"+i+"  "+preview.getDetailImageFileName());
            if(i< oldImageNumber)
            {
                newHolder.set(i,
                        preview.getTabTitleTextField(),
                        preview.getPreviewImageIcon(),
                        preview.getDetailImageFileName(),
                        preview.getDetailImageSize(),
                        preview.getItemNumber());
            }
            else
            {
                newHolder.addElement(
                        preview.getTabTitleTextField(),
                        preview.getPreviewImageIcon(),
                        preview.getDetailImageFileName(),
                        preview.getDetailImageSize(),
                        preview.getItemNumber());
            }
        }
        // The count is written last, from the number of panels.
        newHolder.imageNumber= newImageNumber;
        setVisible(false);
    }
    /**
     * Returns null after Close. Otherwise it returns the holder passed to setInformationHolder,
     * changed in place by Save, or the default holder if none was set.
     */
    public MonitorDisplayInformationHolder getInfoHolder()
    {
        return newHolder;
    }
}
