package com.peltaria.galib.graphic;

import android.graphics.Canvas;

/**
 * One image of a frame, placed at an offset from the animation's draw point. Its own scale,
 * rotation, mirror and alpha are applied to the GAImg at each use.
 */
public class GAAniImage
{
	private GAImg img;

	private int offsetX;
	private int offsetY;
	private boolean mirror;
	private float degrees;
	private float scale;
	private int alpha;

	public GAAniImage(GAImg img)
	{
		this.img = img;

		mirror = false;
		degrees = 0;
		scale = 1;
		alpha = GAImg.ALPHA_MAX;
	}

	GAImg getImg()
	{
		return img;
	}

	public void setOffsetX(int offsetX)
	{
		this.offsetX = offsetX;
	}

	public void setOffsetY(int offsetY)
	{
		this.offsetY = offsetY;
	}

	public void setMirror(boolean mirror)
	{
		this.mirror = mirror;
	}

	public void setDegrees(short degrees)
	{
		this.degrees = degrees;
	}

	/**
	 * In percent, 100 = natural size.
	 */
	public void setScale(short percent)
	{
		scale = percent / 100.0f;
	}

	public void setAlpha(int alpha)
	{
		this.alpha = alpha;
	}

	private void applyState()
	{
		img.setScale(scale);
		img.setDegrees(degrees);
		img.setMirror(mirror);
		img.setAlpha(alpha);
	}

	public void draw(Canvas canvas, int x, int y)
	{
		applyState();
		img.draw(canvas, x + offsetX, y + offsetY);
	}

	public boolean isValidPixel(int x, int y)
	{
		applyState();
		return img.isValidPixel(x - offsetX, y - offsetY);
	}
}
