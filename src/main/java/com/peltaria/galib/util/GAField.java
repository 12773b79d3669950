package com.peltaria.galib.util;

/**
 * Rectangle with its edges kept: right = left + width, bottom = top + height.
 */
public class GAField
{
	public int left;
	public int top;
	public int right;
	public int bottom;
	public int width;
	public int height;

	public GAField()
	{
	}

	public GAField(int left, int top, int width, int height)
	{
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
		this.right = left + width;
		this.bottom = top + height;
	}

	public boolean isIn(int x, int y)
	{
		return left <= x && x < right && top <= y && y < bottom;
	}
}
