/*
 * Writes a 32-byte time-information header: the start date and time parsed from a text timestamp,
 * then the sampling time and buffer size, as eight ints at offsets 0 to 28. The timestamp is split
 * on spaces, slashes and colons into six numbers, in the order year, month, day, hour, minute,
 * second. For little-endian output each int is passed through EndianTranslator before
 * RandomAccessFile writes it big-endian.
 */
package agcc.customer.mhi.pldb2;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.StringTokenizer;

public class TimeInfoFileWriter{

    /**
     * The date fields hold the last parsed values. After a little-endian write they hold the
     * converted values rather than the plain numbers.
     */
    int year = 1900;
    int month = 1;
    int day = 1;
    int hour24 = 0;
    int min = 0;
    int sec = 0;
    int samplingTime;
    int buffersize;

    RandomAccessFile RAF;
    String timeInfoFileName = null;
    EndianTranslator endian = new EndianTranslator();

    public TimeInfoFileWriter(  ){
    }

    public TimeInfoFileWriter(String timeInfoFileName ){
        setFileName( timeInfoFileName );
    }

    public void setFileName(String timeInfoFileName){
        this.timeInfoFileName = timeInfoFileName;
    }

    /**
     * Example: "1998/05/12 00:00:00" gives 1998, 5, 12, 0, 0, 0; any tokens after the sixth are
     * ignored.
     */
    public boolean writeDate( String YYYYMMDDHH24MMSS, int samplingTime, int buffersize, boolean isBigEndian) {

        this.samplingTime = samplingTime;
        this.buffersize = buffersize;

        StringTokenizer st = new StringTokenizer( YYYYMMDDHH24MMSS , " /:" );
        try {
            // Fewer than six tokens returns false, but fields parsed before the missing one have
            // already been overwritten.
            if ( st.hasMoreTokens() == false ) return false;
            year = Integer.parseInt(  st.nextToken() );
            if ( st.hasMoreTokens() == false ) return false;
            month = Integer.parseInt(  st.nextToken() );
            if ( st.hasMoreTokens() == false ) return false;
            day = Integer.parseInt(  st.nextToken() );

            if ( st.hasMoreTokens() == false ) return false;
            hour24 = Integer.parseInt(  st.nextToken() );
            if ( st.hasMoreTokens() == false ) return false;
            min = Integer.parseInt(  st.nextToken() );
            if ( st.hasMoreTokens() == false ) return false;
            sec = Integer.parseInt(  st.nextToken() );
            
        }catch( NumberFormatException ex ){
            // A non-numeric token is reported on standard output, not on standard error like the
            // IO failures below.
            System.out.println( ex.toString());
            return false;
        }

        if ( isBigEndian == false ) {
            year = endian.translateEndianBigToLittle( year );
            month = endian.translateEndianBigToLittle( month );
            day = endian.translateEndianBigToLittle( day );

            hour24 = endian.translateEndianBigToLittle( hour24 );
            min = endian.translateEndianBigToLittle( min );
            sec = endian.translateEndianBigToLittle( sec );

            // These two assignments change the parameters, which shadow the fields, so
            // this.samplingTime and this.buffersize keep the unconverted values.
            samplingTime = endian.translateEndianBigToLittle( samplingTime );
            buffersize = endian.translateEndianBigToLittle( buffersize );
        }

        try {
            // "rw" creates the file if it is absent and does not truncate it, so bytes past offset
            // 31 in an existing file survive.
            RAF = new RandomAccessFile (timeInfoFileName, "rw");
            try {
                // year
                RAF.seek ((long) 0);
                RAF.writeInt( year );
                // month
                RAF.seek ((long) 4);
                RAF.writeInt( month );
                // day
                RAF.seek ((long) 8);
                RAF.writeInt( day );

                // hour24
                RAF.seek ((long) 12);
                RAF.writeInt( hour24 );
                // min
                RAF.seek ((long) 16);
                RAF.writeInt( min );
                // sec
                RAF.seek ((long) 20);
                RAF.writeInt( sec );

                //samplingTime
                RAF.seek ((long) 24);
                RAF.writeInt( samplingTime );
                //buffersize
                RAF.seek ((long) 28);
                RAF.writeInt( buffersize );

            }
            catch (IOException e){
                System.err.println ("IO error");
                return false;
           }
            finally {
                RAF.close();
            }
        }catch (IOException e){
            System.err.println ("error");
            return false;
        }

        return true ;
    }

    // テストメイン
    public static void main(String[] argv){
        boolean isBigEndian = true;

        TimeInfoFileWriter time = new TimeInfoFileWriter("c:\\time.inf" );

        // The demo writes a big-endian header with sampling time 900 and buffer size 20000.
        boolean ret = time.writeDate( "1998/05/12 00:00:00", 900, 20000, isBigEndian );
        System.out.println( "ret="+ret );
    }
}
