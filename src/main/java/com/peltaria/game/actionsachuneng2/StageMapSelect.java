/*
 * Runs the map-selection screen: a page of nine maps in a 3x3 grid, arrows that move between 45
 * pages, a panel with the selected map's best record, a panel with its level scores, and a lock
 * panel that offers to buy a locked page. start() loads the screen resources, builds the nine
 * MapObject tiles and calls refreshPage(), which reads the current page's state from the game data
 * and has every tile reload its map. After that, proc() advances the animations each frame,
 * render() draws the panels, and onTouchUp() changes page, selects or launches a map, or opens a
 * purchase dialog. The page fields and selectMapIndex are shared by all of these, so start() must
 * run before any of them, and end() clears the resource references again.
 */
package com.peltaria.game.actionsachuneng2;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.peltaria.galib.graphic.GAAni;
import com.peltaria.galib.graphic.GAImg;
import com.peltaria.galib.ui.OnResultListener;

public class StageMapSelect extends StageBase {
	/**
	 * Stock IDs passed to the purchase calls in isBuyMap(): one for buying a single page with
	 * cookies, one for buying all pages with cash.
	 */
	public static final int STOCK_ONEPAGE_ID = 31;
	public static final int STOCK_ALLPAGE_ID = 32;

	/**
	 * One tile of the 3x3 grid. Its position and touch box are fixed when it is built, and its map
	 * data is reloaded by freshMap() whenever the page changes.
	 */
	private class MapObject {
		/**
		 * Size in pixels of a tile's touch box, and how far the hand pointer sits inside the
		 * tile's bottom-right corner.
		 */
		public static final int objectWidth = 95;
		public static final int objectHeight = 95;
		public static final int handFocusGap = 10;

		private int stageColorIndx;
		private int objectIdx;

		private int objectPosX;
		private int objectPosY;
		private int objectTouchLeft;
		private int objectTouchTop;
		private int objectTouchRight;
		private int objectTouchBottom;
		private int handfocusPosX;
		private int handfocusPosY;

		private int mapIndex;

		// shortcut
		private boolean mapOpend;
		private boolean mapPlayd;
		private int mapRank;
		private int mapRecode;
		private String stringRecode;
		private int[] mapLevelScore;
		private GAImg[] imgStages;
		private GAImg imgStageNumber;
		private GAImg imgMapNew;
		private GAImg imgMapRating;

		/**
		 * Set by setTry() and cleared by freshMap(). While set, a try icon is drawn on the tile,
		 * and launching the map also calls the try manager.
		 */
		private boolean trySelected;

		public boolean canTry() {
			return mapOpend && mapPlayd;
		}

		public MapObject(int x, int y, int mapObjIdx) {
			objectIdx = mapObjIdx;

			objectPosX = x;
			objectPosY = y;

			objectTouchLeft = x;
			objectTouchTop = y;
			objectTouchRight = objectTouchLeft + objectWidth;
			objectTouchBottom = objectTouchTop + objectHeight;

			handfocusPosX = objectPosX + objectWidth - handFocusGap;
			handfocusPosY = objectPosY + objectHeight - handFocusGap;

			// The images are read from the enclosing screen's mapSelectRsc, so tiles can only be
			// built after start() has assigned it.
			imgStages = mapSelectRsc.imgStages;
			imgStageNumber = mapSelectRsc.imgStageNumber;
			imgMapNew = mapSelectRsc.imgMapNew;
			imgMapRating = mapSelectRsc.imgMapRating;

			trySelected = false;
		}

