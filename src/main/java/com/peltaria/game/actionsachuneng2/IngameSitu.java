/*
 * Holds one board cell at grid position (x, y), with the mahjong tile it carries, its state (none,
 * normal, destroyed or regenerating) and its own effect animations. The state gates every action:
 * tiles are drawn in normal or regen state, but touched, selected or erased only in normal state.
 * proc() runs each tick to advance the tile, finish regeneration at regenEndTime and play the
 * effects. render() draws the tile, and renderAfter() draws hints and effects on top at the same
 * point getCenterPixelX/Y return. Removing a tile hands it back to IngameMahjongMgr and leaves the
 * cell empty.
 */
package com.peltaria.game.actionsachuneng2;

import android.graphics.Canvas;

import com.peltaria.galib.graphic.GAAni;
import com.peltaria.galib.graphic.GAImg;

public class IngameSitu {
	public static final short STATE_NONE=0;
	public static final short STATE_NORMAL=1;
	public static final short STATE_DESTORIED=2;
	public static final short STATE_REGEN=3;

	public static final short STATE_DRAW_REGEN_NONE=0;
	public static final short STATE_DRAW_REGEN_NORMAL=1;
	public static final short STATE_DRAW_REGEN_LAST=2;

	private short state;
	/**
	 * Selects the regen image: NORMAL for most of the wait, and LAST for the final
	 * GameDefine.Regen.LAST_TIME before regenEndTime.
	 */
	private int regenDrawState;
	private int x,y;
	private IngameMahjong mahjong;
	private boolean commonFlag;

	private GAAni aniDestroyEffect;
	private GAAni aniEreaserEffect;
	private GAAni aniDevilEffect;
	private GAAni aniSuccuEffect;

	private long regenEndTime;

	/**
	 * A gift-box image that starts at scale 1 + CREATE_MAX_SCALE and shrinks linearly toward 1
	 * over CREATE_MAX_TIME, after which it is no longer drawn.
	 */
	private class GiftBoxGetEffect{
		private long startTime;
		private float currScale;
		private boolean running;

		public GiftBoxGetEffect(){
		}

		public void initGame(){
			running=false;
			startTime=0;
		}

		public void start(long currTime){
			running=true;
			startTime=currTime;
			currScale=1f;
		}

		public void proc(long currTime) {
			if( running ) {
				long passedTime = currTime-startTime;
				if( passedTime>=GameDefine.GiftBoxDefine.CREATE_MAX_TIME ){
					running=false;
				}else{
					float remainTime=(GameDefine.GiftBoxDefine.CREATE_MAX_TIME-passedTime);
					final float defaltMilliSec=GameDefine.GiftBoxDefine.CREATE_MAX_TIME;
					final float defalutMaxScale=GameDefine.GiftBoxDefine.CREATE_MAX_SCALE;
					// For example, halfway through, remainTime/defaltMilliSec is 0.5, giving a
					// scale of 1 + CREATE_MAX_SCALE/2.
					currScale = 1.0f+((remainTime/defaltMilliSec)*defalutMaxScale);
				}
			}
		}

		public void render( Canvas canvas, int basex, int basey){
			if( running ){
				GAImg imgGiftBox= IngameMgr.instance().getIngameRscMgr().getMahjongRsc().imgMahjongGiftBox;
				// The old scale is restored after drawing, so later draws of the same image object
				// are not left at this scale.
				float oldScale = imgGiftBox.getScale();
				imgGiftBox.setScale(currScale);
				imgGiftBox.draw(canvas, basex, basey);
				imgGiftBox.setScale(oldScale);
			}
		}
	}
	private GiftBoxGetEffect giftBoxGetEffect;

