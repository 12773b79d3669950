/*
 * Runs the in-game item bar: it maps touches to slots, checks whether an item may be used, applies
 * it and draws the slots. onTouchDown records a slot, and onTouchUP on that same slot checks the
 * shared use delay, any pending item and isUsable. It then records the use time and cooldown and
 * acts. Shuffle and hint act at once, while time-up and bomb play their sound and wait in
 * pendingItem until proc has counted enough calls. A pending item blocks all other uses until it
 * is applied.
 */
package com.peltaria.game.actionsachuneng2;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.peltaria.galib.graphic.GAImg;
import com.peltaria.galib.graphic.GAImgMgr;

/**
 * The item bar: five slots (eraser, shuffle, hint, time-up, bomb) of 80x80 from x 40, in the
 * bar's own coordinates. A slot is used by a press and release on it; each use spends one of the
 * user's items (the eraser's is spent by the matrix when it lands).
 */
public class IngameItemMgr {
	private static final int[] ITEM_IMG_IDS = { R.drawable.item_01, R.drawable.item_02, R.drawable.item_03, R.drawable.item_04, R.drawable.item_05 };
	private static final long[] ONE_MINUTE_COOLTIMES = { GameDefine.OneMinute.COOLTIME_ERASER, GameDefine.OneMinute.COOLTIME_SHUFFLE,
		GameDefine.OneMinute.COOLTIME_HINT, GameDefine.OneMinute.COOLTIME_TIMEUP, GameDefine.OneMinute.COOLTIME_BOMB };

	private GAImg[] imgItems;
	private GAImg imgNumber;
	private Paint dimPaint = new Paint();

	private int downSlot;
	private long lastUseTime;
	/**
	 * Indexed by slot, this holds the time each item's one-minute cooldown ends.
	 */
	private long[] readyTimes = new long[GameDefine.ItemDefine.UseItemType.COUNT];
	// item waiting for its excute tick (time-up, bomb), NONE if none
	private int pendingItem;
	private int pendingTick;

	public void initGame(){
		if (imgItems == null) {
			GAImgMgr imgMgr = IngameMgr.instance().getImgMgr();
			imgItems = new GAImg[ITEM_IMG_IDS.length];
			for (int i = 0; i < ITEM_IMG_IDS.length; i++) imgItems[i] = imgMgr.makeImage(ITEM_IMG_IDS[i]);
			imgNumber = imgMgr.makeImage(R.drawable.main_number_04);
			dimPaint.setColor(0x80000000);
		}
		downSlot = -1;
		// This lets the very first use pass the delay check even at time 0, since currTime -
		// (-USE_DELAY) ≥ USE_DELAY.
		lastUseTime = -GameDefine.ItemDefine.IngameItem.USE_DELAY;
		for (int i = 0; i < readyTimes.length; i++) readyTimes[i] = 0;
		pendingItem = GameDefine.ItemDefine.UseItemType.NONE;
	}

	/**
	 * With 80-wide slots from x 40, x = 215 gives dx = 175 and slot 2 (hint). Points left of the
	 * bar, outside its height, or past the last slot give -1.
	 */
	private static int getSlot(int x, int y){
		int dx = x - GameDefine.ItemDefine.IngameItem.FIELD_STARTX;
		if (dx < 0 || y < 0 || y >= GameDefine.ItemDefine.IngameItem.FIELD_HEIGHT) return -1;
		int slot = dx / GameDefine.ItemDefine.IngameItem.FIELD_WIDTH;
		return slot < GameDefine.ItemDefine.UseItemType.COUNT ? slot : -1;
	}

	private long getCurrTime(){
		return IngameMgr.instance().getIngameProc().getTimer().getCurrentTime();
	}

	/**
	 * One-minute mode adds a cooldown per item; a negative cooldown (time-up) turns the item off.
	 */
	private boolean isUsable(int slot, long currTime){
		if (IngameMgr.instance().getIngameData().getItemCount(slot) <= 0) return false;
		if (IngameMgr.instance().getIngameData().isOneMinute()) {
			// Outside one-minute mode, readyTimes is never checked.
			if (ONE_MINUTE_COOLTIMES[slot] < 0 || currTime < readyTimes[slot]) return false;
		}
		return true;
	}

	public void onTouchDown(int x, int y){
		downSlot = getSlot(x, y);
	}

