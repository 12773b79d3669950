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
		// Each time is moved back to the first day of its week. They match when those days have
		// the same year and day of year.
		srcTime.add(Calendar.DAY_OF_YEAR, -((srcTime.get(Calendar.DAY_OF_WEEK) - srcTime.getFirstDayOfWeek() + 7) % 7));
		destTime.setTimeInMillis(dest);
		destTime.add(Calendar.DAY_OF_YEAR, -((destTime.get(Calendar.DAY_OF_WEEK) - destTime.getFirstDayOfWeek() + 7) % 7));
		return srcTime.get(Calendar.YEAR) == destTime.get(Calendar.YEAR) &&
		srcTime.get(Calendar.DAY_OF_YEAR) == destTime.get(Calendar.DAY_OF_YEAR);
	}
	
	public static boolean isSameDay(long src, long dest)
	{
		srcTime.setTimeInMillis(src);
		destTime.setTimeInMillis(dest);
		return srcTime.get(Calendar.YEAR) == destTime.get(Calendar.YEAR) &&
		srcTime.get(Calendar.DAY_OF_YEAR) == destTime.get(Calendar.DAY_OF_YEAR);		
	}
}
