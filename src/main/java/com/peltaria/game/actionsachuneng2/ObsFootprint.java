/*
 * Implements an erasable footprint obstacle, placed at a point and facing left or right, that the
 * player rubs away by dragging over its image pixels. Each move over the image adds the x and y
 * distance moved to a running total. Without the special ability, the footprint fades with that
 * total and disappears at a threshold while an eraser animation replays. With it, reaching a
 * threshold starts a special animation whose ticks fade the footprint until the animation ends and
 * the obstacle disappears. Sound and vibration are throttled by time, and resources are freed only
 * through clearRsc().
 */
package com.peltaria.game.actionsachuneng2;

import android.graphics.Canvas;

import com.peltaria.galib.graphic.GAAni;
import com.peltaria.galib.graphic.GAAniMgr;
import com.peltaria.galib.graphic.GAImg;
import com.peltaria.galib.graphic.GAImgMgr;

public class ObsFootprint extends ObsBase
{
	/**
	 * Per-instance footprint image centred on its draw point, plus the left and right special
	 * animations and the eraser animation.
	 */
	public class RscMgr
	{
		public GAImg imgFootprint;
		public GAAni aniLeftCharic;
		public GAAni aniRightCharic;
		public GAAni aniEreaser;

		public RscMgr()
		{
			imgFootprint = IngameMgr.instance().getImgMgr().makeImage(R.drawable.obs_cat_04);
			imgFootprint.setAlign(GAImg.Align.W_CENTER | GAImg.Align.H_CENTER);
			
			GAAniMgr aniMgr = IngameMgr.instance().getAniMgr();
			aniLeftCharic = aniMgr.makeAnimation(R.raw.ani_mirror_cha_cat_02);
			aniRightCharic = aniMgr.makeAnimation(R.raw.ani_cha_cat_02);
			aniEreaser = aniMgr.makeAnimation(R.raw.ani_cat_fut_eraser);
		}
		public void clear()
		{
			GAImgMgr imgMgr = IngameMgr.instance().getImgMgr();
			imgMgr.delete(imgFootprint.getRscID());
			imgFootprint = null;
			
			GAAniMgr aniMgr = IngameMgr.instance().getAniMgr();			
			aniMgr.delete(aniLeftCharic.getAniData().getRscID());
			aniMgr.delete(aniRightCharic.getAniData().getRscID());
			aniMgr.delete(aniEreaser.getAniData().getRscID());
			aniEreaser = null;
			aniRightCharic = null;
			aniEreaser = null;
		}	
	}
	
	@Override public int getType() { return GameRscMgr.OBS_TYPE_FOOTPRINT; }	
	@Override public boolean isHaveCharic() { return mgr.isHaveCharic(GameDefine.Obstacle.ObstacleType.CAT); }
	@Override
	public boolean isNotValidPixel(int tx, int ty)
	{
		// True means the point misses the obstacle. Any point misses while the obstacle is not
		// running or not visible; otherwise the point is tested against the image, relative to x
		// and y.
		return running == false ? true : visible == false ? true : rscMgr.imgFootprint.isValidPixel(tx-x, ty-y) == false;
	}
	@Override public float getGiftBoxFirstAppearRate() { return GameDefine.Obstacle.Constant.Cat.GIFT_BOX_FIRST_APPEAR_RATE; }
	@Override public float getGiftBoxSecondRate() { return GameDefine.Obstacle.Constant.Cat.GIFT_BOX_SECOND_APPEAR_RATE; }
	@Override public float getGiftBoxIncreaseRate() { return GameDefine.Obstacle.Constant.Cat.GIFT_BOX_INCREASE_RATE; }	
	
	private final static int DIR_LEFT = 0;
	private final static int DIR_RIGHT = 1;
	
	private RscMgr rscMgr;
	
	private int x,y;
	/**
	 * Sum of |dx| + |dy| over touch moves on the image since the last appearance.
	 */
	private int accumDistance;
	private GAAni aniCharic;
	private boolean isCharicPlay;
	/**
	 * Earliest time the next clean sound may play. The value -1 lets the first move play it at
	 * once.
	 */
	private long soundDelayTime;
	
