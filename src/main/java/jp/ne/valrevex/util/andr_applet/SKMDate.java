/*
 * Wraps one Calendar, set to now, to a millisecond time, or to a "yyyy/MM/dd HH:mm:ss" string, and
 * reads numeric fields and formatted text from it.
 */
package jp.ne.valrevex.util.andr_applet;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
*Androidのdateをラップ  
*/
public class SKMDate {

	private Calendar mCalendar;
	
	/** 当日を作成 */
	public SKMDate() {
		mCalendar = Calendar.getInstance();
	}

	/** パラメータを元に日付作成 */
	public SKMDate(long date) {
		mCalendar = Calendar.getInstance();
		mCalendar.setTimeInMillis(date);
	}
	
	/** パラメータ(yyyy/MM/dd HH:mm:ss)を元に日付作成 */
	public SKMDate(String dateTime) {
		mCalendar = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		Date date;
		try {
			date = sdf.parse(dateTime);
			mCalendar.setTime(date);
		} catch (ParseException e) {
			// Text that does not match the pattern is rethrown as an unchecked exception that
			// carries the input string; parsing uses the default time zone.
			throw new IllegalArgumentException(dateTime, e);
		}
	}
		
	/** 年を取得 */
	public int getYear() {
		return mCalendar.get(Calendar.YEAR);
	}

	/** 月を取得（Jan = 0） */
	public int getMonth() {
		return mCalendar.get(Calendar.MONTH);
	}

	/** 日を取得 */
	public int getDate() {
		return mCalendar.get(Calendar.DATE);
	}
	
	/** その年の何週目かを取得 */
	public int getWeekOfYear() {
		// Calendar numbers weeks from 1, so the first week of the year returns 0.
		return mCalendar.get(Calendar.WEEK_OF_YEAR)-1;
	}
	
	/** 曜日を0から6までで取得（土曜が0） */
	public int getDayOfWeek() {
		// DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so taking it modulo 7 maps Saturday to 0,
		// Sunday to 1 and Friday to 6.
		return mCalendar.get(Calendar.DAY_OF_WEEK)%7;
	}
	
	/** 時間を取得（0から23） */
	public int getHour() {
		return mCalendar.get(Calendar.HOUR_OF_DAY);
	}
		
	/** 分を取得 */
	public int getMinute() {
		return mCalendar.get(Calendar.MINUTE);
	}
		
	/** 秒を取得 */
	public int getSecond() {
		return mCalendar.get(Calendar.SECOND);
	}
	
	/** この日のmSecを取得 */
	public long getTime() {
		return mCalendar.getTimeInMillis();
	}
	
	/** 実装を取得 */
	public Date getImpl() {
		return mCalendar.getTime();
	}
	
	/**
     * 日付を取得
     * @return 日付
     */
	public String getDateString() {
		// These formatters follow the device's default locale, so the text varies by language;
		// getDefaultTimeString and getDefaultDateTimeString give a fixed layout.
		return DateFormat.getDateInstance(DateFormat.MEDIUM).format(mCalendar.getTime());
	}
	
	/**
     * 時刻を取得
     * @return 時刻
     */
	public String getTimeString() {
		return DateFormat.getTimeInstance(DateFormat.SHORT).format(mCalendar.getTime());
	}
	
	/**
     * 日時を取得
     * @return 日時
     */
	public String getDateTimeString() {
		return DateFormat.getDateTimeInstance(
				DateFormat.MEDIUM,DateFormat.SHORT).format(mCalendar.getTime());
	}

	/**
     * 日時を長い形式で取得
     * @return 日時
     */
	public String getDateTimeLongString() {
		return DateFormat.getDateTimeInstance(
				DateFormat.LONG,DateFormat.MEDIUM).format(mCalendar.getTime());
	}

	/** Timeの文字列を取得 */
	public String getDefaultTimeString() {
		return String.format("%02d:%02d:%02d",getHour(),getMinute(),getSecond());
	}
	
	/** Date+Timeの文字列を取得 */
	public String getDefaultDateTimeString() {
		// One is added to the month because getMonth() is zero-based; month index 2 with day 5
		// prints as "/03/05".
		return String.format("%04d/%02d/%02d %02d:%02d:%02d",getYear(),getMonth()+1,getDate(),getHour(),getMinute(),getSecond());
	}

}
