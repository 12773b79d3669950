package com.peltaria.galib.ui;

/**
 * Result of a dialog: 0 = OK/yes, -1 = no/cancel.
 */
public interface OnResultListener
{
	void onResult(int resultCode, Object etcData);
}
