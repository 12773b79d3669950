/*
 * Defines a boss obstacle that loads its own left and right animation set, hands the chosen
 * animations to the base class when it appears, and frees them on clear. During an attack, once
 * the current animation reaches tick 13, it hides a number of random mahjong tiles for a set time.
 * A flag limits this to once per attack and is reset at each new attack. Its special animation is
 * drawn 50 px toward the side it faces, and a caught position is clamped inside the obstacle area.
 * onAppear and startCharic read rscMgr, so neither may run after clear().
 */
package com.peltaria.game.actionsachuneng2;

import android.graphics.Canvas;

import com.peltaria.galib.graphic.GAAni;
import com.peltaria.galib.graphic.GAAniMgr;
import com.peltaria.galib.util.GAField;

public class ObsDevil extends ObsBossBase
{
	/**
	 * Holds one instance's animations. The constructor builds each one from the shared animation
	 * manager; clear() deletes each by its resource id and drops the reference, after which the
	 * object cannot be used again.
	 */
	public class RscMgr
	{
		public GAAni aniLeftNormal;
		public GAAni aniLeftAttack;
		public GAAni aniLeftCatched;
		public GAAni aniRightNormal;
		public GAAni aniRightAttack;
		public GAAni aniRightCatched;
		public GAAni aniLeftThrowFly;
		public GAAni aniRightThrowFly;
		public GAAni aniLeftThrowDelay;
		public GAAni aniRightThrowDelay;
		public GAAni aniCharicLeft;
		public GAAni aniCharicRight;
		public GAAni aniDeadLeft;
		public GAAni aniDeadRight;
		public GAAni aniCatchedLeft;
		public GAAni aniCatchedRight;
		
		public RscMgr()
		{
			GAAniMgr aniMgr = IngameMgr.instance().getAniMgr();

			aniLeftNormal = aniMgr.makeAnimation(R.raw.ani_obs_davil_01);
			aniLeftAttack = aniMgr.makeAnimation(R.raw.ani_obs_davil_04);
			aniLeftCatched = aniMgr.makeAnimation(R.raw.ani_mirror_obs_davil_05);
			aniRightNormal = aniMgr.makeAnimation(R.raw.ani_mirror_obs_davil_01);
			aniRightAttack = aniMgr.makeAnimation(R.raw.ani_mirror_obs_davil_04);
			aniRightCatched = aniMgr.makeAnimation(R.raw.ani_obs_davil_05);
			aniLeftThrowFly = aniMgr.makeAnimation(R.raw.ani_mirror_obs_davil_05);
			aniRightThrowFly = aniMgr.makeAnimation(R.raw.ani_obs_davil_05);
			aniLeftThrowDelay = aniMgr.makeAnimation(R.raw.ani_mirror_obs_davil_06);
			aniRightThrowDelay = aniMgr.makeAnimation(R.raw.ani_obs_davil_06);
			aniCharicLeft = aniMgr.makeAnimation(R.raw.ani_cha_davil_01);
			aniCharicRight = aniMgr.makeAnimation(R.raw.ani_mirror_cha_davil_01);
			aniDeadLeft = aniMgr.makeAnimation(R.raw.ani_obs_davil_03);
			aniDeadRight = aniMgr.makeAnimation(R.raw.ani_mirror_obs_davil_03);			
			aniCatchedLeft = aniMgr.makeAnimation(R.raw.ani_obs_davil_up);
			aniCatchedRight = aniMgr.makeAnimation(R.raw.ani_mirror_obs_davil_up);
		}
		public void clear()
		{
			GAAniMgr aniMgr = IngameMgr.instance().getAniMgr();
			aniMgr.delete(aniLeftNormal.getAniData().getRscID());
			aniMgr.delete(aniLeftAttack.getAniData().getRscID());
			aniMgr.delete(aniLeftCatched.getAniData().getRscID());
			aniMgr.delete(aniRightNormal.getAniData().getRscID());
			aniMgr.delete(aniRightAttack.getAniData().getRscID());
			aniMgr.delete(aniRightCatched.getAniData().getRscID());
			aniMgr.delete(aniLeftThrowFly.getAniData().getRscID());
			aniMgr.delete(aniRightThrowFly.getAniData().getRscID());
			aniMgr.delete(aniLeftThrowDelay.getAniData().getRscID());
			aniMgr.delete(aniRightThrowDelay.getAniData().getRscID());
			aniMgr.delete(aniCharicLeft.getAniData().getRscID());
			aniMgr.delete(aniCharicRight.getAniData().getRscID());
			aniMgr.delete(aniDeadLeft.getAniData().getRscID());
			aniMgr.delete(aniDeadRight.getAniData().getRscID());
			aniMgr.delete(aniCatchedLeft.getAniData().getRscID());
			aniMgr.delete(aniCatchedRight.getAniData().getRscID());
			aniLeftNormal = null;
			aniLeftAttack = null;
			aniLeftCatched = null;
			aniRightNormal = null;
			aniRightAttack = null;
			aniRightCatched = null;
			aniLeftThrowFly = null;
			aniRightThrowFly = null;
			aniLeftThrowDelay = null;
			aniRightThrowDelay = null;
			aniCharicLeft = null;
			aniCharicRight = null;
			aniDeadLeft = null;
			aniDeadRight = null;
			aniCatchedLeft = null;
			aniCatchedRight = null;
		}
	}
	
