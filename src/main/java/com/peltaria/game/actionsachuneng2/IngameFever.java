package com.peltaria.game.actionsachuneng2;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Fever: each successful combo fills the gauge by GAGE_UP; a full gauge raises the level and
 * (re)starts fever for TIME_MAX ms with the fever BGM. Fever ending drops the level to 0.
 */
public class IngameFever {
	// effect sound per fever level 1..7
	private static final int[] LEVEL_SOUNDS = { GameDefine.EffectSoundType.FEVER, GameDefine.EffectSoundType.FEVER_2ND,
		GameDefine.EffectSoundType.FEVER_3RD, GameDefine.EffectSoundType.FEVER_4TH, GameDefine.EffectSoundType.FEVER_5TH,
		GameDefine.EffectSoundType.FEVER_6TH, GameDefine.EffectSoundType.FEVER_7TH };

	private int gage;
	private int level;
	private long endTime;
	private boolean fever;
	private boolean running;

	private Paint paint = new Paint();

	public void initGame(){
		gage = 0;
		level = 0;
		endTime = 0;
		fever = false;
		running = true;
	}

	public boolean isFever(){
		return fever;
	}

	public int getLevel(){
		return level;
	}

	public void onSuccessCombo(long currTime){
		if (running == false) return;
		gage += GameDefine.Fever.GAGE_UP;
		if (gage < GameDefine.Fever.GAGE_MAX) return;

		gage = 0;
		if (level < LEVEL_SOUNDS.length) level++;
		endTime = currTime + GameDefine.Fever.TIME_MAX;
		if (fever == false) {
			fever = true;
			PregameMgr.instance().getSoundMgr().playBGM(GameDefine.BGMType.FEVER, true);
		}
		PregameMgr.instance().getSoundMgr().playEffectSound(LEVEL_SOUNDS[level - 1]);
	}

	public void proc(long currTime){
		if (fever && currTime >= endTime) {
			fever = false;
			level = 0;
			PregameMgr.instance().getSoundMgr().playBGM(GameDefine.BGMType.GAME, true);
		}
	}

	/**
	 * Halts fever when the round ends, leaving the BGM to the end titles.
	 */
	public void stopGame(){
		running = false;
		fever = false;
		level = 0;
	}

	public void endGame(){
		stopGame();
		gage = 0;
	}

	/**
	 * Drawn inside the combo box, under the combo gauge: the gauge while filling, the fever time
	 * left during fever.
	 */
	public void drawGage(Canvas canvas, int basex, int basey){
		int width = fever ? (int)(60 * (endTime - IngameMgr.instance().getIngameProc().getTimer().getCurrentTime()) / GameDefine.Fever.TIME_MAX)
				: 60 * gage / GameDefine.Fever.GAGE_MAX;
		if (width <= 0) return;
		paint.setColor(fever ? 0xFFFF3030 : 0xFFFFA020);
		int dstx = basex + 63;
		int dsty = basey + 41;
		canvas.drawRect(dstx, dsty, dstx + Math.min(width, 60), dsty + 8, paint);
	}
}
