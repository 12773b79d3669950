/*
 * Wraps one Bitmap with drawing settings: scale, rotation in degrees, horizontal mirror, alpha
 * held in its Paint, and anchor alignment. It draws the bitmap onto a Canvas or tests points
 * against it. Each draw turns an anchor point into a destination rectangle: it sizes by scale,
 * mirrors by flipping the canvas, shifts by alignment and rotates around the rectangle's center,
 * then draws and restores the canvas. isValidPixel applies the inverse steps for scale, alignment
 * and mirror to find the bitmap pixel under a point, then checks that pixel's alpha.
 */
package com.peltaria.galib.graphic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class GAImg
{
    public static final int DEGREE_BASE = 360;
    public static final int ALPHA_MAX = 255;

    /**
     * Width flags use bits 0-1 and height flags use bits 2-3, combined with |. LEFT and TOP are
     * both 0, which is the default.
     */
    public static final class Align {
        public static final int LEFT = 0x0000;
        public static final int TOP = 0x0000;
        public static final int W_CENTER = 0x0001;
        public static final int RIGHT = 0x0002;
        public static final int H_CENTER = 0x0004;
        public static final int BOTTOM = 0x0008;
        public static final int W_MASK = 0x0003;
        public static final int H_MASK = 0x000c;
    };

    private int rscID;

    private Bitmap img;

    private Paint paint;

    private float scale;
    private float degrees;
    private boolean mirror;
    /**
     * Both rectangles are reused by every draw call instead of being allocated per draw.
     */
    private Rect srcRect;
    private Rect dstRect;

    private int align;

    public Bitmap getBmp()
    {
        return img;
    }

    public GAImg(int rscID, Bitmap img)
    {
        this.rscID = rscID;

        this.img = img;

        paint = new Paint();

        scale = 1;
        degrees = 0;
        mirror = false;
        srcRect = new Rect(0, 0, img.getWidth(), img.getHeight());
        dstRect = new Rect();

        align = Align.LEFT | Align.TOP;
    }

    public int getRscID()
    {
        return rscID;
    }

    public void setScale(float s)
    {
        scale = s;
    }

    public float getScale()
    {
        return scale;
    }

    public void setDegrees(float d)
    {
        degrees = d;
    }

    public float getDegrees()
    {
        return degrees;
    }

    public void setMirror(boolean m)
    {
        mirror = m;
    }

    public boolean isMirror()
    {
        return mirror;
    }

    public void setAlpha(int a)
    {
        paint.setAlpha(a);
    }

    public int getAlpha()
    {
        return paint.getAlpha();
    }

    public int getAlign()
    {
        return align;
    }

    public void setAlign(int a)
    {
        align = a;
    }

    /**
     * x and y are relative to the anchor given to draw. With scale 2, W_CENTER and a 100-wide
     * bitmap, x -60 becomes -30, then adding 50 gives column 20.
     */
    public boolean isValidPixel(int x, int y)
    {
        int curx = x;
        int cury = y;

        if (scale != 1)
        {
            curx = (int) (curx / scale);
            cury = (int) (cury / scale);
        }

        int srcw = img.getWidth();
        int srch = img.getHeight();

        boolean isDraw;

        if (align == 0)
        {
            //do nothing
        }
        else
        {
            int walign = align & Align.W_MASK;
            if (walign == 0)
            {
                //do nothing
            }
            else if (walign == Align.RIGHT)
            {
                curx += srcw;
            }
            else if (walign == Align.W_CENTER)
            {
                curx += (srcw / 2);
            }

            int halign = align & Align.H_MASK;
            if (halign == 0)
            {
                //do nothing
            }
            else if (halign == Align.BOTTOM)
            {
                cury += srch;
            }
            else if (halign == Align.H_CENTER)
            {
                cury += (srch / 2);
            }
        }

        if (mirror)
        {
            // Flips around the source width, e.g. srcw 100 maps curx 10 -> 89.
            curx = srcw - 1 - curx;
        }

        if (curx < 0 || curx >= srcw)
        {
            isDraw = false;
        }
        else
        {
            if (cury < 0 || cury >= srch)
            {
                isDraw = false;
            }
            else
            {
                // A point counts as a hit only when its pixel's alpha channel is above 0.
                isDraw = Color.alpha(img.getPixel(curx, cury)) > 0;
            }
        }

        return isDraw;
    }

    /**
     * Bounds-only test against the bitmap size after undoing scale; alignment, mirror and pixel
     * alpha are not considered.
     */
    public boolean isInRect(int x, int y)
    {
        int curx = x;
        int cury = y;

        if (scale != 1)
        {
            curx = (int) (curx / scale);
            cury = (int) (cury / scale);
        }

        if (curx < 0 || curx >= img.getWidth())
        {
            return false;
        }

        if (cury < 0 || cury >= img.getHeight())
        {
            return false;
        }

        return true;
    }

    /**
     * Returns an unscaled rectangle of the bitmap's size whose top-left corner is at basex, basey.
     */
    public Rect makeRect(int basex, int basey)
    {
        int width = img.getWidth();
        int height = img.getHeight();

        return new Rect(basex, basey, basex + width, basey + height);
    }

    private static void draw(Canvas canvas, Bitmap bmp, Rect src, Rect dst, Paint paint)
    {
        canvas.drawBitmap(bmp, src, dst, paint);
    }

    public void draw(Canvas canvas, int x, int y)
    {
        int curx = x;
        int cury = y;

        int srcw = img.getWidth();
        int srch = img.getHeight();
        int dstw = (int) (srcw * scale);
        int dsth = (int) (srch * scale);

        // save and restore bracket the mirror flip and the rotation, so neither affects later
        // drawing on the same canvas.
        canvas.save();

        if (mirror)
        {
            canvas.scale(-1, 1);
            // After scale(-1,1) the rectangle is drawn flipped. With x 10 and dstw 40, curx is
            // -50, and the span -50..-10 appears on screen at 10..50.
            curx = -x - dstw;
        }

        if (align == 0)
        {
            //do nothing
        }
        else
        {
            int walign = align & Align.W_MASK;
            if (walign == 0)
            {
                //do nothing
            }
            else if (mirror)
            {
                // In the flipped space the alignment shift is added instead of subtracted. RIGHT
                // with x 10 and dstw 40 moves curx to -10, so the image covers screen x -30..10
                // and ends at the anchor.
                if (walign == Align.RIGHT)
                {
                    curx += dstw;
                }
                else if (walign == Align.W_CENTER)
                {
                    curx += (dstw / 2);
                }
            }
            else
            {
                if (walign == Align.RIGHT)
                {
                    curx -= dstw;
                }
                else if (walign == Align.W_CENTER)
                {
                    curx -= (dstw / 2);
                }
            }

            int halign = align & Align.H_MASK;
            if (halign == 0)
            {
                //do nothing
            }
            else if (halign == Align.BOTTOM)
            {
                cury -= dsth;
            }
            else if (halign == Align.H_CENTER)
            {
                cury -= (dsth / 2);
            }
        }

        if (degrees != 0)
        {
            // Rotation pivots on the destination rectangle's center, computed in the same possibly
            // flipped space as the rectangle.
            canvas.rotate(degrees, curx + (dstw / 2), cury + (dsth / 2));
        }

        srcRect.set(0, 0, srcw, srch);
        dstRect.set(curx, cury, curx + dstw, cury + dsth);
        draw(canvas, img, srcRect, dstRect, paint);

        canvas.restore();
    }

    /**
     * A srcw or srch of -1 means the full bitmap width or height. The destination size is
     * multiplied by scale, then placed and transformed as in the anchor draw.
     */
    public void draw(Canvas canvas, int srcx, int srcy, int srcw, int srch, int dstx, int dsty, int dstw, int dsth)
    {
        int curx = dstx;
        int cury = dsty;

        if (srcw == -1)
        {
            srcw = img.getWidth();
        }
        if (srch == -1)
        {
            srch = img.getHeight();
        }

        dstw = (int) (dstw * scale);
        dsth = (int) (dsth * scale);

        canvas.save();

        if (mirror)
        {
            canvas.scale(-1, 1);
            curx = -dstx - dstw;
        }

        if (align == 0)
        {
            //do nothing
        }
        else
        {
            int walign = align & Align.W_MASK;
            if (walign == 0)
            {
                //do nothing
            }
            else if (mirror)
            {
                if (walign == Align.RIGHT)
                {
                    curx += dstw;
                }
                else if (walign == Align.W_CENTER)
                {
                    curx += (dstw / 2);
                }
            }
            else
            {
                if (walign == Align.RIGHT)
                {
                    curx -= dstw;
                }
                else if (walign == Align.W_CENTER)
                {
                    curx -= (dstw / 2);
                }
            }

            int halign = align & Align.H_MASK;
            if (halign == 0)
            {
                //do nothing
            }
            else if (halign == Align.BOTTOM)
            {
                cury -= dsth;
            }
            else if (halign == Align.H_CENTER)
            {
                cury -= (dsth / 2);
            }
        }

        if (degrees != 0)
        {
            canvas.rotate(degrees, curx + (dstw / 2), cury + (dsth / 2));
        }

        srcRect.set(srcx, srcy, srcx + srcw, srcy + srch);
        dstRect.set(curx, cury, curx + dstw, cury + dsth);
        draw(canvas, img, srcRect, dstRect, paint);

        canvas.restore();
    }

    public void drawToDest(Canvas canvas, int x, int y, int width, int height)
    {
        // Stretches the whole bitmap into width by height, and scale is applied on top of that
        // size.
        draw(canvas, 0, 0, img.getWidth(), img.getHeight(), x, y, width, height);
    }

    public void drawFromSrc(Canvas canvas, int dstx, int dsty, int srcx, int srcy, int srcw, int srch)
    {
        // Copies the given sub-rectangle at its own size, multiplied by scale.
        draw(canvas, srcx, srcy, srcw, srch, dstx, dsty, srcw, srch);
    }
}
