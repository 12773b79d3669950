/*
 * Launches GameAct three ways and checks how the start-up ends. Through GameRunner with a
 * real-time looper, it walks from logo to title to main menu, then through the quit prompt. It
 * also launches with the target SDK lowered to N and checks that the launch still gets through.
 * With a paused looper on a screen that is too small, the setup ends in an error dialog whose
 * Confirm finishes the activity.
 */
package com.peltaria.game.actionsachuneng2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.KeyEvent;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * LooperMode is set per test: the small-screen test idles a PAUSED looper by hand, while the
 * others rely on the real-time main loop that GameRunner posts to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi", shadows = {ShadowGameSurfaceView.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {
	/** Jobs 1, 2 and 20: logo, title screen, a tap to the main menu; then the quit prompt. */
	@Test
	@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
	public void launchReachesMainMenu() throws Exception {
		GameRunner g = GameRunner.launch();
		// Launch returns as soon as any stage exists, so the first one seen must be stage 1.
		assertEquals(1, g.stage());
		assertTrue(g.waitStage(2, 10000));
		g.waitMs(300);
		g.tap(240, 400);
		assertTrue(g.waitStage(3, 3000));

		// Job 20: Exit asks "Quit"; no resumes; BACK on a stage that declines it asks again; yes ends.
		int rowH = g.onMain(new Callable<Integer>() {
			@Override
			public Integer call() {
				return PregameMgr.instance().getPregameRscMgr().getCommonRsc().imgMenuNone.getBmp().getHeight() / 5;
			}
		});
		g.waitMs(300);
		// Row 4 from y 165 in 80 px steps, plus half a row; for example, a 250 px menu image gives
		// rowH 50, and the tap lands at y 510.
		g.tap(240, 165 + 4 * 80 + rowH / 2);	// Exit
		final AlertDialog quit = latestDialog(g);
		assertEquals("Quit", ((ShadowAlertDialog) org.robolectric.Shadows.shadowOf(quit)).getTitle().toString());
		// While the prompt is up, the current stage reports not running; the negative button must
		// bring it back.
		assertFalse(running(g));
		click(g, quit, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(running(g));
		g.key(KeyEvent.KEYCODE_BACK);
		AlertDialog again = latestDialog(g);
		// BACK builds a fresh prompt instead of reshowing the first one, so the check is by
		// identity.
		assertNotSame(quit, again);
		click(g, again, DialogInterface.BUTTON_POSITIVE);
		g.waitMs(500);
		assertTrue(g.getActivity().isFinishing());
	}

	/** The saved data opens privately, so the launch also passes where world-readable files are refused. */
	@Test
	@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
	public void launchOnAPlatformThatRefusesWorldReadableData() throws Exception {
		// With the target at N, the platform refuses world-readable file modes, so reaching stage
		// 2 shows that the save data opens in private mode.
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
		GameRunner g = GameRunner.launch();
		assertTrue(g.waitStage(2, 10000));
		g.finish();
	}

	private static AlertDialog latestDialog(GameRunner g) throws Exception {
		// The pause gives the dialog raised by the preceding tap or key time to show before the
		// latest one is read.
		g.waitMs(200);
		return g.onMain(new Callable<AlertDialog>() {
			@Override
			public AlertDialog call() {
				return ShadowAlertDialog.getLatestAlertDialog();
			}
		});
	}

	private static void click(GameRunner g, final AlertDialog dialog, final int button) throws Exception {
		g.onMain(new Runnable() {
			@Override
			public void run() {
				dialog.getButton(button).performClick();
			}
		});
		// The pause lets the button's handler take effect before the caller checks the stage.
		g.waitMs(200);
	}

	private static boolean running(GameRunner g) throws Exception {
		return g.onMain(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return PregameMgr.instance().getCurrStage().isRunning();
			}
		});
	}

	/** A screen side under 401 px is refused with an error, and Confirm closes the app. */
	@Test
	@Config(qualifiers = "w320dp-h470dp-mdpi")
	@LooperMode(LooperMode.Mode.PAUSED)
	public void smallScreenIsRefused() {
		// With a PAUSED looper, setup leaves posted work queued; idling runs it, and that brings
		// up the refusal dialog.
		ActivityController<GameAct> controller = Robolectric.buildActivity(GameAct.class).setup();
		ShadowLooper.idleMainLooper();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("error !!!", ((ShadowAlertDialog) org.robolectric.Shadows.shadowOf(dialog)).getTitle().toString());
		// A refused screen never gets a stage.
		assertNull(PregameMgr.instance().getCurrStage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling again runs the work queued by the click, so the activity is finishing when
		// checked.
		ShadowLooper.idleMainLooper();
		assertTrue(controller.get().isFinishing());
	}
}
