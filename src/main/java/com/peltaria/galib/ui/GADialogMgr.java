package com.peltaria.galib.ui;

import android.graphics.Canvas;

import com.peltaria.galib.util.GATimer;

import java.util.ArrayList;

/**
 * Stack of open dialogs. proc and touches go to the top dialog only; render draws them all from
 * the bottom up. A network worker may open a dialog, so the stack is guarded, and a dialog is
 * always read first and called outside the lock, because its end() pops the stack and its callback
 * often opens the next dialog.
 */
public class GADialogMgr
{
	private static GADialogMgr dialogMgr = null;

	private final ArrayList<GADialogBase> dialogs = new ArrayList<GADialogBase>();

	public static GADialogMgr instance()
	{
		if(dialogMgr == null)
			dialogMgr = new GADialogMgr();

		return dialogMgr;
	}

	public void init(GATimer timer)
	{
		synchronized(dialogs)
		{
			dialogs.clear();
		}
	}

	public void destory()
	{
		synchronized(dialogs)
		{
			dialogs.clear();
		}
	}

	/**
	 * type -1 puts the dialog beneath the ones already open, so it shows after they close. Any
	 * other type puts it on top.
	 */
	public void pushDialogAuto(GADialogBase dialog, int type)
	{
		synchronized(dialogs)
		{
			if(type == -1)
				dialogs.add(0, dialog);
			else
				dialogs.add(dialog);
		}
	}

	/**
	 * Removes the top dialog.
	 */
	public void popDialog()
	{
		synchronized(dialogs)
		{
			if(!dialogs.isEmpty())
				dialogs.remove(dialogs.size() - 1);
		}
	}

	private GADialogBase getTop()
	{
		synchronized(dialogs)
		{
			if(dialogs.isEmpty())
				return null;

			return dialogs.get(dialogs.size() - 1);
		}
	}

	public boolean isEnded()
	{
		return getTop() == null;
	}

	public void proc(long now)
	{
		GADialogBase top = getTop();
		if(top != null)
			top.proc(now);
	}

	/**
	 * Arguments go in (action, x, y) order, as the dialogs' overrides name them. True while a
	 * dialog is open: it takes every touch.
	 */
	public boolean onTouchEvent(int action, int x, int y)
	{
		GADialogBase top = getTop();
		if(top == null)
			return false;

		top.onTouchEvent(action, x, y);
		return true;
	}

	public void render(Canvas canvas)
	{
		GADialogBase[] shown;
		synchronized(dialogs)
		{
			if(dialogs.isEmpty())
				return;

			shown = dialogs.toArray(new GADialogBase[dialogs.size()]);
		}

		for(GADialogBase dialog : shown)
			dialog.render(canvas);
	}
}
