/*
 * Account backend contract: init with an Activity, and buy by product index with a result
 * listener.
 */
package com.peltaria.game.actionsachuneng2;

import android.app.Activity;

import com.peltaria.galib.ui.OnResultListener;

public interface IAccount {
	public boolean init(Activity activity);
	public boolean buy(int productIndex, OnResultListener onResultListener);
}
