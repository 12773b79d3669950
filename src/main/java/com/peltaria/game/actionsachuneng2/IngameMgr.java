package com.peltaria.game.actionsachuneng2;

import android.content.Context;
import android.graphics.Canvas;
import android.view.KeyEvent;

import com.peltaria.galib.graphic.GAAniMgr;
import com.peltaria.galib.graphic.GAImgMgr;

/**
 * The in-game stage (type 7) and owner of the round's parts. The round itself runs in IngameProc;
 * this class builds the parts once and hands the stage calls on to it. The shared getters return
 * PregameMgr's objects.
 */
public class IngameMgr extends StageBase {
	private static IngameMgr ingameMgr = null;

	private IngameRscMgr ingameRscMgr;
	private IngameProc ingameProc;
	private IngameMahjongMgr ingameMahjongMgr;
	private IngameMatrix ingameMatrix;
	private IngameData ingameData;
	private IngameCombo ingameCombo;
	private IngameView ingameView;
	private IngameMenu ingameMenu;
	private IngameFever ingameFever;
	private ObsMgr obsMgr;
	private IngameItemMgr ingameItemMgr;
	private IngameGiftBox ingameGiftBox;

	/**
	 * The object is stored before its parts are built: their constructors call instance().
	 */
	public static IngameMgr instance() {
		if (ingameMgr == null) {
			ingameMgr = new IngameMgr();
			ingameMgr.init();
		}
		return ingameMgr;
	}

	/**
	 * Resources first (IngameCombo reads the combo colour), IngameProc before IngameMatrix (the
	 * matrix's timer is a child of the proc's).
	 */
	private void init() {
		ingameRscMgr = new IngameRscMgr();
		ingameProc = new IngameProc();
		ingameMahjongMgr = new IngameMahjongMgr();
		ingameMatrix = new IngameMatrix();
		ingameData = new IngameData();
		ingameCombo = new IngameCombo();
		ingameView = new IngameView();
		ingameMenu = new IngameMenu();
		ingameFever = new IngameFever();
		obsMgr = new ObsMgr();
		ingameItemMgr = new IngameItemMgr();
		ingameGiftBox = new IngameGiftBox();
	}

	public void destory() {
		ingameProc.stop();
		ingameMgr = null;
	}

	@Override
	public int getStageType() {
		return 7;
	}

	// shared objects
	public GameDataMgr getGameDataMgr() { return PregameMgr.instance().getGameDataMgr(); }
	public GameRscMgr getGameRscMgr() { return PregameMgr.instance().getGameRscMgr(); }
	public GAAniMgr getAniMgr() { return PregameMgr.instance().getAniMgr(); }
	public GAImgMgr getImgMgr() { return PregameMgr.instance().getImgMgr(); }
	public Context getContext() { return PregameMgr.instance().getContext(); }

	// parts
	public IngameRscMgr getIngameRscMgr() { return ingameRscMgr; }
	public IngameProc getIngameProc() { return ingameProc; }
	public IngameMahjongMgr getIngameMahjongMgr() { return ingameMahjongMgr; }
	public IngameMatrix getIngameMatrix() { return ingameMatrix; }
	public IngameData getIngameData() { return ingameData; }
	public IngameCombo getIngameCombo() { return ingameCombo; }
	public IngameView getIngameView() { return ingameView; }
	public IngameMenu getIngameMenu() { return ingameMenu; }
	public IngameFever getIngameFever() { return ingameFever; }
	public ObsMgr getObsMgr() { return obsMgr; }
	public IngameItemMgr getIngameItemMgr() { return ingameItemMgr; }
	public IngameGiftBox getIngameGifBox() { return ingameGiftBox; }

	/**
	 * Every round (Retry and Next come back through here) starts from a full reset; the board is
	 * built by the next proc.
	 */
	@Override
	public void start() {
		super.start();

		GameDataMgr.UserData userData = getGameDataMgr().getUserData();
		ingameRscMgr.getViewRsc().startSkin(userData.getCurrBGSkin(), userData.getCurrTimeSkin());
		ingameView.initGame();
		ingameProc.initGame();
	}

	/**
	 * Leaves the stage for stageType; PregameMgr then calls end().
	 */
	public void end(int stageType) {
		PregameMgr.instance().goNextStage(stageType);
	}

	@Override
	public void proc() {
		ingameProc.run();
	}

	/**
	 * Not reached: GameView draws the stage through getIngameView().render(canvas).
	 */
	@Override
	public void render(Canvas canvas, int basex, int basey) {
		ingameView.render(canvas);
	}

	@Override
	public boolean onTouchDown(int tx, int ty) {
		return ingameProc.onTouchDown(tx, ty);
	}

	@Override
	public boolean onTouchMove(int tx, int ty) {
		return ingameProc.onTouchMove(tx, ty);
	}

	@Override
	public boolean onTouchUp(int tx, int ty) {
		return ingameProc.onTouchUp(tx, ty);
	}

	@Override
	public boolean onKeyUpMenu(KeyEvent msg) {
		return ingameProc.onKeyUpMenu(msg);
	}

	/**
	 * Going to the background opens the pause menu.
	 */
	@Override
	public void onPaues() {
		super.onPaues();
		ingameProc.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		ingameProc.onResume();
	}
}
