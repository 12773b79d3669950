package com.peltaria.game.actionsachuneng2;

import android.graphics.Canvas;
import android.view.KeyEvent;

import com.peltaria.galib.util.GATimer;

/**
 * A stage of the game. PregameMgr starts it, calls proc() while it runs, draws it while it is
 * shown, and hands it the touches and keys. Key handlers that return false decline the key.
 */
public abstract class StageBase {
	private boolean running = false;
	private boolean show = false;

	public abstract int getStageType();

	public abstract void proc();

	public abstract void render(Canvas canvas, int basex, int basey);

	public void start() {
		running = true;
		show = true;
	}

	public void end() {
		running = false;
		show = false;
	}

	public boolean isRunning() {
		return running;
	}

	public boolean isShow() {
		return show;
	}

	public GATimer getTimer() {
		return PregameMgr.instance().getTimer();
	}

	public boolean onTouchDown(int tx, int ty) {
		return false;
	}

	public boolean onTouchMove(int tx, int ty) {
		return false;
	}

	public boolean onTouchUp(int tx, int ty) {
		return false;
	}

	public boolean onKeyUpMenu(KeyEvent msg) {
		return false;
	}

	public boolean onKeyUpBack(KeyEvent msg) {
		return false;
	}

	public boolean onKeyUpNumber(int keyCode, KeyEvent msg) {
		return false;
	}

	// 일시 정지되면 proc 가 멈춘다.
	public void onPaues() {
		running = false;
	}

	public void onResume() {
		running = true;
	}

	public void onDestory() {
	}
}
