package com.peltaria.galib.graphic;

import android.graphics.Canvas;

import java.util.ArrayList;

/**
 * One frame: its images drawn in file order, covering ticks startTick to startTick+maxTick-1.
 */
public class GAAniFrame
{
	private int startTick;
	private int maxTick;

	private ArrayList<GAAniImage> images = new ArrayList<GAAniImage>();

	public GAAniFrame()
	{
	}

	public void setStartTick(int startTick)
	{
		this.startTick = startTick;
	}

	public int getStartTick()
	{
		return startTick;
	}

	public void setMaxTick(byte maxTick)
	{
		this.maxTick = maxTick;
	}

	public int getMaxTick()
	{
		return maxTick;
	}

	public void addImage(GAAniImage image)
	{
		images.add(image);
	}

	public void draw(Canvas canvas, int x, int y)
	{
		for(GAAniImage image : images)
			image.draw(canvas, x, y);
	}

	/**
	 * (x, y) is relative to the animation's draw point; true if any image has a visible pixel
	 * there.
	 */
	public boolean isValidPixel(int x, int y)
	{
		for(GAAniImage image : images)
		{
			if(image.isValidPixel(x, y))
				return true;
		}

		return false;
	}

	void clear(GAImgMgr imgMgr)
	{
		for(GAAniImage image : images)
			imgMgr.delete(image.getImg());

		images.clear();
	}
}
