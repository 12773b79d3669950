/*
 * Runs a glass obstacle made of four panes, one per screen quadrant, each with its own state
 * machine: appear, first crack, second crack, final shatter, then empty. The owning obstacle picks
 * which panes appear, routes touch-up events to the pane under the finger, and converts screen
 * coordinates into pane-local ones around each quadrant's centre. Each frame, proc advances every
 * pane's animations; when a final shatter ends, the pane goes empty, makes a gift box and adds a
 * mission count. When the obstacle has a charic, a tap plays the charic animation first and only
 * then the shatter. clear must run last, since it releases every pane's animations.
 */
package com.peltaria.game.actionsachuneng2;

import android.graphics.Canvas;

import com.peltaria.galib.graphic.GAAni;
import com.peltaria.galib.graphic.GAAniMgr;

import java.util.ArrayList;
import java.util.Collections;

public class ObsGlass extends ObsBase {
	/**
	 * Indices into pieces, in quadrant order; TL and BL form the left column and get the left
	 * charic animation.
	 */
	private final static int PIECE_TL = 0;
	private final static int PIECE_TR = 1;
	private final static int PIECE_BL = 2;
	private final static int PIECE_BR = 3;
	private final static int PIECE_MAX = 4;
	
	public class Piece {
		/**
		 * Taps move a pane through the states in rising order; NONE means empty and not drawn, and
		 * CHARIC_BREAKING sits apart from that sequence.
		 */
		private final static int STATE_NONE = 0;
		private final static int STATE_NORMAL = 1;
		private final static int STATE_1ST_BREAKING = 2;
		private final static int STATE_1ST_BROKEN = 3;
		private final static int STATE_2ND_BREAKING = 4;
		private final static int STATE_2ND_BROKEN = 5;
		private final static int STATE_LAST_BREAKING = 6;
		private final static int STATE_CHARIC_BREAKING = 7;
		
		/* Data */
		private int loc, state;
		
		/**
		 * aniCurr is the current stage animation and aniFace a looping overlay drawn over it;
		 * aniCharic is set by onAppear to the left or mirrored set.
		 */
		private GAAni aniCurr, aniFace, aniCharic;
		
		/* inner class  - RscMgr */
		private RscMgr rscMgr = new RscMgr();
		
		/**
		 * Every Piece builds its own RscMgr, so each pane holds nine separate animations, 36 in
		 * total for the obstacle.
		 */
		public class RscMgr {
			public GAAni aniNormal, aniFace;
			public GAAni ani1stBreaking, ani1stBroken;
			public GAAni ani2ndBreaking, ani2ndBroken;
			public GAAni aniLastBreaking;
			public GAAni aniCharicLeft, aniCharicRight;
			
			public RscMgr() {
				GAAniMgr aniMgr = IngameMgr.instance().getAniMgr();
				this.aniNormal = aniMgr.makeAnimation( R.raw.ani_obs_glass_01 );
				this.aniFace = aniMgr.makeAnimation( R.raw.ani_obs_glass_02 );
				this.ani1stBreaking = aniMgr.makeAnimation( R.raw.ani_obs_glass_03 );
				this.ani1stBroken = aniMgr.makeAnimation( R.raw.ani_obs_glass_04 );
				this.ani2ndBreaking = aniMgr.makeAnimation( R.raw.ani_obs_glass_05 );
				this.ani2ndBroken = aniMgr.makeAnimation( R.raw.ani_obs_glass_06 );
				this.aniLastBreaking = aniMgr.makeAnimation( R.raw.ani_obs_glass_07 );
				this.aniCharicLeft = aniMgr.makeAnimation( R.raw.ani_cha_glass_01 );
				this.aniCharicRight = aniMgr.makeAnimation( R.raw.ani_mirror_cha_glass_01 );
			}
			
