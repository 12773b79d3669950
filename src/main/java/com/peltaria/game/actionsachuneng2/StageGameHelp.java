/*
 * Shows the help screen, one page of text from the help resource at a time, with the play-rating
 * image added on page 14. Pages change through the arrow buttons or by tapping the left or right
 * half of the screen, and both directions wrap around. The Prev button returns to stage 3.
 */
package com.peltaria.game.actionsachuneng2;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.peltaria.galib.graphic.GAImg;
import com.peltaria.galib.util.GAString;

/** 
 * 게임 도움말 화면 클래스 <br> 
 */
public class StageGameHelp extends StageBase {
	
	public static final int GAMEHELP_GAME_PLAY_RATING=14;
	

	GAImg imgGamePlayRating;
	GAImg imgContentBg;
	String[] gameHelpContent;
	
	int pageIndex;
	
	/**
	 * Used to draw the help text at size 20 with anti-aliasing.
	 */
	Paint PaintBlack = new Paint();
	
	public StageGameHelp(){
		//Paint
		//블랙
		PaintBlack.setTextSize(20);
		PaintBlack.setAntiAlias(true);
		pageIndex=0;
		PregameUtil.instance().onTopAni();
		PregameUtil.instance().buttonPrev.setLocation(PregameUtil.LOCATOIN_LEFT);
	}
	
	@Override
	public void start() {
		super.start();
		PregameMgr.instance().getPregameRscMgr().getGameHelpRsc().start();
		PregameRscMgr.GameHelpRsc gameHelpRsc=PregameMgr.instance().getPregameRscMgr().getGameHelpRsc();
		
		imgGamePlayRating=gameHelpRsc.imgGamePlayRating;
		imgContentBg=gameHelpRsc.imgContentBg;
		gameHelpContent=gameHelpRsc.contents;
	}

	@Override
	public void end() {
		super.end();
		PregameMgr.instance().getPregameRscMgr().getGameHelpRsc().end();
		imgContentBg=null;
		imgGamePlayRating=null;
	}

	@Override
	public void proc() {
		// Advances the arrow button animation each frame.
		PregameUtil.instance().procArrow(getTimer());
	}

	@Override
	public void render(Canvas canvas, int basex, int basey) {
		PregameUtil.instance().onTopAni();
		
		int ContentPosX=basex+(480-imgContentBg.getBmp().getWidth())/2;
		int ContentPosY=basey+250;
		imgContentBg.draw(canvas, ContentPosX, ContentPosY);

		int strContentPosX=100;
		int strContentPosY=280;
		int strContentWidth=280;
		// Wraps the current page's text to 280 pixels at a fixed position, splitting it on the
		// literal "/r/n".
		GAString.drawMultyLineText2(canvas, gameHelpContent[pageIndex], strContentPosX, strContentPosY, strContentWidth, PaintBlack, "/r/n");
		
		//게임도움말 등급표시
		if(pageIndex==GAMEHELP_GAME_PLAY_RATING){
			int GamePlayRatingPosX=basex+(480-imgGamePlayRating.getBmp().getWidth())/2;
			int GamePlayRatingPosY=basey+320;
			imgGamePlayRating.draw(canvas, GamePlayRatingPosX, GamePlayRatingPosY);	
		}
		
		//page
		PregameUtil.instance().drawPage(canvas, basex+400, basey+680, pageIndex+1, PregameRscMgr.GameHelpRsc.GAMEHELP_PAGE_MAXSIZE);
		PregameUtil.instance().drawArrow(canvas,basex, basey);
		PregameUtil.instance().buttonPrev.draw(canvas,basex, basey);
	}
	
	@Override
	public boolean onTouchDown(int tx, int ty) {
		PregameUtil.instance().buttonPrev.touchDown(tx, ty);
		return true;
	}

	@Override
	public boolean onTouchMove(int tx, int ty) {
		PregameUtil.instance().buttonPrev.touchMove(tx, ty);
		return true;
	}
	private void executePagePrav(){
        // Going back from page 0 jumps to index 15.
        if(pageIndex-1<0){
        	pageIndex=15;
        }else{
        	--pageIndex;
        }
	}
    private void executePageNext(){
        // Going forward past the last page wraps to index 0.
        if(pageIndex+1>=PregameRscMgr.GameHelpRsc.GAMEHELP_PAGE_MAXSIZE){
        	pageIndex=0;
	    }else{
	    	++pageIndex;
	    }
	}

	@Override
	public boolean onTouchUp(int tx, int ty) {
		// Arrow buttons take priority, then the Prev button; any other tap pages back at x 240 or
		// less and forward beyond it.
		if(PregameUtil.instance().touchUpArrowLeft(getTimer(),tx, ty)){
			executePagePrav();
		}else if(PregameUtil.instance().touchUpArrowRight(getTimer(),tx, ty)){
			executePageNext();
		}else if(PregameUtil.instance().buttonPrev.touchUp(tx, ty)){
			PregameMgr.instance().goNextStage(3);
		}else{
			//화면 좌/우 절반 터치로 페이지 넘기기
			if(tx<=240){
				PregameUtil.instance().arrowLeftStart(getTimer());
				executePagePrav();
			}else if(tx>240){
				PregameUtil.instance().arrowRightStart(getTimer());
				executePageNext();
			}
		}
		return true;
	}
	
	@Override
	public int getStageType() {
		return 0;
	}

	
}
