/*
 * Robolectric tests for the engine pieces: GATimer pausing with parent and child timers,
 * GACycleCall repetition driven by the main looper, and GATimeUtil's week comparison. They also
 * cover GADialogMgr touch routing and stacking, GAAniMgr loading and caching of a raw animation,
 * GAImgMgr bitmap sharing and GAString's multi-line text. The dialog test uses the GADialogMgr
 * singleton, re-initialised with a fresh timer, while the other tests build their own objects.
 * Native graphics mode gives real bitmaps, text measurement and pixel checks.
 */
package com.peltaria.galib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.MotionEvent;

import com.peltaria.galib.graphic.GAAni;
import com.peltaria.galib.graphic.GAAniData;
import com.peltaria.galib.graphic.GAAniMgr;
import com.peltaria.galib.graphic.GAImgMgr;
import com.peltaria.galib.ui.GADialogBase;
import com.peltaria.galib.ui.GADialogMgr;
import com.peltaria.galib.ui.OnResultListener;
import com.peltaria.galib.util.GACycleCall;
import com.peltaria.galib.util.GAString;
import com.peltaria.galib.util.GATimeUtil;
import com.peltaria.galib.util.GATimer;
import com.peltaria.game.actionsachuneng2.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EngineTest {

	@Test
	public void childTimerFreezesWithParentButNotTheOtherWay() throws Exception {
		GATimer parent = new GATimer();
		GATimer child = new GATimer(parent);

		parent.pause();
		// While the parent is paused, the child's clock stands still across a 60 ms sleep.
		long frozen = child.getCurrentTime();
		Thread.sleep(60);
		assertEquals(frozen, child.getCurrentTime());
		parent.resume();

		child.pause();
		long before = parent.getCurrentTime();
		Thread.sleep(60);
		// The reverse does not hold: pausing the child leaves the parent running, and 50 ms rather
		// than 60 allows for sleep and clock granularity.
		assertTrue(parent.getCurrentTime() - before >= 50);
	}

	@Test
	public void cycleCallRepeatsUntilStopped() {
		final int[] runs = {0};
		GACycleCall cycle = new GACycleCall();
		cycle.start(new GATimer(), new Runnable() {
			@Override
			public void run() {
				runs[0]++;
			}
		}, 1, 0);
		// Each runOneTask runs one posted pass of the callback, so three calls give three runs.
		for (int i = 0; i < 3; i++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		cycle.stop();
		shadowOf(Looper.getMainLooper()).runOneTask();    // the pass posted before stop
		// The pass already queued before stop still runs but must not call the Runnable, so the
		// count stays at 3.
		assertEquals(3, runs[0]);
	}

	@Test
	public void sameWeekIsOneWholeWeekOfOneYear() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(2023, Calendar.DECEMBER, 27, 12, 0);
		// Walks forward to the locale's first weekday; starting late in the year makes the tested
		// week cross into the next year.
		while (c.get(Calendar.DAY_OF_WEEK) != c.getFirstDayOfWeek()) {
			c.add(Calendar.DAY_OF_YEAR, 1);
		}
		long first = c.getTimeInMillis();   // the week's first day, around the new year
		c.add(Calendar.DAY_OF_YEAR, 6);
		assertTrue(GATimeUtil.isSameWeek(first, c.getTimeInMillis()));
		c.add(Calendar.DAY_OF_YEAR, -7);
		// One day before the week's first day belongs to another week.
		assertFalse(GATimeUtil.isSameWeek(first, c.getTimeInMillis()));
		c.add(Calendar.DAY_OF_YEAR, 1 + 52 * 7);  // same day of the week, 52 weeks on
		// The same weekday 52 weeks later is still a different week, so the year takes part in the
		// comparison.
		assertFalse(GATimeUtil.isSameWeek(first, c.getTimeInMillis()));
	}

	/** Ends on touch up; its callback may open the next dialog. */
	static class TestDialog extends GADialogBase {
		List<String> log;
		String name;

		TestDialog(String name, List<String> log) {
			this.name = name;
			this.log = log;
		}

		@Override
		public boolean onTouchEvent(int action, int x, int y) {
			log.add(name + ":" + action + "," + x + "," + y);
			// Only ACTION_UP closes the dialog, with result 0.
			if (action == MotionEvent.ACTION_UP) end(0);
			return false;
		}

		@Override
		public void render(Canvas g) {
		}
	}

	@Test
	public void touchesReachOnlyTheTopDialog() {
		final GADialogMgr mgr = GADialogMgr.instance();
		mgr.init(new GATimer());
		final List<String> log = new ArrayList<String>();

		TestDialog notice = new TestDialog("notice", log);
		// notice and late get type -1, and the log shows they receive touches only after every
		// normal dialog has closed, and then in start order.
		notice.setDialogType(-1);
		notice.start();                 // alone: it is the top
		final TestDialog next = new TestDialog("next", log);
		TestDialog first = new TestDialog("first", log);
		first.start(new OnResultListener() {
			@Override
			public void onResult(int resultCode, Object etcData) {
				next.start();           // opened from inside the closing dialog's callback
			}
		});
		TestDialog late = new TestDialog("late", log);
		late.setDialogType(-1);
		late.start();                   // beneath the open ones

		// The manager reports the touch as handled while any dialog is open, even though
		// TestDialog returns false.
		assertTrue(mgr.onTouchEvent(MotionEvent.ACTION_DOWN, 3, 4));
		mgr.onTouchEvent(MotionEvent.ACTION_UP, 3, 4);     // closes first, opens next
		mgr.onTouchEvent(MotionEvent.ACTION_UP, 5, 6);     // closes next
		mgr.onTouchEvent(MotionEvent.ACTION_UP, 7, 8);     // closes notice
		// notice has closed, but late is still open.
		assertFalse(mgr.isEnded());
		mgr.onTouchEvent(MotionEvent.ACTION_UP, 9, 9);     // closes late
		assertTrue(mgr.isEnded());
		// With no dialog left, the touch is not consumed.
		assertFalse(mgr.onTouchEvent(MotionEvent.ACTION_UP, 1, 1));

		// Actions are logged as numbers, 0 for ACTION_DOWN and 1 for ACTION_UP, and only first
		// received the DOWN.
		assertEquals("[first:0,3,4, first:1,3,4, next:1,5,6, notice:1,7,8, late:1,9,9]", log.toString());
	}

	@Test
	public void aniReaderBuildsOneFrameOfTheFileTicks() throws Exception {
		Activity act = Robolectric.buildActivity(Activity.class).get();
		byte[] file = new byte[256];
		InputStream in = act.getResources().openRawResource(R.raw.ani_touch);
		in.read(file);
		in.close();
		assertEquals(1, file[8]);        // a one-frame placeholder
		int ticks = file[10];
		int nameLen = file[13];           // its one image: name, then offsets x1.5
		// nameLen - 4 leaves out the stored name's last four bytes, which gives the drawable name
		// looked up below.
		String name = new String(file, 14, nameLen - 4, "US-ASCII");
		// The low byte is masked and the high byte shifted in, then the result is cast to short so
		// a negative offset keeps its sign.
		int offX = (int) ((short) ((file[14 + nameLen] & 0xff) | (file[15 + nameLen] << 8)) * 1.5f);
		int offY = (int) ((short) ((file[16 + nameLen] & 0xff) | (file[17 + nameLen] << 8)) * 1.5f);

		GAAniMgr aniMgr = new GAAniMgr(act, new GAImgMgr(act, act.getPackageName()));
		GAAni ani = aniMgr.makeAnimation(R.raw.ani_touch);
		GAAniData data = ani.getAniData();
		assertEquals(ticks, data.getMaxTick());
		assertNotNull(data.GetFrame(0));
		// One frame is held for every tick: frames 0..ticks-1 are the same object, while ticks and
		// -1 are out of range and give null.
		assertSame(data.GetFrame(0), data.GetFrame(ticks - 1));
		assertNull(data.GetFrame(ticks));
		assertNull(data.GetFrame(-1));

		// the image is hit at its own centre, relative to the animation's draw point
		android.graphics.drawable.Drawable img = act.getResources().getDrawable(
				act.getResources().getIdentifier(name, "drawable", act.getPackageName()));
		// The image centre plus its offsets must count as a valid pixel, while one pixel left of
		// the image's edge must not.
		int cx = offX + img.getIntrinsicWidth() / 2;
		int cy = offY + img.getIntrinsicHeight() / 2;
		ani.start(true);
		assertTrue(ani.isValidPixel(cx, cy));
		assertFalse(ani.isValidPixel(offX - 1, cy));

		// an uncached copy, made and deleted, leaves the cached data in place
		aniMgr.delete(aniMgr.makeAnimation(R.raw.ani_touch, true).getAniData());
		assertSame(data, aniMgr.makeAnimation(R.raw.ani_touch).getAniData());
	}

	@Test
	public void imageBitmapIsSharedUntilTheLastDelete() {
		Activity act = Robolectric.buildActivity(Activity.class).get();
		GAImgMgr imgMgr = new GAImgMgr(act, act.getPackageName());

		android.graphics.Bitmap bmp = imgMgr.makeImage(R.drawable.placeholder).getBmp();
		// Loading by resource id or by name returns the same bitmap, so both requests share one
		// entry.
		assertSame(bmp, imgMgr.makeImage(act.getResources(), "placeholder").getBmp());
		imgMgr.delete(R.drawable.placeholder);
		assertSame(bmp, imgMgr.makeImage(R.drawable.placeholder).getBmp());
		// Three makes are matched by three deletes, and only the last delete frees the bitmap, so
		// the next make loads a new one.
		imgMgr.delete(R.drawable.placeholder);
		imgMgr.delete(R.drawable.placeholder);
		assertTrue(bmp != imgMgr.makeImage(R.drawable.placeholder).getBmp());
	}

	/** Records each line drawn. */
	static class LineCanvas extends Canvas {
		List<String> lines = new ArrayList<String>();

		@Override
		public void drawText(String text, int start, int end, float x, float y, Paint paint) {
			// Records each drawn substring with its baseline y truncated to int.
			lines.add(text.substring(start, end) + "@" + (int) y);
		}
	}

	@Test
	public void multiLineTextSplitsOnTheSeparatorThenWraps() {
		Paint paint = new Paint();
		paint.setTextSize(20);
		float sp = paint.getFontSpacing();
		// The first baseline is 100 minus the negative ascent, so the text's top sits at y 100.
		float top = 100 - paint.ascent();
		// The width is one pixel more than "abc def", so those two words fit on one line and "ghi"
		// wraps.
		int width = (int) paint.measureText("abc def") + 1;

		LineCanvas canvas = new LineCanvas();
		// The empty part between the two separators still takes a line, so "abc def" sits two
		// spacings below "ab".
		GAString.drawMultyLineText2(canvas, "ab/r/n/r/nabc def ghi", 0, 100, width, paint, "/r/n");
		assertEquals("[ab@" + (int) top + ", abc def@" + (int) (top + sp + sp) + ", ghi@" + (int) (top + sp + sp + sp) + "]",
				canvas.lines.toString());
	}
}
