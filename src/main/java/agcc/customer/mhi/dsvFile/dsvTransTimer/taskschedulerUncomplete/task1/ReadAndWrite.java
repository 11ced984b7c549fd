/*
 * Moves DSV file contents to a database writer. setting loads tag names and prepares wdb2,
 * setting_MirrorDB can prepare a second writer, and each write call reads one value per tag from
 * one file and passes it on. setting must run before write, because write reads tags.length. The
 * start time comes from the file name, outcomes go to a CSV log through addLog, and the input file
 * is then renamed back or deleted according to the task1 Property flags. Reader, buffers and dates
 * live in instance fields reused by every call.
 */
package agcc.customer.mhi.dsvFile.dsvTransTimer.taskschedulerUncomplete.task1;

import agcc.customer.mhi.pldb2alpha1.WriteDataToDB2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

public class ReadAndWrite {

    //CSVファイルフルパス
    String csvfile;
    
    //CSVファイルの行数は、あらかじめわかっており、1行ずつ書き込みの必要のないもの
    String[] tags;
    BufferedReader br;
    Vector vect=new Vector();
    String line;
    int row = 0;


    
    //data
    float[][] data = null;
    
    StringTokenizer st;
    
    //write
    String row1datestring;    //CSVの1行目のタイムスタンプ
    Date startProc,endProc;
    long proc;


    WriteDataToDB2 wdb2 = new WriteDataToDB2();
    WriteDataToDB2 wdb2_mirror = new WriteDataToDB2();
    boolean isMirror = false;

    int[] inc;
    boolean retval;
    
    String startDateStr,tmpDateStr;
    Date startDate,tmpDate;
    SimpleDateFormat yyyymmddhhmmss=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    SimpleDateFormat forfooder=new SimpleDateFormat("yyyyMMddHHmmss");
    
    boolean isContinuous=true;
    
    Date csvLatestDate=new Date();
    StringTokenizer stp;
    
    //前処理
    public void setting_MirrorDB(String plsloc2) {
        // Mirror writing is turned on only when the location file exists; otherwise isMirror keeps
        // its value and a dialog appears unless isNomsg is set.
        File file=new File(plsloc2);
        if(file.exists()){
            isMirror = true;
            wdb2_mirror.setDataBase(plsloc2);
            wdb2_mirror.setSilentMode(true);
            wdb2_mirror.setConfirmStartDateWhenFirstDataWriting(false);
        }else{
            if(!Property.isNomsg) JOptionPane.showMessageDialog(null,"Mirror DB "+plsloc2+" not exists.","",JOptionPane.OK_OPTION);
        }
    }

    float[] latestData=null;
    
    public void setting(String plsloc) {
        wdb2.setDataBase(plsloc);
        // TagNameLoader1 catches its own errors and leaves the tag array null. A failed load
        // therefore shows up below as a NullPointerException on tags.length, which is caught,
        // shown and logged while tags stays null.
        AbstractTagNameLoader tagloader = new TagNameLoader1();
        System.out.println("tagFile"+Property.tagFileName);
        try{
            tagloader.load(Property.tagFileName);
            tags = tagloader.getTags();
            System.out.println("tagNumber="+tags.length);
            // There is one column per tag because each write stores a single sample for each tag.
            data = new float[tags.length][1];
            latestData = new float[tags.length];
        }catch (Exception e){
            e.printStackTrace();
            if(!Property.isNomsg) JOptionPane.showMessageDialog(null,e,"",JOptionPane.OK_OPTION);
            try {
                addLog(e.toString());
            }
            catch (Exception ex) {
            }
        }
        // This runs even when tag loading failed; it copies the first sampling time of the
        // location into the shared property.
        Property.dbSamplingSec = wdb2.dbprop.getSamplingTime()[0];
        wdb2.setSilentMode(true);
        wdb2.setConfirmStartDateWhenFirstDataWriting(false);
    }
    
