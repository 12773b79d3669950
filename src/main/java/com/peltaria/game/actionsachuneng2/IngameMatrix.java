/*
 * Keeps the board's grid of cells and turns touch input into tile selection, pairing and removal.
 * A touch-up picks a cell and compares it with the current selection. The inner PathNavigation
 * then checks whether a route with at most two turns over passable cells links the two tiles. A
 * match goes to excutePair, which scores, destroys or regenerates both tiles and asks for the
 * end-of-game check. proc recounts connectable pairs on every fifteenth call and reshuffles when
 * none connect but a kind still repeats. Most item effects first gather candidate cells into one
 * shared scratch list, so none of them may start while another is still iterating it.
 */
package com.peltaria.game.actionsachuneng2;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.Toast;

import com.peltaria.galib.util.GATimer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class IngameMatrix {
	/**
	 * Set from the map shape's size in initGameMatrix and only read afterwards.
	 */
	private int mahjongMaxCount; // 최대맞출수있는 마작개수
    
    /**
     * Changed through setCurrSelected, which plays a sound; initGame clears it directly, without
     * one.
     */
    private IngameSitu currSelected; // 현재 선택 마작
    private IngameSitu beforeSelected; // 이전 선택 마작
    
    /**
     * Recorded by onTouchDown and cleared by clearDown; while set, render leaves this cell out so
     * that renderAfter draws it pressed on top.
     */
    private IngameSitu currDown ; // down touch 된 마작
    /**
     * Holds -1 when no press is pending, which fails the positive-time test in onTouchUp.
     */
    private long touchDownTime ;  // touch Down된 시간
    
    public IngameSitu getBeforeSelected() { return beforeSelected;}
    public void setBeforeSelected(IngameSitu beforeSelected) { this.beforeSelected = beforeSelected;}
    public IngameSitu getCurrSelected() { return currSelected;}
    /**
     * Plays the cursor sound on every call, including when the selection is cleared with null.
     */
    public void setCurrSelected(IngameSitu currSelected) {
    	// 현재 타일 설정
    	PregameMgr.instance().getSoundMgr().playEffectSound(GameDefine.EffectSoundType.CURSOR_MOVE);
    	this.currSelected = currSelected;
    }
    
    public void clearDown() {
    	// touch down Clear
    	currDown = null;
    	// -1 rather than 0 keeps a cleared press from ever passing the touchDownTime > 0 check.
    	touchDownTime = -1;
    }
    
    public int getMahjongMaxCount() { return mahjongMaxCount;} 
    
    
    /**
     * Flat grid of MAX_SITU_COUNT cells in row-major order, built once in the constructor; later
     * code changes only each cell's state and tile, never the cell objects.
     */
    private IngameSitu[]  matrix;
    public IngameSitu[] getAllSitus() { return  matrix;}
    
    /**
     * One seeded generator serves every shuffle and random pick on this board.
     */
    private Random       random;
    /**
     * Built from the proc's timer; every effect start time in this class is read from it.
     */
    private GATimer        timer;
   
    /**
     * Filled by computeCountRemainPairMahjongs with one start/goal entry per connectable pair
     * found; hintRandomPair shuffles it in place.
     */
    private ArrayList<PairSitu> remainPairMahjongs;
    /**
     * Recycled PairSitu objects, so that recounting pairs every few frames reuses objects instead
     * of allocating new ones.
     */
    private ArrayList<PairSitu> pairSituPool ;
    
    /**
     * Scratch list shared by most board-wide operations; each one clears it on entry, so a method
     * must finish reading it before calling another that also uses it.
     */
    private ArrayList<IngameSitu> tempAllSitus ;
    
    /**
     * Set by setEraser; while set, the next touch-up is treated as an erase rather than a
     * selection.
     */
    private boolean ereaserFlag;
    /**
     * Tells the erase branches whether to charge an eraser item when the erase succeeds.
     */
    private boolean itemUsedFlag;
    
    private int remainPairMahjongCount;
    public int getRemainPairMahjongCount() { return remainPairMahjongCount; }
    
    /**
     * Frame counter for proc; only its value modulo 15 matters.
     */
    long procCount = 0;
    public IngameMatrix() {
    	// Seeding from the system time gives a different shuffle sequence each game.
    	random = new Random(GATimer.getSystemAbsoluteTime());
    	// Needs IngameMgr's proc to exist already, because the timer is built from its timer.
    	timer  = new GATimer(IngameMgr.instance().getIngameProc().getTimer());
    	
    	matrix = new IngameSitu[ GameDefine.MapSize.MAX_SITU_COUNT];
    	for (int index = 0; index < GameDefine.MapSize.MAX_SITU_COUNT; ++index) {
    		// Each cell is given its own column and row, derived from its flat index.
    		matrix[index] 		    =  new IngameSitu(getSituX(index),  getSituY(index));
    	}
    	
    	remainPairMahjongCount  = 0;
    	// 20 is only the initial capacity; the list grows as needed.
    	remainPairMahjongs		= new ArrayList<PairSitu>( 20);
    	
    	pairSituPool			= new ArrayList<PairSitu>( 20);
    	
    	tempAllSitus			= new ArrayList<IngameSitu>( GameDefine.MapSize.MAX_SITU_COUNT);
    	ereaserFlag			= false;
    	itemUsedFlag			= false;
    	// Starts with no pending press.
    	clearDown();
    }
    
    public void initGameMatrix( int mapShapeId) {
    	GameRscMgr rscMgr = IngameMgr.instance().getGameRscMgr();
    	GameRscMgr.MapShapeDataBase mapShape =  rscMgr.getMapShapeDataBase( mapShapeId);
    	// This count comes from the shape data, independently of how many cells are marked in
    	// mapdata.
    	mahjongMaxCount		= mapShape.getSize();
    	for(int index =0; index < GameDefine.MapSize.MAX_SITU_COUNT; ++index) {
    		IngameSitu situ = matrix[index];
    	
    		// A zero in the shape data makes a cell absent (STATE_NONE); any other value makes it
    		// a normal playable cell.
    		if( mapShape.mapdata[ index] ==0) situ.setState( IngameSitu.STATE_NONE);
    		else					   			  situ.setState( IngameSitu.STATE_NORMAL);
    	}
    }
    /**
     * Hands out the tiles in index order to every cell whose state is not STATE_NONE, whether or
     * not that cell already holds a tile. Extra tiles go unused; once the list runs out, the later
     * cells keep what they had.
     */
    public void insertMahjongsOnEmpty( ArrayList<IngameMahjong> mahjongs) {
    	int maxMatrixCount = GameDefine.MapSize.MAX_SITU_COUNT;
    	int idxMahjongs = 0;
    	
		for(int index = 0; index < maxMatrixCount; ++index) {
			IngameSitu situ = matrix[index];
			if( situ.getState() == IngameSitu.STATE_NONE) continue;
			if( idxMahjongs >= mahjongs.size()) break;
			
			situ.setMahjong( mahjongs.get( idxMahjongs++));
		}
    }
    // (x,y) -> (index) 번호로 변환
    public int getSituIndex(int x,int y) {
    	// For example, (2, 1) maps to COLUMN + 2.
    	return y* GameDefine.MapSize.COLUMN+ x;
    }
    // (index) -> x 
    public int getSituX(int index) {
    	return index% GameDefine.MapSize.COLUMN;
    }
    // (index) -> y
    public int getSituY(int index) {
    	return index/ GameDefine.MapSize.COLUMN;
    }
    
    public IngameSitu getSitu(int x,int y) {
    	int index = getSituIndex(x, y);
    	// Only the flat index is range-checked, so an x of COLUMN or more, or below 0, reaches a
    	// cell on a neighbouring row. For example, (COLUMN, 0) returns the cell at (0, 1).
    	if( index< 0|| index >= GameDefine.MapSize.MAX_SITU_COUNT) return null;

    	return  matrix[ index];
    }
    public IngameSitu getSitu( int idx) {
    	// No range check: an index outside 0..MAX_SITU_COUNT-1 throws
    	// ArrayIndexOutOfBoundsException.
    	return matrix[ idx];
    }
    
    // Random하게 n개 마작 가져오기
    public ArrayList<IngameSitu> getRandomMahjongs( int count) {
    	tempAllSitus.clear();
    	// Any cell holding a tile qualifies here, whatever its state or kind.
    	for( IngameSitu situ : matrix) {
    		if( situ.getMahjong() != null) tempAllSitus.add( situ);
    	}
    	// Returns null, not an empty list, when no cell holds a tile.
    	if( tempAllSitus.isEmpty()) return null;
    	Collections.shuffle( tempAllSitus, random);
    	
    	// Returns at most count distinct cells; with 5 tiles and count 8, all 5 come back in
    	// shuffled order.
    	int len = tempAllSitus.size()< count ? tempAllSitus.size() : count;
    	ArrayList<IngameSitu> selectedSitus = new ArrayList<IngameSitu>( len);
    	for( int index = 0; index < len; ++index)
    		selectedSitus.add( tempAllSitus.get( index));
  
    	return selectedSitus;
    }
    /**
     * Exchanges only the tiles; the cells keep their positions and states.
     */
    private void swapMahjong(IngameSitu situ1, IngameSitu situ2) {
    	IngameMahjong mahjong = situ1.getMahjong();
    	
    	situ1.setMahjong( situ2.getMahjong());
    	situ2.setMahjong( mahjong);
    }
    // Random하게 마작 섞기
    public void swapRandomMahjongs( int count, boolean isDanMode) {
    	// Only normal cells holding a tile of non-negative kind take part in the swap.
    	tempAllSitus.clear();
    	for( IngameSitu situ : matrix) {
    		if( situ.getState() != IngameSitu.STATE_NORMAL) 					   continue;
    		IngameMahjong mahjong = situ.getMahjong();
    		if( mahjong == null ) 		       					 			   continue;
    		if( mahjong.getKind()< 0) 									   continue;
    		
    		tempAllSitus.add( situ);
    	}
    	if( tempAllSitus.isEmpty()) return;
    	
    	Collections.shuffle( tempAllSitus, random);
    	
    	final int len = tempAllSitus.size();
    	// At most half the candidates act as starters. For example, 7 candidates and count 5 give
    	// 3 swaps.
    	final int swapCount = (len/2)< count ? (len/2) : count;
    	
    	long currTime = timer.getCurrentTime(); 
    	for( int index = 0; index < swapCount; ++index) {
    		IngameSitu starter = tempAllSitus.get( index);
    		// The partner is drawn from the whole list, so it can be another starter, or the
    		// starter itself; the else branch handles the latter.
    		IngameSitu partner= tempAllSitus.get( random.nextInt( len));
    		
    		if( starter != partner) {
    			swapMahjong( starter, partner);
    			
		    	// Both tiles get startHidden with a zero duration and a success effect after the
		    	// swap.
		    	starter.getMahjong().startHidden( currTime, 0);
		    	partner.getMahjong().startHidden( currTime, 0);

		        starter.startSuccuEffect();
		    	partner.startSuccuEffect();
    		} else {
    			starter.getMahjong().startHidden( currTime, 0);
		
    			starter.startSuccuEffect();
    		}
    	}
    }
    // Random하게 mahjong Freeze 시키는 함수
    public void freezeRandomMahjong( int count, long freezeTime) {
    	tempAllSitus.clear();
    	for( IngameSitu situ : matrix) {
    		if( situ.getState() != IngameSitu.STATE_NORMAL) 		       				   continue;
    		IngameMahjong mahjong = situ.getMahjong();
    		if( mahjong == null ) 		       				 		   			   continue;
    		if( mahjong.getKind()< 0) 									 		   continue;
    		
    		tempAllSitus.add( situ);
    	}
    	if( tempAllSitus.isEmpty()) return;
    	
    	Collections.shuffle( tempAllSitus, random);
    	
    	final int len = tempAllSitus.size();
    	// As with swaps, at most half the candidates freeze. For example, 9 candidates and count
    	// 10 freeze 4 distinct tiles, the first 4 after the shuffle.
    	final int freezeCount = (len/2)< count ? (len/2) : count;
    	
    	long currTime = timer.getCurrentTime(); 
    	for( int index = 0; index < freezeCount; ++index) {
    		IngameSitu situ = tempAllSitus.get( index);
    		situ.getMahjong().startFreeze( currTime, freezeTime);
    	}
    }
    /**
     * Turns one random eligible tile and one random same-kind eligible tile into gift boxes,
     * keeping the board's kinds paired.
     */
    public void makeRandomGiftBox() {
    	tempAllSitus.clear();
    	for( IngameSitu situ : matrix) {
    		if( situ.getState() != IngameSitu.STATE_NORMAL) 		       				continue;
    		IngameMahjong mahjong = situ.getMahjong();
    		if( mahjong == null ) 		       				 		   			    continue;
    		// Only tiles whose isChangeGiftBox accepts the change are candidates.
    		if( mahjong.isChangeGiftBox() ==  false) 						continue;
    		
    		tempAllSitus.add( situ);
    	}
    	if( tempAllSitus.isEmpty()) return;
    	
    	final int len = tempAllSitus.size();
    	
    	// A random index is used instead of a shuffle; the list order does not matter here.
    	IngameSitu targetSitu = tempAllSitus.get( random.nextInt( len));
    	short kind = targetSitu.getMahjong().getKind();
    	
    	ArrayList<IngameSitu> sames = new ArrayList<IngameSitu>( 3);
		for( int index = 0; index< len; ++index) {
			IngameSitu anotherSitu = tempAllSitus.get( index);
			if( targetSitu == anotherSitu) continue;
			if( kind != anotherSitu.getMahjong().getKind()) 	continue;
			
			sames.add( anotherSitu);
		}
		
		// When the chosen tile has no same-kind candidate, nothing changes, even if other kinds
		// could have paired.
		if( sames.isEmpty() == false) {
			int index = random.nextInt( sames.size());
			IngameSitu teamSitu = sames.get( index);
			
			long currTime = timer.getCurrentTime(); 
		
			targetSitu.getMahjong().changeKind( IngameMahjong.KIND_GIFTBOX);
			targetSitu.startGiftBoxGetEffect( currTime);
		
			teamSitu.getMahjong().changeKind( IngameMahjong.KIND_GIFTBOX);
			teamSitu.startGiftBoxGetEffect( currTime);
		
			sames.clear();
		}
    }
    
    /**
     * The list is not shuffled, so the target is always the first eligible tile in index order. It
     * and a random same-kind partner both get the given kind. Nothing changes when that tile has no
     * same-kind partner.
     */
    public void makeRandomCookie( short kind) {
    	tempAllSitus.clear();
    	for( IngameSitu situ : matrix) {
    		if( situ.getState() != IngameSitu.STATE_NORMAL) 		       				continue;
    		IngameMahjong mahjong = situ.getMahjong();
    		if( mahjong == null ) 		       				 		   			    continue;
    		if( mahjong.isChangeGiftBox() ==  false) 						continue;
    		
    		tempAllSitus.add( situ);
    	}
    	if( tempAllSitus.isEmpty()) return;
    	
    	final int len = tempAllSitus.size();
    	
    	IngameSitu targetSitu = tempAllSitus.get( 0);
    	short targetKind = targetSitu.getMahjong().getKind();
    	
    	ArrayList<IngameSitu> sames = new ArrayList<IngameSitu>( 3);
		for( int index = 1; index< len; ++index) {
			IngameSitu anotherSitu = tempAllSitus.get( index);
			if( targetKind != anotherSitu.getMahjong().getKind()) 	continue;
			
			sames.add( anotherSitu);
		}
		// Without a same-kind partner, the target keeps its kind, so cookies are only ever made in
		// pairs.
		if( sames.isEmpty()) return;
		int index = random.nextInt( sames.size());
		IngameSitu teamSitu = sames.get( index);
			
		targetSitu.getMahjong().changeKind( kind);
		teamSitu.getMahjong().changeKind( kind);
		
    }
    
    /**
     * Places stone tiles on up to count randomly chosen destroyed cells.
     */
    public void makeStoneMahjongs( int count) {
    	tempAllSitus.clear();
    	for( IngameSitu situ : matrix) {
    		if( situ.getState() == IngameSitu.STATE_DESTORIED) 		     tempAllSitus.add( situ);
    	}
    	if( tempAllSitus.isEmpty()) return;
    	
    	Collections.shuffle( tempAllSitus, random);
    	
    	final int len = tempAllSitus.size();
    	
    	// For example, 3 destroyed cells and count 5 give 3 stones.
    	int stoneCount = Math.min( len, count);
    	
    	// Asks for exactly stoneCount new stone tiles, one for each chosen cell.
    	ArrayList<IngameMahjong> mahjongs = IngameMgr.instance().getIngameMahjongMgr().generateNewStoneMahjongs( stoneCount);
    	for( int index = 0; index < stoneCount; ++index) {
    		IngameSitu situ = tempAllSitus.get( index);
    		situ.setStone( mahjongs.get( index));
    	}
    }
    public void hiddenRandomMahjongs(int count, long hiddenTime, boolean isDanMode) {
    	tempAllSitus.clear();
    	for( IngameSitu situ : matrix) {
    		if( situ.getState() != IngameSitu.STATE_NORMAL) 						   continue;
    		IngameMahjong mahjong = situ.getMahjong();
    		if( mahjong == null ) 		       				 		   			   continue;
    		if( mahjong.getKind()< 0) 									 		   continue;
    		
    		tempAllSitus.add( situ);
    	}
    	if( tempAllSitus.isEmpty()) return;
    	
    	Collections.shuffle( tempAllSitus, random);
    	
    	final int len = tempAllSitus.size();
    	// Unlike swap and freeze, the limit here is the full candidate count, not half of it.
    	final int hiddenCount = len< count ? len : count;
    	
    	long currTime = timer.getCurrentTime(); 
    	for( int index = 0; index < hiddenCount; ++index) {
    		IngameSitu situ  = tempAllSitus.get( index);
    		situ.getMahjong().startHidden( currTime, hiddenTime);
    		// In Dan mode each hidden tile also gets the devil effect.
    		if( isDanMode) {
    			situ.startDevilEffect();
    		}
    	}
    }
    // 짝이 될수있는 mahjong n개 힌팅
    public void hintRandomPair( int pairCount,long currTime, long hintRunningTime) {
    	// Rebuilds remainPairMahjongs first, so hints only show pairs that connect on the current
    	// board.
    	computeCountRemainPairMahjongs();
    	int len = remainPairMahjongs.size();
    	// For example, 6 connectable pairs and pairCount 2 hint 2 random pairs.
    	len = len > pairCount ? pairCount : len;
    	
    	Collections.shuffle( remainPairMahjongs, random);

    	int index = 0;
    	for( PairSitu pair : remainPairMahjongs) {
    		pair.start.getMahjong().startHint( currTime, hintRunningTime);
    		pair.goal.getMahjong().startHint( currTime, hintRunningTime);
    		// The limit is tested after a pair has been hinted, so a non-empty list always hints
    		// at least one pair, even when pairCount is 0 or less.
    		if( ++index >= len) break;
    	}
    	// The hint sound plays even when no pair was found.
    	PregameMgr.instance().getSoundMgr().playEffectSound( GameDefine.EffectSoundType.HINT);
    }
	/**
	 * Rearranges the tiles among all normal cells that hold a non-negative kind. It hides each
	 * moved tile for effect, plays the shuffle sound, then recounts pairs.
	 */
	public void shuffleAllMahjongs() {
    	tempAllSitus.clear();
    	for( IngameSitu situ : matrix) {
    		if( situ.getState() != IngameSitu.STATE_NORMAL) 		       					continue;
    		IngameMahjong mahjong = situ.getMahjong();
    		if( mahjong == null ) 		       				 		   				continue;
    		if( mahjong.getKind()< 0) 									 		   				continue;
    		tempAllSitus.add( situ);
    	}
    	// A copy is needed because both orders are used: tempAllSitus keeps index order and
    	// shuffleSitus holds the shuffled order.
    	ArrayList<IngameSitu> shuffleSitus = new ArrayList<IngameSitu>( tempAllSitus);
    	Collections.shuffle( shuffleSitus, random);
    	
    	long currTime = timer.getCurrentTime();
    	int len = shuffleSitus.size();
    	// Swapping in sequence moves the tiles through a chain of exchanges; the result is still a
    	// rearrangement of the same tiles among the same cells.
    	for( int index = 0; index < len; ++index) {
    		IngameSitu dest  = shuffleSitus.get( index);
    		IngameSitu src   = tempAllSitus.get( index);
    		if( src == dest)                								continue;
    		swapMahjong( src, dest);
    	}
    	for( int index = 0; index < len; ++index) {
    		IngameSitu src   = tempAllSitus.get( index);
    		IngameMahjong mahjong = src.getMahjong();
    		// Tiles that are already hidden are left alone, so their current hidden state is not
    		// restarted.
    		if( mahjong == null || mahjong.isHidden())  	continue;
    		mahjong.startHidden( currTime, 0);	
    	}
    
    	PregameMgr.instance().getSoundMgr().playEffectSound( GameDefine.EffectSoundType.SHUFFLE);

    	// Recomputes pairs for the new arrangement; if there is still none while two tiles share a
    	// kind, that call shuffles again.
    	computeCountRemainPairMahjongs();
    	// The copy is cleared after the recount; the recount has already cleared and reused
    	// tempAllSitus.
    	shuffleSitus.clear();
	}
	 
	// item '지우개'
	public void setEraser(boolean itemFlag) {
		ereaserFlag = true;
		itemUsedFlag = itemFlag;
		
		// Clearing through setCurrSelected also plays the cursor sound; dropping the selection and
		// the pending press makes the next release go to the erase branch with no old tile.
		setCurrSelected( null);
		clearDown();
	}
	 
    /**
     * Returns every other cell whose isOK accepts the given cell, scanning the whole board. An
     * empty list means the eraser has nothing to pair with.
     */
    private ArrayList<IngameSitu> getSameKindMahjongs(IngameSitu situ) {
    	ArrayList<IngameSitu> situs = new ArrayList<IngameSitu>( 3);
    	for( IngameSitu comparedSitu : matrix) {
    		if( comparedSitu== situ)			continue;
    		if( comparedSitu.isOK( situ)) {
    			situs.add( comparedSitu);
    		}
    	}
    	return situs;
    }
    
    /**
     * Resets each cell and this board's selection, eraser and press state; the map shape and the
     * tiles are left to initGameMatrix and insertMahjongsOnEmpty.
     */
    public void initGame() {
    	final int maxSituCount = GameDefine.MapSize.MAX_SITU_COUNT;
    	for( int index = 0; index < maxSituCount; ++index) {
    		matrix[ index].initGame();
    	}
    	currSelected = null;
    	ereaserFlag	= false;
    	itemUsedFlag	= false;
    	clearDown();
    }
    public void startGame() {
    	final int maxSituCount = GameDefine.MapSize.MAX_SITU_COUNT;
    	// One timestamp is shared, so every cell starts from the same time.
    	long currTime = timer.getCurrentTime();
    	for( int index = 0; index < maxSituCount; ++index) {
    		matrix[ index].startGame( currTime);
    	}
    }
    public void endGame() {
    	final int maxSituCount = GameDefine.MapSize.MAX_SITU_COUNT;
    	for( int index = 0; index < maxSituCount; ++index) {
    		matrix[ index].endGame();
    	}
    }
    
    public void proc() {
    	// Recounts on calls 0, 15, 30 and so on. The count, and any shuffle it triggers, can lag
    	// board changes by up to 14 frames.
    	if( procCount% 15 == 0) {
    		computeCountRemainPairMahjongs();
    	}
    	++procCount;
    	// The time is read once per frame and passed to every cell.
    	long currTime     = timer.getCurrentTime();
    	
    	final int maxSituCount = GameDefine.MapSize.MAX_SITU_COUNT;
    	for( int index = 0; index < maxSituCount; ++index) {
    		matrix[ index].proc( currTime);
    	}
    }
    public void clearAllAbnormalStatus() {
    	final int maxSituCount = GameDefine.MapSize.MAX_SITU_COUNT;
    	for( int index = 0; index < maxSituCount; ++index) {
    		matrix[ index].clearAbnormalStatus();
    	}
    }
    public void render(Canvas canvas,int basex,int basey) {
    	IngameProc 		proc    = IngameMgr.instance().getIngameProc();
    	// Nothing on the board is drawn while the game menu is visible.
    	if( proc.visibleGameMenu()) 		  return;
    	
    	final int maxSituCount = GameDefine.MapSize.MAX_SITU_COUNT;
    	for( int index = 0; index < maxSituCount; ++index) {
    		// The pressed cell is skipped here; renderAfter draws it later, over its neighbours.
    		if( matrix[ index] != currDown)
    			matrix[ index].render( canvas, basex, basey);
    	}
    }
    public void renderAfter(Canvas canvas,int basex,int basey) {
    	IngameProc 		proc    = IngameMgr.instance().getIngameProc();
    	if( proc.visibleGameMenu()) 		  return;
    	
    	// The selection cursor and the pressed tile are drawn in two independent blocks, so both
    	// appear when both are set.
    	if( currSelected != null) {
    		int situx = currSelected.getX();
    		int situy = currSelected.getY();
    		
    		// Cell position is base plus column times cell width; the 2-pixel shift up and left
    		// lets the cursor frame overlap the cell's edge.
    		int dstx = basex+ situx* GameDefine.GameSituPiexel.SITU_WIDTH - 2;
    		int dsty = basey+ situy* GameDefine.GameSituPiexel.SITU_HEIGHT- 2;
    		
    		currSelected.renderCursor( canvas, dstx, dsty);
    	} if( currDown != null) {
    		int situx = currDown.getX();
    		int situy = currDown.getY();
    		
    		int dstx = basex+ situx* GameDefine.GameSituPiexel.SITU_WIDTH - 2;
    		int dsty = basey+ situy* GameDefine.GameSituPiexel.SITU_HEIGHT- 2;
    		
    		currDown.drawDown( canvas, dstx, dsty);
    	}

    	final int maxSituCount = GameDefine.MapSize.MAX_SITU_COUNT;
    	for( int index = 0; index < maxSituCount; ++index) {
    		// After the cursor and the pressed tile, every cell's own after-pass is drawn on top.
    		matrix[ index].renderAfter( canvas, basex, basey);
    	}
    }
    
    // 남아 있는 짝이 될 수 있는 mahjong 개수 계산
    public void computeCountRemainPairMahjongs() {
    	// An empty board has no pairs to count, and returning early also avoids the reshuffle
    	// below.
    	if( emptyMahjongOnScreen()) {
    		 remainPairMahjongs.clear();
    		 return;
    	}
    		 
    	tempAllSitus.clear();
    	for( IngameSitu situ : matrix) {
    		if( situ.getState() != IngameSitu.STATE_NORMAL)   	continue;
    		IngameMahjong mahjong = situ.getMahjong();
    		if( mahjong == null ) 		       				 		   			    continue;
    		if( mahjong.getKind()< 0) 									 		    continue;
    		
    		// Clearing the flags first is required: a flag marks a tile as already used in a pair
    		// or as a first tile that has been tried.
    		situ.setCommonFlag( false);
    		tempAllSitus.add( situ);
    	}
    	
    	// The old pairs go back to the pool before the list is rebuilt.
    	for( PairSitu pairSitu : remainPairMahjongs) {
    		deletePairSitu( pairSitu);
    	}
    	remainPairMahjongs.clear();
    	
    	int len = tempAllSitus.size();
    	int count = 0;
    	// Set when two tiles share a kind: only then can some arrangement of the board pair them.
    	boolean sameKind = false;
    	
    	// One navigator serves every candidate pair; init resets its cached result before each
    	// search.
    	PathNavigation path = makePathNavigation();
    	
    	// Pairing is greedy. Each tile is tried once as a first tile and joins at most one pair,
    	// so the count is a lower bound, not a maximum matching. With A1, B1, A2, B2 in index
    	// order, A1 pairs with A2 if connected, then B1 with B2.
    	for( int index1 = 0; index1 < len; ++index1) {
    		IngameSitu  situ1 = tempAllSitus.get( index1);
    		if( situ1.isCommonFlag() == true) 				continue;
			// The first tile is marked even when it finds no partner; later tiles do not revisit
			// it.
			situ1.setCommonFlag( true);
    		int kind = situ1.getMahjong().getKind();
			
			for( int index2 = index1+ 1; index2 < len; ++index2) {
				IngameSitu situ2 = tempAllSitus.get( index2);
	    		if( situ2.getMahjong().getKind() == kind && situ2.isCommonFlag()== false) {
    				sameKind = true;
    				// The REMAIN search type lets the route cross normal cells holding a negative
    				// kind; the PAIR type used for real touches does not.
    				path.init( situ1, situ2, PathNavigation.SEARCH_TYPE_REMAIN);
    				try {
	    				if( path.isPass() == true) {
							++count;
							situ2.setCommonFlag( true);
						
							PairSitu ps=  makePairSitus();
							ps.start = situ1;
							ps.goal  = situ2;
							
							remainPairMahjongs.add( ps);
							// Only the first connectable partner is taken for each first tile.
							break;
						}
    				} catch( PathNavigation.PathException pe) {
    					pe.printStackTrace();
    					Toast.makeText( IngameMgr.instance().getContext(), "exception : IngameMatrix.computeCountRemainPairMahjongs()", Toast.LENGTH_SHORT).show();
    				}
    			}
    		}
    	}
    	remainPairMahjongCount = count;
    	// With no connectable pair but more than two tiles remaining, two of them sharing a kind, the
    	// board is reshuffled; with every kind alone no arrangement pairs, and the board is left.
    	if( remainPairMahjongCount < 1 && sameKind && IngameMgr.instance().getIngameData().getRemainCountMahjong() > 2)
    		shuffleAllMahjongs();
    }
    
    /**
     * Mutable holder for a pair of connectable cells, recycled through pairSituPool.
     */
    public class PairSitu {
		public void init() { start = null; goal = null;}
		public IngameSitu start;
		public IngameSitu goal;
    }
    public PairSitu makePairSitus() {
    	// Reuses the most recently returned holder when the pool has one; otherwise allocates a
    	// new one.
    	if( pairSituPool.isEmpty()) return new PairSitu();
   	
    	return pairSituPool.remove( pairSituPool.size()- 1);
    }
    public void deletePairSitu(PairSitu pair) {
    	// Once 40 holders are pooled, further returns are dropped and left to the garbage
    	// collector.
    	final int maxSize = 40;
    	if( pairSituPool.size() < maxSize) {
    		pair.init();
    		pairSituPool.add( pair);
    	}
    }
    
    /**
     * A fresh navigator per call; callers keep it only for one search and its route.
     */
    public PathNavigation makePathNavigation() {
    	return new PathNavigation();
    }
    
	/**
	 * Decides whether two cells can be joined by a straight, one-turn or two-turn route through
	 * passable cells. It records the turning cells in route. The result is cached in state until
	 * init is called again.
	 */
	public class PathNavigation {
		/**
		 * REMAIN is used when counting possible pairs on the board; PAIR is used when checking the
		 * player's selected pair.
		 */
		public static final int SEARCH_TYPE_REMAIN		     = 0;
		public static final int SEARCH_TYPE_PAIR				     = 1;
		
		/**
		 * Cached outcome of the last search: stNone means not yet searched.
		 */
		public static final int stFail						= -1;
		public static final int stNone						= 0;
		public static final int stSucess					= 1;
		
		private ArrayList<IngameSitu>	route; 
		public  ArrayList<IngameSitu> getRoute() { return route;}
		
		private IngameSitu   	 start;
		private IngameSitu   	 goal;

		private int					state;
		
		/**
		 * Farthest reachable columns and rows from each end, reset to -1 per search. Inner
		 * three-line search fills some of them and outer search reuses them, computing only the
		 * ones still at -1.
		 */
		private int		         	start_leftX;
		private int		         	start_rightX;
		private int		         	start_topY;
		private int		         	start_bottomY;
		private int		         	goal_leftX;
		private int		         	goal_rightX;
		private int		         	goal_topY;
		private int		         	goal_bottomY;
		
		private int					searchType;
		
		public PathNavigation() {
			route     		    		 = new ArrayList<IngameSitu>( 4); 
			searchType			 = SEARCH_TYPE_REMAIN;	
		}
		/**
		 * Must be called before each new search; it clears the cached result and the previous
		 * route.
		 */
		public void init( IngameSitu start, IngameSitu goal, int searchType) {
			state = stNone;
			
			this.searchType = searchType;
			this.start  = start;
			this.goal  = goal;
			
			route.clear();
		}
		/**
		 * Does not reset state or change searchType. After an earlier result, it returns that
		 * result for the new cells unless init ran first.
		 */
		public boolean isPass(IngameSitu start, IngameSitu goal) throws PathException {
			if( start == null || goal == null) throw new NoSituPathException();
			if( start== goal)					     throw new SameSituPathException(); 
			
			this.start = start;
			this.goal = goal;
			
			try {
				return isPass();
			} catch( PathException pe) {
				throw pe;
			}
		}
		public boolean isPass() throws PathException {
			if( start == null || goal == null) throw new NoSituPathException();
			
			boolean result = false;
			// The full search runs only once per init; later calls return the stored result
			// without searching again.
			if( state == stNone) {
				if(procAllPath() == true) {
					state = stSucess;
					result = true;
				} else {
					state = stFail;
					result = false;
				}			
			} else if( state == stSucess) {
				result = true;
			} else {
				result = false;
			}
			return result;
		}
		/**
		 * In a PAIR search, any normal cell blocks the route. In a REMAIN search, a normal cell
		 * blocks only if its tile kind is non-negative. Cells in every other state are open.
		 */
		private boolean canPass( IngameSitu situ) {
			boolean result;
			
			int state = situ.getState();
			if( state == IngameSitu.STATE_NORMAL) {
				if( searchType ==SEARCH_TYPE_PAIR) 			return false;
				
				result   = (situ.getMahjong().getKind() < 0);
			}
			else {
				result = true;
			}

			return result;
		}
		/**
		 * Checks the cells strictly between y1 and y2 in column x; the two ends themselves are not
		 * checked. Equal or neighbouring rows leave nothing in between and pass.
		 */
		private boolean checkVerticalLine( int x, int y1, int y2) throws PathException {
			boolean result = false;
			
			if( y1== y2) {
				result = true;
			} else {
				if( y1> y2) {
					int temp = y1;
					y1 = y2;
					y2 = temp;
				}
				if( y1+ 1== y2) {
					result = true;
				} else if( y1+ 1 == y2- 1) {
					// With exactly one cell between, a missing cell throws
					// InvalidSituPathException; in the longer loop below a missing cell just fails
					// the line.
					IngameSitu situ = getSitu(x, y1+ 1);
					if( situ == null) throw new InvalidSituPathException();
					result = canPass( situ);
				} else {
					for( y1 = y1+ 1; y1 <= y2- 1; ++y1) {
		  				IngameSitu situ = getSitu(x, y1);
		  				if( situ == null) return false;
		  				
		  				if( canPass( situ) == false) return false;
		  			}
					result = true;
				}
			}
			return result;
		}
		/**
		 * Row counterpart of checkVerticalLine: it checks the cells strictly between x1 and x2 in
		 * row y, with the same ordering, end and missing-cell rules.
		 */
		private boolean checkHorizontalLine( int y, int x1, int x2) throws PathException {
			boolean result = false;
			
			if( x1== x2) {
				result = true;
			} else {
				if( x1> x2) {
					int temp = x1;
					x1 = x2;
					x2 = temp;
				}
				if( x1+ 1== x2) {
					result = true; 
				} else if( x1+ 1 == x2- 1) {
					IngameSitu situ = getSitu( x1+ 1, y);
					if( situ == null) throw new InvalidSituPathException();
					result = canPass( situ);
				} else { 
					for( x1 = x1+ 1; x1 <= x2- 1; ++x1) {
		  				IngameSitu situ = getSitu( x1, y);
		  				if( situ == null) return false;
		  				if( canPass( situ) == false) return false;
		  			}
		  			result = true;
				}
			}
			
			return result;
		}
		
		/**
		 * Returns the leftmost column reachable from the cell along its row before a blocking
		 * cell, or 0 if nothing blocks. For example, from x = 5 with x = 3 blocked, it returns 4;
		 * if x = 4 is blocked, it returns 5, the cell's own column.
		 */
		private int checkLeftPath(IngameSitu situ) {
			int leftx = 0;
			for(int index = situ.getX()-1 ; index  >= 0; --index) {
				IngameSitu temp = getSitu( index, situ.getY());
				if( canPass( temp) == false)  {
					leftx = index+ 1;
					break;
				}
			}
			return leftx;
		}
		private int checkRightPath(IngameSitu situ) {
			// Returns 8 when no cell to the right blocks; otherwise it returns the column just
			// before the first blocking cell.
			int rightx = 8;
			for(int index = situ.getX()+1; index < GameDefine.MapSize.COLUMN ; ++index) {
				IngameSitu temp = getSitu( index, situ.getY());
				if( canPass( temp) == false)  {
					rightx = index-1;
					break;
				}
			}
			return rightx;
		}
		private int checkTopPath(IngameSitu situ) {
			int topy = 0;
			int x = situ.getX();
			
			for(int index = situ.getY()-1; index >= 0 ; --index) {
				IngameSitu temp = getSitu( x, index);
				if( canPass( temp) ==false)  {
					topy = index+ 1;
					break;
				}
			}
			return topy;
		}
		private int checkBottomPath(IngameSitu situ) {
			// Returns 7 when nothing below blocks; otherwise it returns the row just above the
			// first blocking cell.
			int bottomy  = 7;
			
			int x = situ.getX();
			int y = situ.getY();
			for(int index = y+1; index < GameDefine.MapSize.ROW ; ++index) {
				IngameSitu temp = getSitu( x, index);
				if( canPass( temp) == false)  {
					bottomy = index-1;
					break;
				}
			}
			return bottomy;
		}
		
		/**
		 * Cells that touch along a row or column connect directly, whatever lies around them.
		 */
		private boolean procAdjacentPath() {
			int startx = start.getX();
			int starty = start.getY();
			
			if( goal == getSitu( startx + 1, starty)) 		return true;
			if( goal == getSitu( startx - 1, starty))		return true;
			if( goal == getSitu( startx, starty- 1)) 			return true;
			if( goal == getSitu( startx, starty+ 1)) 			return true;
			return false;
		}
		
		private boolean procOneLinePath() throws PathException  {
			int startx = start.getX();
			int starty = start.getY();
			int goalx  = goal.getX();
			int goaly  = goal.getY();
	
			if( startx == goalx) {
				if( starty == goaly) throw new SameSituPathException();
				return checkVerticalLine( startx, starty, goaly);
			}
			if( starty == goaly) {
				return checkHorizontalLine( starty, startx, goalx);
			}
			// Reached only when the two cells share neither row nor column; procAllPath calls this
			// only for aligned cells.
			throw new PathException("잘못된 위치값을 체크하려 했다. - checkLineLocation !!!");
		}
		
		/**
		 * Tries the two L-shaped routes through the corners (startx, goaly) and (goalx, starty). A
		 * corner must be open, and both straight legs to it must be clear.
		 */
		private boolean procTwoLinePath() throws PathException  {
			int startx = start.getX();
			int starty = start.getY();
			int goalx  = goal.getX();
			int goaly  = goal.getY();
	
			boolean result = false;
			if( canPass( getSitu( startx, goaly))   == true &&
					checkHorizontalLine( goaly, startx, goalx) == true &&
					checkVerticalLine( startx, starty, goaly)  == true) {
				// On success the route gets the one turning cell.
				route.add( getSitu( startx, goaly));
				result = true;
			} else if( canPass( getSitu( goalx, starty))      == true &&
				         checkHorizontalLine( starty, startx, goalx)   == true &&
				         checkVerticalLine(   goalx,  starty, goaly)       == true) {	
				route.add( getSitu( goalx, starty));
				result = true;
			}
			
			return result;
		}
		
		// start와 goal 사이의 3라인(내부 영역) 경로를 검색하는 함수
		// 한쪽에서 막힌 지점까지의 범위와 다른쪽에서 거슬러 올라간 범위가 겹치는 영역에서
		// 공유될 수 있는 intermediate situ를 찾는다.
		private boolean procThreeLineInnerPath() throws PathException {
			// Inner two-turn route: it looks for a column between the two cells that each can
			// reach along its own row and that has a clear vertical leg. For example, start (1,2)
			// reaching x = 4 and goal (5,4) reaching back to x = 3 give columns 3 to 4 to try.
			// Column 3 works if (3,3) is open.
			if( start.getX() < goal.getX()) {
				start_rightX  = checkRightPath( start);
				goal_leftX    = checkLeftPath ( goal);
							
				if( start_rightX >= goal_leftX ) {
					// The tried columns are clamped to lie strictly between the two cells, inside
					// both reachable runs.
					int leftx  = (goal_leftX > start.getX()+ 1) ? goal_leftX :  start.getX()+ 1;
					int rightx = (start_rightX < goal.getX()-1) ? start_rightX : goal.getX()-1;
					int starty = start.getY();
					int goaly  = goal.getY();
				
					for( int index = leftx; index <= rightx; ++index) {
						if( checkVerticalLine( index, starty, goaly) ==  true) {
						
							// Both turning cells are recorded, in order from the start's side.
							route.add( getSitu( index, starty));
						  	route.add( getSitu( index, goaly));
					
							return true;
						}
					}
				}	
			} else {
				start_leftX  = checkLeftPath ( start);
				goal_rightX  = checkRightPath( goal);		
				if( start_leftX <= goal_rightX) {
					int leftx   = start_leftX > goal.getX()+ 1 ?   start_leftX : goal.getX()+ 1;
					int rightx  = goal_rightX < start.getX()- 1 ?  goal_rightX : start.getX()- 1;
					int starty  = start.getY();
					int goaly   = goal.getY();
					
					for( int index = leftx; index <= rightx; ++index) {
						if( checkVerticalLine( index, starty, goaly) ==  true) {
							
							route.add( getSitu( index, starty));
						  	route.add( getSitu( index, goaly));
						  	
						  	return true;
						}
					}
				}
			}
			
			// If no column worked, the same search runs on rows between the cells, with a
			// horizontal middle leg.
			if( start.getY() < goal.getY()) {
				start_bottomY  = checkBottomPath( start);
				goal_topY      = checkTopPath ( goal);
		
				if( start_bottomY >= goal_topY) {
					int topy    = goal_topY > start.getY()+ 1? goal_topY :  start.getY()+ 1;
					int bottomy = (start_bottomY < goal.getY()- 1) ? start_bottomY :  (goal.getY()- 1);
					int startx  = start.getX();
					int goalx   = goal.getX();
					
					for( int index = topy; index <= bottomy; ++index) {
						if( checkHorizontalLine( index, startx, goalx) ==  true) {
							
							route.add( getSitu( startx, index));
						  	route.add( getSitu( goalx, index));
						
							return true;
						}
					}
				}
			} else {
				start_topY  = checkTopPath( start);
				goal_bottomY  = checkBottomPath ( goal);
		
				if( start_topY <= goal_bottomY) {
					int topy       = start_topY > goal.getY()+ 1? start_topY :  goal.getY()+ 1;
					int bottomy    = (goal_bottomY < start.getY()- 1) ? goal_bottomY :  (start.getY()- 1);
					int startx  = start.getX();
					int goalx   = goal.getX();
					
					for( int index = topy; index <= bottomy; ++index) {
						if( checkHorizontalLine( index, startx, goalx) ==  true) {
							
							route.add( getSitu( startx, index));
						  	route.add( getSitu( goalx, index));
						
							return true;
						}
					}
				}
			}
			
			return false;
		}
		
		/**
		 * Outer two-turn route: the middle leg runs outside the span of the two cells, to the
		 * left, right, top or bottom, in that order. Bounds left at -1 by the inner search are
		 * computed here on demand.
		 */
		private boolean procThreeLineOutterPath() throws PathException {
			if( start_leftX < 0) {
				start_leftX  = checkLeftPath( start);
			}
			if( start_leftX < goal.getX()) {
				if( goal_leftX < 0) {
					goal_leftX = checkLeftPath( goal);
				}
				// A left detour needs each cell's left run to pass the other's column. The shared
				// range then runs from the larger reach up to just left of the nearer cell.
				if( goal_leftX < start.getX())  {
					int leftx = start_leftX > goal_leftX ? start_leftX : goal_leftX;
					int rightx = start.getX() < goal.getX() ?  start.getX() -1 :  goal.getX()-1;
					int starty = start.getY();
					int goaly  = goal.getY();
					
					// Columns are tried from nearest to farthest, so the shortest left detour
					// found is used.
					for( int index = rightx; index >= leftx; --index) {
						if( checkVerticalLine( index, starty, goaly) ==  true) {
							
							route.add( getSitu( index, starty));
						  	route.add( getSitu( index, goaly));
							
						  	return true;
						}
					}
				}
			}
			if( start_rightX < 0) {
				start_rightX = checkRightPath( start);
			}
			// Mirror of the left case: both right runs must pass the other cell's column, and the
			// range starts just right of the rightmost cell.
			if( start_rightX > goal.getX()) {
				if( goal_rightX < 0) {
					goal_rightX = checkRightPath( goal);
				}
				if( goal_rightX > start.getX()) {
					int leftx  = start.getX() >  goal.getX() ?  (start.getX()+1) :  (goal.getX()+1);
					int rightx = start_rightX < goal_rightX ? start_rightX : goal_rightX; 
					int starty = start.getY();
					int goaly  = goal.getY();
					
					for( int index = leftx; index <= rightx; ++index) {
						if( checkVerticalLine( index, starty, goaly) ==  true) {
							
							route.add( getSitu( index, starty));
						  	route.add( getSitu( index, goaly));
						  	
						  	return true;
						}
					}
				}
			}
			
			// Same pattern on rows above both cells, trying the nearest row first.
			if( start_topY < 0) {
				start_topY = checkTopPath( start);
			}
			if( start_topY < goal.getY()) {
				if( goal_topY < 0) {
					goal_topY = checkTopPath( goal);
				}
				if( goal_topY < start.getY()) {
					
					int topy = start_topY > goal_topY ?  start_topY :  goal_topY;
					int bottomy = start.getY() <  goal.getY() ?  (start.getY() - 1) : (goal.getY() - 1);
					
					int startx = start.getX();
					int goalx  = goal.getX();
					
					for( int index = bottomy; index >= topy; --index) {
						if( checkHorizontalLine( index, startx, goalx) ==  true) {
							
							route.add( getSitu( startx, index));
						  	route.add( getSitu( goalx, index));
						  	
							return true;
						}
					}
				}
			}
			if( start_bottomY < 0) {
				start_bottomY = checkBottomPath( start);
			}
			// Rows below both cells are tried last, from nearest to farthest.
			if( start_bottomY > goal.getY()) {
				if( goal_bottomY < 0) {
     				goal_bottomY = checkBottomPath( goal);
				}
				if( goal_bottomY > start.getY()) {
					int topy 		= start.getY() > goal.getY() ?  (start.getY() + 1) :  (goal.getY() + 1);
					int bottomy 	= start_bottomY < goal_bottomY ?  start_bottomY : goal_bottomY;
					
					int startx 	= start.getX();
					int goalx 	= goal.getX();
					
					for( int index = topy; index <= bottomy; ++index) {
						if( checkHorizontalLine( index, startx, goalx) ==  true) {
							
							route.add( getSitu( startx, index));
						  	route.add( getSitu( goalx, index));
						  	
							return true;
						}
					}
				}
			}
			
			return false;
		}
		
		/**
		 * -1 marks a reach bound as not yet computed for this search.
		 */
		private void initAllPath() {
			start_leftX  = -1; 
			start_rightX = -1;
			start_topY   = -1;
			start_bottomY = -1;
			
			goal_leftX    = -1;
			goal_rightX  = -1; 
			goal_topY    = -1; 
			goal_bottomY  =-1;
		}
		
		// 모든 통로 여부 //
		// * 이웃인 경우 
		// * 한줄 통로 
		// * 두줄(L타입) 통로  
		// 
		// * 3줄(__| or |__ 타입) 내적영역통로(inner)  내부적으로 두개의 세로토막연결 연산
		//                                       or    두개의 가로토막연결 연산
		// * 3줄(__| or |__ 타입) 외적영역통로(outter) 내부적으로 두개의 세로토막연결 연산
		//                                       or    두개의 가로토막연결 연산  
		//
		private boolean procAllPath() throws PathException {
			if( start == null || goal == null) throw new NoSituPathException(); 
			
			initAllPath();
			route.clear();
			
			// Calls debug_init on every cell at the start of each search.
			debug_allSituInit();
			
			// Holds the enclosing matrix's monitor for the whole search; other code synchronizing
			// on the same matrix waits until it ends.
			synchronized( IngameMatrix.this) {
				// The route always begins with start; on success it ends with goal, with zero to
				// two turning cells in between.
				route.add( start);
				
				if( start.getX() == goal.getX() && start.getY() == goal.getY()) {
					route.clear();
					throw new SameSituPathException();
				}
				// Aligned cells try direct and straight links first. Other cells try one-turn and
				// inner two-turn routes. Both groups fall through to the outer two-turn search.
				if( (start.getX() == goal.getX()) || (start.getY() == goal.getY())) {
			
					// 갈 수 있는 경로가 이웃인지 체크//
					if( procAdjacentPath()) {
						route.add( goal);
						return true;
					}
					// 갈 수 있는 경로가 한줄연결통로  .//
					if( procOneLinePath()) {
						route.add( goal);
						return true;
					}
				} else {
					// 갈 수 있는 경로가 L타입이냐? //
					if( procTwoLinePath()) {
						route.add( goal);
						return true;
					}
					// 갈 수 있는 경로가 ㄱ자나  ㄴ자인지 //
					if( procThreeLineInnerPath()) {
						route.add( goal);
						return true;
					}
				}	
				if( procThreeLineOutterPath()) {
					route.add( goal);
					return true;
				}
	
				// A failed search leaves the route empty.
				route.clear();
				return false;
			}
		}
		
		/**
		 * Base of all path errors raised by this navigator, so callers catch one type.
		 */
		public class PathException extends Exception {
			private static final long serialVersionUID = 7633727000702873881L;
		
			public PathException() { this("Unknown path execption !!!"); }
		
			public PathException( String message) {
				super( message);
			}
		}
		// no start & goal Situ.
		public class NoSituPathException extends PathException {
			private static final long serialVersionUID = 4121267275250448514L;

			public NoSituPathException() { this("No Start and Goal Situation Excetion !!!"); }
		
			public NoSituPathException( String message) {
				super( message);
			}
		}
		// start is same to goal !!!.
		public class SameSituPathException extends PathException {
			private static final long serialVersionUID = -7944095892018994085L;

			public SameSituPathException() { this("Start and Goal is same!!!"); }
		
			public SameSituPathException( String message) {
				super( message);
			}
		}
		// at least one invalid situ !!!.
		public class InvalidSituPathException extends PathException {
			private static final long serialVersionUID = -383347580130350772L;

			public InvalidSituPathException() { this("Invalid Situ!!!"); }
		
			public InvalidSituPathException( String message) {
				super( message);
			}
		}
	}
	public void debug_init() {
		debug_allSituInit();
	}
	// all situ Initialize ...
	public void debug_allSituInit() {
		final int maxSituCount = GameDefine.MapSize.MAX_SITU_COUNT;
		for( int index = 0; index < maxSituCount; ++index) {
			getSitu( index).debug_init();
		}
	}
	/**
	 * Scales regeneration time with the tiles still shown, with a floor. For example, 4 tiles give
	 * 4 × BASE_RUNNING_TIME unless that is below MIN_RUNNING_TIME.
	 */
	private long getRegenRunningTime() {
		// 남은 마작갯수별 RegenRunning 설정
		long result = countRemainMahjongOnScreen()* GameDefine.Regen.BASE_RUNNING_TIME;
		
		if( result < GameDefine.Regen.MIN_RUNNING_TIME) result = GameDefine.Regen.MIN_RUNNING_TIME;
		
		return result;
	}
	/**
	 * Remembers a press on a selectable cell and its time for onTouchUp; it returns false in every
	 * case.
	 */
	public boolean onTouchDown(int locx, int locy) {
		IngameSitu newDown = getSitu( locx, locy);
		if( newDown.isSelectable() == false) return false;
		
		touchDownTime = timer.getCurrentTime();
		currDown = newDown;
		
    	return false;
	}
    /**
     * Applies the effects of removing a matched pair: pair count, special-kind rewards, tile
     * removal or regeneration, remaining counts, deselection, the end check, combo, score and a
     * fast-clear refill.
     */
    private void excutePair( IngameSitu situ, IngameSitu oldSitu, int destroyCount) {
    	long currTime = timer.getCurrentTime();
    	
    	IngameData  ingameData = IngameMgr.instance().getIngameData();
    	IngameData.ScoreData   scoreData = ingameData.getScoreData();
    	IngameView ingameView = IngameMgr.instance().getIngameView();
    	
    	// The kind is taken from the first cell before either tile is destroyed below.
    	int kind = situ.getMahjong().getKind();
    	// Only tiles with a non-negative kind add to the pair count.
    	if( kind>= 0) {
    		scoreData.addPairCount( 1);
    	}
    	//-----------------------------------------------------------------------------
    	// special 색깔 처리.
    	switch( kind) {
    	// 선물상자 처리.
    	case IngameMahjong.KIND_GIFTBOX: {
    			IngameMgr.instance().getIngameGifBox().onPairGiftBox( currTime);
    		}
    		break;
    	
    	// Kinds 1100, 1101 and 1102 give 1, 2 and 3 cookies, with the cookie effect and sound.
    	case 1100: {
    			scoreData.addCookie( 1);
	    		ingameView.startCookieGetEffect( 1);
	    		PregameMgr.instance().getSoundMgr().playEffectSound( GameDefine.EffectSoundType.COOKIE);
	    	}
    		break;
    	case 1101: {
    			scoreData.addCookie( 2);
    			ingameView.startCookieGetEffect( 2);
    			PregameMgr.instance().getSoundMgr().playEffectSound( GameDefine.EffectSoundType.COOKIE);
    	    }
    		break;
    	case 1102: {
    			scoreData.addCookie( 3);
    			ingameView.startCookieGetEffect( 3);
    			PregameMgr.instance().getSoundMgr().playEffectSound( GameDefine.EffectSoundType.COOKIE);
    	    }
    		break;
    	default: {
    			// 게임 모드
    	    	GameDefine.System.getGameMode();
    	    } break;
    	}
    	//-----------------------------------------------------------------------------
    	// 남은 마작을 보충할 수있는지 체크
		if( ingameData.isRemainRegenMahjong() == false) {
			// 완전히 마작 제거// 
			situ.destroyMahjong();
			oldSitu.destroyMahjong();
		} else {
			// Asks for destroyCount new tiles from the generator; only when at least two come back
			// are both cells refilled.
			ArrayList<IngameMahjong> mahjongs = IngameMgr.instance().getIngameMahjongMgr().generateNewRandomMahjongs( destroyCount);
    		if( mahjongs.size() >= 2) {
	   			long regenRunnungTime = getRegenRunningTime();
	   			
	   			// 재생성 마작 처리...//
	   			situ.destroyMahjong();
	   			oldSitu.destroyMahjong();
	   			
	   			// Each cell regenerates its new tile over the same running time, scaled by the
	   			// tiles still on screen.
	   			situ.startRegen( mahjongs.get(0), currTime, regenRunnungTime);
	   			oldSitu.startRegen( mahjongs.get(1), currTime, regenRunnungTime);
	
	        	// The regeneration pool shrinks only when the refill actually happened.
	        	ingameData.addRemainRegenMahjong( -destroyCount);
    		}
    		else {
    			situ.destroyMahjong();
       			oldSitu.destroyMahjong();
    		}
       		mahjongs.clear();
		}
   		// 남은 마작 개수 처리..//
		IngameMgr.instance().getIngameData().addRemainMahjong( -destroyCount);
    		
		// 현재 타일 선택 해재
    	setCurrSelected( null);
  		
    	//** 엔딩 체크..**//
		IngameMgr.instance().getIngameProc().checkEndedGame();
			
		IngameMgr.instance().getIngameCombo().onPairMahjong( currTime, situ);
    	scoreData.addPairScore();
    	
    	if( ingameData.isRegenMap()) {
    		// On regen maps, clearing the screen while tiles remain in reserve refills every cell
    		// at once and awards the fast-clear bonus.
    		if( ingameData.getRemainCountMahjong() > 0 && emptyMahjongOnScreen() == true) {
        	   forceRegenAllSitus();
    		}
    	}
    }
	/**
	 * Counts normal cells holding a tile of non-negative kind, the same filter used for pairing.
	 */
	private int countRemainMahjongOnScreen() {
		int result = 0;
		
		for( int index = 0; index < GameDefine.MapSize.MAX_SITU_COUNT; ++index) {
			IngameSitu situ = matrix[ index];
			if( situ.getState() != IngameSitu.STATE_NORMAL) 	continue;
			IngameMahjong mahjong = matrix[ index].getMahjong();
			if( mahjong == null || mahjong.getKind() < 0)    continue;
			
			++result;
		}
		return result;
	}
	/**
	 * True when no normal cell holds a non-negative-kind tile; it stops at the first such tile.
	 */
	private boolean emptyMahjongOnScreen() {
		boolean result = true;
		
		for( int index = 0; index < GameDefine.MapSize.MAX_SITU_COUNT; ++index) {
			IngameSitu situ = matrix[ index];
			if( situ.getState() != IngameSitu.STATE_NORMAL) 	continue;
			IngameMahjong mahjong = matrix[ index].getMahjong();
			if( mahjong == null || mahjong.getKind() < 0)    continue;
			
			result = false;
			break;
		}
		return result;
	}
	/**
	 * Asks every cell to regenerate at once, all from one timestamp.
	 */
	private void forceRegenAllSitus() {
		long currTime = timer.getCurrentTime();
		
		for( int index = 0; index < GameDefine.MapSize.MAX_SITU_COUNT; ++index) {
			matrix[ index].forceRegen( currTime);
	    }
		
		IngameMgr.instance().getIngameData().getScoreData().addScore( GameDefine.Regen.FAST_CLEAR_SCORE);
		IngameMgr.instance().getIngameView().startFastClearEffect();
	}
    /**
     * Resolves a release into erase, touch, select or pair actions; it returns false in every
     * case.
     */
    public boolean onTouchUp(int locx,int locy) {
    	// touch -> Situ 위치 알아내기
    	long currTime = timer.getCurrentTime();
    	
    	IngameSitu situ = null;
    	// A recent press wins over the release position. If the cell was pressed at time t and
    	// released before t + MAHJONG_TOUCH_TIME, the pressed cell is used even if the finger
    	// moved.
    	if( currDown != null && touchDownTime > 0 && (currTime - touchDownTime) < GameDefine.MAHJONG_TOUCH_TIME) {
    		situ = currDown;
    	} else {
    		situ = getSitu(locx,locy);
    	}
    	IngameSitu oldSitu = currSelected;
 
    	// The do-while(false) block lets each case leave early with break and still reach the
    	// press cleanup below.
    	do {
    		if( situ == null) break;
    		if( situ.isTouchable() == false) break;
    			
    		// 지우개 ereaser flag -- true == 다음 진행
    		if( ereaserFlag == true) {
    			// A tile with no same-kind partner on the board is not erased; the eraser stays armed.
    			if( situ.isEraseable() == true && getSameKindMahjongs( situ).isEmpty() == false) {
    				// The flag drops only once an erase actually happens.
    				ereaserFlag = false;
        			IngameData  ingameData = IngameMgr.instance().getIngameData();
        			if( itemUsedFlag == true) {
        				ingameData.useItem( GameDefine.ItemDefine.UseItemType.EREASER);
        			}
        			int destroyCount = 2;
		        	
    				// 1. 좌표 위치해있는 곳의 마작종류를 조사한다. //
        			ArrayList<IngameSitu> situs = getSameKindMahjongs( situ);	
        			// The partner is a random same-kind cell; it replaces the old selection for
        			// excutePair.
        			int selected = random.nextInt( situs.size());
        			oldSitu = situs.get( selected);
        			
        			excutePair( situ, oldSitu, destroyCount);
   
        			situ.startEreaser();
    				oldSitu.startEreaser();

    				PregameMgr.instance().getSoundMgr().playEffectSound( GameDefine.EffectSoundType.ERASER);
    				situs.clear();
    			
    			} else {
    				// With no pair to erase, the cell handles the erase itself; if it refuses, the
    				// eraser stays armed and no item is charged.
    				if( situ.onErease() == false) break;
    				ereaserFlag = false;
        			IngameData  ingameData = IngameMgr.instance().getIngameData();
        			if( itemUsedFlag == true) {
        				ingameData.useItem( GameDefine.ItemDefine.UseItemType.EREASER);
        			}    				
    				
	    			situ.startEreaser();
	    			PregameMgr.instance().getSoundMgr().playEffectSound( GameDefine.EffectSoundType.ERASER);
    			}
    			break;
    		}
		   	// 선택가능 여부를 체크한다. //
    		if( situ.isSelectable() == false) {
    			// A touchable but unselectable cell gets its own touch reaction and changes no
    			// selection.
    			situ.onTouch();
    			break;
    		}
    		
    		// ㄱ. oldSitu , currSitu 를 조사한다. //
    		if( situ == oldSitu) break;
    	
    		if( oldSitu== null) {
    			setCurrSelected( situ);
    			situ.onSelect( currTime);
    			break;
    		}
    		//going to color check
    		if( situ.isOK( oldSitu) == false) {
    			setCurrSelected( situ);
    			situ.onSelect( currTime);
    			break;
    		}
    	
    		PathNavigation path = makePathNavigation();
    		// 후보지가 될수있는 마작들중 선택마작으로의 진입 루트 처리 //
    		path.init( oldSitu, situ, PathNavigation.SEARCH_TYPE_PAIR); 
    	
    		try {
		    	if( path.isPass() == false) {
		    		// An unconnectable match moves the selection to the new tile without calling
		    		// onSelect.
		    		setCurrSelected( situ);
		    		break;
		    	}
					
		    	// 짝 루트 검색에 성공!!//
		    	int destroyCount = 2;
		    	
		    	excutePair( situ, oldSitu, destroyCount);
		    	// 짝될 수 있는 마작이 삭제 되어내는 시각적 효과 처리 //
		    	IngameView ingameView = IngameMgr.instance().getIngameView();
		    	// The route runs from start through the turning cells to goal, which gives the
		    	// points of the connection line.
		    	ingameView.setConnectionLineAllPoint( path.getRoute());
		    	ingameView.startConnectionLineDraw();
		    	PregameMgr.instance().getSoundMgr().playEffectSound( GameDefine.EffectSoundType.MAHJONG);
    		} catch( PathNavigation.PathException pe) {
    			// A path error is logged, shown as a toast, and leaves the selection unchanged.
    			pe.printStackTrace();
    			Context context = IngameMgr.instance().getContext();
    			Toast.makeText( context, "문제 발생", Toast.LENGTH_SHORT).show();
    			break;
    		}
    	} while( false);
    	
    	if( situ != null) {
    		// The press is cleared only when a cell was resolved; a release off the board with no
    		// recent press leaves it pending.
    		clearDown();
    	}

    	return false;
    }
    
}
