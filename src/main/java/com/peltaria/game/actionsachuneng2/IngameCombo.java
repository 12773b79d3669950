/*
 * Tracks the combo chain during play: each matched pair reopens a timed window, and a pair that
 * lands inside the open window raises the combo count. proc must run every frame with the current
 * time: it turns the time left into a gauge value, resets the count once the window has closed,
 * and fades the pop-up effect. onPairMahjong drives the chain and calls onSuccess, which updates
 * the shared best-combo score, notifies fever, vibrates and starts the effect. render draws the
 * gauge bar, and drawEffect draws the fading count near the matched tile.
 */
package com.peltaria.game.actionsachuneng2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.peltaria.galib.graphic.GAImg;

public class IngameCombo {
	
	/**
	 * Length of the pop-up effect, in the same time units as the currTime passed to proc.
	 */
	public static final long EFFECT_MAX_TIME = 1000;
	/**
	 * Scale of effectPassed: it starts near this value and falls to 0, and it sets both alpha and
	 * rise.
	 */
	public static final int EFFECT_MAX_PASSED = 100;
	
	private Rect comboGageRect = new Rect();
	Paint comboGagePaint = new Paint(); 
	
	private int count;
	private int gage;
	private long endTime;
	/**
	 * Extra window length from the equipped skins, added to TIME_MAX wherever the window is set or
	 * measured.
	 */
	private long bonusTime;
	
	private long effectEndTime;
	/**
	 * Effect progress from EFFECT_MAX_PASSED down to 0; the effect is drawn only while this is
	 * positive.
	 */
	private int effectPassed;
	private int effectDrawX;
	private int effectDrawY;
	
	public IngameCombo()
	{
		// Resources are read through IngameMgr, so IngameMgr and its resource manager must exist
		// before this object is built.
		init();
		
		// Set only here, so init keeps the last effect position across games.
		effectDrawX = -1;
		effectDrawY = -1;
	}
	
	public void init() {
		count = 0;
		gage = 0;
		endTime = 0;
		bonusTime = 0;
		
		effectEndTime = 0;
		effectPassed = 0;
		
		comboGagePaint.setAntiAlias(true);
		comboGagePaint.setStyle(Paint.Style.FILL);
		comboGagePaint.setColor(IngameMgr.instance().getIngameRscMgr().getComboRsc().comboGaecColor);
	}

	public void initGame() {
		init();
		startGame();
	}
	
	/**
	 * Sums the combo bonus of the current background skin and time skin; the bonus tables are
	 * indexed one above the skin index.
	 */
	public void startGame() {
		// bonus data setting
		GameRscMgr rscMgr = IngameMgr.instance().getGameRscMgr();
		GameDataMgr.UserData userData = IngameMgr.instance().getGameDataMgr().getUserData();
		
		bonusTime = 0;
		
		int idxBGSkin = userData.getCurrBGSkin();
		bonusTime += rscMgr.getBGSkinBonus(idxBGSkin + 1).getCombo();
		
		int idxTimeSkin = userData.getCurrTimeSkin();
		bonusTime += rscMgr.getTimeSkinBonus(idxTimeSkin + 1).getCombo();
	}
	
	private void setDrawEffect(long currTime, IngameSitu situ)
	{
		effectDrawX = situ.getCenterPixelX();
		effectDrawY = situ.getCenterPixelY();
		effectEndTime = currTime + EFFECT_MAX_TIME;
		// Reset to 0 so nothing draws until the next proc computes real progress from
		// effectEndTime.
		effectPassed = 0;
	}
	