	public boolean onTouchUP(int x, int y){
		int slot = getSlot(x, y);
		// A use needs both press and release on the same slot; releasing elsewhere cancels it.
		boolean pressed = slot >= 0 && slot == downSlot;
		downSlot = -1;
		// onTouchUP returns true only when the release was not a press on a slot; every other path
		// returns false.
		if (pressed == false) return true;

		long currTime = getCurrTime();
		// This enforces USE_DELAY between any two uses, and no use at all while time-up or bomb is
		// still waiting.
		if (currTime - lastUseTime < GameDefine.ItemDefine.IngameItem.USE_DELAY || pendingItem >= 0 || isUsable(slot, currTime) == false) return false;
		lastUseTime = currTime;
		// The cooldown is written in every mode but is only read in one-minute mode.
		readyTimes[slot] = currTime + ONE_MINUTE_COOLTIMES[slot];

		IngameMgr mgr = IngameMgr.instance();
		IngameMatrix matrix = mgr.getIngameMatrix();
		switch (slot) {
		case GameDefine.ItemDefine.UseItemType.EREASER:
			// This returns early, so neither useItem nor pendingTick is touched here.
			matrix.setEraser(true);
			return false;
		case GameDefine.ItemDefine.UseItemType.SHUFFLE:
			matrix.shuffleAllMahjongs();
			break;
		case GameDefine.ItemDefine.UseItemType.HINT:
			matrix.hintRandomPair(GameDefine.ItemDefine.IngameItem.HINT_PAIR_COUNT, currTime, GameDefine.ItemDefine.IngameItem.HINT_MAX_TIME);
			break;
		case GameDefine.ItemDefine.UseItemType.TIMEUP:
			PregameMgr.instance().getSoundMgr().playEffectSound(GameDefine.EffectSoundType.TIMEUP);
			pendingItem = slot;
			break;
		case GameDefine.ItemDefine.UseItemType.BOMBER:
			PregameMgr.instance().getSoundMgr().playEffectSound(GameDefine.EffectSoundType.BOMB);
			pendingItem = slot;
			break;
		}
		// For time-up and bomb, proc's tick count starts from zero here.
		pendingTick = 0;
		mgr.getIngameData().useItem(slot);
		return false;
	}

	public void proc(){
		if (pendingItem < 0) return;
		++pendingTick;
		IngameMgr mgr = IngameMgr.instance();
		// Ticks count proc calls; each pending item has its own threshold before it takes effect.
		if (pendingItem == GameDefine.ItemDefine.UseItemType.TIMEUP && pendingTick >= GameDefine.ItemDefine.IngameItem.TIMEUP_EXCUTE_TICK) {
			mgr.getIngameProc().getIngameTimer().addTime(GameDefine.ItemDefine.IngameItem.TIMEUP_DURATION);
			pendingItem = GameDefine.ItemDefine.UseItemType.NONE;
		} else if (pendingItem == GameDefine.ItemDefine.UseItemType.BOMBER && pendingTick >= GameDefine.ItemDefine.IngameItem.BOMB_EXCUTE_TICK) {
			mgr.getIngameProc().clearAllAbnormalStatus();
			pendingItem = GameDefine.ItemDefine.UseItemType.NONE;
		}
	}

	/**
	 * Each slot's icon centred in its 80x80 field with the count at its lower right; slots that
	 * can't be used now are dimmed.
	 */
	public void render(Canvas canvas, int basex, int basey){
		// Before initGame, there is nothing to draw.
		if (imgItems == null) return;
		long currTime = getCurrTime();
		IngameData data = IngameMgr.instance().getIngameData();
		final int w = GameDefine.ItemDefine.IngameItem.FIELD_WIDTH;
		final int h = GameDefine.ItemDefine.IngameItem.FIELD_HEIGHT;
		for (int i = 0; i < imgItems.length; i++) {
			int left = basex + GameDefine.ItemDefine.IngameItem.FIELD_STARTX + i * w;
			GAImg img = imgItems[i];
			img.draw(canvas, left + (w - img.getBmp().getWidth()) / 2, basey + (h - img.getBmp().getHeight()) / 2);
			// The count is right-aligned near the slot's lower-right corner, shifted by the COUNT
			// offsets, and clamped so it never shows below 0.
			PregameUtil.instance().DrawImgNumber(canvas, left + w + GameDefine.ItemDefine.IngameItem.COUNT_OFFSET_X,
					basey + h + GameDefine.ItemDefine.IngameItem.COUNT_OFFSET_Y - imgNumber.getBmp().getHeight(), imgNumber, Math.max(data.getItemCount(i), 0), PregameUtil.ALIGN_RIGHT, 0);
			// The dim overlay is drawn last, so it covers both the icon and the count. It uses the
			// same test as a touch, so dimmed slots are exactly the ones that would refuse a use.
			if (isUsable(i, currTime) == false) canvas.drawRect(left, basey, left + w, basey + h, dimPaint);
		}
	}
}
