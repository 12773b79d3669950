package com.peltaria.game.actionsachuneng2;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.FileOutputStream;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts GameAct as a device would, with the main looper running in real time (LooperMode
 * INSTRUMENTATION_TEST), and drives it through GameView's own touch and key handling.
 * The system property "phone" gives the phone's line-1 number; "peltaria.server" the game server's
 * address (127.0.0.1 when unset).
 */
public class GameRunner {
	private ActivityController<GameAct> controller;

	/** For tests: the local clock reads about noon, outside the hot-hour windows, at any time of day. */
	public static GameRunner launch() throws Exception {
		long hourOfDay = System.currentTimeMillis() / 3600000 % 24;
		TimeZone.setDefault(new SimpleTimeZone((int) ((12 - hourOfDay) * 3600000), "noon"));
		return launchOnDeviceClock();
	}

	public static GameRunner launchOnDeviceClock() throws Exception {
		// The game server is looked for on this machine, never at the addresses the code names.
		if (System.getProperty("peltaria.server") == null) {
			System.setProperty("peltaria.server", "127.0.0.1");
		}
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		String phone = System.getProperty("phone");
		if (phone != null && phone.length() > 0) {
			shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(phone);
		}
		final GameRunner runner = new GameRunner();
		runner.onMain(new Runnable() {
			@Override
			public void run() {
				runner.controller = Robolectric.buildActivity(GameAct.class).setup();
			}
		});
		long until = System.currentTimeMillis() + 10000;
		while (runner.stage() < 0 && System.currentTimeMillis() < until) {
			Thread.sleep(20);
		}
		return runner;
	}

	public GameAct getActivity() {
		return controller.get();
	}

	public <T> T onMain(Callable<T> work) throws Exception {
		FutureTask<T> task = new FutureTask<T>(work);
		new Handler(Looper.getMainLooper()).post(task);
		return task.get(30, TimeUnit.SECONDS);
	}

	public void onMain(final Runnable work) throws Exception {
		onMain(new Callable<Object>() {
			@Override
			public Object call() {
				work.run();
				return null;
			}
		});
	}

	public void waitMs(long ms) throws InterruptedException {
		Thread.sleep(ms);
	}

	/** The current stage type, -1 while there is none. */
	public int stage() throws Exception {
		return onMain(new Callable<Integer>() {
			@Override
			public Integer call() {
				StageBase stage = PregameMgr.instance().getCurrStage();
				return stage == null ? -1 : stage.getStageType();
			}
		});
	}

	public boolean waitStage(int type, long timeoutMs) throws Exception {
		long until = System.currentTimeMillis() + timeoutMs;
		while (System.currentTimeMillis() < until) {
			if (stage() == type) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}

	private void touch(final int action, final int x, final int y) throws Exception {
		onMain(new Runnable() {
			@Override
			public void run() {
				long now = SystemClock.uptimeMillis();
				MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
				PregameMgr.instance().getView().dispatchTouchEvent(event);
				event.recycle();
			}
		});
	}

	/** Down, then up 100 ms later, in 480x800 coordinates. */
	public void tap(int x, int y) throws Exception {
		touch(MotionEvent.ACTION_DOWN, x, y);
		Thread.sleep(100);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	public void drag(int x1, int y1, int x2, int y2) throws Exception {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= 4; i++) {
			Thread.sleep(30);
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
	}

	public void key(final int keyCode) throws Exception {
		onMain(new Runnable() {
			@Override
			public void run() {
				GameView view = PregameMgr.instance().getView();
				view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
				view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
			}
		});
	}

	/** Answers the system dialog on screen (the Quit prompt) with its positive or negative button. */
	public void answer(final boolean yes) throws Exception {
		onMain(new Runnable() {
			@Override
			public void run() {
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				if (dialog != null && dialog.isShowing()) {
					dialog.getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
				}
			}
		});
	}

	/** Writes the last frame GameView drew as a PNG. */
	public void shot(final String file) throws Exception {
		onMain(new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				Bitmap frame = ShadowGameSurfaceView.frame;
				if (frame != null) {
					FileOutputStream out = new FileOutputStream(file);
					frame.compress(Bitmap.CompressFormat.PNG, 100, out);
					out.close();
				}
				return null;
			}
		});
	}

	/** Ends the game as the Quit prompt does and waits for the activity to finish. */
	public void finish() throws Exception {
		onMain(new Runnable() {
			@Override
			public void run() {
				PregameMgr.instance().finish();
			}
		});
		long until = System.currentTimeMillis() + 5000;
		while (!controller.get().isFinishing() && System.currentTimeMillis() < until) {
			Thread.sleep(20);
		}
	}
}
