package com.peltaria.galib.util;

import java.util.Calendar;

public class GATimeUtil
{
	/**
	 * The two static Calendars are shared by every call, so these methods must not run at the same
	 * time on different threads.
	 */
	private static Calendar srcTime = Calendar.getInstance();
	private static Calendar destTime = Calendar.getInstance();
	
	public static boolean isSameWeek(long src, long dest)
	{
		srcTime.setTimeInMillis(src);
		// Each time is shifted forward by getMinimalDaysInFirstWeek days before the week is read.
		// Only the week number is compared, not the year, so the same week number in different
		// years also matches.
		srcTime.add(Calendar.DAY_OF_YEAR, srcTime.getMinimalDaysInFirstWeek());
		destTime.setTimeInMillis(dest);
		destTime.add(Calendar.DAY_OF_YEAR, destTime.getMinimalDaysInFirstWeek());
		return srcTime.get(Calendar.WEEK_OF_YEAR) == destTime.get(Calendar.WEEK_OF_YEAR);
	}
	
	public static boolean isSameDay(long src, long dest)
	{
		srcTime.setTimeInMillis(src);
		destTime.setTimeInMillis(dest);
		return srcTime.get(Calendar.YEAR) == destTime.get(Calendar.YEAR) &&
		srcTime.get(Calendar.DAY_OF_YEAR) == destTime.get(Calendar.DAY_OF_YEAR);		
	}
}