	/**
	 * IngameMgr's animation manager must be ready, because all four effect animations are created
	 * here. The cell starts empty with no regen deadline (-1).
	 */
	public IngameSitu(int nx, int ny)
	{
		state =STATE_NONE;
		regenDrawState=STATE_DRAW_REGEN_NONE;

		x=nx;y=ny;
		regenEndTime=-1;

		aniDestroyEffect = IngameMgr.instance().getAniMgr().makeAnimation(R.raw.ani_select_effect);
		aniEreaserEffect = IngameMgr.instance().getAniMgr().makeAnimation(R.raw.ani_item_eraser);
		aniDevilEffect = IngameMgr.instance().getAniMgr().makeAnimation(R.raw.ani_card_devil_eft);
		aniSuccuEffect = IngameMgr.instance().getAniMgr().makeAnimation(R.raw.ani_card_succubus_eft);

		giftBoxGetEffect=new GiftBoxGetEffect();
	}

	public int getX(){return x;}
	public int getY(){return y;}

	public short getState(){return state;}
	public synchronized void setState(short st){this.state=st;}
	public void setMahjong(IngameMahjong mjh) { this.mahjong = mjh; }
	public IngameMahjong getMahjong(){return mahjong;}

	public boolean isCommonFlag() {return commonFlag;}
	public void setCommonFlag(boolean commonFlag) {this.commonFlag = commonFlag;}

	public boolean isDrawable(){
		return ( mahjong !=null &&  (state== STATE_NORMAL || state==STATE_REGEN)) ? true : false;
	}

	/**
	 * isTouchable() is checked first, so mahjong is not dereferenced when the cell is empty or not
	 * normal.
	 */
	public boolean isSelectable(){
		if (isTouchable()==false) return false;
		return mahjong.isSelectable();
	}

	public boolean isEraseable(){
		if (isTouchable()==false) return false;
		return mahjong.isEraseable();
	}

	// touchable is selectable or/and eraseable
	public boolean isTouchable(){
		return ( mahjong !=null && state== STATE_NORMAL ) ? true : false;
	}

	public boolean isRunngingRegen(){
		return (state == STATE_REGEN ) ? true : false;
	}

	/**
	 * Only this cell is checked for normal state and a tile. The tile in dst is passed to isOK as
	 * it is and may be null.
	 */
	public boolean isOK(IngameSitu dst){
		if( state!=STATE_NORMAL )return false;
		if( this.mahjong ==null) return false;
		return mahjong.isOK(dst.getMahjong());
	}

	/**
	 * Resets state and effects but leaves mahjong set; endGame() is the call that releases the
	 * tile.
	 */
	public void initGame(){
		state=STATE_NONE;
		regenDrawState=STATE_DRAW_REGEN_NONE;

		aniDestroyEffect.stop();
		aniEreaserEffect.stop();
		aniDevilEffect.stop();
		aniSuccuEffect.stop();

		giftBoxGetEffect.initGame();
	}

	public void startGame(long currTime){
		if (mahjong!=null) mahjong.startGame(currTime);
	}

	public void endGame(){
		if( mahjong!=null){
			this.state =STATE_DESTORIED;
			IngameMgr.instance().getIngameMahjongMgr().deleteMahjong(mahjong);
			mahjong=null;
		}
	}

	public void startEreaser(){
		aniEreaserEffect.start(false);
	}

	/**
	 * Puts a new tile in the cell that cannot be touched until regenEndTime. For example,
	 * startTime 1000 and regenTime 3000 give a regenEndTime of 4000, after which proc() calls
	 * endRegen().
	 */
	public void startRegen(IngameMahjong mjh,long startTime,long regenTime){
		this.state = STATE_REGEN;
		this.regenDrawState= STATE_DRAW_REGEN_NORMAL;
		this.mahjong = mjh;

		this.regenEndTime = startTime + regenTime;
	}

	public void startDevilEffect(){
		aniDevilEffect.start(false);
	}

	public void startSuccuEffect(){
		aniSuccuEffect.start(false);
	}