	@Override public int getType() { return GameDefine.Obstacle.ObstacleType.DEVIL; }
	@Override public boolean isHaveCharic() { return mgr.isHaveCharic(GameDefine.Obstacle.ObstacleType.DEVIL); }
	@Override public float getGiftBoxFirstAppearRate() { return GameDefine.Obstacle.Constant.Devil.GIFT_BOX_FIRST_APPEAR_RATE; }
	@Override public float getGiftBoxSecondRate() { return GameDefine.Obstacle.Constant.Devil.GIFT_BOX_SECOND_APPEAR_RATE; }
	@Override public float getGiftBoxIncreaseRate() { return GameDefine.Obstacle.Constant.Devil.GIFT_BOX_INCREASE_RATE; }
	
	private RscMgr rscMgr;
	
	/**
	 * Pixel offsets added to x and y when the special animation is drawn. startCharic sets them.
	 */
	private int offsetxDrawCharic;
	private int offsetyDrawCharic;
	/**
	 * Set once the tile-hiding effect has fired in the current attack. onAttack clears it, so each
	 * attack fires the effect once.
	 */
	private boolean isAttack;
	
	public ObsDevil(ObsMgr mgr, int hier)
	{
		super(mgr, hier);
		
		// Each instance loads its own animation set here, and clear() releases it.
		rscMgr = new RscMgr();
		
		isAttack = false;
	}
	@Override
	public void onAppear()
	{
		// These are copied into the base-class fields before super.onAppear(), so they are already
		// set when the base appearance step runs. The caught slots take the up animations, not the
		// Catched fields of RscMgr.
		aniLeftNormal = rscMgr.aniLeftNormal;
		aniRightNormal = rscMgr.aniRightNormal;
		aniLeftAttack = rscMgr.aniLeftAttack;
		aniRightAttack = rscMgr.aniRightAttack;
		aniLeftCatched = rscMgr.aniCatchedLeft;
		aniRightCatched = rscMgr.aniCatchedRight;
		aniLeftThrowFly = rscMgr.aniLeftThrowFly;
		aniRightThrowFly = rscMgr.aniRightThrowFly;
		aniLeftThrowDelay = rscMgr.aniLeftThrowDelay;
		aniRightThrowDelay = rscMgr.aniRightThrowDelay;
		aniDeadLeft = rscMgr.aniDeadLeft;	
		aniDeadRight = rscMgr.aniDeadRight;
		maxCharge = getMaxCharge();
		
		super.onAppear();
	}
	
	
	@Override
	public void clearAbnormalStatus()
	{
		super.clearAbnormalStatus();		

		// Stops the current animation, then replaces it with the dead animation for the facing
		// side. Direction 0 picks the left one; any other value picks the right one.
		if(aniNormal != null)
			aniNormal.stop();
		
		if(direction == 0)		
			aniNormal = aniDeadLeft;
		else
			aniNormal = aniDeadRight;
		
		aniNormal.start(false);
	}
	@Override
	public void clear()
	{
		super.clear();
		rscMgr.clear();
		rscMgr = null;
	}

