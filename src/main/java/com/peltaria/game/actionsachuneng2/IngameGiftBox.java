/*
 * Turns a matched gift-box pair into one random prize and applies it to the score, board, timer or
 * status. onPairGiftBox rolls the prize and resets the shared state (prize, applied, tick,
 * startTime, currTime). proc, called once per frame, counts ticks until the prize's entry in
 * EXE_TICKS and applies it once. It then clears the prize at 2 × CREATE_MAX_TIME after the draw,
 * and render shows the prize while it is set. initGame must run first, because it loads the icons
 * that render reads.
 */
package com.peltaria.game.actionsachuneng2;

import android.graphics.Canvas;

import com.peltaria.galib.graphic.GAImg;
import com.peltaria.galib.graphic.GAImgMgr;

/**
 * A gift-box pair draws one prize by GiftBoxDefine's weights, shows it over the game field and
 * applies it after the prize's excute tick (proc calls).
 */
public class IngameGiftBox {
	/**
	 * These prize ids index all four parallel tables below, so each table must keep this order and
	 * length.
	 */
	private static final int BONUS_30 = 0, BONUS_100 = 1, BOMB = 2, ERASER = 3, COOKIE_1 = 4, COOKIE_2 = 5, COOKIE_3 = 6,
			SHUFFLE = 7, HINT = 8, TIMEUP = 9;
	private static final int[] WEIGHTS = { GameDefine.GiftBoxDefine.ITEM_BONUS_30, GameDefine.GiftBoxDefine.ITEM_BONUS_100,
		GameDefine.GiftBoxDefine.ITEM_BOMB, GameDefine.GiftBoxDefine.ITEM_ERASER, GameDefine.GiftBoxDefine.ITEM_COOKIE_1,
		GameDefine.GiftBoxDefine.ITEM_COOKIE_2, GameDefine.GiftBoxDefine.ITEM_COOKIE_3, GameDefine.GiftBoxDefine.ITEM_SHUFFLE,
		GameDefine.GiftBoxDefine.ITEM_HINT, GameDefine.GiftBoxDefine.ITEM_TIMEUP };
	private static final int[] EXE_TICKS = { GameDefine.GiftBoxDefine.BONUS_30_EXE_TICK, GameDefine.GiftBoxDefine.BONUS_100_EXE_TICK,
		GameDefine.GiftBoxDefine.BOMB_EXE_TICK, GameDefine.GiftBoxDefine.ERASER_EXE_TICK, GameDefine.GiftBoxDefine.COOKIE_1_EXE_TICK,
		GameDefine.GiftBoxDefine.COOKIE_2_EXE_TICK, GameDefine.GiftBoxDefine.COOKIE_3_EXE_TICK, GameDefine.GiftBoxDefine.SHUFFLE_EXE_TICK,
		GameDefine.GiftBoxDefine.HINT_EXE_TICK, GameDefine.GiftBoxDefine.TIMEUP_EXE_TICK };
	// icon per prize (0 = none) and the number drawn under it (0 = none)
	private static final int[] ICON_IDS = { 0, 0, R.drawable.item_05, R.drawable.item_01, R.drawable.main_cookie, R.drawable.main_cookie,
		R.drawable.main_cookie, R.drawable.item_02, R.drawable.item_03, R.drawable.item_04 };
	private static final int[] NUMBERS = { GameDefine.GiftBoxDefine.BONUS_30_SCORE, GameDefine.GiftBoxDefine.BONUS_100_SCORE, 0, 0, 1, 2, 3, 0, 0, 0 };

	private java.util.Random random = new java.util.Random();
	private GAImg[] imgIcons;
	private GAImg imgNumber;

	/**
	 * A value of -1 means no prize is showing or waiting, so proc and render do nothing.
	 */
	private int prize = -1;
	private boolean applied;
	private int tick;
	private long startTime, currTime;

	public void initGame(){
		// The images are made only on the first game and are kept for later games; only the prize
		// is reset.
		if (imgIcons == null) {
			GAImgMgr imgMgr = IngameMgr.instance().getImgMgr();
			imgIcons = new GAImg[ICON_IDS.length];
			for (int i = 0; i < ICON_IDS.length; i++) {
				if (ICON_IDS[i] != 0) imgIcons[i] = imgMgr.makeImage(ICON_IDS[i]);
			}
			imgNumber = imgMgr.makeImage(R.drawable.main_number_04);
		}
		prize = -1;
	}