			/**
			 * Deletes each animation from the shared manager by resource ID and nulls the field;
			 * after this, any pane method that reads these fields fails.
			 */
			public void clear() {
				GAAniMgr aniMgr = IngameMgr.instance().getAniMgr();
				aniMgr.delete( this.aniNormal.getAniData().getRscID() );
				aniMgr.delete( this.aniFace.getAniData().getRscID() );
				aniMgr.delete( this.ani1stBreaking.getAniData().getRscID() );
				aniMgr.delete( this.ani1stBroken.getAniData().getRscID() );
				aniMgr.delete( this.ani2ndBreaking.getAniData().getRscID() );
				aniMgr.delete( this.ani2ndBroken.getAniData().getRscID() );
				aniMgr.delete( this.aniLastBreaking.getAniData().getRscID() );
				aniMgr.delete( this.aniCharicLeft.getAniData().getRscID() );
				aniMgr.delete( this.aniCharicRight.getAniData().getRscID() );
				
				this.aniNormal = null;
				this.aniFace = null;
				this.ani1stBreaking = null;
				this.ani1stBroken = null;
				this.ani2ndBreaking = null;
				this.ani2ndBroken = null;
				this.aniLastBreaking = null;
				this.aniCharicLeft = null;
				this.aniCharicRight = null;
			}
		}
		
		/* Call times */
		public int getLocation() { return this.loc; }
		public int getState() { return this.state; }
		
		/* Functions */
		public Piece(int location) {
			this.loc = location;
			this.state = STATE_NONE;
			this.aniCurr = null;
			// The rscMgr field initializer has already run at this point, so aniFace is the same
			// object as rscMgr.aniFace.
			this.aniFace = rscMgr.aniFace;
		}
		
		public void onAppear() {
			this.state = STATE_NORMAL;
			this.aniCurr = this.rscMgr.aniNormal;
			this.aniCurr.start( true );
			this.aniFace.start( true );
			// Left-column panes use the left charic animation, and right-column panes use the
			// mirrored one.
			if( this.loc == PIECE_TL || this.loc == PIECE_BL ) {
				this.aniCharic = this.rscMgr.aniCharicLeft;
			} else {
				this.aniCharic = this.rscMgr.aniCharicRight;
			}
		}
		
		public void clearAbnormalStatus() {
			// Only panes from NORMAL through 2ND_BROKEN jump straight to the final shatter; empty,
			// already-shattering and charic-breaking panes are left as they are.
			if( STATE_NORMAL <= this.state && this.state < STATE_LAST_BREAKING ) {
				this.state = STATE_LAST_BREAKING;
				this.aniFace.stop();					
				if( null != this.aniCurr && false == this.aniCurr.isEnded() ) {
					this.aniCurr.stop();
				}
				this.aniCurr = this.rscMgr.aniLastBreaking;
				this.aniCurr.start( false );
			}
		}
		
		public void onDisappear() {
			ObsGlass.this.mgr.makeGiftBox( ObsGlass.this );
			ObsGlass.this.addMissionCount();
		}
		
		/**
		 * Leaves rscMgr null, so proc, onBreak and onAppear must not be called on this pane
		 * afterward.
		 */
		public void clear() {
			this.rscMgr.clear();
			this.rscMgr = null;
		}
		
		public void onBreak() {
			// Taps on an empty pane or one already in the charic animation do nothing.
			if( this.state == STATE_NONE || this.state == STATE_CHARIC_BREAKING ) return;
			/* 캐릭이 있으면 Piece 의 변화가 없고 대신에,
			 * 캐릭을 깨는 에니메이션과 적용을 출력한다.
			 */
			if( this.state != STATE_CHARIC_BREAKING && ObsGlass.this.isHaveCharic() ) {
				this.state = STATE_CHARIC_BREAKING;
				this.aniCharic.start( false );
			} else {
				PregameMgr.instance().getSoundMgr().playEffectSound( GameDefine.EffectSoundType.HIT3 );				
			}
			
			// After the charic branch, the state is CHARIC_BREAKING, which matches no case, so the
			// pane's crack stage waits for proc. Without a charic, a tap on NORMAL gives
			// 1ST_BREAKING, and a tap during 1ST_BREAKING cuts it short to 2ND_BREAKING. In
			// LAST_BREAKING, only the sound plays.
			switch( this.state ) {
			case STATE_NORMAL :
				this.state = STATE_1ST_BREAKING;
				this.aniFace.stop();
				// Stops the old stage animation only if it is still playing before switching to
				// the next one.
				if( null != this.aniCurr && false == this.aniCurr.isEnded() ) {
					this.aniCurr.stop();
				}
				this.aniCurr = this.rscMgr.ani1stBreaking;
				this.aniCurr.start( false );
				break;
				
			case STATE_1ST_BREAKING :
			case STATE_1ST_BROKEN :
				this.state = STATE_2ND_BREAKING;
				this.aniFace.stop();
				if( null != this.aniCurr && false == this.aniCurr.isEnded() ) {
					this.aniCurr.stop();
				}
				this.aniCurr = this.rscMgr.ani2ndBreaking;
				this.aniCurr.start( false );
				break;
				
			case STATE_2ND_BREAKING :
			case STATE_2ND_BROKEN :
				this.state = STATE_LAST_BREAKING;
				this.aniFace.stop();				
				if( null != this.aniCurr && false == this.aniCurr.isEnded() ) {
					this.aniCurr.stop();
				}
				this.aniCurr = this.rscMgr.aniLastBreaking;
				this.aniCurr.start( false );
				break;
			}
		}
		
