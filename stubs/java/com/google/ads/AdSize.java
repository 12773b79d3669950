package com.google.ads;

/**
 * Stand-in for the ads SDK's banner size.
 */
public class AdSize
{
	public static final AdSize BANNER = new AdSize();

	private AdSize()
	{
	}
}