	public void onPairGiftBox(long now){
		// a prize still waiting is applied at once before the next is drawn
		if (prize >= 0 && applied == false) apply();

		// This is a weighted pick over 0..99. With, say, weights 30 and 20 and a roll of 37, the
		// roll passes the first entry (37 - 30 = 7) and stops on the second, so the prize is 1.
		// The loop never passes the last entry, so any roll left over (weights summing under 100)
		// lands on TIMEUP.
		int roll = random.nextInt(100);
		prize = 0;
		while (prize < WEIGHTS.length - 1 && roll >= WEIGHTS[prize]) roll -= WEIGHTS[prize++];
		applied = false;
		tick = 0;
		// Setting currTime here lets render show the full-size pop-in even before the next proc.
		startTime = currTime = now;
		PregameMgr.instance().getSoundMgr().playEffectSound(GameDefine.EffectSoundType.BONUS);
	}

	public void proc(long now){
		currTime = now;
		if (prize < 0) return;
		// The tick counts proc calls, not milliseconds, and the applied flag makes apply run only
		// once per prize.
		if (applied == false && ++tick >= EXE_TICKS[prize]) apply();
		// The prize is cleared only after it is applied, so it stays on screen at least until its
		// effect lands.
		if (applied && now - startTime >= GameDefine.GiftBoxDefine.CREATE_MAX_TIME * 2) prize = -1;
	}

	private void apply(){
		applied = true;
		IngameMgr mgr = IngameMgr.instance();
		IngameMatrix matrix = mgr.getIngameMatrix();
		switch (prize) {
		case BONUS_30:
		case BONUS_100:
			mgr.getIngameData().getScoreData().addScore(NUMBERS[prize]);
			break;
		case BOMB:
			PregameMgr.instance().getSoundMgr().playEffectSound(GameDefine.EffectSoundType.BOMB);
			mgr.getIngameProc().clearAllAbnormalStatus();
			break;
		case ERASER:
			// false: the eraser lands without spending the user's item
			matrix.setEraser(false);
			break;
		case COOKIE_1:
		case COOKIE_2:
		case COOKIE_3:
			// This maps the prize to a cookie kind: COOKIE_2 (5) gives 1100 + 5 - 4 = 1101.
			matrix.makeRandomCookie((short)(IngameMahjong.KIND_COOKIE_1 + prize - COOKIE_1));
			break;
		case SHUFFLE:
			matrix.shuffleAllMahjongs();
			break;
		case HINT:
			matrix.hintRandomPair(GameDefine.ItemDefine.IngameItem.HINT_PAIR_COUNT, currTime, GameDefine.ItemDefine.IngameItem.HINT_MAX_TIME);
			break;
		case TIMEUP:
			PregameMgr.instance().getSoundMgr().playEffectSound(GameDefine.EffectSoundType.TIMEUP);
			// One-minute mode adds its own shorter-or-longer gift-box duration instead of the
			// item's.
			mgr.getIngameProc().getIngameTimer().addTime(mgr.getIngameData().isOneMinute()
					? GameDefine.OneMinute.TIMEUP_GIFTBOX_DURATION : GameDefine.ItemDefine.IngameItem.TIMEUP_DURATION);
			break;
		}
	}

	/**
	 * The prize at the game field's centre, growing in from CREATE_MAX_SCALE larger over
	 * CREATE_MAX_TIME.
	 */
	public void render(Canvas canvas){
		if (prize < 0) return;
		final int cx = GameDefine.ScreenSize.START_X_GAME + GameDefine.ScreenSize.WIDTH_GAME / 2;
		final int cy = GameDefine.ScreenSize.START_Y_GAME + GameDefine.ScreenSize.HEIGHT_GAME / 2;
		// Once CREATE_MAX_TIME has passed, remain goes negative and the scale settles at 1.
		// Halfway through, the scale is 1 + CREATE_MAX_SCALE / 2.
		long remain = GameDefine.GiftBoxDefine.CREATE_MAX_TIME - (currTime - startTime);
		float scale = 1f + (remain > 0 ? GameDefine.GiftBoxDefine.CREATE_MAX_SCALE * remain / GameDefine.GiftBoxDefine.CREATE_MAX_TIME : 0);
		GAImg icon = imgIcons[prize];
		if (icon != null) {
			// The scaled size centres the icon; the scale is reset afterwards because the image is
			// shared.
			int w = (int)(icon.getBmp().getWidth() * scale), h = (int)(icon.getBmp().getHeight() * scale);
			icon.setScale(scale);
			icon.draw(canvas, cx - w / 2, cy - h / 2);
			icon.setScale(1f);
		}
		if (NUMBERS[prize] > 0) {
			// Bonus prizes have no icon, so their number is centred; otherwise it sits 4 px below
			// the icon.
			int y = icon == null ? cy - imgNumber.getBmp().getHeight() / 2 : cy + icon.getBmp().getHeight() / 2 + 4;
			PregameUtil.instance().DrawImgNumber(canvas, cx, y, imgNumber, NUMBERS[prize], PregameUtil.ALIGN_CENTER, 0);
		}
	}
}
