/*
 * Keeps the line-1 phone number that initialzie reads from the platform TelephonyManager;
 * getPhoneNumber returns null before initialzie runs.
 */
package com.peltaria.galib.util;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

public class GATelephonyMgr
{
	public static final int PHONE_NUMBER_MAX_LENGTH = 11;

	private String phoneNumber;
	
	public void initialzie(Activity act)
	{
		TelephonyManager sysMgr = (TelephonyManager)act.getSystemService(Context.TELEPHONY_SERVICE);
		phoneNumber = sysMgr.getLine1Number();
	}
	
	public String getPhoneNumber()
	{
		return phoneNumber;
	}
}
