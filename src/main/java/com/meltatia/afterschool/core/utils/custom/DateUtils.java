package com.meltatia.afterschool.core.utils.custom;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.DateTimeZone;
import org.joda.time.Days;
import org.joda.time.Hours;
import org.joda.time.IllegalFieldValueException;
import org.joda.time.IllegalInstantException;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.Minutes;
import org.joda.time.Period;
import org.joda.time.Years;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import java.util.TimeZone;

public class DateUtils
{
	private static final String TAG = DateUtils.class.getSimpleName();

	/**
	 * Round-trips the current time through text, so the result keeps only the fields the pattern
	 * holds. With "yyyy-MM-dd" it is today's midnight.
	 */
	public static DateTime parseNow ( String pattern )
	{
		DateTime now;
		if ( pattern == null ) pattern = "yyyy-MM-dd HH:mm:ss";

		try
		{
			DateTimeFormatter formatter = DateTimeFormat.forPattern ( pattern );
			now = DateTime.parse ( formatNow ( pattern ), formatter );
		}
		catch ( IllegalInstantException e )
		{
			LogUtils.error ( TAG, e.getMessage() );

			DateTimeFormatter formatter = DateTimeFormat.forPattern ( pattern );
			now = LocalDate.parse ( formatNow ( pattern ), formatter ).toDateTimeAtStartOfDay();
		}

		return now;
	}

	/**
	 * Same round trip as parseNow, applied to 1970-01-01.
	 */
	public static DateTime parseEpoch ( String pattern )
	{
		DateTime now;
		if ( pattern == null ) pattern = "yyyy-MM-dd HH:mm:ss";

		try
		{
			DateTimeFormatter formatter = DateTimeFormat.forPattern ( pattern );
			now = DateTime.parse ( formatEpoch ( pattern ), formatter );
		}
		catch ( IllegalInstantException e )
		{
			LogUtils.error ( TAG, e.getMessage() );

			DateTimeFormatter formatter = DateTimeFormat.forPattern ( pattern );
			now = LocalDate.parse ( formatEpoch ( pattern ), formatter ).toDateTimeAtStartOfDay();
		}

		return now;
	}

	/**
	 * Parses dateText in the default zone. If it names a local time that does not exist there,
	 * only its date is kept.
	 */
	public static DateTime parseDateTime2 ( String pattern, String dateText )
	{
		DateTime result;
		if ( pattern == null ) pattern = "yyyy-MM-dd HH:mm:ss";

		try
		{
			result = DateTimeFormat.forPattern ( pattern ).parseDateTime ( dateText );
		}
		catch ( IllegalInstantException e )
		{
			LogUtils.error ( TAG, e.getMessage() );
			result = LocalDate.parse ( dateText, DateTimeFormat.forPattern ( pattern ) ).toDateTimeAtStartOfDay();
		}

		return result;
	}

	public static String formatDateTime ( String pattern, DateTime dateTime )
	{
		if ( pattern == null ) pattern = "yyyy-MM-dd HH:mm:ss";
		return DateTimeFormat.forPattern ( pattern ).print ( dateTime );
	}

	/**
	 * Returns the current date/time formatted with the given pattern
	 * (yyyy-MM-dd HH:mm:ss when the pattern is null).
	 *
	 * @return Timestamp string.
	 */
	public static String formatNow ( String pattern )
	{
		String timestamp;

		if ( pattern == null ) pattern = "yyyy-MM-dd HH:mm:ss";

		try
		{
			// Uses the device's default zone, so the result changes when the user changes zone.
			DateTime now = DateTime.now ( DateTimeZone.getDefault() );
			timestamp = DateTimeFormat.forPattern ( pattern ).print ( now );
		}
		catch ( IllegalInstantException e )
		{
			LogUtils.error ( TAG, e.getMessage() );

			LocalDate now = LocalDate.now ( DateTimeZone.getDefault() );
			timestamp = DateTimeFormat.forPattern ( pattern ).print ( now );
		}

		return timestamp;
	}

