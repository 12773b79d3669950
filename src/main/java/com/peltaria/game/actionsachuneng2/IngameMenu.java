/*
 * Keeps the pause panel's open flag and its three rectangles. A touch-up on Resume or Quit becomes
 * a cursor sound plus a call back to IngameProc, and render draws the dimmed panel over whatever
 * the game screen has already drawn.
 */
package com.peltaria.game.actionsachuneng2;

import android.graphics.Canvas;
import android.graphics.Color;

import com.peltaria.galib.util.GAField;

/**
 * Pause panel shown while IngameProc.isMenu(): Resume closes it, Quit ends the round (main menu).
 * Positions are relative to the game field (screen y - START_Y_GAME), as IngameProc passes them.
 */
public class IngameMenu {
	private GAField panel = new GAField(60, 100, 360, 300);
	private GAField buttonResume = new GAField(120, 170, 240, 70);
	private GAField buttonQuit = new GAField(120, 270, 240, 70);

	private boolean opened;

	public void initGame() {
		opened = false;
	}

	public void start() {
		opened = true;
	}

	public void end() {
		opened = false;
	}

	public void proc() {
	}

	public boolean onTouchUP(int x, int y) {
		// A closed menu handles nothing and returns true, the same as a touch that misses both
		// buttons; only a button hit returns false.
		if (opened == false) return true;

		IngameProc ingameProc = IngameMgr.instance().getIngameProc();
		if (buttonResume.isIn(x, y)) {
			PregameMgr.instance().getSoundMgr().playEffectSound(GameDefine.EffectSoundType.CURSOR_MOVE);
			ingameProc.closeMenu();
			return false;
		}
		if (buttonQuit.isIn(x, y)) {
			PregameMgr.instance().getSoundMgr().playEffectSound(GameDefine.EffectSoundType.CURSOR_MOVE);
			ingameProc.forceEnd();
			return false;
		}
		return true;
	}

	public void render(Canvas canvas) {
		IngameRscMgr.MenuRsc rsc = IngameMgr.instance().getIngameRscMgr().getMenuRsc();
		final int basex = GameDefine.ScreenSize.START_X_GAME;
		final int basey = GameDefine.ScreenSize.START_Y_GAME;

		// Half-transparent black (alpha 128) over the whole canvas darkens the frame beneath
		// before the panel and buttons go on top.
		canvas.drawColor(Color.argb(128, 0, 0, 0));
		rsc.imgPanel.draw(canvas, basex + panel.left, basey + panel.top);
		rsc.imgResume.draw(canvas, basex + buttonResume.left, basey + buttonResume.top);
		rsc.imgQuit.draw(canvas, basex + buttonQuit.left, basey + buttonQuit.top);
	}
}