    boolean isEOF=false;
    //書き込み処理
    int maxBufferRow=1;
    int rowCounterB=0;
    int totalRow=0;
    File file=null;
    String fooder;
    /**
     * Returns true when the file is missing or cannot be renamed. Returns false when the name is
     * not a timestamp, the file has too few lines, reading throws, or the primary writer rejects a
     * tag; mirror rejections are only logged.
     */
    public synchronized boolean write(String dsvfile)throws Exception {
            startProc = new Date();

            file=new File(dsvfile);
            if(!file.exists()){
                System.out.println(file.getAbsolutePath()+" not exists.");
                return true;
            }
            
                //ファイル名(yyyyMMddHHmmss)から開始日時を得る
                row1datestring=file.getName();  //2005070000300.csv
                // The timestamp is the name up to its first dot and must match yyyyMMddHHmmss. For
                // example, a 14-digit name plus .csv yields that digit string, which is parsed and
                // then reformatted as yyyy/MM/dd HH:mm:ss.
                stp = new StringTokenizer(row1datestring,".");
                row1datestring=stp.nextToken();
                System.out.println("filename="+row1datestring);
                
                String csv1stlineDate=null;
                try{
                    csvLatestDate = forfooder.parse(row1datestring);
                    startDate=new Date(csvLatestDate.getTime());
                    csv1stlineDate = yyyymmddhhmmss.format(startDate);
                }catch (Exception e){
                    // csv1stlineDate is still null at this point, so the logged line carries the
                    // text null after the fixed code 105.
                    addLog(yyyymmddhhmmss.format(startProc)+","+
                    105+","+dsvfile+","+csv1stlineDate+",");
                    e.printStackTrace();
                    return false;
                }
                
                startDateStr=csv1stlineDate;
            
            System.out.println("*************startDateStr="+startDateStr);
            
            Thread.sleep(1000);
            File renamefile;
            if(Property.isRenameCSVBeforeRead){
                // The renamed file is the original path with the 14-digit start time of this call
                // appended, and "$" is used only if formatting throws. A failed rename, such as
                // when another process holds the file, returns true without a log entry and leaves
                // the file untouched.
                fooder="$";
                try{
                    fooder = forfooder.format(startProc);
                }catch (Exception e){
                }
                renamefile = new File(dsvfile+fooder);
                if(file.renameTo(renamefile)){
                }else{
                    System.out.println(file.getAbsolutePath()+"Access refused.");
                    return true;
                }
            }else{
                // Without renaming, both File objects name the same path, so the later
                // renameTo(file) calls target the file's own name.
                renamefile=new File(dsvfile);
            }
            
            isEOF=false;
            maxBufferRow=1;
            rowCounterB=0;
            totalRow=0;
            br = null;
            try {
                br = new BufferedReader(new FileReader(renamefile));
                line = br.readLine();

                // The buffer is reallocated whenever its length no longer matches the tag count.
                if (data == null || data.length != tags.length) {
                    data = new float[tags.length][1];
                }

                // Values pair with tags by position: line i+2 of the file gives tag i, whatever
                // tag name that line carries. A file that ends early is closed, renamed back, and
                // returns false with no log entry.
                for (int i = 0; i < tags.length; i++) {
                    line = br.readLine();
                    if (line == null) {
                        br.close();
                        renamefile.renameTo(file);
                        return false;
                    }
                    // StringTokenizer skips empty fields, so a line like a,,b counts 2 tokens. A
                    // short line is passed over but i still advances, leaving data[i] with the
                    // previous file's value, or 0 on the first call.
                    st = new StringTokenizer(line, ",");
                    //4:38.0,4:38.0,APP,TestTag,50.529999,0,0
                    if (st.countTokens() < 5) {
                        System.out.println("Token\u304c\u8db3\u308a\u306a\u3044\u3002");
                        continue;
                    }
                    //skip
                    st.nextToken(); //timestamp
                    st.nextToken(); //msec
                    st.nextToken(); //station
                    st.nextToken(); //tagname
                    try {
                        // The fifth token is the value; a token that does not parse stores -9999.0
                        // instead.
                        data[i][0] = Float.valueOf(st.nextToken()) ;
                    }
                    catch (Exception ex) {
                        //value is not a number
                        data[i][0] = -9999.0F;
                    }
                }
            }
            catch (Exception ee) {
                ee.printStackTrace();
                addLog(ee.toString());
                if(br!=null) br.close();
                renamefile.renameTo(file);
                return false;
            }
            finally {
                if(br!=null){
                    br.close();
                    br=null;
                }
            }

            // Every tag of the file is written with the start time taken from the file name.
            wdb2.setWriteStartDate(startDateStr);

            wdb2.setLastTimeInfoUpdate(false);

            if (isMirror) {
                wdb2_mirror.setWriteStartDate(startDateStr);
                wdb2_mirror.setLastTimeInfoUpdate(false);
            }
            for (int i = 0; i < tags.length; i++) {

                // The last-time-info flag stays false for every tag but the last, so on both
                // writers only the final addData call of each file runs with it on.
                if (i == tags.length - 1) {
                    System.out.println("LastTagUpdateMode---->true");
                    wdb2.setLastTimeInfoUpdate(true);
                    if (isMirror) {
                        wdb2_mirror.setLastTimeInfoUpdate(true);
                    }
                }

                // When the writer rejects a tag, its errorCode is logged and the file is renamed
                // back; addData calls already made for earlier tags are not undone here.
                retval = wdb2.addData(data[i], tags[i]);
                if (!retval) {
                    addLog(yyyymmddhhmmss.format(startProc)+","+
                    wdb2.errorCode+","+dsvfile+","+csv1stlineDate+",");
                    renamefile.renameTo(file);
                    
                    return false;
                }
                if (isMirror) {
                    //Mirror DBにも書き込みする。mirror側でエラーが出ても、このメソッドはfalseにはならない。
                    retval = wdb2_mirror.addData(data[i], tags[i]);
                    if(!retval){
                        addLog(yyyymmddhhmmss.format(startProc)+","+
                        wdb2_mirror.errorCode+","+dsvfile+","+csv1stlineDate+",");
                    }
                }
            }



            endProc = new Date();
            // proc is the elapsed time in milliseconds, including the one-second pause before
            // reading. The success log line below has six comma-separated fields, as the header
            // does: end time, code 0, file, first-line time, row count 1 and proc.
            proc = endProc.getTime() - startProc.getTime();

            if (!Property.isCancelPushed && totalRow *
                Property.dbSamplingSec * 1000 < proc) {
            }

            //ログ
            addLog(yyyymmddhhmmss.format(endProc)+","+
            "0"+","+dsvfile+","+csv1stlineDate+","+
            "1"+","+
            proc);
            
            //CSVファイルに対する処理
            if(Property.isCancelPushed){
                // After a cancel the file gets its original name back whatever isDelete says;
                // otherwise it is deleted or renamed back.
                renamefile.renameTo(file);
            }else{
                if (Property.isDelete) {
                renamefile.delete();
                }else{
                    renamefile.renameTo(file);
                }
            }
        return true;
    }

    
    