	/**
	 * Joda-Time reads the device's zone once and keeps it. Called when the app comes back to the
	 * front, this takes the device's current zone again, so now and today's date follow a zone the
	 * user changed in the meantime.
	 */
	public static void refreshCurrentDate()
	{
		DateTimeZone.setDefault ( DateTimeZone.forTimeZone ( TimeZone.getDefault() ) );
	}

	public static long currentEpochSeconds()
	{
		return System.currentTimeMillis() / 1000;
	}

	/**
	 * Returns the epoch date (1970-01-01) formatted with the given pattern
	 * (yyyy-MM-dd when the pattern is null).
	 *
	 * @return Timestamp string.
	 */
	public static String formatEpoch ( String pattern )
	{
		String timestamp;

		// The default here is date-only, unlike the full timestamp default the other methods use.
		if ( pattern == null ) pattern = "yyyy-MM-dd";

		try
		{
			// Parsed in the default zone, so the instant is local midnight, not 00:00 UTC.
			DateTime now = DateTime.parse ( "1970-01-01" );
			timestamp = DateTimeFormat.forPattern ( pattern ).print ( now );

		}
		catch ( IllegalInstantException e )
		{
			LogUtils.error ( TAG, e.getMessage() );
			LocalDate now = LocalDate.parse ( "1970-01-01" );
			timestamp = DateTimeFormat.forPattern ( pattern ).print ( now );

		}
		catch ( IllegalArgumentException e )
		{
			LogUtils.error ( TAG, e.getMessage() );
			DateTime now = DateTime.parse ( "1989-01-01 00:00:00" );
			timestamp = DateTimeFormat.forPattern ( "yyyy-MM-dd HH:mm:ss" ).print ( now );
		}

		return timestamp;
	}

	/**
	 * Increments the specified time stamp with the provided interval in seconds.
	 * <p/>
	 * The supplied timestamp is expected to be in the following format: yyyy-MM-dd HH:mm:ss.
	 *
	 * @param timestamp The timestamp to increment.
	 * @param seconds   The interval to add to the timestamp in seconds.
	 * @return The resulting timestamp, or null if the timestamp is invalid.
	 */
	public static String addSeconds ( String timestamp, int seconds )
	{
		String result = null;

		// Invalid or null input returns null without throwing.
		if ( isValidDate ( timestamp, null ) )
		{
			DateTimeFormatter formatter = DateTimeFormat.forPattern ( "yyyy-MM-dd HH:mm:ss" );

			try
			{
				// Seconds are added to the instant, so across a DST change the wall clock shifts
				// by a different amount than the seconds added.
				result = formatter.print ( formatter.parseDateTime ( timestamp ).plusSeconds ( seconds ) );
			}
			catch ( IllegalInstantException e )
			{
				LogUtils.error ( TAG, e.getMessage() );
				// This fallback prints only the date. With the full pattern, the printer throws,
				// because the value has no time fields.
				result = formatter.print ( formatter.parseLocalDateTime ( timestamp ).plusSeconds ( seconds ).toLocalDate() );
			}
		}

		return result;
	}

	/**
	 * Increments the specified time stamp with the provided interval in days.
	 * <p/>
	 * The supplied timestamp is expected to be in the following format: yyyy-MM-dd HH:mm:ss.
	 *
	 * @param timestamp The timestamp to increment.
	 * @param days      The interval to add to the timestamp in days.
	 * @return The resulting timestamp, or null if the timestamp is invalid.
	 */
	public static String addDays ( String timestamp, int days )
	{
		String result = null;

		if ( isValidDate ( timestamp, null ) )
		{
			DateTimeFormatter formatter = DateTimeFormat.forPattern ( "yyyy-MM-dd HH:mm:ss" );

			try
			{
				// plusDays keeps the wall-clock time across a DST change. Only an instant landing
				// in a gap throws.
				result = formatter.print ( formatter.parseDateTime ( timestamp ).plusDays ( days ) );
			}
			catch ( IllegalInstantException e )
			{
				LogUtils.error ( TAG, e.getMessage() );
				result = formatter.print ( formatter.parseLocalDateTime ( timestamp ).plusDays ( days ) );
			}
		}

		return result;
	}

