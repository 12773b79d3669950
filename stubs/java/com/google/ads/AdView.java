package com.google.ads;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the ads SDK's banner view (the SDK is not available here): a plain view that
 * shows nothing, takes no room and loads nothing.
 */
public class AdView extends View
{
	public AdView(Activity activity, AdSize adSize, String adUnitId)
	{
		super(activity);
	}

	public void loadAd(AdRequest request)
	{
	}

	public void destroy()
	{
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		setMeasuredDimension(0, 0);
	}
}
