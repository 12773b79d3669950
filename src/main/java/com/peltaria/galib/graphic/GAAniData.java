package com.peltaria.galib.graphic;

import java.util.ArrayList;

/**
 * Frames of one animation as read from its .ani file. Several GAAni objects may share it.
 */
public class GAAniData
{
	private int rscID;
	private boolean withoutCash;

	private int width;
	private int height;
	private int centerX;
	private int centerY;
	private int maxTick;

	private ArrayList<GAAniFrame> frames = new ArrayList<GAAniFrame>();

	public GAAniData(int rscID, boolean withoutCash)
	{
		this.rscID = rscID;
		this.withoutCash = withoutCash;
	}

	public int getRscID()
	{
		return rscID;
	}

	public boolean isCashed()
	{
		return !withoutCash;
	}

	public void setWidth(int width)
	{
		this.width = width;
	}

	public int getWidth()
	{
		return width;
	}

	public void setHeight(int height)
	{
		this.height = height;
	}

	public int getHeight()
	{
		return height;
	}

	public void setCenterX(int centerX)
	{
		this.centerX = centerX;
	}

	public void setCenterY(int centerY)
	{
		this.centerY = centerY;
	}

	public void setFrameCount(int frameCount)
	{
		frames.ensureCapacity(frameCount);
	}

	public void setMaxTick(int maxTick)
	{
		this.maxTick = maxTick;
	}

	/**
	 * Total length in ticks; valid ticks are 0 to getMaxTick()-1.
	 */
	public int getMaxTick()
	{
		return maxTick;
	}

	public void AddFrame(GAAniFrame frame)
	{
		frames.add(frame);
	}

	/**
	 * The frame covering tick (startTick <= tick < startTick+maxTick), or null when no frame does.
	 */
	public GAAniFrame GetFrame(int tick)
	{
		if(tick < 0 || tick >= maxTick)
			return null;

		for(GAAniFrame frame : frames)
		{
			if(frame.getStartTick() <= tick && tick < frame.getStartTick() + frame.getMaxTick())
				return frame;
		}

		return null;
	}

	/**
	 * Releases every frame's images. The frames stay, so a GAAni still holding this data keeps
	 * its tick range but draws nothing.
	 */
	public void clear(GAImgMgr imgMgr)
	{
		for(GAAniFrame frame : frames)
			frame.clear(imgMgr);
	}
}