	public static int getYear()
	{
		int result;

		try
		{
			DateTime now = DateTime.now ( DateTimeZone.getDefault() );
			result = now.getYear();

		}
		catch ( IllegalInstantException e )
		{
			LogUtils.error ( TAG, e.getMessage() );
			LocalDate now = LocalDate.now ( DateTimeZone.getDefault() );
			result = now.getYear();

		}

		return result;
	}

	public static int getMonth()
	{
		int result;

		try
		{
			DateTime now = DateTime.now ( DateTimeZone.getDefault() );
			result = now.getMonthOfYear();

		}
		catch ( IllegalInstantException e )
		{
			LogUtils.error ( TAG, e.getMessage() );
			LocalDate now = LocalDate.now ( DateTimeZone.getDefault() );
			result = now.getMonthOfYear();
		}

		return result;
	}

	/**
	 * Checks if <b>timestamp1</b> is after <b>timestamp2</b>.
	 */
	public static boolean isAfter2 ( String timestamp1, String timestamp2 )
	{
		boolean result = false;

		if ( isValidDate ( timestamp1, null ) && isValidDate ( timestamp2, null ) )
		{
			DateTimeFormatter formatter = DateTimeFormat.forPattern ( "yyyy-MM-dd HH:mm:ss" );

			try
			{
				DateTime date1 = formatter.parseDateTime ( timestamp1 );
				DateTime date2 = formatter.parseDateTime ( timestamp2 );
				DateTime dateNow = new DateTime ( date1 );

				result = dateNow.isAfter ( date2 );
			}
			catch ( IllegalInstantException e )
			{
				LogUtils.error ( TAG, e.getMessage() );
				LocalDateTime date1 = formatter.parseLocalDateTime ( timestamp1 );
				LocalDateTime date2 = formatter.parseLocalDateTime ( timestamp2 );
				LocalDateTime dateNow = new LocalDateTime ( date1 );

				result = dateNow.isAfter ( date2 );
			}
		}

		return result;
	}

	/**
	 * Returns -1 for an invalid timestamp. A timestamp later than now also gives a negative count,
	 * so -1 is ambiguous with "one minute in the future".
	 */
	public static int minutesSince ( String timestamp, DateTime now )
	{
		int result;

		// A null or unparseable timestamp takes this branch.
		if ( !isValidDate ( timestamp, null ) ) result = -1;
		else
		{
			DateTimeFormatter formatter = DateTimeFormat.forPattern ( "yyyy-MM-dd HH:mm:ss" );

			try
			{
				DateTime date1 = formatter.parseDateTime ( timestamp );
				Minutes minutesBetween = Minutes.minutesBetween ( date1, now );
				result = minutesBetween.getMinutes();

			}
			catch ( IllegalInstantException e )
			{
				LogUtils.error ( TAG, e.getMessage() );
				LocalDateTime date1 = formatter.parseLocalDateTime ( timestamp );
				// The gap fallback compares local fields, so now's zone offset is dropped.
				Minutes minutesBetween = Minutes.minutesBetween ( date1, now.toLocalDateTime() );
				result = minutesBetween.getMinutes();

			}

		}

		return result;
	}

	/**
	 * Returns the number of days between <b>timestamp1</b> and <b>timestamp2</b>,
	 * or -1 if either timestamp is invalid.
	 */
	public static int daysBetween ( String timestamp1, String timestamp2 )
	{
		int result = -1;

		if ( isValidDate ( timestamp1, null ) && isValidDate ( timestamp2, null ) )
		{
			DateTimeFormatter formatter = DateTimeFormat.forPattern ( "yyyy-MM-dd HH:mm:ss" );

			try
			{
				DateTime date1 = formatter.parseDateTime ( timestamp1 );
				DateTime date2 = formatter.parseDateTime ( timestamp2 );
				// Counts whole 24-hour-aligned days, truncated. 2020-01-01 23:00 to 2020-01-02
				// 22:00 gives 0. The result is negative when timestamp2 is earlier.
				Days daysBetween = Days.daysBetween ( date1, date2 );
				result = daysBetween.getDays();

			}
			catch ( IllegalInstantException e )
			{
				LogUtils.error ( TAG, e.getMessage() );
				LocalDateTime date1 = formatter.parseLocalDateTime ( timestamp1 );
				LocalDateTime date2 = formatter.parseLocalDateTime ( timestamp2 );
				Days daysBetween = Days.daysBetween ( date1, date2 );
				result = daysBetween.getDays();
			}


		}

		return result;
	}