		public void proc() {
			if( this.state == STATE_NONE ) return;
			// else
			
			if( null != this.aniCurr ) {
				this.aniCurr.proc();
			}
			this.aniFace.proc();
			
			// Each breaking state waits for its one-shot animation to end, then loops the matching
			// broken animation and restarts the face overlay that onBreak stopped.
			switch( this.state ) {
			case STATE_1ST_BREAKING :
				if( null != this.aniCurr && false == this.aniCurr.isEnded() ) {
					break;
				}
				this.state = STATE_1ST_BROKEN;
				this.aniCurr = this.rscMgr.ani1stBroken;
				this.aniCurr.start( true );
				this.aniFace.start(true);
				break;
				
			case STATE_2ND_BREAKING :
				if( null != this.aniCurr && false == this.aniCurr.isEnded() ) {
					break;
				}
				this.state = STATE_2ND_BROKEN;
				this.aniCurr = this.rscMgr.ani2ndBroken;
				this.aniCurr.start( true );
				this.aniFace.start( true );
				break;
				
			case STATE_CHARIC_BREAKING :
				// When aniCharic.proc() returns 10, the face and stage animations stop and the
				// one-shot final shatter starts, while the state stays CHARIC_BREAKING.
				if( this.aniCharic.proc() == 10 ) {
					if( this.aniFace != null ) {
						this.aniFace.stop();
					}
					if( this.aniCurr != null ) {
						this.aniCurr.stop();
					}
					PregameMgr.instance().getSoundMgr().playEffectSound( GameDefine.EffectSoundType.HIT3 );
					this.aniCurr = this.rscMgr.aniLastBreaking;
					this.aniCurr.start( false );
				}
				// Until that swap aniCurr may be an earlier stage's one-shot animation, already ended.
				if( this.aniCurr != this.rscMgr.aniLastBreaking ) {
					break;
				}
				// 바로 아래 케이스를 그대로 따름.
				
			case STATE_LAST_BREAKING :
				// Once the final shatter ends, the pane goes empty before onDisappear runs, so
				// canReappear and onReappear already count it as empty.
				if( null != this.aniCurr && false == this.aniCurr.isEnded() ) {
					break;
				}
				this.state = STATE_NONE;
				this.aniCurr.stop();
				this.aniFace.stop();
				this.aniCurr = null;
				this.onDisappear();
				break;
			}
		}
		
		public void render(Canvas canvas, int dstx, int dsty) {
			if( this.state == STATE_NONE ) return;
			// else
			
			if( null != this.aniCurr ) {
				this.aniCurr.draw(canvas, dstx, dsty);
			}
			this.aniFace.draw(canvas,  dstx,  dsty );
		}
		
		public void renderAfter(Canvas canvas, int dstx, int dsty) {
			// Depends only on the obstacle's charic flag, not on this pane's state, so it is also
			// drawn over an empty pane once onAppear has set aniCharic.
			if( ObsGlass.this.isHaveCharic() && this.aniCharic != null ) {
				this.aniCharic.draw(canvas, dstx, dsty);
			}
		}
		
		 /**
		  * x and y are relative to the pane's anchor, the centre of its quadrant; the hit test
		  * uses the current stage animation's pixels.
		  */
		 public boolean isValidPoint(int x, int y) {
			 	if( this.state == STATE_NONE ) return false;
			 	// else
			 	
			 	if( null != this.aniCurr ) {
			 		return this.aniCurr.isValidPixel(x, y);
			 	}
			 	return false;
		 }
	}

	/* Data */
	private Piece pieces[];
	
	/* Call times */
	@Override
	public int getType() { return GameDefine.Obstacle.ObstacleType.GLASS; }
	
	@Override
	public boolean isHaveCharic() { return this.mgr.isHaveCharic( GameDefine.Obstacle.ObstacleType.GLASS ); }
	
