package com.peltaria.game.actionsachuneng2;

import android.graphics.Canvas;

import com.peltaria.galib.graphic.GAImg;
import com.peltaria.galib.util.GAField;
import com.peltaria.galib.util.GATimer;

import java.util.ArrayList;
import java.util.Random;

/**
 * The obstacles of a round, in game-field coordinates (480x504 from the field's top-left). The
 * map's obstacle type decides which are built; they appear inside the appearance windows (from
 * FIRST_APPEAR_TIME on a normal map, OneMinute's times in one-minute mode) and reappear every
 * APPEAR_TERM while they can. The first time a player meets a type, its tutorial image holds the
 * round until a touch.
 */
public class ObsMgr {
	public static class Screen {
		public static int width = GameDefine.ScreenSize.WIDTH_GAME;
		public static int height = GameDefine.ScreenSize.HEIGHT_GAME;
	}

	private static final long FIRST_APPEAR_TIME = 5000;
	private static final long APPEAR_TERM = 10000;

	private ArrayList<ObsBase> obsList = new ArrayList<ObsBase>();
	private GAField obsArea = new GAField(0, 0, Screen.width, Screen.height);
	private GATimer timer;
	private Random random = new Random();
	private boolean draging;
	// appear / disappear time pairs
	private long[] appearTimes;
	private long nextAppearTime;
	private GAImg imgTutorial;

	public void initGame() {
		endGame();
		draging = false;
	}

	public void startGame(int gameMode, int mapID) {
		endGame();
		timer = new GATimer(IngameMgr.instance().getIngameProc().getTimer());
		if (gameMode == GameDefine.GameMode.ONE_MINUTE) {
			appearTimes = new long[] { GameDefine.OneMinute.OBS_FIRST_APPEAR, GameDefine.OneMinute.OBS_FIRST_DISAPPEAR,
					GameDefine.OneMinute.OBS_SECOND_APPEAR, GameDefine.OneMinute.OBS_SECOND_DISAPPEAR,
					GameDefine.OneMinute.OBS_THIRD_APPEAR, Long.MAX_VALUE };
		} else {
			appearTimes = new long[] { FIRST_APPEAR_TIME, Long.MAX_VALUE };
		}
		nextAppearTime = appearTimes[0];

		switch (IngameMgr.instance().getGameRscMgr().getMapDataBase(mapID).getObsType()) {
		case GameDefine.Obstacle.ObstacleType.GLASS:
			obsList.add(new ObsGlass(this, 0));
			break;
		case GameDefine.Obstacle.ObstacleType.DEVIL:
			obsList.add(new ObsDevil(this, 0));
			break;
		case GameRscMgr.OBS_TYPE_FOOTPRINT:
			for (int i = 0; i < GameDefine.Obstacle.Constant.Cat.FOOTPRINT_MAX_COUNT; i++) obsList.add(new ObsFootprint(this, i));
			break;
		}
	}

	public void endGame() {
		for (ObsBase obs : obsList) {
			obs.clear();
			if (obs instanceof ObsFootprint) ((ObsFootprint)obs).clearRsc();
		}
		obsList.clear();
		closeTutorial();
	}

	public void proc() {
		if (imgTutorial != null) {
			// the menu's close resumes the round's timer: keep it held while the tutorial shows
			IngameMgr.instance().getIngameProc().getTimer().pause();
			return;
		}
		long currTime = timer.getCurrentTime();
		if (currTime >= nextAppearTime) {
			nextAppearTime = Long.MAX_VALUE;
			for (int i = 0; i < appearTimes.length; i += 2) {
				if (currTime < appearTimes[i]) {
					nextAppearTime = appearTimes[i];
					break;
				}
				if (currTime < appearTimes[i + 1]) {
					appearObstacles();
					nextAppearTime = Math.min(currTime + APPEAR_TERM, appearTimes[i + 1]);
					break;
				}
			}
		}
		for (ObsBase obs : obsList) {
			if (obs.visible) obs.proc();
		}
	}

	private void appearObstacles() {
		boolean footprintDone = false;
		for (ObsBase obs : obsList) {
			if (obs instanceof ObsFootprint) {
				// one new footprint per turn, at a random place
				if (footprintDone || obs.visible) continue;
				footprintDone = true;
				((ObsFootprint)obs).init(50 + random.nextInt(Screen.width - 100), 50 + random.nextInt(Screen.height - 100), random.nextInt(2));
				obs.onAppear();
			} else if (obs.running == false) {
				obs.onAppear();
			} else if (obs.canReappear()) {
				obs.onReappear();
			} else {
				continue;
			}
			openTutorial(obs.getType());
		}
	}