	/**
	 * Returns -1 if either timestamp is invalid, which cannot be told apart from a real difference
	 * of -1 hour.
	 */
	public static int hoursBetween ( String timestamp1, String timestamp2 )
	{
		int result = -1;

		if ( isValidDate ( timestamp1, null ) && isValidDate ( timestamp2, null ) )
		{
			DateTimeFormatter formatter = DateTimeFormat.forPattern ( "yyyy-MM-dd HH:mm:ss" );

			try
			{
				DateTime date1 = formatter.parseDateTime ( timestamp1 );
				DateTime date2 = formatter.parseDateTime ( timestamp2 );
				// Whole hours, truncated toward zero. 10:00 to 11:59 gives 1.
				Hours hoursBetween = Hours.hoursBetween ( date1, date2 );
				result = hoursBetween.getHours();
			}
			catch ( IllegalInstantException e )
			{
				LogUtils.error ( TAG, e.getMessage() );
				LocalDateTime date1 = formatter.parseLocalDateTime ( timestamp1 );
				LocalDateTime date2 = formatter.parseLocalDateTime ( timestamp2 );
				Hours hoursBetween = Hours.hoursBetween ( date1, date2 );
				result = hoursBetween.getHours();
			}

		}

		return result;
	}

	/**
	 * Returns the number of minutes between <b>timestamp1</b> and <b>timestamp2</b>,
	 * or -1 if either timestamp is invalid.
	 */
	public static int minutesBetween ( String timestamp1, String timestamp2 )
	{
		int result = -1;

		if ( isValidDate ( timestamp1, null ) && isValidDate ( timestamp2, null ) )
		{
			DateTimeFormatter formatter = DateTimeFormat.forPattern ( "yyyy-MM-dd HH:mm:ss" );

			try
			{
				DateTime date1 = formatter.parseDateTime ( timestamp1 );
				DateTime date2 = formatter.parseDateTime ( timestamp2 );
				Minutes minutesBetween = Minutes.minutesBetween ( date1, date2 );
				result = minutesBetween.getMinutes();
			}
			catch ( IllegalInstantException e )
			{
				LogUtils.error ( TAG, e.getMessage() );
				LocalDateTime date1 = formatter.parseLocalDateTime ( timestamp1 );
				LocalDateTime date2 = formatter.parseLocalDateTime ( timestamp2 );
				Minutes minutesBetween = Minutes.minutesBetween ( date1, date2 );
				result = minutesBetween.getMinutes();
			}

		}

		return result;
	}

	/**
	 * Returns the seconds field of the period between the reference date
	 * (Jan 1st, 2001) and the provided time, or 0 if the time is null.
	 */
	public static int secondsSince2001 ( DateTime timestamp1 )
	{
		int result = 0;

		if ( timestamp1 == null ) result = 0;
		else
		{
			DateTimeFormatter formatter = DateTimeFormat.forPattern ( "yyyy-MM-dd HH:mm:ss" );

			try
			{
				DateTime referenceDate = formatter.parseDateTime ( "2001-01-01 00:00:00" );
				Period period = new Period ( referenceDate, timestamp1 );
				result = period.getSeconds();
			}
			catch ( IllegalInstantException e )
			{
				LogUtils.error ( TAG, e.getMessage() );
				LocalDateTime referenceDate = formatter.parseLocalDateTime ( "2001-01-01 00:00:00" );
				Period period = new Period ( referenceDate, timestamp1.toLocalDateTime() );
				result = period.getSeconds();
			}
		}

		return result;
	}