		private void freshMap() {
			// Turns the tile's slot into a zero-based map index across all pages, with nine maps
			// per page. For example, slot 2 on page 3 gives 2 + (3 - 1) * 9 = 20, and the map data
			// is then read with ID 21.
			mapIndex = objectIdx
					+ (PregameMgr.instance().getGameDataMgr().getCurrentData()
							.getCurrentPage() - 1)
					* 9;
			mapOpend = PregameMgr.instance().getGameDataMgr().getMapData()
					.getMapOpend(mapIndex + 1);
			mapPlayd = PregameMgr.instance().getGameDataMgr().getMapData()
					.getMapPlayed(mapIndex + 1);
			mapRank = PregameMgr.instance().getGameDataMgr().getMapData()
					.getMapRank(mapIndex + 1);
			mapRecode = PregameMgr.instance().getGameDataMgr().getMapData()
					.getMapBestScore(mapIndex + 1);

			mapLevelScore = PregameMgr.instance().getGameRscMgr()
					.getMapDataBase(mapIndex + 1).getLevelScore();

			// Pads the best score to eight digits, so 1234 becomes "00001234" for the record
			// panel.
			stringRecode = String.format("%08d", mapRecode);

			if (!mapOpend) {
				stageColorIndx = 5;
			} else {
				// boss map
				if (((mapIndex + 1) % 9) == 0) {
					stageColorIndx = 4;
				} else {
					stageColorIndx = 0;
				}

			}

			trySelected = false;
		}

		public void drawObject(Canvas canvas, int basex, int basey) {
			int bgPosX = basex + objectPosX;
			int bgPosY = basey + objectPosY;
			imgStages[stageColorIndx].draw(canvas, bgPosX, bgPosY);

			// draw map Number
			int numberPosX = bgPosX + imgStages[stageColorIndx].getBmp().getWidth() / 2;
			// Centres the digit image vertically on the tile background. The number is drawn
			// centred on the background's middle x.
			int numberPosY = bgPosY + imgStages[stageColorIndx].getBmp().getHeight() / 2 - imgStageNumber.getBmp().getHeight() / 2;
			PregameUtil.instance().DrawImgNumber(canvas, 
									   numberPosX, 
									   numberPosY, 
									   imgStageNumber, 
									   objectIdx + 1, PregameUtil.ALIGN_CENTER, 0);

			// draw map information
			int mapInfoPosX = bgPosX + imgStages[stageColorIndx].getBmp().getWidth() / 2;
			// The info badge sits 30 pixels above the tile's bottom edge. A played map shows its
			// rating frame, an opened but unplayed map shows the "new" image, and a locked map
			// shows neither.
			int mapInfoPosY = bgPosY + imgStages[stageColorIndx].getBmp().getHeight() - 30;
			if (mapPlayd) {
				// the rating image holds 7 frames side by side, pick the one for mapRank
				int dstX = mapInfoPosX;
				int dstY = mapInfoPosY - imgMapRating.getBmp().getHeight() / 2;
				int dstW = imgMapRating.getBmp().getWidth() / 7;
				int dstH = imgMapRating.getBmp().getHeight();
				// Picks the frame at column mapRank. If the image were 700 pixels wide, each frame
				// would be 100 wide and rank 3 would start at srcX 300.
				int srcX = dstW * mapRank;
				int srcY = 0;
				int srcW = dstW;
				int srcH = dstH;
				imgMapRating.draw(canvas, srcX, srcY, srcW, srcH, dstX, dstY, dstW, dstH);
			} else if(mapOpend){
				imgMapNew.draw(canvas, mapInfoPosX, mapInfoPosY);
			}
		}

		/**
		 * Drawn in a separate pass after all tiles, so the icon, which sits 80 pixels right of the
		 * tile origin, is painted over the neighbouring tile rather than under it.
		 */
		public void drawObjectTry(Canvas canvas, int basex, int basey){
			int bgPosX = basex + objectPosX;
			int bgPosY = basey + objectPosY;
			
			if(trySelected){
				drawTry(canvas, bgPosX, bgPosY);
			}
		}
		
		public void drawGameRank(Canvas canvas, int basex, int basey){
			
		}
		
		private void drawTry(Canvas canvas, int basex, int basey){
			aniTryIcon.draw(canvas, basex+80, basey+10);
		}
		
		public boolean onTouchUp(int tx, int ty) {
			// The bounds are inclusive and in the tile's own layout coordinates. A tile at (300,
			// 410) accepts any x from 300 to 395 and any y from 410 to 505.
			return tx >= objectTouchLeft && tx <= objectTouchRight
					&& ty >= objectTouchTop && ty <= objectTouchBottom;
		}