	@Override
	public boolean isNotValidPixel(int tx, int ty) {
		// Pane anchors sit at a quarter and three quarters of each axis. On an 800x480 screen, a
		// touch at (500,100) lands in TR and is tested at (500-600, 100-120) = (-100,-20).
		final int term_x = ObsMgr.Screen.width / 4;
		final int term_y = ObsMgr.Screen.height / 4;
		final int half_x = ObsMgr.Screen.width / 2;
		final int half_y = ObsMgr.Screen.height / 2;
		
		if( 0 <= tx && tx < half_x && 0 <= ty && ty < half_y ) {
			if( this.pieces[PIECE_TL].state != Piece.STATE_NONE ) {
				return false == this.pieces[PIECE_TL].isValidPoint(tx - term_x, ty - term_y);
			}
			// An empty pane or a point off the screen counts as not valid.
			return true;
		} else if( half_x <= tx && tx < ObsMgr.Screen.width && 0 <= ty && ty < half_y ) {
			if( this.pieces[PIECE_TR].state != Piece.STATE_NONE ) {
				return false == this.pieces[PIECE_TR].isValidPoint(tx - (term_x*3), ty - (term_y));
			}
			return true;
		} else if( 0 <= tx && tx < half_x && half_y <= ty && ty < ObsMgr.Screen.height ) {
			if( this.pieces[PIECE_BL].state != Piece.STATE_NONE ) {
				return false == this.pieces[PIECE_BL].isValidPoint(tx - (term_x), ty - (term_y*3));
			}
			return true;
		} else if( half_x <= tx && tx < ObsMgr.Screen.width && half_y <= ty && ty < ObsMgr.Screen.height ) {
			if( this.pieces[PIECE_BR].state != Piece.STATE_NONE ) {
				return false == this.pieces[PIECE_BR].isValidPoint(tx - (term_x*3), ty - (term_y*3));
			}
			return true;
		}
		
		return true;
	}
	
	@Override
	public boolean canReappear() {
		// True only while running with at least one empty pane.
		if( this.running ) {
			for( int i=0; i<PIECE_MAX; i++ ) {
				if( Piece.STATE_NONE == this.pieces[i].getState() ) {
					return true;
				}
			}
		}
		return false;
	}
	
	@Override
	public float getGiftBoxFirstAppearRate() { return GameDefine.Obstacle.Constant.Glass.GIFT_BOX_FIRST_APPEAR_RATE; }
	
	@Override
	public float getGiftBoxSecondRate() { return GameDefine.Obstacle.Constant.Glass.GIFT_BOX_SECOND_APPEAR_RATE; }	
	
	@Override
	public float getGiftBoxIncreaseRate() { return GameDefine.Obstacle.Constant.Glass.GIFT_BOX_INCREASE_RATE; }
	
	public ObsGlass(ObsMgr mgr, int hier) {
		super(mgr, hier);
		// Panes start in STATE_NONE, so nothing is drawn or hit-tested until onAppear.
		this.pieces = new Piece[ PIECE_MAX ];
		for( int i=0; i<PIECE_MAX; i++ ) {
			this.pieces[i] = new Piece( i );
		}
	}
	
	@Override
	public void onAppear() {
		super.onAppear();
		
		// 서로 다른 두 조각을 동시에 등장시킨다.
		final int firstIdx = this.random.nextInt( PIECE_MAX );
		// Draws from the three indices other than firstIdx and skips over it. With firstIdx 2, the
		// draws 0, 1 and 2 become 0, 1 and 3, so two different panes always appear.
		int secondIdx = this.random.nextInt( PIECE_MAX - 1 );
		if( secondIdx >= firstIdx ) secondIdx++;  
		this.pieces[firstIdx].onAppear();
		this.pieces[secondIdx].onAppear();
	}
	
	@Override
	public void clearAbnormalStatus() {
		for (int i = 0; i < PIECE_MAX; i++) {
			this.pieces[i].clearAbnormalStatus();
		}		
	}
	
	@Override
	public void onReappear() {
		super.onReappear();
		
		ArrayList<Integer> emptyPieces = new ArrayList<Integer>(3);
		for( int i=0; i<PIECE_MAX; i++ ) {
			if( Piece.STATE_NONE == this.pieces[i].getState() ) {
				emptyPieces.add( i );
			}
		}
		
		// Two or fewer empty panes all reappear; with three or four, a shuffle picks two at
		// random.
		if( emptyPieces.size() <= 2 ) {
			for( Integer num : emptyPieces ) {
				this.pieces[num].onAppear();
			}
		} else {
			Collections.shuffle( emptyPieces );
			int cnt = 0;
			for( Integer num : emptyPieces ) {
				this.pieces[num].onAppear();
				if( ++cnt >= 2 ) {
					break;
				}
			}
		}
	}
	