	public static int ageInYears ( String dob )
	{
		int age;

		// First attempt to parse the string in month/day/year order
		DateTimeFormatter formatter = DateTimeFormat.forPattern ( "MMddYYYY" );

		try
		{
			DateTime dobDate = formatter.parseDateTime ( dob );
			age = Years.yearsBetween ( dobDate, DateTime.now ( DateTimeZone.getDefault() ) ).getYears();
		}
		catch ( IllegalFieldValueException e )
		{
			// A year-first value like "20001231" fails the first pattern with a month of 20, and
			// is read again here. If this parse fails too, the age is 0.
			DateTimeFormatter newFormat = DateTimeFormat.forPattern ( "YYYYMMdd" );
			try
			{
				DateTime dobDate = newFormat.parseDateTime ( dob );
				age = Years.yearsBetween ( dobDate, DateTime.now ( DateTimeZone.getDefault() ) ).getYears();
			}
			catch ( IllegalArgumentException e2 )
			{
				LogUtils.error ( TAG, e2.getMessage() );
				age = 0;
			}
		}
		catch ( IllegalInstantException e )
		{
			LogUtils.error ( TAG, e.getMessage() );
			LocalDateTime dobDate = formatter.parseLocalDateTime ( dob );
			age = Years.yearsBetween ( dobDate, LocalDateTime.now ( DateTimeZone.getDefault() ) ).getYears();
		}
		catch ( IllegalArgumentException e )
		{
			LogUtils.error ( TAG, e.getMessage() );
			age = 0;
		}

		return age;
	}

	public static boolean matches ( String input, String pattern )
	{
		return isValidDate ( input, pattern );
	}

	public static String formatThisWeekend()
	{
		return formatDateTime ( null, thisWeekend ( DateTime.now() ) );
	}

	public static String formatNextWeekend()
	{
		return formatDateTime ( null, nextWeekend ( DateTime.now() ) );
	}

	/**
	 * Returns Saturday at 20:00 of the current Monday-based week. From Saturday or Sunday, it
	 * returns the following Saturday. Example: Wed the 10th gives Sat the 13th at 20:00, and Sun
	 * the 14th gives Sat the 20th.
	 */
	public static DateTime thisWeekend ( DateTime now )
	{
		// On Saturday or Sunday, move to the following week's Saturday
		if ( now.getDayOfWeek() >= DateTimeConstants.SATURDAY ) now = now.plusWeeks ( 1 );
		return now.withDayOfWeek ( DateTimeConstants.SATURDAY ).withHourOfDay ( 20 ).withMinuteOfHour ( 0 ).withSecondOfMinute ( 0 ).withMillisOfSecond ( 0 );
	}

	/**
	 * Always returns the Saturday one week after thisWeekend for the same input.
	 */
	public static DateTime nextWeekend ( DateTime now )
	{
		// On Saturday or Sunday, skip two weeks ahead instead of one
		if ( now.getDayOfWeek() >= DateTimeConstants.SATURDAY ) now = now.plusWeeks ( 2 );
		else now = now.plusWeeks ( 1 );

		return now.withDayOfWeek ( DateTimeConstants.SATURDAY ).withHourOfDay ( 20 ).withMinuteOfHour ( 0 ).withSecondOfMinute ( 0 ).withMillisOfSecond ( 0 );
	}

	public static final String[] monthNames = {
			"JAN",
			"FEB",
			"MAR",
			"APR",
			"MAY",
			"JUN",
			"JUL",
			"AUG",
			"SEP",
			"OCT",
			"NOV",
			"DEC"
	};

	public static final String[] weekdayNames = {
			"MON",
			"TUE",
			"WED",
			"THU",
			"FRI",
			"SAT",
			"SUN"
	};

	/**
	 * Month is 1-based (1 = "JAN"). A value outside 1..12 throws ArrayIndexOutOfBoundsException.
	 */
	public static String monthName ( int month )
	{
		return monthNames[ month - 1 ];
	}

	/**
	 * Weekday uses Joda numbering, 1 = Monday to 7 = Sunday.
	 */
	public static String weekdayName ( int weekday )
	{
		return weekdayNames[ weekday - 1 ];
	}

	/**
	 * Any exception counts as invalid, including null input and a malformed pattern.
	 */
	private static boolean isValidDate ( String date, String pattern )
	{
		boolean valid;
		if ( pattern == null ) pattern = "yyyy-MM-dd HH:mm:ss";

		try
		{
			DateTimeFormat.forPattern ( pattern ).parseDateTime ( date );
			valid = true;
		}
		catch ( Exception e )
		{
			valid = false;
		}

		return valid;
	}


}