		/**
		 * An opened map is launched through selecteMap(), after registering the try if one was
		 * chosen. A locked map only shows a dialog built from stringLock and the text for its
		 * clear level, and that dialog's listener does nothing.
		 */
		public void executeMap() {
			if (mapOpend) {
				
				if(trySelected){
					PregameMgr.instance().getTryMgr().setTry();
				}
				
				selecteMap(mapIndex);
			} else {
				DialogConfirm dlg = new DialogConfirm();
				
				int mapID = mapIndex + 1;

				GameRscMgr rscMgr = IngameMgr.instance().getGameRscMgr();
				GameRscMgr.MapDataBase currMapData = rscMgr
						.getMapDataBase(mapID - 1);
				
				String explain = String.format(stringLock,
						PregameUtil.instance().rankI2A(currMapData.getClearLevel()));
				
				dlg.start(explain, new OnResultListener() {
					public void onResult(int resultCode, Object etcData) {
						// dialog exit
					}
				});
			}
		}

		public int getObjectNumber() {
			return objectIdx + 1;
		}

		public int getHandFocusPosX() {
			return handfocusPosX;
		}

		public int getHandFocusPosY() {
			return handfocusPosY;
		}
		public String getBestRecode(){
			return stringRecode;
		}
		
		/**
		 * Maps the rank-panel column to a level-score entry in reverse: column 0 reads entry 6,
		 * column 1 entry 5, and column 2 entry 4. Any other rank returns 0.
		 */
		public int getMapGameRank(short rank) {
			int levelScore = 0;
			switch(rank){
			case 0:
				levelScore = mapLevelScore[6];
				break;
			case 1:
				levelScore = mapLevelScore[5];
				break;
			case 2:
				levelScore = mapLevelScore[4];
				break;
			}
			return levelScore;
		}
		
		public void setTry(){
			trySelected =  true;
			// The shared try-icon animation is stopped in start() and only starts running here.
			aniTryIcon.start(true);
		}
	}

	/***************************************
	 * here is StageMapSelect Code
	 */
	String stringLock;
	
	/**
	 * Screen resources. Assigned in start() and set to null in end(), so any drawing or touch
	 * handling needs start() to have run first.
	 */
	PregameRscMgr.MapSelectRsc mapSelectRsc;

	GAAni aniClearAll;
	GAAni aniClearSuper;
	GAAni aniTryIcon;

	/**
	 * Always nine tiles, indexed row by row as row * 3 + column. They are built once in start()
	 * and reused for every page.
	 */
	MapObject[] stages;

	/**
	 * Cached state of the displayed page, refilled by refreshPage(). ClearType 1 and 2 pick the
	 * clear-all and clear-super badges in render().
	 */
	int currentPage;
	boolean currentPageOpend;
	int currentPageClearType;
	short currentPageLevel;

	Paint rectPaint = new Paint();

	/**
	 * Slot (0 to 8) of the highlighted tile. It is not reset when the page changes, so the same
	 * slot stays highlighted on the new page.
	 */
	int selectMapIndex;

	@Override
	public int getStageType() {
		return 4;
	}

	public StageMapSelect() {

		rectPaint.setColor(0xffffffff);
		rectPaint.setStyle(Paint.Style.STROKE);
		
		// start with the first map of the page selected
		selectMapIndex = 0;

		// Sets up the shared top animation, puts the shared back button on the left, and starts
		// the menu music.
		PregameUtil.instance().onTopAni();
		PregameUtil.instance().buttonPrev.setLocation(PregameUtil.LOCATOIN_LEFT);

		PregameMgr.instance().getSoundMgr().playBGM(GameDefine.BGMType.MENU, true);
	}

