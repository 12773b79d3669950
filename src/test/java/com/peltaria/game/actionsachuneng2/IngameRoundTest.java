package com.peltaria.game.actionsachuneng2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * Job 11, a round of stage 7: paired tiles score, a cleared board leads to the clear result (8).
 * Then the rules under it: a pair's path has at most two bends, new tiles come in same-kind pairs,
 * a touch on the board always names a cell.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi", shadows = {ShadowGameSurfaceView.class})
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IngameRoundTest {

	/** Two connectable tiles of the running board, as {x1, y1, x2, y2} cells, or null. */
	private static int[] findPair() throws Exception {
		IngameMatrix matrix = IngameMgr.instance().getIngameMatrix();
		IngameMatrix.PathNavigation path = matrix.makePathNavigation();
		IngameSitu[] situs = matrix.getAllSitus();
		for (int i = 0; i < situs.length; i++) {
			for (int j = i + 1; j < situs.length; j++) {
				if (situs[i].isSelectable() == false || situs[i].isOK(situs[j]) == false) continue;
				path.init(situs[i], situs[j], IngameMatrix.PathNavigation.SEARCH_TYPE_PAIR);
				if (path.isPass()) {
					return new int[] {situs[i].getX(), situs[i].getY(), situs[j].getX(), situs[j].getY()};
				}
			}
		}
		return null;
	}

	private static int score(GameRunner g) throws Exception {
		return g.onMain(() -> IngameMgr.instance().getIngameData().getScoreData().getScore());
	}

	@Test
	public void pairedTilesScoreAndClearedBoardShowsResult() throws Exception {
		GameRunner g = GameRunner.launch();
		assertTrue(g.waitStage(2, 10000));
		// as the map select and the lobby do
		g.onMain(() -> {
			GameDataMgr.CurrentData data = PregameMgr.instance().getGameDataMgr().getCurrentData();
			data.setGameMode(0);
			data.setCurrentMapID(1);
			PregameUtil.instance().goNextStage(7);
		});
		assertTrue(g.waitStage(7, 5000));
		long until = SystemClock.uptimeMillis() + 15000;
		while (g.onMain(() -> IngameMgr.instance().getIngameProc().getState()) != IngameProc.STATE_RUNNUNG) {
			assertTrue(SystemClock.uptimeMillis() < until);
			g.waitMs(50);
		}
		assertEquals(0, score(g));

		// one pair by touch, through GameView
		int[] pair = g.onMain(() -> findPair());
		assertNotNull(pair);
		final int left = IngameView.ScreenData.GameTerritory.left;
		final int top = IngameView.ScreenData.GameTerritory.top;
		g.tap(left + pair[0] * 52 + 26, top + pair[1] * 60 + 30);
		g.tap(left + pair[2] * 52 + 26, top + pair[3] * 60 + 30);
		g.waitMs(100);
		assertTrue(score(g) >= 10);

		// the rest of the board through the matrix's release handling
		until = SystemClock.uptimeMillis() + 30000;
		while (g.stage() == 7 && g.onMain(() -> IngameMgr.instance().getIngameProc().getState()) == IngameProc.STATE_RUNNUNG) {
			assertTrue(SystemClock.uptimeMillis() < until);
			g.onMain(() -> {
				int[] p = findPair();
				if (p != null) {
					IngameMatrix matrix = IngameMgr.instance().getIngameMatrix();
					matrix.onTouchUp(p[0], p[1]);
					matrix.onTouchUp(p[2], p[3]);
				}
				return null;
			});
			g.waitMs(50);
		}
		assertTrue(g.waitStage(8, 10000));
		assertEquals(0, g.onMain(() -> IngameMgr.instance().getIngameData().getRemainCountMahjong()).intValue());
		// the clear screen's end() releases every image its start() made
		assertTrue(g.onMain(() -> {
			PregameRscMgr.ClearRsc clear = PregameMgr.instance().getPregameRscMgr().getClearRsc();
			android.graphics.Bitmap font = clear.imgMenufont1.getBmp();
			clear.end();
			clear.start();
			return font != clear.imgMenufont1.getBmp();
		}));
		g.finish();
	}

	private static void clearBoard(IngameMatrix matrix) {
		for (IngameSitu situ : matrix.getAllSitus()) {
			situ.setState(IngameSitu.STATE_NONE);
			situ.setMahjong(null);
		}
	}

	private static IngameSitu tile(IngameMatrix matrix, int x, int y, int kind) {
		IngameMahjong mahjong = new IngameMahjong();
		mahjong.init((short) kind);
		IngameSitu situ = matrix.getSitu(x, y);
		situ.setState(IngameSitu.STATE_NORMAL);
		situ.setMahjong(mahjong);
		return situ;
	}

	/** Board: a at (0,0), b at (2,0), (1,0) taken; with (2,1) taken too, only a three-bend path is left. */
	@Test
	public void pairPathHasAtMostTwoBends() throws Exception {
		GameRunner g = GameRunner.launch();
		assertTrue(g.waitStage(2, 10000));
		ArrayList<Object> results = g.onMain(() -> {
			ArrayList<Object> r = new ArrayList<Object>();
			IngameMatrix matrix = IngameMgr.instance().getIngameMatrix();
			clearBoard(matrix);
			IngameSitu a = tile(matrix, 0, 0, 5);
			IngameSitu b = tile(matrix, 2, 0, 5);
			tile(matrix, 1, 0, 7);
			IngameSitu wall = tile(matrix, 2, 1, 7);
			IngameMatrix.PathNavigation path = matrix.makePathNavigation();

			path.init(a, b, IngameMatrix.PathNavigation.SEARCH_TYPE_PAIR);
			r.add(path.isPass());

			wall.setState(IngameSitu.STATE_NONE);
			wall.setMahjong(null);
			path.init(a, b, IngameMatrix.PathNavigation.SEARCH_TYPE_PAIR);
			r.add(path.isPass());
			r.add(path.getRoute().size());
			r.add(a.isOK(b));

			// a frozen tile pairs with nothing
			b.getMahjong().startFreeze(0, 1000);
			r.add(a.isOK(b));
			return r;
		});
		assertEquals(false, results.get(0));
		assertEquals(true, results.get(1));
		assertEquals(4, results.get(2));	// start, two corners, goal
		assertEquals(true, results.get(3));
		assertEquals(false, results.get(4));
		g.finish();
	}

	/**
	 * Board: a (kind 5) first, b and c (kind 6) with c frozen, d (kind 7). A cookie is not placed on
	 * a, which has no partner; the eraser leaves b while c is frozen and takes both once c thaws;
	 * a and d alone, with more tiles left in the round, give no pair and no endless shuffle.
	 */
	@Test
	public void tileWithoutPartnerIsLeftAlone() throws Exception {
		GameRunner g = IngameRulesTest.startRound(1);
		ArrayList<Object> results = g.onMain(() -> {
			ArrayList<Object> r = new ArrayList<Object>();
			IngameMatrix matrix = IngameMgr.instance().getIngameMatrix();
			clearBoard(matrix);
			IngameSitu a = tile(matrix, 0, 0, 5);
			IngameSitu b = tile(matrix, 2, 2, 6);
			IngameSitu c = tile(matrix, 6, 5, 6);
			tile(matrix, 8, 7, 7);
			c.getMahjong().startFreeze(0, 1000000);

			matrix.makeRandomCookie((short) 1100);
			r.add((int) a.getMahjong().getKind());

			matrix.setEraser(false);
			matrix.onTouchUp(2, 2);
			r.add(b.getMahjong() != null);
			c.getMahjong().clearAbnormalStatus();
			matrix.onTouchUp(2, 2);
			r.add(b.getMahjong() == null && c.getMahjong() == null);

			matrix.computeCountRemainPairMahjongs();
			r.add(matrix.getRemainPairMahjongCount());
			return r;
		});
		assertEquals(5, results.get(0));
		assertEquals(true, results.get(1));
		assertEquals(true, results.get(2));
		assertEquals(0, results.get(3));
		g.finish();
	}

	@Test
	public void newTilesComeInSameKindPairs() {
		IngameMahjongMgr mgr = new IngameMahjongMgr();
		mgr.setGameType(10);	// page 2: kinds 10..19

		ArrayList<IngameMahjong> tiles = mgr.generateNewRandomMahjongs(72);
		assertEquals(72, tiles.size());
		HashMap<Short, Integer> counts = new HashMap<Short, Integer>();
		for (IngameMahjong m : tiles) {
			assertTrue(m.getKind() >= 10 && m.getKind() < 20);
			Integer c = counts.get(m.getKind());
			counts.put(m.getKind(), c == null ? 1 : c + 1);
		}
		for (int c : counts.values()) {
			assertEquals(0, c % 2);
		}

		// a regen of two is one pair
		for (int i = 0; i < 20; i++) {
			ArrayList<IngameMahjong> two = mgr.generateNewRandomMahjongs(2);
			assertEquals(2, two.size());
			assertEquals(two.get(0).getKind(), two.get(1).getKind());
		}
	}

	@Test
	public void boardTouchAlwaysNamesACell() {
		assertEquals(0, IngameView.computePixel2SituX(-5));
		assertEquals(8, IngameView.computePixel2SituX(9 * 52));
		assertEquals(7, IngameView.computePixel2SituY(8 * 60 + 3));
		assertEquals(3, IngameView.computePixel2SituX(IngameView.computeSitu2PixelX(3) + 51));
		int left = IngameView.ScreenData.GameTerritory.left;
		int top = IngameView.ScreenData.GameTerritory.top;
		assertTrue(IngameView.isInGameTerritory(left, top));
		assertFalse(IngameView.isInGameTerritory(left + 9 * 52, top));
		assertFalse(IngameView.isInGameTerritory(left, top - 1));
	}
}