	public void drawEffect(Canvas canvas, int basex, int basey) {
		
		if (effectPassed > 0) {
			IngameRscMgr.ComboRsc rscMgr = IngameMgr.instance().getIngameRscMgr().getComboRsc();
			GAImg imgNum = rscMgr.imgComboNum;
			GAImg imgText = rscMgr.imgComboText;
			
			int dstx = basex + effectDrawX;
			
			// correction destX and destY
			int offsetx = 30;
			
			if (count >= 10) {
				if (count < 100) {
					offsetx = 60;
				} else {
					offsetx = 90;
				}
			}
			
			// The right limit of screen width minus the text image width is checked only when the
			// left limit did not apply.
			if (dstx < offsetx) {
				dstx = offsetx;
			} else {
				offsetx = GameDefine.ScreenSize.WIDTH - imgText.getBmp().getWidth();
				if (dstx > offsetx) {
					dstx = offsetx;
				}
			}
			
			// The effect rises as it fades: at effectPassed 50 it is drawn (100 - 50) / 2 = 25
			// pixels above the tile centre.
			int dsty = basey + effectDrawY - ((EFFECT_MAX_PASSED - effectPassed) / 2);
			
			// Example: effectPassed 50 gives alpha 50 * 255 / 100 = 127, so it fades as progress
			// falls.
			int alpha = (effectPassed * 255) / EFFECT_MAX_PASSED;
			PregameUtil.instance().DrawImgNumber(canvas, dstx, dsty, imgNum, count, 3, -5, alpha);
			
			imgText.setAlpha(alpha);
			imgText.draw(canvas, dstx + 2, dsty);
		}
	}
	
	public void render(Canvas canvas, int basex, int basey) {
		IngameRscMgr.ComboRsc rscMgr = IngameMgr.instance().getIngameRscMgr().getComboRsc();
		GAImg imgBG = rscMgr.imgBGCombo;
		imgBG.draw(canvas, basex, basey);
		
		IngameFever feverMgr = IngameMgr.instance().getIngameFever();
		feverMgr.drawGage(canvas, basex, basey);
		
		if (gage > 0) {
			int dstx = basex + 63;
			int dsty = basey + 29;
			// Bar width scales to 60 pixels, so a gauge at half of GAGE_MAX is 30 pixels wide.
			int width = (gage * 60) / GameDefine.Combo.GAGE_MAX;
			int height = 8;
			
			comboGageRect.set(dstx, dsty, dstx + width, dsty + height);
			canvas.drawRect(comboGageRect, comboGagePaint);
		}
	}
	
	public void proc(long currTime) {
		
		if (endTime >= currTime) {
			// update gage..
			long remainTime = endTime - currTime;
			long maxTime = GameDefine.Combo.TIME_MAX + bonusTime;
			// Example: with half the full window left, gage is GAGE_MAX / 2; bonusTime widens the
			// divisor so the gauge stays in range.
			gage = (int)(GameDefine.Combo.GAGE_MAX * remainTime / maxTime);
		} else if (count > 0) {
			count = 0;
			gage = 0;
		}
		
		if (effectEndTime > currTime) {
			long remainTime = effectEndTime - currTime;
			effectPassed = (int)(EFFECT_MAX_PASSED * remainTime / EFFECT_MAX_TIME);
		} else if (effectPassed > 0) {
			effectPassed = 0;
		}
	}
	
	public void onPairMahjong(long currTime, IngameSitu situ) {
		// update endTime and check success
		if (endTime >= currTime) {
			// Checked before endTime is moved, so the first pair only opens the window and a later
			// pair inside it counts as a success.
			onSuccess(currTime, situ);
		}
		
		endTime = currTime + GameDefine.Combo.TIME_MAX + bonusTime;
	}
	
	public void onSuccess(long currTime, IngameSitu situ) {
		// update count and check fever
		IngameFever ingameFever = IngameMgr.instance().getIngameFever();
		// Fever level raises each step: at level 2 the count grows by 3.
		count += ingameFever.getLevel() + 1;
		
		IngameData.ScoreData scoreData = IngameMgr.instance().getIngameData().getScoreData();
		if (count > scoreData.getComboMax()) {
			scoreData.setComboMax(count);
		}
		
		ingameFever.onSuccessCombo(currTime);
		
		setDrawEffect(currTime, situ);
		
		// vibrate
		PregameMgr.instance().getSoundMgr().vibrate(GameDefine.Combo.VIBRATE_DURATION);
	}

	public int getCount() {
		return count;
	}
}
