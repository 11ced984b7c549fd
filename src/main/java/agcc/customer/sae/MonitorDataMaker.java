/*
 * Maintains one or two binary snapshot files holding a value per tag, and optionally passes the
 * same values to an alarm checker. init gets the tag list from dBProp, creates a dbinfo folder
 * with selecttag.dat, resolves the monid.bin paths from MonitorInfoProperty and the registry, and
 * creates any missing file at full size. writeData needs the state init sets up. Each file is a
 * 4-byte timestamp, a 4-byte tag count, then one 4-byte float per tag in dBProp order, all
 * little-endian. writeData overwrites the timestamp and the given tags' slots in place.
 */
package agcc.customer.sae;

import agc.tool.accessdatabase.dBProp;
import agc.tool.windows.WinTool;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JOptionPane;

public class MonitorDataMaker {
    
    /** DB Prop */
    private dBProp dbprop;
    
    /**
     * The location file passed to init, from which dBProp is built.
     */
    private String plsloc;
    
    /**
     * Tag names in database order; a tag's index here is its slot number in both binary files and
     * in the arrays sent to the alarm checker.
     */
    private String[] dbTag;
    
    /**
     * 第二指定のバイナリファイル
     */
    private File monbinSecondSaveFolder;
    
    /**
     * インストールフォルダのモニタバイナリ
     */
    private File monbinDBBuilderFolder;
    
    
    /**
     * Byte order for intToByte and floatToByte; nothing in this class sets it to true, so every
     * file is written little-endian.
     */
    private boolean isBigEndian = false;
    
    /**
     * Used only to parse the fixed epoch for the timestamp header.
     */
    SimpleDateFormat sd = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    
    /** モニタ情報プロパティ*/
    MonitorInfoProperty moninfprop = new MonitorInfoProperty();
    
    
    /**
     * Set only by the one-argument constructor; init creates alarmChecker only when this is true
     * and an alarm settings file is configured.
     */
    boolean isAlarmValidate = false;
    
    /**
     * Stays null unless init creates it; writeData skips the alarm step while it is null.
     */
    agcc.customer.takasago.AlarmChecker alarmChecker = null;
    
    /**
     * Alarm forwarding stays off with this constructor.
     */
    public MonitorDataMaker(){
        
    }
    
    public MonitorDataMaker(boolean isAlarmValidate){
        this.isAlarmValidate = isAlarmValidate;
    }
    
    
    
