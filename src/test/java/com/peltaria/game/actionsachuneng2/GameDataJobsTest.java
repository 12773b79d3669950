/*
 * Drives the whole game through GameRunner: start launches it and waits for stage 2, and go
 * switches stage on the main thread and waits for the switch. Most reads and writes of game state
 * run on the main thread through onMain. Taps use screen coordinates on the 480x800 layout set by
 * the config qualifier, derived from the loaded images where possible so the points follow the
 * resource sizes. The hot-hour test changes the JVM's default time zone and restores it in
 * finally.
 */
package com.peltaria.game.actionsachuneng2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.peltaria.galib.graphic.GAImg;
import com.peltaria.galib.ui.GADialogMgr;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * Jobs resting on the game tables, sound levels and the OK/Cancel dialog: options, cookie charge,
 * buying a page, the hot-hour bonus, then the rules under them (rank from thresholds, applyStock
 * by func, the map tables).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi", shadows = {ShadowGameSurfaceView.class})
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameDataJobsTest {

	private static GameRunner start(int stage) throws Exception {
		GameRunner g = GameRunner.launch();
		// Stage 2 is the first stage the launch reaches, and other stages are entered from there.
		assertTrue(g.waitStage(2, 10000));
		if (stage != 2) {
			go(g, stage);
		}
		return g;
	}

	private static void go(GameRunner g, final int stage) throws Exception {
		g.onMain(new Runnable() {
			@Override
			public void run() {
				PregameMgr.instance().goNextStage(stage);
			}
		});
		assertTrue(g.waitStage(stage, 5000));
		// The extra 200 ms gives the new stage time to settle before the test taps it.
		g.waitMs(200);
	}

	private static int cookies(GameRunner g) throws Exception {
		return g.onMain(new Callable<Integer>() {
			@Override
			public Integer call() {
				return PregameMgr.instance().getGameDataMgr().getUserData().getItemCount(36);
			}
		});
	}

	private static void setCookies(GameRunner g, final int count) throws Exception {
		g.onMain(new Runnable() {
			@Override
			public void run() {
				GameDataMgr.UserData ud = PregameMgr.instance().getGameDataMgr().getUserData();
				// Adds the difference, which may be negative, so the count ends exactly at count.
				ud.addItemCount(36, count - ud.getItemCount(36));
			}
		});
	}

	private static boolean dialogOpen(GameRunner g) throws Exception {
		return g.onMain(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !GADialogMgr.instance().isEnded();
			}
		});
	}

	/** Centre of DialogOKCancel's OK (which 0) or Cancel (which 1) button. */
	private static int[] dialogButton(GameRunner g, final int which) throws Exception {
		return g.onMain(new Callable<int[]>() {
			@Override
			public int[] call() {
				PregameRscMgr.DialogRsc r = PregameMgr.instance().getPregameRscMgr().getDialogRsc();
				int bgw = r.imgCommonBG.getBmp().getWidth();
				int bgh = r.imgCommonBG.getBmp().getHeight();
				int left = (480 - bgw) / 2;
				int bottom = (800 - bgh) / 2 + bgh;
				int btnH = r.imgButton.getBmp().getHeight() + 40;
				// The dialog background is centred on the 480x800 screen. The button row is the
				// button height plus 40 at its bottom, with OK centred in the left half and Cancel
				// in the right; for example, bgw 400 gives left 40, x 140 for OK and x 340 for
				// Cancel.
				return new int[] {left + bgw / 4 + which * (bgw / 2), bottom - btnH / 2};
			}
		});
	}

	private static void tapDialog(GameRunner g, int which) throws Exception {
		int[] p = dialogButton(g, which);
		g.tap(p[0], p[1]);
		g.waitMs(200);
	}

	private static float[] volumes(GameRunner g) throws Exception {
		return g.onMain(new Callable<float[]>() {
			@Override
			public float[] call() {
				SoundMgr s = PregameMgr.instance().getSoundMgr();
				return new float[] {s.getBgmVolume(), s.getEffectVolume()};
			}
		});
	}

	/** Job 19: the arrows step the volumes with wrap-around, live, and Back saves them. */
	@Test
	public void optionsVolumeArrowsWrapAndSave() throws Exception {
		GameRunner g = start(18);
		// A fresh launch starts at levels 4 and 5, and the taps below show levels running 0..5 and
		// wrapping at both ends.
		assertEquals(4f, volumes(g)[0], 0f);
		assertEquals(5f, volumes(g)[1], 0f);

		g.tap(415, 360);	// BGM right: 4 -> 5
		assertEquals(5f, volumes(g)[0], 0f);
		g.tap(415, 360);	// 5 -> 0
		assertEquals(0f, volumes(g)[0], 0f);
		g.tap(265, 360);	// BGM left: 0 -> 5
		g.tap(265, 360);	// 5 -> 4
		g.tap(415, 450);	// effect right: 5 -> 0
		g.tap(265, 450);	// effect left: 0 -> 5
		g.tap(265, 450);	// 5 -> 4
		assertEquals(4f, volumes(g)[0], 0f);
		assertEquals(4f, volumes(g)[1], 0f);
		g.tap(265, 360);	// BGM 4 -> 3

		int[] back = g.onMain(new Callable<int[]>() {
			@Override
			public int[] call() {
				GAImg btn = PregameMgr.instance().getPregameRscMgr().getCommonRsc().imgMenuButton;
				// Back is hit in the left quarter of the menu button image, which sits at y 740.
				return new int[] {btn.getBmp().getWidth() / 4, 740 + btn.getBmp().getHeight() / 2};
			}
		});
		g.tap(back[0], back[1]);
		// Back leaves the options screen for stage 3.
		assertTrue(g.waitStage(3, 5000));

		// what was saved comes back over other levels
		g.onMain(new Runnable() {
			@Override
			public void run() {
				PregameMgr.instance().getSoundMgr().setBgmVolume(1);
				PregameMgr.instance().getSoundMgr().setEffectVolume(1);
				PregameMgr.instance().getGameDataMgr().getOptionData().load();
			}
		});
		// BGM reads 3 after its final left tap, and the effect level reads 4 after its two left
		// taps.
		assertEquals(3f, volumes(g)[0], 0f);
		assertEquals(4f, volumes(g)[1], 0f);
		g.finish();
	}

	/** Job 16: a cookie box asks, and the billing stand-in answers unpaid: no cookies are added. */
	@Test
	public void cookieChargeAnsweredUnpaidAddsNoCookies() throws Exception {
		GameRunner g = start(14);
		int before = cookies(g);
		int[] box = g.onMain(new Callable<int[]>() {
			@Override
			public int[] call() {
				// The first cookie box is drawn at (17, 280), and the tap goes to its centre.
				GAImg img = ((StageCookieCharge) PregameMgr.instance().getCurrStage()).imgCookies[0];
				return new int[] {17 + img.getBmp().getWidth() / 2, 280 + img.getBmp().getHeight() / 2};
			}
		});
		g.tap(box[0], box[1]);
		assertTrue(dialogOpen(g));
		// The dialog ignores a release within 500 ms of opening, so the test waits before tapping
		// OK.
		g.waitMs(500);
		tapDialog(g, 0);
		g.waitMs(1000);
		assertEquals(before, cookies(g));
		assertEquals(14, g.stage());
		g.finish();
	}

	private static void buyPage(GameRunner g, final int page) throws Exception {
		g.onMain(new Runnable() {
			@Override
			public void run() {
				GameRscMgr.StockRsc stock = PregameMgr.instance().getGameRscMgr().getStockRsc(GameRscMgr.STOCK_ONE_PAGE);
				// Calls the purchase path directly, skipping the padlock and chooser taps; null is
				// passed as the last argument.
				PregameUtil.instance().onePageBuyCookie(stock.getName(), page, stock.getPrice(), null);
			}
		});
	}

	private static boolean pageOpen(GameRunner g, final int page) throws Exception {
		return g.onMain(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return PregameMgr.instance().getGameDataMgr().getMapData().getPageOpend(page);
			}
		});
	}

	private static int currentPage(GameRunner g) throws Exception {
		return g.onMain(new Callable<Integer>() {
			@Override
			public Integer call() {
				return PregameMgr.instance().getGameDataMgr().getCurrentData().getCurrentPage();
			}
		});
	}

	/** Jobs 6 and 7: paging wraps; one page for cookies; short of cookies the charge screen is offered instead. */
	@Test
	public void buyOnePageWithAndWithoutEnoughCookies() throws Exception {
		GameRunner g = start(4);
		int price = PregameMgr.instance().getGameRscMgr().getStockRsc(GameRscMgr.STOCK_ONE_PAGE).getPrice();
		// Page 4 is closed on a fresh launch.
		assertFalse(pageOpen(g, 4));

		// the arrows wrap 1 <-> 45; page 4's padlock offers the page chooser, whose bottom box is this page
		g.tap(2, PregameUtil.MAIN_ARRAW_POSY);
		assertEquals(45, currentPage(g));
		for (int i = 0; i < 4; i++) {
			g.tap(478, PregameUtil.MAIN_ARRAW_POSY);
			g.waitMs(150);
		}
		assertEquals(4, currentPage(g));
		int chooserH = g.onMain(new Callable<Integer>() {
			@Override
			public Integer call() {
				return PregameMgr.instance().getPregameRscMgr().getDialogRsc().imgMapSelectAll.getBmp().getHeight();
			}
		});

		// enough: cancel first changes nothing, then OK takes the price and opens page 4
		setCookies(g, price + 5);
		g.tap(240, 470);	// padlock
		g.waitMs(600);
		g.tap(240, 450 + chooserH / 2);
		g.waitMs(600);
		// Cancel on the confirmation closes it, takes no cookies and leaves the page closed.
		tapDialog(g, 1);
		assertFalse(dialogOpen(g));
		assertEquals(price + 5, cookies(g));
		assertFalse(pageOpen(g, 4));

		buyPage(g, 4);
		tapDialog(g, 0);	// released within 500 ms of opening: ignored
		assertTrue(dialogOpen(g));
		assertEquals(price + 5, cookies(g));
		g.waitMs(500);
		tapDialog(g, 0);
		// price + 5 minus the price leaves 5.
		assertEquals(5, cookies(g));
		assertTrue(pageOpen(g, 4));
		// Opening page 4 also opens its first map, (4-1)*9+1 = 28.
		assertTrue(PregameMgr.instance().getGameDataMgr().getMapData().getMapOpend(Util.Page2MapID(4)));
		g.waitMs(600);
		// A tap at x 240 on the button row closes the purchase notice.
		g.tap(240, dialogButton(g, 0)[1]);	// the purchase notice
		g.waitMs(300);
		assertFalse(dialogOpen(g));

		// short: nothing taken, the charge offer leads to stage 14
		buyPage(g, 5);
		g.waitMs(600);
		// OK while short of the price opens the charge offer instead of buying.
		tapDialog(g, 0);
		assertTrue(dialogOpen(g));
		assertEquals(5, cookies(g));
		assertFalse(pageOpen(g, 5));
		g.waitMs(600);
		// OK on the charge offer moves to stage 14, the cookie charge screen used in the previous
		// test.
		tapDialog(g, 0);
		assertTrue(g.waitStage(14, 5000));
		g.finish();
	}

	/** Sets the default time zone so that the local clock now reads hour:minute. */
	private static void setLocalTime(int hour, int minute) throws Exception {
		// Waits until fewer than 50 s have passed in the current minute, so the minute cannot roll
		// over between computing the zone and the asserts.
		while (System.currentTimeMillis() % 60000L > 50000L) {
			Thread.sleep(200);
		}
		long utcMinute = (System.currentTimeMillis() / 60000L) % (24 * 60);
		// The offset in minutes is wrapped into 0..1439. Example: wanting 08:30 (510) at UTC 23:00
		// (1380) gives (510-1380) % 1440 = -870, then +1440 = 570, and % 1440 = 570.
		long offset = ((hour * 60 + minute - utcMinute) % (24 * 60) + 24 * 60) % (24 * 60);
		// Shifted into -720..720 so it reads as a usual GMT offset: 570 stays, while 900 would
		// become -540.
		if (offset > 12 * 60) offset -= 24 * 60;
		long abs = Math.abs(offset);
		// For example, 570 gives "GMT+09:30".
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", offset < 0 ? "-" : "+", abs / 60, abs % 60)));
		Calendar c = Calendar.getInstance();
		assertEquals(hour, c.get(Calendar.HOUR_OF_DAY));
		assertEquals(minute, c.get(Calendar.MINUTE));
	}

	private static void bonusTime(GameRunner g) throws Exception {
		g.onMain(new Runnable() {
			@Override
			public void run() {
				PregameUtil.instance().bonusTime();
			}
		});
	}

	/** Job 3: 10 cookies once per window; 09:00 still counts, 09:01 clears the flag. */
	@Test
	public void hotHourBonusOncePerWindow() throws Exception {
		TimeZone saved = TimeZone.getDefault();
		try {
			GameRunner g = start(2);
			int before = cookies(g);

			setLocalTime(8, 30);
			bonusTime(g);
			assertEquals(before + 10, cookies(g));
			setLocalTime(9, 0);
			bonusTime(g);
			assertEquals(before + 10, cookies(g));

			// Past the window the call gives no cookies, and the got-flag ends up cleared.
			setLocalTime(9, 1);
			bonusTime(g);
			assertFalse(PregameMgr.instance().getGameDataMgr().getOptionData().chackBonusGet());
			assertEquals(before + 10, cookies(g));

			// With the flag cleared, 18:00 gives the bonus again.
			setLocalTime(18, 0);
			bonusTime(g);
			assertEquals(before + 20, cookies(g));
			setLocalTime(17, 59);
			assertFalse(PregameUtil.instance().bonusTimeChack());
			g.finish();
		} finally {
			// Restores the zone even when an assert fails, because TimeZone.setDefault changes it
			// for the whole JVM.
			TimeZone.setDefault(saved);
		}
	}

	private static int clearWithScore(GameRunner g, final int mapID, final int score) throws Exception {
		// The result stage is left first so that go(g, 8) has a real switch to wait for.
		if (g.stage() == 8) go(g, 2);
		g.onMain(new Runnable() {
			@Override
			public void run() {
				PregameMgr.instance().getGameDataMgr().getCurrentData().setCurrentMapID(mapID);
				IngameData.ScoreData sd = IngameMgr.instance().getIngameData().getScoreData();
				// The score data is reset before the score is set, so values from an earlier clear
				// do not carry over.
				sd.init();
				sd.setScore(score);
			}
		});
		// Entering the result stage ranks the current map by the score set above.
		go(g, 8);
		return g.onMain(new Callable<Integer>() {
			@Override
			public Integer call() {
				return PregameMgr.instance().getGameDataMgr().getMapData().getMapRank(mapID);
			}
		});
	}

	/** The clear result ranks by the map's thresholds and opens the next map from its clear level. */
	@Test
	public void rankFromThresholdsOpensNextMap() throws Exception {
		GameRunner g = start(2);
		GameRscMgr rsc = PregameMgr.instance().getGameRscMgr();
		int[] levels = rsc.getMapDataBase(1).getLevelScore();
		int clearLevel = rsc.getMapDataBase(1).getClearLevel();

		// One point under the clear threshold ranks one level lower and leaves map 2 closed.
		assertEquals(clearLevel - 1, clearWithScore(g, 1, levels[clearLevel] - 1));
		assertFalse(PregameMgr.instance().getGameDataMgr().getMapData().getMapOpend(2));

		// Reaching the top threshold, levels[6], gives rank 6 and opens map 2.
		assertEquals(6, clearWithScore(g, 1, levels[6]));
		assertTrue(PregameMgr.instance().getGameDataMgr().getMapData().getMapOpend(2));
		g.finish();
	}

	/** applyStock by func: item counts, cookies, all pages, the item set; an unknown id does nothing. */
	@Test
	public void applyStockByFunc() throws Exception {
		GameRunner g = start(2);
		int[] r = g.onMain(new Callable<int[]>() {
			@Override
			public int[] call() {
				GameDataMgr gd = PregameMgr.instance().getGameDataMgr();
				GameDataMgr.UserData ud = gd.getUserData();
				int cookies = ud.getItemCount(36);
				int hints = ud.getItemCount(33);
				PregameUtil.instance().applyStock(51);		// 1000 cookies
				PregameUtil.instance().applyStock(GameRscMgr.getItemStockID(12));	// BG skin 2
				PregameUtil.instance().applyStock(999);
				PregameUtil.instance().applyStock(GameRscMgr.STOCK_ONE_PAGE);	// opens nothing by itself
				// Sampled before STOCK_ALL_MAPS runs, since that call opens every page up to 45.
				int page4 = gd.getMapData().getPageOpend(4) ? 1 : 0;
				PregameUtil.instance().applyStock(GameRscMgr.STOCK_ITEM_SET);
				PregameUtil.instance().applyStock(GameRscMgr.STOCK_ALL_MAPS);
				return new int[] {ud.getItemCount(36) - cookies, ud.getItemCount(12), page4,
						ud.getItemCount(33) - hints, gd.getMapData().getPageOpend(45) ? 1 : 0};
			}
		});
		assertEquals(1000, r[0]);
		// One BG skin stock leaves a count of 1 for item type 12.
		assertEquals(1, r[1]);
		assertEquals(0, r[2]);
		// The item set adds 30 of item type 33.
		assertEquals(30, r[3]);
		assertEquals(1, r[4]);
		g.finish();
	}

	/** Every map has ranked thresholds and a board that can be cleared; the shop stocks exist. */
	@Test
	public void tablesCoverEveryMapAndStock() {
		// Built directly without the game running, so only the static tables are read.
		GameRscMgr rsc = new GameRscMgr();
		for (int mapID = 1; mapID <= 406; mapID++) {
			// Pass 406 checks GameDefine.OneMinute.MAP_ID instead of 406 itself.
			int id = mapID == 406 ? GameDefine.OneMinute.MAP_ID : mapID;
			GameRscMgr.MapDataBase map = rsc.getMapDataBase(id);
			int[] levels = map.getLevelScore();
			assertEquals(7, levels.length);
			assertEquals(0, levels[0]);
			for (int i = 1; i < 7; i++) assertTrue(levels[i] > levels[i - 1]);
			assertTrue(map.getClearLevel() >= 0 && map.getClearLevel() <= 6);
			assertTrue(map.getTimeLimit() > 0);
			// boss maps (every ninth) bring the devil; the first page has no other obstacle
			if (mapID <= 405 && mapID % 9 == 0) assertEquals(GameDefine.Obstacle.ObstacleType.DEVIL, map.getObsType());
			else if (mapID < 9) assertEquals(0, map.getObsType());

			GameRscMgr.MapShapeDataBase shape = rsc.getMapShapeDataBase(map.getMapShapeID());
			// The size must be non-zero and even, so the tiles can be counted in pairs.
			assertTrue(shape.getSize() > 0 && shape.getSize() % 2 == 0);
			// the outer ring stays empty for the pairing paths
			for (int i = 0; i < 72; i++) {
				// The 72 cells form a 9x8 grid with index = y*9 + x; for example, cell 17 is x 8,
				// y 1, on the outer ring.
				int x = i % 9, y = i / 9;
				if (x == 0 || x == 8 || y == 0 || y == 7) assertEquals(0, shape.mapdata[i]);
			}
		}
		// Ids just outside the tables give null rather than throwing.
		assertNull(rsc.getMapDataBase(0));
		assertNull(rsc.getStockRsc(36));

		int[] packs = {31000, 15000, 10000, 4000, 2200, 1000};
		// Stocks 46..51 are the cookie packs, largest first, and 51 is the 1000 pack used in
		// applyStockByFunc.
		for (int i = 0; i < 6; i++) assertEquals(packs[i], rsc.getStockRsc(46 + i).getCount());
		for (int type = 1; type <= 35; type++) {
			GameRscMgr.StockRsc stock = rsc.getStockRsc(GameRscMgr.getItemStockID(type));
			// Each item type 1..35 has a priced stock that maps back to the same type.
			assertEquals(type, stock.getItemType());
			assertTrue(stock.getPrice() > 0);
		}
		assertNotNull(rsc.getStockRsc(GameRscMgr.STOCK_TRY));
	}
}
