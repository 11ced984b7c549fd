/*
 * Prints the offset between local time and UTC found in two ways and uses each to turn a local
 * time into UTC. The first parses the epoch text in the default zone; the second reads
 * TimeZone.getRawOffset.
 */
package agcc.customer.mhi.dsvFile.dsvTransTimer.dsvdirect;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeZoneTest {
	public static void main(String[] argv){
		SimpleDateFormat sd=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		try{
			System.out.println("-----------従来の方法(WindowsXP)------------");
			// Parsing "1970/1/1 0:00:00" as local time gives the negated offset. In a UTC+9 zone
			// the result is -32,400,000 ms, and adding it to Date(0) prints the epoch as UTC wall
			// time.
			long jisatime=sd.parse("1970/1/1 0:00:00").getTime();
			System.out.println("TimeDiff(msec)="+jisatime);

			double jisaHr_1=(double)((((double)jisatime)/(1000.0))/(60.0*60.0));
			System.out.println("TimeDiff(hr)="+jisaHr_1);

			Date zeroDate=new Date(0);
			System.out.println("Date(0)="+sd.format(zeroDate));

			long ttt=0+jisatime;
			Date zzDate=new Date(ttt);
			System.out.println("UTCDate(Date(0)+TimeDiff)="+sd.format(zzDate));
			System.out.println();

			System.out.println("-----------新しい方法(Windows7)------------");
			TimeZone tz=TimeZone.getDefault();
			System.out.println("TimeZone.name="+tz.getDisplayName());

			// getRawOffset has the opposite sign to the parsed value and leaves out daylight
			// saving: +32,400,000 ms for UTC+9.
			jisatime=tz.getRawOffset();
			System.out.println("TimeDiff[msec]="+jisatime);
			double jisaHr_2=(((((double)jisatime)/(1000.0))/(60.0))/(60.0));
			System.out.println("TimeDeff(hr)="+jisaHr_2);

			Date ddd=sd.parse("2013/1/27 12:00:00");
			System.out.println("LocalDate="+sd.format(ddd));

			// Subtracting the positive raw offset shifts local 12:00:00 to 03:00:00 in a UTC+9
			// zone.
			ttt=ddd.getTime()-jisatime;
			zzDate=new Date(ttt);
			System.out.println("UTCDate(LocalDate-TimeDiff)="+sd.format(zzDate));


		}catch(Exception ee){
			ee.printStackTrace();
		}

	}
}
