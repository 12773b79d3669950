package com.peltaria.game.actionsachuneng2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * Rules of the round (stage 7) held by the timer, fever, item bar, pause menu and obstacles, played
 * through GameAct.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi", shadows = {ShadowGameSurfaceView.class})
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IngameRulesTest {
	// item bar slot centres on screen
	private static final int ITEM_Y = 760;
	private static final int TIMEUP_X = 320;
	private static final int BOMB_X = 400;
	// pause panel buttons on screen
	private static final int RESUME_X = 240, RESUME_Y = 405;
	private static final int QUIT_X = 240, QUIT_Y = 505;

	private static void waitRoundRunning(GameRunner g) throws Exception {
		long until = SystemClock.uptimeMillis() + 10000;
		while (g.onMain(() -> PregameMgr.instance().getCurrStage() instanceof IngameMgr
				&& IngameMgr.instance().getIngameProc().getState() == IngameProc.STATE_RUNNUNG) == false) {
			assertTrue("round did not start", SystemClock.uptimeMillis() < until);
			g.waitMs(50);
		}
	}

	static GameRunner startRound(final int mapID) throws Exception {
		GameRunner g = GameRunner.launch();
		assertTrue(g.waitStage(2, 10000));
		g.onMain(() -> {
			GameDataMgr.CurrentData data = PregameMgr.instance().getGameDataMgr().getCurrentData();
			data.setGameMode(GameDefine.GameMode.NORMAL);
			data.setCurrentMapID(mapID);
			PregameMgr.instance().goNextStage(7);
		});
		waitRoundRunning(g);
		return g;
	}

	private static long remain(GameRunner g) throws Exception {
		return g.onMain(() -> IngameMgr.instance().getIngameProc().getIngameTimer().getRemainTime());
	}

	/** Sets the user's count of in-game item idx (0..4). */
	private static void setItems(GameRunner g, final int idx, final int count) throws Exception {
		g.onMain(() -> {
			GameDataMgr.UserData user = PregameMgr.instance().getGameDataMgr().getUserData();
			user.addItemCount(idx + 31, count - user.getItemCount(idx + 31));
		});
	}

	private static int items(GameRunner g, final int idx) throws Exception {
		return g.onMain(() -> IngameMgr.instance().getIngameData().getItemCount(idx));
	}

	/**
	 * Pause stops the clock and a time-up item adds 30 s once per item; five combos fill the fever
	 * gauge, level 1 makes each combo count 2 and fever ends after TIME_MAX; running out of time
	 * ends the round (9), and in the one-minute mode its result (21). The MENU key and going to the
	 * background open the pause menu; Resume closes it.
	 */
	@Test
	public void timerItemsAndFever() throws Exception {
		GameRunner g = startRound(1);
		long r1 = remain(g);
		g.waitMs(300);
		assertTrue(remain(g) < r1);

		g.key(KeyEvent.KEYCODE_MENU);
		long paused = remain(g);
		g.waitMs(300);
		assertEquals(paused, remain(g));
		g.tap(RESUME_X, RESUME_Y);
		assertFalse(g.onMain(() -> IngameMgr.instance().getIngameProc().isMenu()));
		// the app going to the background opens the menu too
		g.onMain(() -> g.getActivity().onPause());
		g.waitMs(100);	// the frame loop stops before onResume restarts it
		assertTrue(g.onMain(() -> IngameMgr.instance().getIngameProc().isMenu()));
		g.onMain(() -> g.getActivity().onResume());
		g.tap(RESUME_X, RESUME_Y);

		setItems(g, GameDefine.ItemDefine.UseItemType.TIMEUP, 1);
		long before = remain(g);
		g.tap(TIMEUP_X, ITEM_Y);
		g.waitMs(800);
		long after = remain(g);
		assertTrue(after > before + 25000);
		assertEquals(0, items(g, GameDefine.ItemDefine.UseItemType.TIMEUP));

		// no item left: a second press adds nothing
		g.tap(TIMEUP_X, ITEM_Y);
		g.waitMs(800);
		assertTrue(remain(g) < after);
		assertEquals(0, items(g, GameDefine.ItemDefine.UseItemType.TIMEUP));

		g.onMain(() -> {
			IngameMgr mgr = IngameMgr.instance();
			IngameCombo combo = mgr.getIngameCombo();
			IngameFever fever = mgr.getIngameFever();
			IngameSitu situ = mgr.getIngameMatrix().getSitu(0);
			long now = mgr.getIngameProc().getTimer().getCurrentTime();
			for (int i = 0; i < 4; i++) combo.onSuccess(now, situ);
			assertFalse(fever.isFever());
			assertEquals(0, fever.getLevel());
			combo.onSuccess(now, situ);
			assertTrue(fever.isFever());
			assertEquals(1, fever.getLevel());
			int count = combo.getCount();
			combo.onSuccess(now, situ);
			assertEquals(count + 2, combo.getCount());

			fever.proc(now + GameDefine.Fever.TIME_MAX - 1);
			assertTrue(fever.isFever());
			fever.proc(now + GameDefine.Fever.TIME_MAX);
			assertFalse(fever.isFever());
			assertEquals(0, fever.getLevel());
		});

		g.onMain(() -> IngameMgr.instance().getIngameProc().getIngameTimer().startGame(300));
		assertTrue(g.waitStage(9, 5000));

		// game mode 1 plays the one-minute map, whose end leads to its own result (21)
		g.onMain(() -> {
			PregameMgr.instance().getGameDataMgr().getCurrentData().setGameMode(GameDefine.GameMode.ONE_MINUTE);
			PregameMgr.instance().goNextStage(7);
		});
		waitRoundRunning(g);
		assertEquals(GameDefine.OneMinute.MAP_ID, (int) g.onMain(() -> IngameMgr.instance().getIngameData().getMapID()));
		assertTrue(remain(g) <= 60000 && remain(g) > 55000);
		g.onMain(() -> IngameMgr.instance().getIngameProc().getIngameTimer().startGame(300));
		assertTrue(g.waitStage(21, 5000));
		g.finish();
	}

	/**
	 * Map 12 has glass: two pieces appear after 5 s behind the first-time tutorial, which holds the
	 * clock until a touch; three taps break a piece, a bomb breaks the rest, each piece counted.
	 * The pause menu's Quit goes to the main menu.
	 */
	@Test
	public void glassAppearsBreaksAndIsCounted() throws Exception {
		GameRunner g = startRound(12);
		final int[][] centres = { { 120, 126 }, { 360, 126 }, { 120, 378 }, { 360, 378 } };
		long until = SystemClock.uptimeMillis() + 10000;
		while (g.onMain(() -> PregameMgr.instance().getGameDataMgr().getUserData().isObsTutorialFlag(3)) == false) {
			assertTrue("no glass", SystemClock.uptimeMillis() < until);
			g.waitMs(100);
		}
		long held = remain(g);
		g.waitMs(300);
		assertEquals(held, remain(g));
		g.tap(240, 450);
		g.waitMs(300);
		assertTrue(remain(g) < held);

		int shown = -1, count = 0;
		for (int i = 0; i < 4; i++) {
			final int[] c = centres[i];
			if (g.onMain(() -> IngameMgr.instance().getObsMgr().isNotValidPixel(c[0], c[1])) == false) {
				shown = i;
				++count;
			}
		}
		assertEquals(2, count);

		for (int i = 0; i < 3; i++) {
			g.tap(centres[shown][0], centres[shown][1] + GameDefine.ScreenSize.START_Y_GAME);
			g.waitMs(150);
		}
		g.waitMs(800);
		assertEquals(1, (int) g.onMain(() -> IngameMgr.instance().getIngameData().getScoreData().getObsTerminatedCounts()[3]));

		setItems(g, GameDefine.ItemDefine.UseItemType.BOMBER, 1);
		g.tap(BOMB_X, ITEM_Y);
		g.waitMs(1200);
		assertEquals(2, (int) g.onMain(() -> IngameMgr.instance().getIngameData().getScoreData().getObsTerminatedCounts()[3]));
		assertEquals(0, items(g, GameDefine.ItemDefine.UseItemType.BOMBER));
		for (int[] c : centres) {
			assertTrue(g.onMain(() -> IngameMgr.instance().getObsMgr().isNotValidPixel(c[0], c[1])));
		}

		// the menu box's Quit leaves the round for the main menu
		g.tap(440, 120);
		g.tap(QUIT_X, QUIT_Y);
		assertTrue(g.waitStage(3, 3000));
		g.finish();
	}
}