    /**
     * Must run before writeData, since it sets dbTag, dbprop and both file paths; construction of
     * dBProp and file creation can throw out of here.
     */
    public void init(String plsloc) throws Exception{
        this.plsloc = plsloc;
        dbprop = new dBProp(plsloc);
        
        System.out.println(dbprop.dataBaseRouteDirectory);
        
        dbTag = dbprop.tagName;
        
        // The byte count is the binary file size: 8 header bytes plus 4 per tag, so 100 tags give
        // 408 bytes.
        System.out.println("タグ数は" + dbTag.length + " バイト数は" + (dbTag.length * 4 + 8));
        
        // dbinfoフォルダをSRC内に作成する。（dat処理系のクラスからはここからSRCの在処が分かる）
        File dbinfo = new File(dbprop.dataBaseRouteDirectory, "dbinfo");
        // If the folder cannot be made, init returns here, before the monid.bin paths or
        // alarmChecker are set.
        if(!dbinfo.exists()){
            boolean retval = dbinfo.mkdirs();
            if(retval == false){
                JOptionPane.showMessageDialog(null, "Error", dbinfo.getAbsolutePath() + " is not made.", JOptionPane.ERROR_MESSAGE);
                return;
            }
        }
        
        // selectTag.datをSRC内に作成する（dat処理系のクラスからは、このファイルの有無、更新で、タグ登録するタグが判断される）
        File selecttag = new File(dbinfo.getAbsolutePath(), "selecttag.dat");
        // Written only when absent, so an existing selecttag.dat is never overwritten; it holds
        // one channel name per line in tag order.
        if(!selecttag.exists()){
            PrintWriter pr = new PrintWriter(new BufferedWriter(new FileWriter(selecttag.getAbsolutePath())));
            
            for(int i = 0 ; i < dbTag.length; i++){
                pr.println(dbprop.channelName[i]);
            }
        
            pr.close();
        }
        
        // 第二指定のmonid.binを特定する（存在チェックは行わない）
        if(moninfprop.secondMonidBinFileName != null){
            // The configured value is treated as a folder, and monid.bin is appended to it.
            monbinSecondSaveFolder = new File(moninfprop.secondMonidBinFileName, "monid.bin");
            System.out.println(monbinSecondSaveFolder.getAbsolutePath());
        }else{
            monbinSecondSaveFolder = null;
        }
        
        
        try{
            // A missing native library is only reported in a dialog, and init continues to the
            // WinTool calls below.
            System.loadLibrary("WinTool");
        }catch(UnsatisfiedLinkError e){
            JOptionPane.showMessageDialog(null, e.toString(), "", JOptionPane.ERROR_MESSAGE);
        }
        
        WinTool wintool = new WinTool();
        
        // -2147483646 は HKEY_LOCAL_MACHINE
        String instFolder = wintool.regGetStr(-2147483646, "\\SOFTWARE\\Pleasure", "Location");
        
        // The install folder read from the registry gives the second target, which writeData
        // writes on every call.
        monbinDBBuilderFolder = new File(instFolder, "DBBuilder" + File.separator + "monid.bin");
        
        if(monbinSecondSaveFolder != null){
            System.out.println("monbin@DBFolder:" + monbinSecondSaveFolder.getAbsolutePath());
        }
        System.out.println("monbin@InstallFolder:" + monbinDBBuilderFolder.getAbsolutePath());
        
        // Runs after both paths are known, so each missing file exists at full size before
        // writeData seeks into it.
        emptyMonitorBinMaker();
        
        // Both conditions are needed; an alarm file setting alone does nothing when the
        // no-argument constructor was used.
        if(isAlarmValidate && moninfprop.alarmSettingFileName != null){
            alarmChecker = new agcc.customer.takasago.AlarmChecker(moninfprop.alarmSettingFileName);
        }
    }
    
   
    /**
     * Linear, case-sensitive search that returns the first matching index, or -1 when no tag
     * matches; writeData calls it once per tag for each file it writes.
     */
    private int getTagID(String tagname){
        int id = -1;
        
        for(int i = 0 ; i < dbTag.length; i++){
            if(tagname.equals(dbTag[i])){
                id = i;
                return id;
            }
        }
        
        // 一致するタグが無かった。。
        return id;
    }
    
    
    /**
     * Scratch fields for writeData; they are reassigned on each call and hold nothing meaningful
     * between calls.
     */
    byte[] byte_4 = new byte[4];
    int tmpid;
    Date orgDate = new Date();
    int pitchsec;
    int[] tagID = null;
    /**
     * tag and data are parallel, so data[i] belongs to tag[i]. Tags not in dbTag are logged and
     * skipped. An I/O error on one file is printed and does not stop the writes or the alarm step
     * that follow.
     */
    public void writeData(Date date, String[] tag, float[] data){
        
        RandomAccessFile ra = null;
        // 第二指定のモニタバイナリファイル出力する。
        if(moninfprop.isSecondMonidBinFileMake){
        
            try{
            
                System.out.println("******************" + monbinSecondSaveFolder.getAbsolutePath());
                // "rw" opens the existing file without truncating it, so slots of tags not passed
                // in this call keep their earlier values.
                ra = new RandomAccessFile(monbinSecondSaveFolder.getAbsolutePath(), "rw");
            
                orgDate = sd.parse("1980/01/01 00:00:00");
                // Whole seconds since the epoch in local time: one day after it gives 86400. The
                // int cast limits this to about 68 years past the epoch.
                pitchsec = (int)(((date.getTime()) - orgDate.getTime()) / 1000);
            
                System.out.println("Monitor DataMaker pitchsec=" + pitchsec);
            
            
                // Only bytes 0 to 3 are rewritten; the tag count at bytes 4 to 7 keeps the value
                // emptyMonitorBinMaker wrote.
                ra.seek(0);
                byte_4 = intToByte(pitchsec);
                ra.write(byte_4);
            
                System.out.println(date);
            
                tagID = new int[tag.length];
            
                for(int i = 0; i < tag.length; i++){
                
                    tmpid = getTagID(tag[i]);
                    tagID[i] = tmpid;
                
                    // Tag index 3, for example, lands at offset 8 + 3 × 4 = 20.
                    if(tmpid != -1){
                        // データはヘッダ8バイトの後に4バイトずつ並ぶ
                        ra.seek(8 + (tmpid * 4));
                        byte_4 = floatToByte(data[i]);
                        ra.write(byte_4);
                    
                        System.out.println(tmpid + " " + tag[i] + " written with MonitorDataMaker");
                    }else{
                        System.out.println(tag[i] + " not found in MonitorDataMaker");
                    }

                }
                
                // Closed here and again in finally; closing an already closed RandomAccessFile has
                // no effect.
                ra.close();
                System.out.println("close!!");
            
            }catch(Exception e){
                e.printStackTrace();
            }finally{
                if(ra != null){
                    try{
                        ra.close();
                    }catch(Exception e){
                        
                    }
                }
                ra = null;
            }
        }
        
        
        try{
            
            System.out.println("******************" + monbinDBBuilderFolder.getAbsolutePath());
            // This file is written whatever isSecondMonidBinFileMake says.
            ra = new RandomAccessFile(monbinDBBuilderFolder.getAbsolutePath(), "rw");
            
            orgDate = sd.parse("1980/01/01 00:00:00");
            pitchsec = (int)(((date.getTime()) - orgDate.getTime()) / 1000);
            
            System.out.println("Monitor DataMaker pitchsec=" + pitchsec);
            
            
            ra.seek(0);
            byte_4 = intToByte(pitchsec);
            ra.write(byte_4);
            
            System.out.println(date);
            
                for(int i = 0; i < tag.length; i++){
                    tmpid = getTagID(tag[i]);
                    
                    if(tmpid != -1){
                        ra.seek(8 + (tmpid * 4));
                        byte_4 = floatToByte(data[i]);
                        ra.write(byte_4);
                    
                        System.out.println(tmpid + " " + tag[i] + " written with MonitorDataMaker");
                    }else{
                        System.out.println(tag[i] + " not found in MonitorDataMaker");
                    }

                }
            ra.close();
            System.out.println("close!!");
            
        }catch(Exception e){
            e.printStackTrace();
            
        }finally{
            try{
                if(ra != null){
                    ra.close();
                }
            }catch(Exception e){
                
            }
            
            ra = null;
        }
        
        // The checker gets one entry per database tag: ids 0 to n-1, channel names from dBProp,
        // and -9999.0 for each tag not in this call, the same filler emptyMonitorBinMaker writes.
        if(alarmChecker != null){
            float[] v = new float[dbTag.length];
            int[] id = new int[dbTag.length];
            for(int i = 0 ; i < dbTag.length ; i++){
                v[i] = -9999.0f;
                id[i] = i;
            }
            // If a tag appears twice in tag, the later data value is the one sent.
            for(int i = 0 ; i < tag.length ; i++){
                tmpid = getTagID(tag[i]);
                if(tmpid != -1){
                    v[tmpid] = data[i];
                }
            }
            alarmChecker.setCurrentData(id, dbprop.channelName, v);
        }
    }
    
    
    /** 存在しなければ、空のモニタバイナリを作成する。*/
    private void emptyMonitorBinMaker() throws Exception{
        
        // Each missing file gets a timestamp of 0, the tag count, then every slot set to -9999.0.
        // Existing files are not checked or resized.
        if(monbinSecondSaveFolder != null && !monbinSecondSaveFolder.exists()){
            System.out.println(monbinSecondSaveFolder.getAbsolutePath() + " not exists. It is made newly.");
            FileOutputStream fo = new FileOutputStream(monbinSecondSaveFolder.getAbsolutePath());
            BufferedOutputStream bo = new BufferedOutputStream(fo);
            
            byte[] byte4 = intToByte(0);
            bo.write(byte4);
            
            byte4 = intToByte(dbTag.length);
            bo.write(byte4);
            
            byte4 = floatToByte(-9999.000f);
            // One buffer of dbTag.length × 4 bytes, filled by copying the same 4 bytes into each
            // slot, so the file ends up 8 + 4 × n bytes long.
            byte[] byteBuf = new byte[dbTag.length * 4];
            for(int i = 0 ; i < dbTag.length ; i++){
                System.arraycopy(byte4, 0, byteBuf, i * 4, 4);
            }
            
            bo.write(byteBuf);
            
            bo.close();
        }
        
        // No null check is needed here, because init sets this path before calling this method.
        if(!monbinDBBuilderFolder.exists()){
            System.out.println(monbinDBBuilderFolder.getAbsolutePath() + " not exists. It is made newly.");
            FileOutputStream fo = new FileOutputStream(monbinDBBuilderFolder.getAbsolutePath());
            BufferedOutputStream bo = new BufferedOutputStream(fo);
            
            byte[] byte4 = intToByte(0);
            bo.write(byte4);
            
            byte4 = intToByte(dbTag.length);
            bo.write(byte4);
            
            byte4 = floatToByte(-9999.000f);
            byte[] byteBuf = new byte[dbTag.length * 4];
            for(int i = 0 ; i < dbTag.length ; i++){
                System.arraycopy(byte4, 0, byteBuf, i * 4, 4);
            }
            
            bo.write(byteBuf);
            
            bo.close();
        }
    }
    
    
    /**
     * Splits the IEEE 754 bit pattern of val into bytes; 1.0f has bits 0x3F800000, which become 00
     * 00 80 3F little-endian.
     */
    private byte[] floatToByte(float val){
        byte[] bbuf = new byte[4];
        
        int bit = Float.floatToIntBits(val);

        if(isBigEndian){
            bbuf[0] = (byte)(0xFF & (bit >> 24));
            bbuf[1] = (byte)(0xFF & (bit >> 16));
            bbuf[2] = (byte)(0xFF & (bit >>  8));
            bbuf[3] = (byte)(0xFF & (bit      ));
        }else{
            bbuf[3] = (byte)(0xFF & (bit >> 24));
            bbuf[2] = (byte)(0xFF & (bit >> 16));
            bbuf[1] = (byte)(0xFF & (bit >>  8));
            bbuf[0] = (byte)(0xFF & (bit      ));
        }
        
        return bbuf;
    }
    
