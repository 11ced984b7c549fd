/*
 * Writes eight 4-byte ints at offsets 0 to 28 of a time info file: year, month, day, hour, minute,
 * second, sampling time and buffer size. The date fields come from a string laid out as yyyy/MM/dd
 * HH:mm:ss. The path must be set by setFileName or the one-argument constructor before writeDate
 * runs. Each call overwrites the date fields kept on the instance.
 */
package agcc.tools.dbswing;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.StringTokenizer;

/**
 * Swing原点日時のInfファイルを出力するクラス
 */
public class TimeInfoFileWriter{

    int year = 1900;//BigEndian
    int month = 1;//1~12//BigEndian
    int day = 1;//1~31//BigEndian
    int hour24 = 0;
    int min = 0;
    int sec = 0;
    /**
     * Copies of the writeDate arguments, replaced by their byte-swapped form when writing
     * little-endian.
     */
    int samplingTime;
    int buffersize;
    RandomAccessFile RAF;
    String timeInfoFileName = null;
    EndianTranslator endian = new EndianTranslator();
    public TimeInfoFileWriter() {
    }
    public TimeInfoFileWriter(String timeInfoFileName) {
        setFileName(timeInfoFileName);
    }
    public void setFileName(String timeInfoFileName){
        this.timeInfoFileName = timeInfoFileName;
    }
    /**
     * timeInfoFile(SwingOigin)を出力する
     * @param YYYYMMDDHH24MMSS  String
     * @param samplingTime Int
     * @param buffersize Int
     * @param isBigEndian boolean
     * @return boolean
     */
    public boolean writeDate(String YYYYMMDDHH24MMSS,int samplingTime,int buffersize,
                             boolean isBigEndian){
        // The result is false when the date text is malformed or the file cannot be opened or
        // written; the exception is not passed on.
        this.samplingTime = samplingTime;
        this.buffersize = buffersize;

        // Space, slash and colon all separate tokens, so "1998/05/12 00:00:00" yields six numbers.
        // Fewer tokens or a non-number returns false, leaving the fields parsed so far changed.
        StringTokenizer st = new StringTokenizer(YYYYMMDDHH24MMSS," /:");
        try{
            if(!st.hasMoreTokens())return false;
            this.year = Integer.parseInt(st.nextToken());
            if(!st.hasMoreTokens())return false;
            this.month = Integer.parseInt(st.nextToken());
            if(!st.hasMoreTokens())return false;
            this.day = Integer.parseInt(st.nextToken());
            if(!st.hasMoreTokens())return false;
            this.hour24 = Integer.parseInt(st.nextToken());
            if(!st.hasMoreTokens())return false;
            this.min = Integer.parseInt(st.nextToken());
            if(!st.hasMoreTokens())return false;
            this.sec = Integer.parseInt(st.nextToken());
        }catch(NumberFormatException ex){
            System.out.println(ex.toString());
            return false;
        }
        // writeInt writes the high byte first, so swapping beforehand stores little-endian bytes:
        // year 1998 becomes 0xCE070000 and is written as CE 07 00 00.
        if(!isBigEndian){
            year = endian.translateEndianBigToLittle(year);
            month = endian.translateEndianBigToLittle(month);
            day = endian.translateEndianBigToLittle(day);
            hour24 = endian.translateEndianBigToLittle(hour24);
            min = endian.translateEndianBigToLittle(min);
            sec = endian.translateEndianBigToLittle(sec);
            samplingTime = endian.translateEndianBigToLittle(samplingTime);
            buffersize = endian.translateEndianBigToLittle(buffersize);
        }
        try{
            // Mode "rw" creates the file if it is missing and does not truncate it, so any bytes
            // past offset 32 keep their old content.
            RAF = new RandomAccessFile(timeInfoFileName,"rw");
            try{
                RAF.seek(0);
                RAF.writeInt(year);
                RAF.seek(4);
                RAF.writeInt(month);
                RAF.seek(8);
                RAF.writeInt(day);
                RAF.seek(12);
                RAF.writeInt(hour24);
                RAF.seek(16);
                RAF.writeInt(min);
                RAF.seek(20);
                RAF.writeInt(sec);
                RAF.seek(24);
                RAF.writeInt(samplingTime);
                RAF.seek(28);
                RAF.writeInt(buffersize);
            }catch(IOException e){
                System.err.println("IO error");
                return false;
            }finally{
                // The finally closes the file on both the success path and the inner failure path;
                // a failing close is caught by the outer handler and returns false.
                RAF.close();
            }
            return true;
        }catch(IOException e){
            System.err.println("error");
            return false;
        }

    }

    public static void main(String[] argv){

        boolean isBigEndian = true;
        TimeInfoFileWriter time = new TimeInfoFileWriter("c:\\time.inf");
        // With isBigEndian true no swap happens, so the ints land on disk big-endian.
        boolean ret = time.writeDate("1998/05/12 00:00:00",900,20000,isBigEndian);
        System.out.println("ret="+ret);

    }




}