	/**
	 * Expects the tile set by startRegen(). It starts that tile with the given time and makes the
	 * cell touchable.
	 */
	public void endRegen(long currTime){
		state = STATE_NORMAL;
		regenDrawState = STATE_DRAW_REGEN_NONE;
		regenEndTime = -1;

		this.mahjong.startGame(currTime);
	}

	/**
	 * Finishes a regen early; in any other state it does nothing.
	 */
	public void forceRegen(long currTime){
		if( state == STATE_REGEN ){
			endRegen(currTime);
		}
	}

	public void startGiftBoxGetEffect(long currTime){
		giftBoxGetEffect.start(currTime);
	}

	/**
	 * Expects a tile to be present. If the tile refuses destruction, nothing changes and false is
	 * returned. Otherwise the tile is released to the manager, and the destroy effect is stopped
	 * and restarted so it replays from the beginning.
	 */
	public boolean destroyMahjong(){
		if (mahjong.destory()==false)return false;

		state=STATE_DESTORIED;
		IngameMgr.instance().getIngameMahjongMgr().deleteMahjong(mahjong);
		mahjong=null;

		aniDestroyEffect.stop();
		aniDestroyEffect.start(false);

		return true;
	}

	/**
	 * Unlike destroyMahjong(), this removes the tile unconditionally and plays no effect.
	 */
	public void destoryStone(){

		mahjong.destoryStone();

		state=STATE_DESTORIED;
		IngameMgr.instance().getIngameMahjongMgr().deleteMahjong(mahjong);
		mahjong=null;

	}

	/**
	 * Only fills a cell whose tile was destroyed; in any other state the stone is ignored.
	 */
	public void setStone(IngameMahjong stone){
		if (state!=STATE_DESTORIED) return;
		state=STATE_NORMAL;
		setMahjong(stone);
		stone.startStone();
	}


	public void clearAbnormalStatus(){
		if( mahjong !=null ){
			// kind -2: stone
			if( mahjong.getKind()==IngameMahjong.KIND_STONE){
				mahjong.breakStone();
			}else{
				mahjong.clearAbnormalStatus();
			}
		}
	}

	public void proc(long currTime){
		switch (state ){
		case STATE_NORMAL:
			if (mahjong!=null)mahjong.proc(currTime, this);
			break;
		case STATE_REGEN:
			// Example with regenEndTime 4000: from 4000 - LAST_TIME up to 3999 the draw state is
			// LAST, and at 4000 or later the regen ends.
			if (currTime>= regenEndTime){
				endRegen(currTime);
			}else
			if( currTime >= regenEndTime-GameDefine.Regen.LAST_TIME){
				regenDrawState=STATE_DRAW_REGEN_LAST;
			}
			break;
		}

		// Effects advance in every state, so a destroy effect keeps playing after the cell has
		// been emptied.
		if( aniDestroyEffect!= null ) aniDestroyEffect.proc();
		if( aniEreaserEffect!= null ) aniEreaserEffect.proc();
		if( aniDevilEffect!=null) aniDevilEffect.proc();
		if( aniSuccuEffect!=null) aniSuccuEffect.proc();

		giftBoxGetEffect.proc(currTime);
	}

	private void renderRegen(Canvas canvas, int dstx, int dsty){
		IngameRscMgr.MahjongRsc mahjongRsc= IngameMgr.instance().getIngameRscMgr().getMahjongRsc();
		final int adjustPixelX=26;
		final int adjustPixelY=30;

		int dstsx=dstx +adjustPixelX;
		int dstsy=dsty +adjustPixelY;
		GAImg imgMj =null;
		if( regenDrawState== STATE_DRAW_REGEN_NORMAL ){
			imgMj=mahjongRsc.imgMahjongRegenS;
		}else
		if( regenDrawState== STATE_DRAW_REGEN_LAST ){
			imgMj=mahjongRsc.imgMahjongRegenM;
		}

		if (imgMj!=null) imgMj.draw(canvas, dstsx,  dstsy);
	}