	public void start() {
		super.start();

		// The map-select resources are started before their fields are copied out below.
		PregameMgr.instance().getPregameRscMgr().getMapSelectRsc().start();
		mapSelectRsc = PregameMgr.instance().getPregameRscMgr()
				.getMapSelectRsc();
		
		stringLock = mapSelectRsc.stringLock;
		
		aniClearAll = mapSelectRsc.aniClearAll;
		aniClearAll.start(true);
		aniClearSuper = mapSelectRsc.aniClearSuper;
		aniClearSuper.start(true);
		aniTryIcon = PregameMgr.instance().getPregameRscMgr().getCommonRsc().aniTryIcon;
		// Stopped so that no tile shows the try icon until setTry() runs.
		aniTryIcon.stop();
		
		imgMapRecordBg = mapSelectRsc.imgMapRecordBg;
		imgMapNumber = mapSelectRsc.imgMapNumber;
		imgMapSign = mapSelectRsc.imgMapSign;
		imgMapRecordNumber = mapSelectRsc.imgMapRecordNumber;
		imgMapRankBg = mapSelectRsc.imgMapRankBg;
		imgMapRankNumber = mapSelectRsc.imgMapRankNumber;
		imgPageLock = mapSelectRsc.imgPageLock;
		imgPageLevelStar = mapSelectRsc.imgPageLevelStar;
		imgPageLevelSign = mapSelectRsc.imgPageLevelSign;
		imgPageLevelNumber = mapSelectRsc.imgPageLevelNumber;

		// Grid spacing is 110 pixels from an origin of (80, 300). Row 1, column 2 gives slot 5 at
		// (300, 410).
		stages = new MapObject[9];
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				int posX = j * 110 + 80; 
				int posY = i * 110 + 300;
				int mapObjIdx = i * 3 + j;
				stages[mapObjIdx] = new MapObject(posX, posY, mapObjIdx);
			}
		}

		// Called last because it calls freshMap() on every tile in stages.
		refreshPage();
	}

	public void end() {
		super.end();
		PregameMgr.instance().getPregameRscMgr().getMapSelectRsc().end();
		
		stringLock = mapSelectRsc.stringLock;
		
		aniClearAll = null;
		aniClearSuper = null;
		aniTryIcon = null;
		
		imgMapRecordBg = null;
		imgMapNumber = null;
		imgMapSign = null;
		imgMapRecordNumber = null;
		imgMapRankBg = null;
		imgMapRankNumber = null;
		imgPageLock = null;
		imgPageLevelStar = null;
		imgPageLevelSign = null;
		imgPageLevelNumber = null;
		
		mapSelectRsc = null;
		
	}

	/**
	 * Resets the try manager. Runs at the end of each refresh, matching the trySelected flags that
	 * freshMap() has just cleared.
	 */
	private void initTry(){
		PregameMgr.instance().getTryMgr().init();
	}
	
	/**
	 * Per-frame update of the shared cookie, focus and arrow animations and of this screen's three
	 * animations. It takes no input.
	 */
	public void proc() {
		PregameUtil.instance().procCookie();
		PregameUtil.instance().procFocus();
		PregameUtil.instance().procArrow(getTimer());
		
		aniClearAll.proc();
		aniClearSuper.proc();
		aniTryIcon.proc();
	}

	GAImg imgMapRecordBg;
	GAImg imgMapNumber;
	GAImg imgMapSign;
	GAImg imgMapRecordNumber;

	GAImg imgMapRankBg;
	GAImg imgMapRankNumber;
	
	GAImg imgPageLock;
	GAImg imgPageLevelStar;
	GAImg imgPageLevelNumber;
	GAImg imgPageLevelSign;
	
	/**
	 * Draws back to front: the stage name and cookies, the record panel, the grid or lock, the
	 * rank panel, the clear badge, and finally the arrows and back button on top.
	 */
	public void render(Canvas canvas, int basex, int basey) {

		PregameUtil.instance().drawStageName(canvas, basex + PregameUtil.STAGE_NAME_POS_X, basey + PregameUtil.STAGE_NAME_POS_Y, PregameRscMgr.CommonRsc.MENE_FONT1_MAP);
		PregameUtil.instance().drawCookie(canvas, basex + PregameUtil.COOKIE_POS_X, basey + PregameUtil.COOKIE_POS_Y);
		
		
		drawRecodeInfo(canvas, basex, basey);

		drawContent(canvas, basex, basey);

		drawRankInfo(canvas, basex, basey);
		
		int claerTypePosX = basex+70; 
		int claerTypePosY = basey+310;
		switch(currentPageClearType){
		case 1:
			aniClearAll.draw(canvas, claerTypePosX, claerTypePosY);
			break;
		case 2:
			aniClearSuper.draw(canvas, claerTypePosX, claerTypePosY);
			break;
		default:
			break;
		}

		PregameUtil.instance().drawArrow(canvas, basex, basey);
		PregameUtil.instance().buttonPrev.draw(canvas, basex, basey);
	}

	void drawRecodeInfo(Canvas canvas, int basex, int basey) {
		// Centres the record box on a 480-pixel-wide layout, at y 230.
		int topBoxX = basex+(480-imgMapRecordBg.getBmp().getWidth())/2; 
		int topBoxY = basey+230;
		
		imgMapRecordBg.draw(canvas, topBoxX, topBoxY);
		
		int topBoxMapNumberX = basex + 100;
		int topBoxMapNumberY = topBoxY + (imgMapRecordBg.getBmp().getHeight()-imgMapNumber.getBmp().getHeight())/2;
		
		int recodePosX = basex + 270;
		int recodePosY = topBoxY + (imgMapRecordBg.getBmp().getHeight()-imgMapNumber.getBmp().getHeight())/2;
		
		// Draws the page number right-aligned at x 100 with a spacing of -7.
		PregameUtil.instance().DrawImgNumber(canvas, topBoxMapNumberX, 
				 topBoxMapNumberY, 
				 imgMapNumber, 
				 currentPage, PregameUtil.ALIGN_RIGHT, -7);
		
		String stringRecode = null;
		
		if(currentPageOpend){
			topBoxMapNumberX = basex + 160;
			topBoxMapNumberY = topBoxY + (imgMapRecordBg.getBmp().getHeight()-imgMapNumber.getBmp().getHeight())/2;
			// Draws the selected map's number right-aligned at x 160. The returned value is
			// subtracted from x, followed by the sign's width plus 4, so the sign is placed to the
			// left of the digits.
			topBoxMapNumberX -= PregameUtil.instance().DrawImgNumber(canvas, topBoxMapNumberX, 
					 topBoxMapNumberY, 
					 imgMapNumber, 
					 (stages[selectMapIndex].getObjectNumber()), PregameUtil.ALIGN_RIGHT, 0);
			
			topBoxMapNumberX -= imgMapSign.getBmp().getWidth()+4;
			imgMapSign.draw(canvas, topBoxMapNumberX, topBoxMapNumberY+10);
			
			stringRecode = stages[selectMapIndex].getBestRecode();
		}else{
			// A locked page always shows a record of eight zeros.
			stringRecode = String.format("%08d", 0);
		}
		
		PregameUtil.instance().DrawImgNumberRecord(canvas, recodePosX, 
				 recodePosY, 
				 imgMapRecordNumber, 
				 stringRecode, 
				 PregameUtil.ALIGN_LEFT, -7);
	}
	
	void drawContent(Canvas canvas, int basex, int basey) {
		int handFocusPosX; 
		int handFocusPosY;
		if (currentPageOpend) {
			// All tiles are drawn before any try icon, so the icons stay on top.
			for (int i = 0; i < 9; i++) {
				stages[i].drawObject(canvas, basex, basey);
			}

			for (int i = 0; i < 9; i++) {
				stages[i].drawObjectTry(canvas, basex, basey);
			}
			
			handFocusPosX = stages[selectMapIndex].getHandFocusPosX(); 
			handFocusPosY = stages[selectMapIndex].getHandFocusPosY();
		}
		else{
			// The lock image is centred horizontally, with its middle at y 470. onTouchUp()
			// rebuilds the same box for hit testing, so the two must be changed together.
			int pageLockPosX = basex + (480-imgPageLock.getBmp().getWidth())/2;
			int pageLockPosY = basey + 470 - imgPageLock.getBmp().getHeight()/2;
			
			imgPageLock.draw(canvas, pageLockPosX, pageLockPosY);
			
			int pageLevelPosX = pageLockPosX + imgPageLock.getBmp().getWidth()/2;
			int pageLevelPosY = pageLockPosY + imgPageLock.getBmp().getHeight()/2 + 80;
			
			
			imgPageLevelStar.draw(canvas, pageLevelPosX, pageLevelPosY);
			
			pageLevelPosX += imgPageLevelStar.getBmp().getWidth() + 5;
			pageLevelPosY += imgPageLevelStar.getBmp().getHeight()/2;
			
			imgPageLevelSign.draw(canvas, pageLevelPosX, pageLevelPosY);
			
			// The level number is moved right by the star's width plus 3, rather than by the
			// sign's width.
			pageLevelPosX += imgPageLevelStar.getBmp().getWidth() + 3;
			pageLevelPosY -= 5;
			
			PregameUtil.instance().DrawImgNumber(canvas, pageLevelPosX, pageLevelPosY, imgPageLevelNumber, currentPageLevel, PregameUtil.ALIGN_RIGHT, 0);
			
			// On a locked page the hand pointer points at the lock, 60 pixels right of and below
			// its centre.
			handFocusPosX = pageLockPosX + imgPageLock.getBmp().getWidth()/2 + 60; 
			handFocusPosY = pageLockPosY + imgPageLock.getBmp().getHeight()/2 + 60;
		}
		PregameUtil.instance().drawHandFocus(canvas,
											 handFocusPosX, 
											 handFocusPosY);
	}

	void drawRankInfo(Canvas canvas, int basex, int basey) {
		
		// draw map rank image
		int mapRankBgPosX = basex + (480-imgMapRankBg.getBmp().getWidth())/2;
		int mapRankBgPosY = basey + 620;
		
		// drawGameRank() does nothing, so only the background appears here.
		mapSelectRsc.imgMapRankBg.draw(canvas, mapRankBgPosX, mapRankBgPosY);

		stages[selectMapIndex].drawGameRank(canvas, mapRankBgPosX, mapRankBgPosY);
		
		// draw map level info
		int mapLevelScorePosY = basey + 692;
		for (short i = 0; i < 3; i++) {
			
			// The three level scores are spaced 146 pixels apart, at x 110, 256 and 402. On a
			// locked page they all show 0.
			int mapLevelScorePosX = basex + 110 + i * 146;

			int mapLevelScore = 0;

			if (currentPageOpend)
				mapLevelScore = stages[selectMapIndex].getMapGameRank(i);

			PregameUtil.instance().DrawImgNumber(canvas, 
					   mapLevelScorePosX, 
					   mapLevelScorePosY, 
					   imgMapRankNumber, mapLevelScore, PregameUtil.ALIGN_CENTER, 0);
		}
	}

	/**
	 * Touch down and move only go to the back button. Both return true, so the event counts as
	 * handled.
	 */
	public boolean onTouchDown(int tx, int ty) {

		PregameUtil.instance().buttonPrev.touchDown(tx, ty);
		return true;
	}

	public boolean onTouchMove(int tx, int ty) {
		PregameUtil.instance().buttonPrev.touchMove(tx, ty);
		return true;
	}

	public boolean onTouchUp(int tx, int ty) {

		// page arrows wrap around between the first and the last page
		if (PregameUtil.instance().touchUpArrowLeft(getTimer(), tx, ty)) {

			int pageMax = 45;
			// Page arrows wrap: left from page 1 goes to page 45, and right from page 45 goes to
			// page 1. The new page is written to the game data first, because refreshPage() and
			// freshMap() read it back from there.
			int pagePrev = 	(currentPage -1 <= 0)?
								pageMax:currentPage -1;
			
			PregameMgr.instance().getGameDataMgr().getCurrentData()
					.setCurrentPage(pagePrev);
			refreshPage();
		} else if (PregameUtil.instance().touchUpArrowRight(getTimer(), tx, ty)) {
			
			int pageMax = 45;
			int pageNext = 	(currentPage +1 > pageMax)?
								1:currentPage+1;
			
			PregameMgr.instance().getGameDataMgr().getCurrentData()
					.setCurrentPage(pageNext);
			
			refreshPage();
		} else if (PregameUtil.instance().buttonPrev.touchUp(tx, ty)) {
			
			// go to prev stage
			PregameMgr.instance().goNextStage(3);
			return true;
		}

		// check map select
		if (currentPageOpend) {
			for (int i = 0; i < 9; i++) {
				if (stages[i].onTouchUp(tx, ty)){
					// The first tap on a tile moves the highlight to it, and a second tap on the
					// highlighted tile launches or explains the map. Every hit plays the cursor
					// sound.
					if(selectMapIndex == i){
						stages[i].executeMap();
					}
					else{
						selectMapIndex = i;
					}
					
					PregameMgr.instance().getSoundMgr().playEffectSound(GameDefine.EffectSoundType.CURSOR_MOVE);
				}
				
				
			}
			
			return true;
		}
		else{
			int pageLockLeft = (480-imgPageLock.getBmp().getWidth())/2;
			int pageLockTop = 470 - imgPageLock.getBmp().getHeight()/2;
			
			int pageLockRight = pageLockLeft + imgPageLock.getBmp().getWidth();
			int pageLockBottm = pageLockTop + imgPageLock.getBmp().getHeight();
			
			if(tx >= pageLockLeft && tx <= pageLockRight &&
			   ty >= pageLockTop && ty <= pageLockBottm)
			{
				// Only pages that the special-page check does not report as open offer the
				// purchase dialog. The cursor sound plays on any tap inside the lock box.
				if(!PregameUtil.instance().isSpecialPageOpen(currentPage)){
					isBuyMap();
				}
					
				PregameMgr.instance().getSoundMgr().playEffectSound(GameDefine.EffectSoundType.CURSOR_MOVE);
			}
			
			return true;
		}
	}
	
	/**
	 * Result 0 of the choice dialog buys all pages with cash, and result 1 buys the current page
	 * with cookies, using that stock's name and price. After a successful purchase (result 0),
	 * refreshPage() reloads the page so the unlocked grid appears.
	 */
	private void isBuyMap(){
		DialogMapBuySelet dlg = new DialogMapBuySelet();
		dlg.startNow(new OnResultListener(){
			public void onResult(int resultCode, Object etcData) {
				if(resultCode == 0)
				{
					PregameUtil.instance().contentBuyCash(STOCK_ALLPAGE_ID, new OnResultListener(){
						
						public void onResult(int resultCode, Object etcData) {
							if(resultCode == 0){
								refreshPage();
							}
						}
					
					});
				}
				else if(resultCode == 1)
				{
					GameRscMgr.StockRsc stock = PregameMgr.instance().getGameRscMgr().getStockRsc(STOCK_ONEPAGE_ID);
					PregameUtil.instance().onePageBuyCookie(stock.getName(), PregameMgr.instance().getGameDataMgr().getCurrentData().getCurrentPage(), stock.getPrice(), new OnResultListener(){
						public void onResult(int resultCode, Object etcData) {
							if(resultCode == 0)
							{
								refreshPage();
							}
						}
					});
				}
			}
		});
	}

	/**
	 * select a map and move on to the next stage
	 * 
	 * @param index
	 */
	private void selecteMap(int index) {
		GameDataMgr.CurrentData currentData = PregameMgr.instance()
				.getGameDataMgr().getCurrentData();

		// The zero-based map index becomes a one-based map ID, stored as the current map before
		// the stage changes.
		int mapID = index + 1;

		currentData.setCurrentMapID(mapID);

		PregameMgr.instance().goNextStage(5);
	}

	/***
	 * reload the current page's state and its map objects
	 */
	private void refreshPage() {
		// etc action 
		PregameUtil.instance().specialPageOpenCheck();
		
		currentPage = PregameMgr.instance().getGameDataMgr().getCurrentData()
				.getCurrentPage();
		currentPageOpend = PregameMgr.instance().getGameDataMgr().getMapData()
				.getPageOpend(currentPage);
		currentPageClearType = PregameMgr.instance().getGameDataMgr().getMapData()
				.getPageClearType(currentPage);

		// The star difficulty shown on the lock panel comes from the map that Util.Page2MapID
		// returns for this page.
		currentPageLevel = PregameMgr.instance().getGameRscMgr()
			.getMapDataBase(Util.Page2MapID(currentPage)).getStarDifficult();

		
		
		for (int i = 0; i < 9; i++) {
			stages[i].freshMap();
		}
		
		
		initTry();
	}
}
