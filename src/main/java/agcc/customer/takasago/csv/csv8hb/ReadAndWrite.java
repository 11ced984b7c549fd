/*
 * Reuses the parent ReadAndWrite but points its file-name and flag hooks at this package's
 * Property and picks a different shift. Each CSV time maps to the start of the shift before the
 * one that contains it.
 */
package agcc.customer.takasago.csv.csv8hb;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * 　●8時間(直)ごとのCSVファイル(r8bh.csv)の中身をDBに書き込むクラス
 * <p>1行が1直分。行の時刻を含む直の一つ前の直を埋める。</p>
 */
public class ReadAndWrite extends agcc.customer.takasago.csv.csv8ha.ReadAndWrite {

	/**
	 * These overrides read the static Property on every call, so values assigned later are seen.
	 */
	protected String tagFileName(){ return Property.tagFileName; }
	protected boolean isNomsg(){ return Property.isNomsg; }
	protected String logFileName(){ return Property.logFileName; }

	/**
	 * CSVに書かれた日付から書き込み開始日時を求める(oldProgram DataConverter.judgeTyoku3)
	 * @param csvdate 生のCSVに書かれた時刻
	 * @return その時刻を含む直の一つ前の直(7-15,15-23,23-7)の開始時刻
	 * @throws ParseException
	 */
	protected Date judgeTyokuStartDate(Date csvdate)throws ParseException{
		Calendar cal = new GregorianCalendar(TimeZone.getDefault());
		cal.setTime(csvdate);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		// Example: 23:30 lies in the 23-7 shift, so the start of the same day's 15-23 shift is
		// returned.
		if(hour >= 23) return tyokuStart(cal, 0, 15);
		if(hour >= 15) return tyokuStart(cal, 0, 7);
		if(hour >= 7) return tyokuStart(cal, -1, 23);
		// Hours 0 to 6 belong to the 23-7 shift begun the day before, so the previous shift is
		// that day's 15-23, hence the -1.
		return tyokuStart(cal, -1, 15);
	}
}