	public ObsFootprint(ObsMgr mgr, int hier)
	{
		super(mgr, hier);
		
		rscMgr = new RscMgr();
	}
	/**
	 * Sets the position and picks the special animation and image mirroring. DIR_LEFT mirrors the
	 * image and uses the left animation; any other dir uses the right one.
	 */
	public void init(int x, int y, int dir)
	{
		this.x = x;
		this.y = y;
		if(dir == DIR_LEFT)
		{
			aniCharic = rscMgr.aniLeftCharic;
			rscMgr.imgFootprint.setMirror(true);
		}
		else
		{
			aniCharic = rscMgr.aniRightCharic;
			rscMgr.imgFootprint.setMirror(false);
		}
	}
	@Override
	public void onAppear()
	{
		super.onAppear();
		accumDistance = 0;
		isCharicPlay = false;
		rscMgr.imgFootprint.setAlpha(0xFF);
		soundDelayTime = -1;
	}
	@Override
	public void clearAbnormalStatus()
	{
		PregameMgr.instance().getSoundMgr().vibrate(GameDefine.Obstacle.Constant.Base.VIBRATE_DURATION);
		onDisappear();
	}
	/**
	 * Leaves the resources loaded; they are freed only through clearRsc().
	 */
	@Override
	public void clear()
	{
	}
	public void clearRsc()
	{
		rscMgr.clear();
	}
	@Override
	protected void onAddMissionCountCommon()
	{
		IngameMgr.instance().getIngameData().getScoreData().addObsTerminatedCount(GameDefine.Obstacle.ObstacleType.CAT, 1);
	}
	@Override
	public void proc()
	{
		super.proc();
		if(isHaveCharic() && isCharicPlay)
		{
			// While the special animation runs, alpha falls linearly with its tick: tick 0 gives
			// 255, tick 9 gives 127 and tick 18 gives 0.
			int tick = aniCharic.proc();
			if(aniCharic.isEnded())
			{
				onDisappear();
			}
			else
			{
				float alpha = 0xFF * (1-(tick/18.f));
				rscMgr.imgFootprint.setAlpha((int)(alpha));
			}
		}
		else
		{
			// Otherwise only the eraser animation advances.
			rscMgr.aniEreaser.proc();
		}
	}
	@Override
	public void render(Canvas canvas,int basex, int basey)
	{
		if(visible == false)
			return;
		// The eraser is drawn over the footprint at the same point; the special animation is drawn
		// later, in renderAfter.
		rscMgr.imgFootprint.draw(canvas, x + basex, y + basey);
		rscMgr.aniEreaser.draw(canvas, x + basex, y + basey);
	}
	@Override
	public void renderAfter(Canvas canvas,int basex, int basey)
	{
		if(isHaveCharic() && isCharicPlay)
			aniCharic.draw(canvas, x + basex, y + basey);
	}	
	@Override
	public boolean onTouchMove(int x,int y)
	{
		// Outside a drag the move is ignored, and touchPreX and touchPreY are not updated.
		if(mgr.isDraging() == false)
			return true;
		
		if(rscMgr.imgFootprint.isValidPixel(x-this.x, y-this.y))
		{
			// Once the special animation is playing, further rubbing has no effect.
			if(isHaveCharic() && isCharicPlay)
				return true;		
			
			// Manhattan distance from the previous touch point.
			int dx = x-touchPreX;
			dx = Math.abs(dx);
			int dy = y-touchPreY;
			dy = Math.abs(dy);			
			
			accumDistance += dx + dy;
			
			if(isHaveCharic())
			{
				int maxAccum = GameDefine.Obstacle.Constant.Cat.FOOTPRINT_ERASE_CHARIC_DIDSTANCE;
				if(accumDistance >= maxAccum)
				{
					aniCharic.start(false);
					isCharicPlay = true;
					PregameMgr.instance().getSoundMgr().vibrate(GameDefine.Obstacle.Constant.Base.VIBRATE_DURATION);
				}
			}
			else
			{
				int maxAccum = GameDefine.Obstacle.Constant.Cat.FOOTPRINT_ERASE_ACCUM_DIDSTANCE;
				if(accumDistance >= maxAccum)
					onDisappear();
				else
				{
					// Alpha fades against 1.1 times the threshold, so the footprint stays faintly
					// visible just before it vanishes. With a threshold of 100, a total of 10
					// gives alpha 232 and a total of 99 gives 25.
					int alpha = (int)(((maxAccum*1.1f)-accumDistance) * 256 / (maxAccum*1.1f));
					rscMgr.imgFootprint.setAlpha(alpha);
				}
			}
			if(isHaveCharic() == false)
			{
				if(rscMgr.aniEreaser.isEnded())
					rscMgr.aniEreaser.start(false);
			}
			long currTime = timer.getCurrentTime();
			// Limits vibration and the clean sound to once per CLEAN_SOUND_DURATION. They still
			// play on the move that made the footprint disappear.
			if(currTime > soundDelayTime)
			{
				PregameMgr.instance().getSoundMgr().vibrate(GameDefine.Obstacle.Constant.Base.VIBRATE_DURATION);
				PregameMgr.instance().getSoundMgr().playEffectSound(GameDefine.EffectSoundType.CLEAN);
				soundDelayTime = currTime + GameDefine.Obstacle.Constant.Cat.CLEAN_SOUND_DURATION;
			}
		}
		// Stored even when the point misses the image, so a move that re-enters the image counts
		// only from the last point.
		touchPreX = x;
		touchPreY = y;
		return true;
	}
	@Override
	public boolean onTouchUP(int x,int y)
	{
		super.onTouchUP(x, y);
		// True when the obstacle is hidden or the release point misses the image.
		return visible == false ? true : rscMgr.imgFootprint.isValidPixel(x-this.x, y-this.y) == false;	
	}
}
