package com.peltaria.galib.util;

/**
 * Millisecond timer. A root timer runs on the system clock; a child timer runs on its parent's time
 * less its own paused time, so it stands still while its parent or itself is paused.
 */
public class GATimer
{
	private GATimer parent;
	private long baseTime;			// 시작 시점 (부모 또는 시스템 시간 기준)
	private long pausedTime;		// 누적 정지 시간
	private long pauseStart;		// 정지 시작 시점
	private boolean paused;

	public GATimer()
	{
		this(null);
	}

	public GATimer(GATimer parent)
	{
		this.parent = parent;
		reset();
	}

	public static long getSystemAbsoluteTime()
	{
		return System.currentTimeMillis();
	}

	private long getSourceTime()
	{
		if(parent == null)
			return getSystemAbsoluteTime();

		return parent.getCurrentTime();
	}

	public void reset()
	{
		baseTime = getSourceTime();
		pausedTime = 0;
		paused = false;
	}

	public long getCurrentTime()
	{
		long src = paused ? pauseStart : getSourceTime();
		long time = src - baseTime - pausedTime;
		return time < 0 ? 0 : time;
	}

	/** 정지와 관계없는 절대 시간. */
	public long getAbsoluteCurrentTime()
	{
		return getSystemAbsoluteTime();
	}

	public void pause()
	{
		if(paused)
			return;

		pauseStart = getSourceTime();
		paused = true;
	}

	public void resume()
	{
		if(!paused)
			return;

		pausedTime += getSourceTime() - pauseStart;
		paused = false;
	}
}
