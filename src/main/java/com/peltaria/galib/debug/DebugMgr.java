package com.peltaria.galib.debug;

/**
 * Keeps the tag the error logs are written under.
 */
public class DebugMgr
{
	private static DebugMgr debugMgr = null;

	private String tag;

	public static DebugMgr instance()
	{
		if(debugMgr == null)
			debugMgr = new DebugMgr();

		return debugMgr;
	}

	public void init(String tag)
	{
		this.tag = tag;
	}
}
