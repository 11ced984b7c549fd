/*
 * Writes a 32-byte time header as eight ints at offsets 0, 4, through 28. The first six are a
 * start date and time parsed from text, and the last two are a sampling time and a buffer size.
 * setFileName or the one-argument constructor must supply the target before writeDate. The parsed
 * values stay in the fields after the call.
 */
package agcc.customer.mhi.pldb2alpha1;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.StringTokenizer;

public class TimeInfoFileWriter{

        String timeInfoFileName = null;

        /**
         * These defaults apply only until writeDate parses a date, and each call overwrites them.
         */
        int year  =1900;
        int month =1;
        int day   =1;
        int hour24=0;
        int min   =0;
        int sec   =0;
        int samplingTime;
        int buffersize;

        RandomAccessFile RAF;

    EndianTranslator endian = new EndianTranslator();

    public TimeInfoFileWriter(){
    }
    public TimeInfoFileWriter(String timeInfoFileName){
        setFileName(  timeInfoFileName );
    }
    public void setFileName(String timeInfoFileName){
        this.timeInfoFileName = timeInfoFileName;
    }
    /**
     * Returns false if the text has fewer than six tokens or a token is not an integer; extra
     * tokens are ignored. For example, "1998/05/12 00:00:00" splits on space, slash and colon into
     * 1998, 5, 12, 0, 0, 0.
     */
    public boolean writeDate(String YYYYMMDDHH24MMSS, int samplingTime, int buffersize, boolean isBigEndian){
        // These are stored before parsing, so a failed call still changes them. Date fields parsed
        // before a failure also keep their new values.
        this.samplingTime = samplingTime;
        this.buffersize   = buffersize;
        StringTokenizer st = new StringTokenizer(YYYYMMDDHH24MMSS, " /:");
        try{
            if (!st.hasMoreTokens()) return false;
            year  = Integer.parseInt(st.nextToken());
            if (!st.hasMoreTokens()) return false;
            month = Integer.parseInt(st.nextToken());
            if (!st.hasMoreTokens()) return false;
            day   = Integer.parseInt(st.nextToken());
            if (!st.hasMoreTokens()) return false;
            hour24= Integer.parseInt(st.nextToken());
            if (!st.hasMoreTokens()) return false;
            min   = Integer.parseInt(st.nextToken());
            if (!st.hasMoreTokens()) return false;
            sec   = Integer.parseInt(st.nextToken());
        }catch (NumberFormatException ex ) {
            System.out.println(ex.toString());
            return false;
        }
        // On this path the fields themselves hold the translated values afterward, not the parsed
        // ones.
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
            // Mode rw keeps any existing bytes past offset 32.
            RAF = new RandomAccessFile(timeInfoFileName, "rw");
            try{
                RAF.seek( 0 );
                RAF.writeInt(year  );
                RAF.seek( 4 );
                RAF.writeInt(month );
                RAF.seek( 8 );
                RAF.writeInt(day   );
                RAF.seek( 12 );
                RAF.writeInt(hour24);
                RAF.seek( 16 );
                RAF.writeInt(min   );
                RAF.seek( 20 );
                RAF.writeInt(sec   );

                RAF.seek( 24 );
                RAF.writeInt(samplingTime);
                RAF.seek( 28 );
                RAF.writeInt(buffersize);
            }catch(IOException e){
                System.err.println("IO error");
                return false;
            }finally{
                RAF.close();
            }
            // Reached only after close succeeds; a failing close falls to the outer catch and
            // returns false.
            return true;
        }catch(IOException e){
            System.err.println("error");
            return false;
        }
    }
        
    /**
     * Writes a big-endian header with a sampling time of 900 and a buffer size of 20000, then
     * prints the result.
     */
    public static void main(String[] argv){
            boolean isBigEndian = true;
            TimeInfoFileWriter time = new TimeInfoFileWriter("c:\\time.inf");
            boolean ret = time.writeDate("1998/05/12 00:00:00", 900, 20000, isBigEndian);
            System.out.println("ret="+ret);
    }
}
