package com.peltaria.galib.util;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.regex.Pattern;

/**
 * Text drawn over several lines. y is the top of the first line; lines are paint.getFontSpacing() apart.
 */
public class GAString
{
	/**
	 * Wraps text to width, breaking at a space where one fits.
	 */
	public static void drawMultyLineText(Canvas canvas, String text, int x, int y, int width, Paint paint)
	{
		drawWrapped(canvas, text, x, y - paint.ascent(), width, paint);
	}

	/**
	 * Splits text on lineSep (a literal string such as "/r/n"), then wraps each piece to width.
	 * An empty piece is a blank line.
	 */
	public static void drawMultyLineText2(Canvas canvas, String text, int x, int y, int width, Paint paint, String lineSep)
	{
		float cury = y - paint.ascent();
		for(String piece : text.split(Pattern.quote(lineSep), -1))
		{
			cury = drawWrapped(canvas, piece, x, cury, width, paint);
		}
	}

	/**
	 * Returns the baseline for the line after the last one drawn.
	 */
	private static float drawWrapped(Canvas canvas, String text, int x, float y, int width, Paint paint)
	{
		float spacing = paint.getFontSpacing();
		int len = text.length();

		if(len == 0)
			return y + spacing;

		int start = 0;
		while(start < len)
		{
			int count = paint.breakText(text, start, len, true, width, null);
			if(count < 1)
				count = 1;		// a glyph wider than width still takes a line of its own

			int end = start + count;
			if(end < len)
			{
				int space = text.lastIndexOf(' ', end);
				if(space > start)
					end = space;
			}

			canvas.drawText(text, start, end, x, y, paint);
			y += spacing;

			start = end;
			while(start < len && text.charAt(start) == ' ')
				start++;
		}

		return y;
	}
}
