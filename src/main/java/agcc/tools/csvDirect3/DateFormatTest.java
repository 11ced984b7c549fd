/*
 * Prints how SimpleDateFormat.parse reads four sample strings: a single-digit month and day, a
 * trailing space, a date-only pattern, and a 12-hour time with a Japanese afternoon marker. That
 * marker is matched against the default locale's AM/PM strings.
 */
package agcc.tools.csvDirect3;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 *　日付文字列の解析を確認するテスト
 */
public class DateFormatTest {
	public static void main(String[] argv){
		SimpleDateFormat sd1=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		SimpleDateFormat sd2=new SimpleDateFormat("yyyy/MM/dd");
		SimpleDateFormat sd3=new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
		
		String str1="2012/3/19 1:23:45";
		String str2="2012/3/19 1:23:45 ";
		String str3="2012/3/19";
		String str4="12/02/2013 04:06:04 午後";
		
		try{
			Date date1=sd1.parse(str1);
			System.out.println(str1+"-->"+date1.toString());
			// parse(String) stops at the end of the pattern, so the trailing space is not an
			// error.
			Date date2=sd1.parse(str2);
			System.out.println(str2+"-->"+date2.toString());

			Date date4=sd2.parse(str3);
			System.out.println(str3+"-->"+date4.toString());
			
			Date date5=sd3.parse(str4);
			System.out.println(str4+"-->"+date5.toString());

		}catch(Exception ee){
			ee.printStackTrace();
		}

		
	}
}
