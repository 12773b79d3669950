/*
 * Replaces SurfaceView's holder in tests with one that draws into a fixed 480x800 ARGB bitmap.
 * addCallback posts surfaceCreated to the main looper. Each lockCanvas wraps that same bitmap, and
 * unlockCanvasAndPost publishes it to the static frame field, which every shadow instance shares.
 */
package com.peltaria.game.actionsachuneng2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Test-side shadow: the SurfaceView's holder draws into a 480x800 bitmap and calls surfaceCreated
 * once, as a device's surface would.
 */
@Implements(SurfaceView.class)
public class ShadowGameSurfaceView extends ShadowSurfaceView {
	/** The bitmap the last frame was drawn into (read it on the main thread). */
	static Bitmap frame;

	/**
	 * One holder per shadow, so repeated getHolder calls return the same object and the same
	 * bitmap.
	 */
	private final BitmapHolder bitmapHolder = new BitmapHolder();

	@Implementation
	protected SurfaceHolder getHolder() {
		return bitmapHolder;
	}

	static class BitmapHolder implements SurfaceHolder {
		private final Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);

		@Override
		public void addCallback(final Callback callback) {
			// Posting means surfaceCreated runs only after addCallback returns, when the main
			// looper processes its queue.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.surfaceCreated(BitmapHolder.this);
				}
			});
		}

		@Override
		public Canvas lockCanvas() {
			// A new Canvas over the same bitmap each time, so drawing lands on the previous frame
			// unless the caller clears it.
			return new Canvas(bitmap);
		}

		@Override
		public Canvas lockCanvas(Rect dirty) {
			// The dirty rectangle is ignored; the whole bitmap is drawable.
			return new Canvas(bitmap);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			// frame holds the live bitmap, not a copy, so later draws change what it shows.
			frame = bitmap;
		}

		@Override public void removeCallback(Callback callback) {}
		@Override public boolean isCreating() { return false; }
		@Override public void setType(int type) {}
		@Override public void setFixedSize(int width, int height) {}
		@Override public void setSizeFromLayout() {}
		@Override public void setFormat(int format) {}
		@Override public void setKeepScreenOn(boolean screenOn) {}
		@Override public Surface getSurface() { return null; }
		/**
		 * Matches the bitmap's size.
		 */
		@Override public Rect getSurfaceFrame() { return new Rect(0, 0, 480, 800); }
	}
}