	public void renderCursor( Canvas canvas, int dstx, int dsty){
		// draw select cursor
		IngameRscMgr.MahjongRsc mahjongRsc = IngameMgr.instance().getIngameRscMgr().getMahjongRsc();

		final int adjustPixelX=26;
		final int adjustPixelY=30;
		int dstcx=dstx +adjustPixelX;
		int dstcy=dsty +adjustPixelY;

		mahjongRsc.imgMahjongSelected.draw(canvas, dstcx, dstcy);
	}

	/**
	 * Draws the tile's lowered image shifted down by MAHJONG_DOWN_OFFSET_Y and expects a tile to
	 * be present.
	 */
	public void drawDown(Canvas canvas, int dstx, int dsty){
		final int adjustPixelY=GameDefine.GameSituPiexel.MAHJONG_DOWN_OFFSET_Y;

		int dstcx=dstx;
		int dstcy=dsty +adjustPixelY;

		mahjong.renderDown(canvas, dstcx, dstcy);
	}


	/**
	 * A normal cell draws its tile at the cell's pixel position, and a regenerating cell draws the
	 * regen marker offset by 26,30.
	 */
	public void render(Canvas canvas, int basex, int basey){
		if ( isDrawable()==false) return;

		int dstx = basex + IngameView.computeSitu2PixelX( this.x);
		int dsty = basey + IngameView.computeSitu2PixelY( this.y);

		switch (state){
		case STATE_NORMAL:
			mahjong.render(canvas, dstx , dsty);
			break;
		case STATE_REGEN:
			renderRegen(canvas, dstx , dsty);
			break;
		}
	}

	/**
	 * Runs in any state, so effects on emptied cells still show. The hint is drawn only for a
	 * normal cell with a tile, and the destroy effect is drawn last, on top.
	 */
	public void renderAfter(Canvas canvas, int basex, int basey){
		int dstx = basex + IngameView.computeSitu2PixelX( this.x);
		int dsty = basey + IngameView.computeSitu2PixelY( this.y);

		if( mahjong!=null && state == STATE_NORMAL){
			 mahjong.renderHint(canvas, dstx, dsty);
		}

		final int adjustPixelX=26;
		final int adjustPixelY=30;
		int dstcx=dstx +adjustPixelX;
		int dstcy=dsty +adjustPixelY;

		giftBoxGetEffect.render(canvas, dstcx, dstcy);

		// draw animation
		if (aniDevilEffect!=null) aniDevilEffect.draw(canvas, dstcx,  dstcy);
		if (aniSuccuEffect!=null) aniSuccuEffect.draw(canvas, dstcx,  dstcy);
		if (aniEreaserEffect!=null) aniEreaserEffect.draw(canvas, dstcx,  dstcy);
		if (aniDestroyEffect!=null) aniDestroyEffect.draw(canvas, dstcx, dstcy);
	}

	public int getCenterPixelX() {
		return IngameView.computeSitu2PixelX( this.x)+26;
	}

	public int getCenterPixelY() {
		return IngameView.computeSitu2PixelY( this.y)+30;
	}

	/**
	 * onTouch and onSelect delegate only for a normal cell that holds a tile.
	 */
	public boolean onTouch()
	{
		if (state!=STATE_NORMAL) return false;

		if (mahjong!=null){
			return mahjong.onTouch();
		}

        return false;
	}

	public boolean onSelect(long currTime){
		if (state!=STATE_NORMAL) return false;

		if (mahjong!=null){
			return mahjong.onSelect(currTime);
		}

        return false;
	}

	/**
	 * Only a stone in a normal cell reacts, by breaking and returning true; every other case
	 * returns false.
	 */
	public boolean onErease(){
		if (state!=STATE_NORMAL) return false;

		// kind -2: stone
		if( mahjong!=null && mahjong.getKind() == IngameMahjong.KIND_STONE ){
			mahjong.breakStone();
		}else{
			return false;
		}
        return true;
	}

	public void debug_init(){

	}
}
