package com.peltaria.game.actionsachuneng2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi", shadows = {ShadowGameSurfaceView.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {
	/** Jobs 1 and 2: the logo gives way to the title screen, and a tap there opens the main menu. */
	@Test
	@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
	public void launchReachesMainMenu() throws Exception {
		GameRunner g = GameRunner.launch();
		assertEquals(1, g.stage());
		assertTrue(g.waitStage(2, 10000));
		g.waitMs(300);
		g.tap(240, 400);
		assertTrue(g.waitStage(3, 3000));
		g.finish();
	}

	/** A screen side under 401 px is refused with an error, and Confirm closes the app. */
	@Test
	@Config(qualifiers = "w320dp-h470dp-mdpi")
	@LooperMode(LooperMode.Mode.PAUSED)
	public void smallScreenIsRefused() {
		ActivityController<GameAct> controller = Robolectric.buildActivity(GameAct.class).setup();
		ShadowLooper.idleMainLooper();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("error !!!", ((ShadowAlertDialog) org.robolectric.Shadows.shadowOf(dialog)).getTitle().toString());
		assertNull(PregameMgr.instance().getCurrStage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(controller.get().isFinishing());
	}
}