	/**
	 * Gift boxes come from each pane's onDisappear instead, one per pane that shatters.
	 */
	@Override
	protected void onMakeGiftBox() {
	}
	
	@Override
	public void onDisappear() {
		super.onDisappear();
	}
	
	@Override
	public void clear() {
		// Releases every pane's animations.
		for( int i=0; i<PIECE_MAX; i++ ) {
			this.pieces[i].clear();
		}
	}
	
	@Override
	public void proc() {		
		for( int i=0; i<PIECE_MAX; i++ ) {
			this.pieces[i].proc();
		}
		
		return;
	}
	
	@Override
	public void render(Canvas canvas, int basex, int basey) {
		final int term_x = ObsMgr.Screen.width / 4;
		final int term_y = ObsMgr.Screen.height / 4;
		
		// Each pane is drawn at its quadrant's centre, the same anchor the touch tests subtract.
		this.pieces[PIECE_TL].render( canvas, basex + term_x, basey + term_y );
		this.pieces[PIECE_TR].render( canvas, basex + (term_x*3), basey + term_y );
		this.pieces[PIECE_BL].render( canvas, basex + term_x, basey + (term_y*3) );
		this.pieces[PIECE_BR].render( canvas, basex + (term_x*3), basey + (term_y*3) );
	}
	
	@Override
	public void renderAfter(Canvas canvas, int basex, int basey) {
		final int term_x = ObsMgr.Screen.width / 4;
		final int term_y = ObsMgr.Screen.height / 4;
		
		this.pieces[PIECE_TL].renderAfter( canvas, basex + term_x, basey + term_y );
		this.pieces[PIECE_TR].renderAfter( canvas, basex + (term_x*3), basey + term_y );
		this.pieces[PIECE_BL].renderAfter( canvas, basex + term_x, basey + (term_y*3) );
		this.pieces[PIECE_BR].renderAfter( canvas, basex + (term_x*3), basey + (term_y*3) );
	}
	
	/**
	 * Down and move events are always answered with true; only touch-up can break a pane.
	 */
	public boolean onTouchDown(int x, int y) {
		return true;
	}
	
	public boolean onTouchMove(int x, int y) {
		return true;
	}
	
	public boolean onTouchUP(int tx, int ty) {
		final int term_x = ObsMgr.Screen.width / 4;
		final int term_y = ObsMgr.Screen.height / 4;
		final int half_x = ObsMgr.Screen.width / 2;
		final int half_y = ObsMgr.Screen.height / 2;
		
		// Returns false only when the touch hits a pane's pixels and breaks it; misses, empty
		// panes and off-screen points return true.
		if( 0 <= tx && tx < half_x && 0 <= ty && ty < half_y ) {
			if( this.pieces[PIECE_TL].isValidPoint(tx - term_x, ty - term_y) ) {
				this.pieces[PIECE_TL].onBreak();
				return false;
			}
			// 이외의 부분 터치를 제외시키자.
			return true;
		} else if( half_x <= tx && tx < ObsMgr.Screen.width && 0 <= ty && ty < half_y ) {
			if( this.pieces[PIECE_TR].isValidPoint(tx - (term_x*3), ty - (term_y)) ) {
				this.pieces[PIECE_TR].onBreak();
				return false;
			}
			// 이외의 부분 터치를 제외 시키자.
			return true;
		} else if( 0 <= tx && tx < half_x && half_y <= ty && ty < ObsMgr.Screen.height ) {
			if( this.pieces[PIECE_BL].isValidPoint(tx - (term_x), ty - (term_y*3)) ) {
				this.pieces[PIECE_BL].onBreak();
				return false;
			}
			// 이외의 부분 터치를 제외 시키자.
			return true;
		} else if( half_x <= tx && tx < ObsMgr.Screen.width && half_y <= ty && ty < ObsMgr.Screen.height ) {
			if( this.pieces[PIECE_BR].isValidPoint(tx - (term_x*3), ty - (term_y*3)) ) {
				this.pieces[PIECE_BR].onBreak();
				return false;
			}
			// 이외의 부분 터치를 제외 시키자.
			return true;
		}
		return true;
	}
}