	@Override
	void onAttack()
	{
		// Plays the devil sound and re-arms the one-shot effect that procAttack checks.
		super.onAttack();
		
		PregameMgr.instance().getSoundMgr().playEffectSound(GameDefine.EffectSoundType.DEVIL);
		isAttack = false;
	}

	@Override
	protected void procAttack()
	{
		super.procAttack();
		
		// This is the tick of aniNormal after the base step. The effect fires on the first call
		// where the tick is 13 or more, so ticks 12, 13, 14 trigger it once, at 13.
		int tick = aniNormal.getCurrTick();
		if(isAttack == false && tick >= 13)
		{
			IngameMgr.instance().getIngameMatrix().hiddenRandomMahjongs(GameDefine.Obstacle.Constant.Devil.HIDDEN_COUNT, GameDefine.Obstacle.Constant.Devil.HIDDEN_TIME, true);
			
			isAttack = true;
		}
	}
	
	@Override
	protected void checkBump()
	{
		// Passes the devil's four edge constants to the base overload.
		checkBump(GameDefine.Obstacle.Constant.Devil.LEFT, GameDefine.Obstacle.Constant.Devil.RIGHT, GameDefine.Obstacle.Constant.Devil.TOP, GameDefine.Obstacle.Constant.Devil.BOTTOM);
	}
	@Override
	void startCharic()
	{
		super.startCharic();
		
		// Direction 0 draws the special animation 50 px to the left; any other direction draws it
		// 50 px to the right.
		if(direction == 0)
		{
			aniCharic = rscMgr.aniCharicLeft;
			offsetxDrawCharic = -50;
		}
		else
		{			
			aniCharic = rscMgr.aniCharicRight;
			offsetxDrawCharic = 50;
		}
		
		// These are assigned after super.startCharic() returns, so they hold these values
		// afterward; this class does not read them.
		charicExcuteTick = 11;
		charicExctueEffectType = GameDefine.EffectSoundType.MAGIC;
		
		offsetyDrawCharic = 0;
		
		aniCharic.start(false);
	}
	@Override
	protected void drawCharic(Canvas canvas, int basex, int basey)
	{
		// Nothing is drawn until startCharic has chosen an animation, or when the special ability
		// is not available.
		if(isHaveCharic() == false || aniCharic == null)
			return;
		
		int dstx = x + basex + offsetxDrawCharic;
		int dsty = y + basey + offsetyDrawCharic;
		aniCharic.draw(canvas, dstx, dsty);
	}

	@Override
	protected void setCatchedLoc(int tx,int ty)
	{
		//이곳은 범위를 검사하는 코드가 들어 있습니다.

		GAField obsArea = mgr.getObsArea();
		int obsCenterX = tx;
		// left - LEFT is left + 50, so the center stays 50 px inside every edge. With left 0 and
		// right 480, tx 20 becomes 50 and tx 470 becomes 430.
		if(obsCenterX < obsArea.left - GameDefine.Obstacle.Constant.Devil.LEFT)
			obsCenterX = obsArea.left - GameDefine.Obstacle.Constant.Devil.LEFT;
		else if(obsCenterX > obsArea.right - GameDefine.Obstacle.Constant.Devil.RIGHT)
			obsCenterX = obsArea.right - GameDefine.Obstacle.Constant.Devil.RIGHT;
		// The same clamp is applied on the vertical axis, using TOP and BOTTOM.
		int obsCenterY = ty;
		if(obsCenterY < obsArea.top - GameDefine.Obstacle.Constant.Devil.TOP)
			obsCenterY = obsArea.top - GameDefine.Obstacle.Constant.Devil.TOP;
		else if(obsCenterY > obsArea.bottom - GameDefine.Obstacle.Constant.Devil.BOTTOM)
			obsCenterY = obsArea.bottom - GameDefine.Obstacle.Constant.Devil.BOTTOM;
		// Only the clamped centre is stored; the raw tx and ty are discarded.
		x = obsCenterX;
		y = obsCenterY;
	}	
}
