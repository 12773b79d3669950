package com.peltaria.game.actionsachuneng2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.KeyEvent;

import com.peltaria.galib.graphic.GAImg;
import com.peltaria.galib.ui.GADialogMgr;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * The tutorial, the shops and the record screen, driven through GameView's touches.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi", shadows = {ShadowGameSurfaceView.class})
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {

	// ---------- driving ----------

	/** Launches, taps through the title to the main menu and closes any notice shown there. */
	private static GameRunner toMainMenu() throws Exception {
		GameRunner g = GameRunner.launch();
		assertTrue(g.waitStage(2, 10000));
		g.waitMs(300);
		g.tap(240, 400);
		assertTrue(g.waitStage(3, 3000));
		g.waitMs(300);
		while (dialogOpen(g)) {
			g.waitMs(600);
			tapDialog(g, true);
		}
		return g;
	}

	private static <T> T main(GameRunner g, Callable<T> work) throws Exception {
		return g.onMain(work);
	}

	private static GameDataMgr data() {
		return PregameMgr.instance().getGameDataMgr();
	}

	private static int[] size(GameRunner g, final String which) throws Exception {
		return main(g, new Callable<int[]>() {
			@Override
			public int[] call() throws Exception {
				PregameRscMgr rm = PregameMgr.instance().getPregameRscMgr();
				GAImg img;
				if (which.equals("menu")) img = rm.getCommonRsc().imgMenuNone;
				else if (which.equals("font")) img = rm.getCommonRsc().imgMenufont1;
				else if (which.equals("box")) img = rm.getCommonRsc().imgBottomRightBox;
				else if (which.equals("button")) img = rm.getCommonRsc().imgMenuButton;
				else img = rm.getTutorialRsc().imgButton;
				return new int[] {img.getBmp().getWidth(), img.getBmp().getHeight()};
			}
		});
	}

	/** Taps a main-menu row: 1 Game start, 3 Mission, 4 Item zone (one-minute mode hidden). */
	private static void tapMenuRow(GameRunner g, int row) throws Exception {
		int h = size(g, "menu")[1] / 5;
		g.tap(240, 165 + (row < 2 ? row : row - 1) * 80 + h / 2);
		g.waitMs(200);
	}

	/** Opens an item-zone entry: 1 BG theme, 2 time theme, 3 character, 4 item shop. */
	private static void openShop(GameRunner g, int entry, int stage) throws Exception {
		tapMenuRow(g, 4);
		g.tap(240, 120 + entry * 80 + size(g, "font")[1] / 48);
		assertTrue(g.waitStage(stage, 3000));
		g.waitMs(200);
	}

	/** Bottom button 1 left, 2 centre, 3 right. */
	private static void tapBottom(GameRunner g, int loc) throws Exception {
		int[] b = size(g, "button");
		g.tap((loc - 1) * 168 + b[0] / 4, 740 + b[1] / 2);
		g.waitMs(200);
	}

	private static void tapArrow(GameRunner g, boolean right) throws Exception {
		g.tap(right ? 478 : 2, PregameUtil.MAIN_ARRAW_POSY);
		g.waitMs(150);
	}

	private static boolean dialogOpen(GameRunner g) throws Exception {
		return main(g, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !GADialogMgr.instance().isEnded();
			}
		});
	}

	/** OK of DialogOKCancel (its left half) or the button of DialogConfirm (the whole row). */
	private static void tapDialog(GameRunner g, final boolean confirmOnly) throws Exception {
		int[] p = main(g, new Callable<int[]>() {
			@Override
			public int[] call() {
				PregameRscMgr.DialogRsc r = PregameMgr.instance().getPregameRscMgr().getDialogRsc();
				int bgw = r.imgCommonBG.getBmp().getWidth();
				int bgh = r.imgCommonBG.getBmp().getHeight();
				int rowH = r.imgButton.getBmp().getHeight() + 40;
				return new int[] {confirmOnly ? 240 : (480 - bgw) / 2 + bgw / 4, (800 + bgh) / 2 - rowH / 2};
			}
		});
		g.tap(p[0], p[1]);
		g.waitMs(200);
	}

	/** Answers the buy question with OK, then closes the notice that follows. */
	private static void confirmBuy(GameRunner g) throws Exception {
		g.waitMs(600);
		assertTrue(dialogOpen(g));
		tapDialog(g, false);
		g.waitMs(600);
		assertTrue(dialogOpen(g));
		tapDialog(g, true);
		assertFalse(dialogOpen(g));
	}

	private static int item(GameRunner g, final int type) throws Exception {
		return main(g, new Callable<Integer>() {
			@Override
			public Integer call() {
				return data().getUserData().getItemCount(type);
			}
		});
	}

	private static void setItem(GameRunner g, final int type, final int count) throws Exception {
		g.onMain(new Runnable() {
			@Override
			public void run() {
				GameDataMgr.UserData ud = data().getUserData();
				if (type == 36) ud.addCookieWithoutMission(count - ud.getItemCount(36));
				else ud.addItemCount(type, count - ud.getItemCount(type));
			}
		});
	}

	private static int price(GameRunner g, final int itemType) throws Exception {
		return main(g, new Callable<Integer>() {
			@Override
			public Integer call() {
				return PregameMgr.instance().getGameRscMgr().getStockRsc(GameRscMgr.getItemStockID(itemType)).getPrice();
			}
		});
	}

	private static <T> T stage(GameRunner g, final Class<T> type) throws Exception {
		return main(g, new Callable<T>() {
			@Override
			public T call() {
				return type.cast(PregameMgr.instance().getCurrStage());
			}
		});
	}

	private static Bitmap stageButton(GameRunner g) throws Exception {
		return main(g, new Callable<Bitmap>() {
			@Override
			public Bitmap call() {
				return PregameMgr.instance().getPregameRscMgr().getMapSelectRsc().imgStages[0].getBmp();
			}
		});
	}

	private static void reloadUserData(GameRunner g) throws Exception {
		g.onMain(new Runnable() {
			@Override
			public void run() {
				data().getUserData().load();
			}
		});
	}

	// ---------- jobs ----------

	/** Job 5: Game start shows the tutorial once; finishing it saves that and opens map select. */
	@Test
	public void tutorialOnceThenMapSelect() throws Exception {
		GameRunner g = toMainMenu();
		tapMenuRow(g, 1);
		assertTrue(g.waitStage(22, 3000));
		g.waitMs(200);
		int[] b = size(g, "tutorial");
		g.tap(250 + b[0] / 2, 690 + b[1] / 2);	// "I know"
		assertTrue(g.waitStage(4, 3000));
		assertTrue(main(g, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				data().getOptionData().load();
				return data().getOptionData().isUsedPlay();
			}
		}));

		g.onMain(new Runnable() {
			@Override
			public void run() {
				PregameMgr.instance().goNextStage(3);
			}
		});
		assertTrue(g.waitStage(3, 3000));
		g.waitMs(200);
		tapMenuRow(g, 1);
		assertTrue(g.waitStage(4, 3000));
		g.finish();
	}

	/** Job 21: a BG theme bought with enough cookies costs its price and stays owned after a reload. */
	@Test
	public void buyThemeWithCookies() throws Exception {
		GameRunner g = toMainMenu();
		setItem(g, 36, 5000);
		openShop(g, 1, 10);
		tapArrow(g, true);
		assertEquals(1, stage(g, StageSkinBg.class).skinIdx);
		tapBottom(g, 2);
		confirmBuy(g);
		assertEquals(5000 - price(g, 12), item(g, 36));
		reloadUserData(g);
		assertEquals(1, item(g, 12));
		assertEquals(5000 - price(g, 12), item(g, 36));

		tapBottom(g, 1);	// back where the shop was opened from
		assertTrue(g.waitStage(3, 3000));
		g.finish();
	}

	/** Job 21: short of cookies, the purchase offers the cookie charge and takes nothing. */
	@Test
	public void tooFewCookiesOffersCookieCharge() throws Exception {
		GameRunner g = toMainMenu();
		setItem(g, 36, 0);
		openShop(g, 2, 11);
		tapArrow(g, true);
		tapBottom(g, 2);
		g.waitMs(600);
		tapDialog(g, false);	// buy
		g.waitMs(600);
		tapDialog(g, false);	// charge cookies
		assertTrue(g.waitStage(14, 3000));
		assertEquals(0, item(g, 22));
		g.finish();
	}

	/** Job 21: an owned theme is worn after the equip question, and that is saved. */
	@Test
	public void wearOwnedTheme() throws Exception {
		GameRunner g = toMainMenu();
		setItem(g, 13, 1);
		openShop(g, 1, 10);
		tapArrow(g, true);
		tapArrow(g, true);
		tapBottom(g, 3);
		confirmBuy(g);
		reloadUserData(g);
		assertEquals(2, (int) main(g, new Callable<Integer>() {
			@Override
			public Integer call() {
				return data().getUserData().getCurrBGSkin();
			}
		}));
		g.finish();
	}

	/** Job 22: the record pages show the saved totals; the arrows wrap over the three pages. */
	@Test
	public void recordPages() throws Exception {
		GameRunner g = toMainMenu();
		g.onMain(new Runnable() {
			@Override
			public void run() {
				GameDataMgr.UserData ud = data().getUserData();
				ud.addItemCount(12, 1);
				ud.addItemCount(22, 1);
				ud.addItemCount(23, 1);
				ud.addItemCount(1, 1);
				data().getMissionData().addMissionValue(5, 7);
				data().getMissionData().addMissionValue(15, 1234);
			}
		});
		int[] box = size(g, "box");
		g.tap(480 - box[0] / 6, 800 - box[1] / 2);	// Rank
		assertTrue(g.waitStage(20, 3000));
		StageRank rank = stage(g, StageRank.class);
		assertTrue(rank.recordRight[0].contains("/r/n0/405/r/n"));
		assertTrue(rank.recordRight[1].startsWith("7/r/n0/r/n"));
		// A new profile owns the first theme of each kind.
		assertTrue(rank.recordRight[2].startsWith("2/10/r/n/r/n3/10/r/n/r/n1/10/r/n/r/n1234/r/n"));

		tapArrow(g, false);
		assertEquals(2, rank.pageIndex);
		tapArrow(g, true);
		tapArrow(g, true);
		assertEquals(1, rank.pageIndex);
		tapBottom(g, 1);
		assertTrue(g.waitStage(3, 3000));
		g.finish();
	}

	/** Job 4: each row and bottom box leads to its screen and back; item zone back → list; list back → 2. Job 18: help wraps. */
	@Test
	public void mainMenuRowsAndBack() throws Exception {
		GameRunner g = toMainMenu();
		int[] box = size(g, "box");
		g.tap(480 - box[0] * 5 / 6, 800 - box[1] / 2);	// Help (its stage type reads 0)
		assertTrue(g.waitStage(0, 3000));
		g.waitMs(200);
		StageGameHelp help = stage(g, StageGameHelp.class);
		tapArrow(g, false);
		assertEquals(15, help.pageIndex);
		tapArrow(g, false);	// [Grade] shows the rating image below its text
		g.waitMs(200);
		assertTrue(main(g, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Bitmap rating = PregameMgr.instance().getPregameRscMgr().getGameHelpRsc().imgGamePlayRating.getBmp();
				return ShadowGameSurfaceView.frame.getPixel(240, 320 + rating.getHeight() - 10)
						== rating.getPixel(rating.getWidth() / 2, rating.getHeight() - 10);
			}
		}));
		tapArrow(g, true);
		tapArrow(g, true);
		assertEquals(0, help.pageIndex);
		tapBottom(g, 1);
		assertTrue(g.waitStage(3, 3000));
		g.waitMs(200);

		g.tap(480 - box[0] / 2, 800 - box[1] / 2);	// Option
		assertTrue(g.waitStage(18, 3000));
		g.waitMs(200);
		tapBottom(g, 1);
		assertTrue(g.waitStage(3, 3000));
		g.waitMs(200);
		g.onMain(new Runnable() {	// a key released while the stage changes is dropped
			@Override
			public void run() {
				PregameMgr.instance().goNextStage(18);
				PregameMgr.instance().getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			}
		});
		assertTrue(g.waitStage(18, 3000));
		g.waitMs(200);
		tapBottom(g, 1);
		assertTrue(g.waitStage(3, 3000));
		g.waitMs(200);

		tapMenuRow(g, 4);	// Item zone: its back returns to the list, whose back leaves for the title
		tapBottom(g, 1);
		assertEquals(3, g.stage());
		tapBottom(g, 1);
		assertTrue(g.waitStage(2, 3000));
		g.finish();
	}

	/** Job 15: an earned mission's reward dialog shows on the main menu; the mission pages mark it open and wrap. */
	@Test
	public void missionAwardAndPages() throws Exception {
		GameRunner g = toMainMenu();
		int cookies = item(g, 36);
		g.onMain(new Runnable() {
			@Override
			public void run() {
				data().getMissionData().addMissionValue(1, 60);
				data().getMissionData().checkAllMission();
			}
		});
		g.waitMs(300);
		assertTrue(dialogOpen(g));
		g.waitMs(600);
		tapDialog(g, true);
		assertFalse(dialogOpen(g));
		assertTrue(item(g, 36) > cookies);

		tapMenuRow(g, 3);
		assertTrue(g.waitStage(19, 3000));
		g.waitMs(200);
		StageMission mission = stage(g, StageMission.class);
		assertTrue(mission.missionList.get(0).isCleared());
		assertFalse(mission.missionList.get(1).isCleared());
		tapArrow(g, false);
		assertEquals(mission.missionPageIdxMax, mission.missionPageIdx);
		tapArrow(g, true);
		assertEquals(0, mission.missionPageIdx);
		tapBottom(g, 1);
		assertTrue(g.waitStage(3, 3000));
		g.finish();
	}

	/** Jobs 6 and 9: first tap selects, second starts (a locked map: its notice); the lobby's counts, shops, BACK, back and Start. */
	@Test
	public void mapSelectLobbyAndStart() throws Exception {
		GameRunner g = toMainMenu();
		setItem(g, 31, 3);
		g.onMain(new Runnable() {
			@Override
			public void run() {
				PregameMgr.instance().goNextStage(4);
			}
		});
		assertTrue(g.waitStage(4, 3000));
		g.waitMs(200);
		Bitmap button = stageButton(g);
		StageMapSelect maps = stage(g, StageMapSelect.class);
		g.tap(237, 347);	// map 2
		assertEquals(1, maps.selectMapIndex);
		assertFalse(dialogOpen(g));
		g.tap(237, 347);	// locked
		assertTrue(dialogOpen(g));
		g.waitMs(600);
		tapDialog(g, true);
		g.tap(127, 347);
		assertEquals(4, g.stage());
		g.tap(127, 347);
		assertTrue(g.waitStage(5, 3000));
		g.waitMs(200);
		assertEquals(3, stage(g, StageLobby.class).holdItemNumbers[0]);

		g.tap(80, 330);	// item shop, and back to the lobby
		assertTrue(g.waitStage(13, 3000));
		g.waitMs(200);
		tapBottom(g, 1);
		assertTrue(g.waitStage(5, 3000));
		g.waitMs(200);
		g.tap(240, 330);	// skin menu, BG skin
		g.tap(130, 345);
		assertTrue(g.waitStage(10, 3000));
		g.waitMs(200);
		tapBottom(g, 1);
		assertTrue(g.waitStage(5, 3000));
		g.waitMs(200);

		g.key(KeyEvent.KEYCODE_BACK);
		assertEquals(5, g.stage());
		assertTrue(main(g, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() == null;
			}
		}));
		tapBottom(g, 1);
		assertTrue(g.waitStage(4, 3000));
		g.waitMs(200);
		assertNotSame(button, stageButton(g));	// released when the first visit ended
		g.tap(127, 347);
		assertTrue(g.waitStage(5, 3000));
		g.waitMs(200);
		g.tap(240, 510);	// Start
		assertTrue(g.waitStage(7, 3000));
		g.finish();
	}

	// ---------- rules ----------

	/** A special page that map select opens (44: 387 maps played) shows open on that same visit. */
	@Test
	public void specialPageOpenOnTheVisitThatUnlocksIt() throws Exception {
		GameRunner g = toMainMenu();
		g.onMain(new Runnable() {
			@Override
			public void run() {
				data().getMapData().setPageOpend(43);
				for (int id = 1; id <= 387; id++) {
					data().getMapData().setMapPlayed(id);
				}
				data().getCurrentData().setCurrentPage(44);
				PregameMgr.instance().goNextStage(4);
			}
		});
		assertTrue(g.waitStage(4, 3000));
		g.waitMs(200);
		assertTrue(dialogOpen(g));
		assertTrue(stage(g, StageMapSelect.class).currentPageOpend);
		g.finish();
	}

	/** Owned theme: Buy says so and takes nothing; unowned: no Equip. The arrows wrap at 0 and 9. */
	@Test
	public void ownedAndWornStatesAndPaging() throws Exception {
		GameRunner g = toMainMenu();
		setItem(g, 36, 5000);
		openShop(g, 1, 10);
		StageSkinBg shop = stage(g, StageSkinBg.class);
		assertEquals(0, shop.skinIdx);	// opens on the worn theme
		tapBottom(g, 2);	// theme 0 is owned
		g.waitMs(600);
		assertTrue(dialogOpen(g));
		tapDialog(g, true);
		assertFalse(dialogOpen(g));
		assertEquals(5000, item(g, 36));

		tapArrow(g, false);
		assertEquals(9, shop.skinIdx);
		tapBottom(g, 3);	// Equip is not offered for an unowned theme
		assertFalse(dialogOpen(g));
		tapArrow(g, true);
		assertEquals(0, shop.skinIdx);
		g.finish();
	}

	/** Character slot k is item type {10, 2, 7, 3, 1, 4, 5, 8, 6, 9}[k]; an item pack adds its stock's count. */
	@Test
	public void characterSlotAndItemPack() throws Exception {
		GameRunner g = toMainMenu();
		setItem(g, 36, 50000);
		openShop(g, 3, 12);
		g.tap(240 - 2 * 88, 510);	// slot 0
		tapBottom(g, 2);
		confirmBuy(g);
		assertEquals(1, item(g, 10));
		assertEquals(0, item(g, 1));

		int hints = item(g, 33);
		int count = main(g, new Callable<Integer>() {
			@Override
			public Integer call() {
				return PregameMgr.instance().getGameRscMgr().getStockRsc(GameRscMgr.getItemStockID(33)).getCount();
			}
		});
		g.onMain(new Runnable() {
			@Override
			public void run() {
				PregameUtil.instance().goNextStage(13);
			}
		});
		assertTrue(g.waitStage(13, 3000));
		g.waitMs(200);
		g.tap(385, 310);	// third card: hint
		tapBottom(g, 2);
		confirmBuy(g);
		assertEquals(hints + count, item(g, 33));
		g.finish();
	}

	/** The tutorial's Help walks the rules to the last step; One more goes back; BACK leaves unsaved. */
	@Test
	public void tutorialSteps() throws Exception {
		GameRunner g = toMainMenu();
		tapMenuRow(g, 1);
		assertTrue(g.waitStage(22, 3000));
		g.waitMs(200);
		StageTutorial t = stage(g, StageTutorial.class);
		int[] b = size(g, "tutorial");
		g.tap(230 - b[0] / 2, 690 + b[1] / 2);	// Help
		assertEquals(1, t.step);
		g.tap(240, 400);
		g.tap(240, 400);
		g.tap(240, 400);
		assertEquals(StageTutorial.STEP_END, t.step);
		g.tap(230 - b[0] / 2, 690 + b[1] / 2);	// One more
		assertEquals(1, t.step);
		g.key(KeyEvent.KEYCODE_BACK);
		assertTrue(g.waitStage(3, 3000));
		assertFalse(main(g, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				data().getOptionData().load();
				return data().getOptionData().isUsedPlay();
			}
		}));
		g.finish();
	}
}
