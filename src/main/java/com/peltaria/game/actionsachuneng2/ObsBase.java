package com.peltaria.game.actionsachuneng2;

import android.graphics.Canvas;

import com.peltaria.galib.util.GATimer;

import java.util.Random;

/**
 * An obstacle over the game field, in the field's coordinates. running is set by the first
 * appearance; visible while it is on the field. ObsMgr draws, processes and feeds touches only to
 * visible obstacles.
 */
public class ObsBase {
	protected ObsMgr mgr;
	protected boolean running;
	protected boolean visible;
	protected Random random = new Random();
	protected GATimer timer;
	protected int touchPreX, touchPreY;

	// chance of a gift box on the next disappearance, -1 until the first roll
	float giftBoxRate = -1;

	public ObsBase(ObsMgr mgr, int hier) {
		this.mgr = mgr;
		timer = new GATimer(IngameMgr.instance().getIngameProc().getTimer());
	}

	public int getType() { return GameDefine.Obstacle.ObstacleType.NONE; }
	public boolean isHaveCharic() { return false; }
	public float getGiftBoxFirstAppearRate() { return GameDefine.Obstacle.Constant.Base.GIFT_BOX_FIRST_APPEAR_RATE; }
	public float getGiftBoxSecondRate() { return GameDefine.Obstacle.Constant.Base.GIFT_BOX_SECOND_APPEAR_RATE; }
	public float getGiftBoxIncreaseRate() { return GameDefine.Obstacle.Constant.Base.GIFT_BOX_INCREASE_RATE; }

	/** false when (tx, ty) hits the obstacle, so the matrix gets no press there. */
	public boolean isNotValidPixel(int tx, int ty) { return true; }

	public boolean canReappear() { return running && visible == false; }

	public void onAppear() {
		running = true;
		visible = true;
	}

	public void onReappear() {
		visible = true;
	}

	/** Cleared by the player: gone, with a gift-box roll and a mission count. */
	public void onDisappear() {
		visible = false;
		onMakeGiftBox();
		addMissionCount();
	}

	protected void onMakeGiftBox() {
		mgr.makeGiftBox(this);
	}

	public void addMissionCount() {
		onAddMissionCountCommon();
	}

	protected void onAddMissionCountCommon() {
		IngameMgr.instance().getIngameData().getScoreData().addObsTerminatedCount(getType(), 1);
	}

	public void clearAbnormalStatus() {
	}

	public void clear() {
		running = false;
		visible = false;
	}

	public void proc() {
	}

	public void render(Canvas canvas, int basex, int basey) {
	}

	public void renderAfter(Canvas canvas, int basex, int basey) {
	}

	public boolean onTouchDown(int x, int y) {
		touchPreX = x;
		touchPreY = y;
		return true;
	}

	public boolean onTouchMove(int x, int y) {
		return true;
	}

	/** false = the touch was taken by the obstacle. */
	public boolean onTouchUP(int x, int y) {
		return true;
	}
}