    /**
     * Same byte order as floatToByte; 408 (0x198) becomes 98 01 00 00 little-endian.
     */
    private byte[] intToByte(int bit){

        byte[] bbuf = new byte[4];
        
        if(isBigEndian){
            bbuf[0] = (byte)(0xFF & (bit >> 24));
            bbuf[1] = (byte)(0xFF & (bit >> 16));
            bbuf[2] = (byte)(0xFF & (bit >>  8));
            bbuf[3] = (byte)(0xFF & (bit      ));
        }else{
            bbuf[3] = (byte)(0xFF & (bit >> 24));
            bbuf[2] = (byte)(0xFF & (bit >> 16));
            bbuf[1] = (byte)(0xFF & (bit >>  8));
            bbuf[0] = (byte)(0xFF & (bit      ));
        }
        
        return bbuf;
    }
    
    /**
     * Initialises from a fixed location file and writes two sample values.
     */
    public static void main(String[] argv){
        MonitorDataMaker test = new MonitorDataMaker();
        String plsloc = "c:\\pleasure4.0\\location\\50溶解.plsloc";
        String[] tag = new String[]{"T-15B1", "T-15B2"};
        float[] data = new float[]{1.10f, 2.20f};
        
        try{
            test.init(plsloc);
            test.writeData(new Date(), tag, data);
        
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
