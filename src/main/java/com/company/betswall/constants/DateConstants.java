/*
 * Holds date format patterns and helpers that turn a Unix time in seconds, passed as a string,
 * into text in the device's default time zone. Each epochTo method parses the string, scales it to
 * milliseconds, builds a fresh SimpleDateFormat from one of the patterns and formats the result.
 * The getShareTime methods read the current clock instead of taking input.
 */
package com.company.betswall.constants;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class DateConstants {
	public static final String DATE_FORMAT = "dd-MM-yyyy";
	public static final String DATE_SHORT_FORMAT = "dd-MM-yy";
	public static final String TIME_FORMAT = "HH:mm";
	public static final String DATE_TIME_FORMAT = "dd-MM-yyyy HH:mm";
	public static final String DATE_TIME_SHORT_FORMAT = "dd-MM-yy HH:mm";
	public static final String FILE_NAME_FORMAT = "yyyyMMdd_HHmmss";
	public static final String LOG_FORMAT = "MM/dd/yy hh:mm:ss z";
	public static final String LOG_FILE_NAME_FORMAT = "yyyy.MM.dd-HH:mm:ss"; // For log file name

	// Convert epoc time to indicated format
    public static String epochToDate(String epoch) {
		
		// Long.parseLong throws NumberFormatException for null, empty or non-numeric input. The
		// value counts seconds and is multiplied by 1000 because Date takes milliseconds. Example:
		// "86400" becomes 86400000 ms, which formats as 02-01-1970 00:00 when the default zone is
		// UTC.
		long TimestampLong = Long.parseLong(epoch);
        java.util.Date date = new java.util.Date(TimestampLong*1000L);
        // A new formatter on each call means no SimpleDateFormat instance, which carries mutable
        // state, is shared between threads.
        SimpleDateFormat sdf = new java.text.SimpleDateFormat(DateConstants.DATE_TIME_FORMAT);
        sdf.setTimeZone(TimeZone.getDefault());
        return sdf.format(date); 
	}
    // Convert epoc time to indicated format
    public static String epochToDateOnly(String epoch) {
		
		// Uses the date-only pattern, so in UTC "86400" gives 02-01-1970.
		long TimestampLong = Long.parseLong(epoch);
        java.util.Date date = new java.util.Date(TimestampLong*1000L);
        SimpleDateFormat sdf = new java.text.SimpleDateFormat(DateConstants.DATE_FORMAT);
        sdf.setTimeZone(TimeZone.getDefault());
        return sdf.format(date); 
	}
    // Convert epoc time to indicated format
    public static String epochToDateOnlyShort(String epoch) {
		
		long TimestampLong = Long.parseLong(epoch);
        java.util.Date date = new java.util.Date(TimestampLong*1000L);
        SimpleDateFormat sdf = new java.text.SimpleDateFormat(DateConstants.DATE_SHORT_FORMAT);
        sdf.setTimeZone(TimeZone.getDefault());
        return sdf.format(date); 
	}
    // Convert epoc time to indicated format
    public static String epochToDateShort(String epoch) {
		
		// Uses a two-digit year, so in UTC "86400" gives 02-01-70 00:00.
		long TimestampLong = Long.parseLong(epoch);
        java.util.Date date = new java.util.Date(TimestampLong*1000L);
        SimpleDateFormat sdf = new java.text.SimpleDateFormat(DateConstants.DATE_TIME_SHORT_FORMAT);
        sdf.setTimeZone(TimeZone.getDefault());
        return sdf.format(date); 
	}
    // Convert epoc time to indicated format
    public static String epochToTime(String epoch) {
		
		// Keeps only hours and minutes in 24-hour form and drops the date: in UTC "90000" (25
		// hours) gives 01:00.
		long TimestampLong = Long.parseLong(epoch);
        java.util.Date date = new java.util.Date(TimestampLong*1000L);
        SimpleDateFormat sdf = new java.text.SimpleDateFormat(DateConstants.TIME_FORMAT);
        sdf.setTimeZone(TimeZone.getDefault());
        return sdf.format(date); 
	} 

    /**
     * Formats today's date in the default zone with the day-month-year pattern.
     */
    public static String getShareTime()
    {
  
    	 // Already in milliseconds
    	 long TimestampLong = Calendar.getInstance().getTimeInMillis();
         java.util.Date date = new java.util.Date(TimestampLong);
         SimpleDateFormat sdf = new java.text.SimpleDateFormat(DateConstants.DATE_FORMAT);
         sdf.setTimeZone(TimeZone.getDefault());
         return sdf.format(date); 
    }
    
    public static String getShareTimeInMillis()
    {
        // Returns the current epoch millisecond count as unformatted decimal text.
        return Calendar.getInstance().getTimeInMillis()+"";
    }
}
