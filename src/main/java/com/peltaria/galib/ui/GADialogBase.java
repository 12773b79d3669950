/*
 * Base for dialogs shown through the GADialogMgr stack. start clears ended, records the start
 * time, keeps an optional listener and pushes the dialog. A subclass calls end to pop it and pass
 * a return code with result to the listener.
 */
package com.peltaria.galib.ui;

import android.graphics.Canvas;

import com.peltaria.galib.util.GATimer;

abstract public class GADialogBase
{
	public static final int BUTTON_PUSH = 0;
	public static final int BUTTON_NORMAL = 1;
	public static final int BUTTON_BG_WIDTH = 138;
	public static final long KEY_DELAY = 500;

	protected GATimer timer = new GATimer();
	protected int dlgType 		= BUTTON_PUSH;
	protected boolean ended;

	protected Object result = null;
	protected OnResultListener callBack;
	protected long startTime;

	public boolean isEnded()
	{
		return ended;
	}

	/**
	 * Only 1 and -1 are stored as given; any other value, 0 included, becomes BUTTON_PUSH.
	 */
	public void setDialogType(int type)
	{
		switch(type)
		{
		case 1	:
		case -1	: dlgType = type; break;
		default 						: dlgType = BUTTON_PUSH; break;
		}
	}

	public void start()
	{
		start(null);
	}

	public void start(OnResultListener onResult)
	{
		ended = false;
		callBack = onResult;
		startTime = timer.getCurrentTime();
		GADialogMgr.instance().pushDialogAuto(this, dlgType);

	}

	/**
	 * The dialog is popped before the callback runs, so the callback sees it already closed.
	 */
	protected void end(int retCode)
	{
		ended = true;
		GADialogMgr.instance().popDialog();
		if(null != callBack) callBack.onResult(retCode, result);
	}

	public void proc(long now)
	{
	}

	public abstract boolean onTouchEvent(int action, int x, int y);

	public abstract void render(Canvas g);
}
