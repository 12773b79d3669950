package com.peltaria.galib.debug;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;

/**
 * Frame-rate counter for debug builds: check() once per frame, render() shows the frames counted
 * in the last whole second followed by the extra text.
 */
public class FrameDraw
{
	private long secondStart;
	private int frameCount;
	private int fps;
	private Paint paint;

	public FrameDraw()
	{
		paint = new Paint();
		paint.setColor(Color.YELLOW);
		paint.setTextSize(20);
		paint.setAntiAlias(true);
	}

	public void start()
	{
		secondStart = SystemClock.uptimeMillis();
		frameCount = 0;
		fps = 0;
	}

	public void check()
	{
		frameCount++;

		long now = SystemClock.uptimeMillis();
		long passed = now - secondStart;
		if(passed >= 1000)
		{
			fps = (int) (frameCount * 1000 / passed);
			frameCount = 0;
			secondStart = now;
		}
	}

	public void render(Canvas canvas, int x, int y, String extra)
	{
		canvas.drawText("fps: " + fps + "  " + extra, x, y, paint);
	}
}