	/** Footprints count as the cat (type 1), whose tutorial they show. */
	private void openTutorial(int type) {
		if (type == GameRscMgr.OBS_TYPE_FOOTPRINT) type = GameDefine.Obstacle.ObstacleType.CAT;
		GameDataMgr.UserData userData = IngameMgr.instance().getGameDataMgr().getUserData();
		if (imgTutorial != null || userData.isObsTutorialFlag(type)) return;
		userData.setObsTutorialFlag(type);
		userData.saveObsTutorialFlag(type);
		imgTutorial = PregameMgr.instance().getPregameRscMgr().getDialogRsc().getObsTutorialImg(type - 1);
		IngameMgr.instance().getIngameProc().getTimer().pause();
	}

	private void closeTutorial() {
		if (imgTutorial == null) return;
		imgTutorial = null;
		PregameMgr.instance().getPregameRscMgr().getDialogRsc().deleteObsTutorialImg();
		IngameMgr.instance().getIngameProc().getTimer().resume();
	}

	public void clearAbnormalStatus() {
		for (ObsBase obs : obsList) {
			if (obs.visible) obs.clearAbnormalStatus();
		}
	}

	/**
	 * Rolls for a gift box as an obstacle is cleared: the first roll at the obstacle's first rate,
	 * then its second rate, growing by its increase rate after each miss.
	 */
	public void makeGiftBox(ObsBase obs) {
		float rate = obs.giftBoxRate < 0 ? obs.getGiftBoxFirstAppearRate() : obs.giftBoxRate;
		if (random.nextFloat() < rate) {
			IngameMgr.instance().getIngameMatrix().makeRandomGiftBox();
			obs.giftBoxRate = obs.getGiftBoxSecondRate();
		} else {
			obs.giftBoxRate = rate + obs.getGiftBoxIncreaseRate();
		}
	}

	public boolean isHaveCharic(int type) {
		return IngameMgr.instance().getGameDataMgr().getUserData().isHaveCharic(type);
	}

	public GAField getObsArea() {
		return obsArea;
	}

	public boolean isDraging() {
		return draging;
	}

	/** false when an obstacle (or the tutorial) covers the point. */
	public boolean isNotValidPixel(int tx, int ty) {
		if (imgTutorial != null) return false;
		for (ObsBase obs : obsList) {
			if (obs.visible && obs.isNotValidPixel(tx, ty) == false) return false;
		}
		return true;
	}

	// touches go to the top layer first
	public void onTouchDown(int tx, int ty) {
		draging = true;
		if (imgTutorial != null) return;
		for (int i = obsList.size() - 1; i >= 0; i--) {
			ObsBase obs = obsList.get(i);
			if (obs.visible) obs.onTouchDown(tx, ty);
		}
	}

	public void onTouchMove(int tx, int ty) {
		if (imgTutorial != null) return;
		for (int i = obsList.size() - 1; i >= 0; i--) {
			ObsBase obs = obsList.get(i);
			if (obs.visible) obs.onTouchMove(tx, ty);
		}
	}

	/** false = consumed: by the tutorial, which it closes, or by an obstacle. */
	public boolean onTouchUp(int tx, int ty) {
		draging = false;
		if (imgTutorial != null) {
			closeTutorial();
			return false;
		}
		for (int i = obsList.size() - 1; i >= 0; i--) {
			ObsBase obs = obsList.get(i);
			if (obs.visible && obs.onTouchUP(tx, ty) == false) return false;
		}
		return true;
	}

	public void render(Canvas canvas, int basex, int basey) {
		for (ObsBase obs : obsList) {
			if (obs.visible) obs.render(canvas, basex, basey);
		}
	}

	public void renderAfter(Canvas canvas, int basex, int basey) {
		for (ObsBase obs : obsList) {
			if (obs.visible) obs.renderAfter(canvas, basex, basey);
		}
		if (imgTutorial != null) {
			imgTutorial.draw(canvas, basex + (Screen.width - imgTutorial.getBmp().getWidth()) / 2,
					basey + (Screen.height - imgTutorial.getBmp().getHeight()) / 2);
		}
	}
}