    File logfile = null;
    boolean isExist = false;
    PrintWriter logpr = null;
    File renamelogfile;
    public void addLog(String str)throws Exception{
        if(!Property.isLogMake){
            return;
        }
        
        if (logfile == null) {
            // The File is fixed on the first call, while FileWriter opens the current
            // Property.logFileName each time. The existence and size checks therefore refer to the
            // written file only while that name stays unchanged.
            logfile = new File(Property.logFileName);
        }

        isExist = logfile.exists();

        try {
            logpr = new PrintWriter(new FileWriter(Property.logFileName, true));
            // The header is written only when the file was absent before opening, since append
            // mode creates it empty.
            if (!isExist) {
                logpr.println(
                    "\u51e6\u7406\u958b\u59cb\u65e5\u6642,\u30a8\u30e9\u30fc\u756a\u53f7,CSV\u30d5\u30a1\u30a4\u30eb\u540d,1\u884c\u76ee\u65e5\u6642,\u884c\u6570,\u66f8\u8fbc\u51e6\u7406\u6642\u9593[msec]");
            }

            //書き込み
            logpr.println(str);

        }
        catch (Exception ex1) {}
        finally {
            if (logpr != null) {
                logpr.close();
                logpr = null;
            }
        }

        //ログファイルの大きさのチェック
        //10MBを超える場合は別名に変更して保存する
        if (logfile.length() > 1024 * 1024 * 10) {
            // Past 10 * 1024 * 1024 = 10,485,760 bytes the log moves to
            // T3500Log_<yyyyMMddHHmmss>.csv in the same folder. The next call then finds no file
            // at the cached path and starts a new one with a header.
            renamelogfile = new File(
                logfile.getParent(), "T3500Log_" + forfooder.format(new Date()) + ".csv");
            logfile.renameTo(renamelogfile);
            System.out.println(logfile.getAbsolutePath());
        }

    }
    
    /**
     * Runs setting and a single write on hard-coded paths, and shows any exception in a dialog.
     */
    public static void main(String[] argv){
        String plsloc="d:\\Pleasure4.0\\location\\adventure1.plsloc";
        String csv="d:\\sample.csv";
        ReadAndWrite rw=new ReadAndWrite();
        rw.setting(plsloc);

        try{
            boolean retval=rw.write(csv);
            System.out.println("retval="+retval);
        }catch (Exception e){
            e.printStackTrace();
            JOptionPane.showMessageDialog(null,e,"Error",JOptionPane.OK_OPTION);
        }
        
    }
}
