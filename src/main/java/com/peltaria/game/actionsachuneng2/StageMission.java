/*
 * Shows the mission list five entries per page, each entry drawn by a MissionBox with a lock or
 * open icon, a title, a score and a reward. The constructor reads the list from the in-game data
 * manager and fills the boxes for page 0 through refrash. start() fetches the images that render
 * and MissionBox.draw need, so rendering only works between start() and end(). Touch-up on the
 * arrows or on either half of the screen moves one page, wrapping at both ends, and the back
 * button leaves the stage.
 */
package com.peltaria.game.actionsachuneng2;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.peltaria.galib.graphic.GAImg;

import java.util.ArrayList;

public class StageMission extends StageBase {
	public static final int MISSION_PAGE_INDEX_MAXSIZE = 5;

	Paint PaintBlack = new Paint();
	Paint PaintRight;
	GAImg imgMissionBg;
	GAImg imgMissionLock;
	GAImg imgMissionOpen;

	MissionBox[] missionBox;
	
	ArrayList<GameDataMgr.MissionListData> missionList;
	
	int missionPageIdx;
	/**
	 * Zero-based index of the last page, recomputed from the list size on every refrash.
	 */
	int missionPageIdxMax;

	public StageMission() {
		PaintBlack.setTextSize(20f);
		PaintBlack.setAntiAlias(true);
		
		PaintRight = new Paint();
		PaintRight.setTextSize(20f);
		PaintRight.setAntiAlias(true);
		PaintRight.setTextAlign(Paint.Align.RIGHT);
		
		// One box per slot on a page. refrash indexes this array up to MISSION_PAGE_INDEX_MAXSIZE
		// and so does render.
		missionBox = new MissionBox[MISSION_PAGE_INDEX_MAXSIZE];
		missionBox[0] = new MissionBox();
		missionBox[1] = new MissionBox();
		missionBox[2] = new MissionBox();
		missionBox[3] = new MissionBox();
		missionBox[4] = new MissionBox();
		
		missionList = IngameMgr.instance().getGameDataMgr().getMissionData().getMissionList();
		// Integer division gives the last page: 12 missions give (12-1)/5 = 2, so pages 0..2. An
		// empty list gives (0-1)/5 = 0 because Java truncates toward zero, which leaves one page
		// with every slot hidden.
		missionPageIdxMax = (missionList.size()-1)/MISSION_PAGE_INDEX_MAXSIZE;

		PregameUtil.instance().onTopAni();
		PregameUtil.instance().buttonPrev.setLocation(PregameUtil.LOCATOIN_LEFT);
		missionPageIdx = 0;
		refrash(missionPageIdx);
	}

	public void start() {
		super.start();

		PregameMgr.instance().getPregameRscMgr().getMissionRsc().start();
		PregameRscMgr.MissionRsc missionRsc = PregameMgr.instance().getPregameRscMgr().getMissionRsc();
		imgMissionBg = missionRsc.imgMissionBg;
		imgMissionLock= missionRsc.imgMissionLock;
		imgMissionOpen = missionRsc.imgMissionOpen;
	}

	public void end() {
		super.end();

		PregameMgr.instance().getPregameRscMgr().getMissionRsc().end();
		imgMissionBg = null;
		imgMissionLock = null;
		imgMissionOpen = null;
	}
	public void proc(){
		PregameUtil.instance().procArrow(getTimer());
	}
	
	public void render(Canvas g, int basex, int basey) {
		PregameUtil.instance().drawStageName(g, basex + PregameUtil.STAGE_NAME_POS_X, basey + PregameUtil.STAGE_NAME_POS_Y, PregameRscMgr.CommonRsc.MENE_FONT1_MISSION);
		for ( int i = 0 ; i < MISSION_PAGE_INDEX_MAXSIZE ; ++i ) {
			MissionBox box = missionBox[i];
			// Centres the box on a 480-wide layout using the background image width, and stacks
			// slots 90 apart starting at y 250, so slot 4 sits at 610.
			int x = basex + (480 - imgMissionBg.getBmp().getWidth()) / 2;
			int y = basey + i * 90 + 250;
			box.draw(g, x, y);
		}
		// drawPage receives one-based numbers, so page index 2 with a max of 2 shows as 3 of 3.
		PregameUtil.instance().drawPage(g, basex+400,basey + 700, missionPageIdx + 1, missionPageIdxMax+1);

		PregameUtil.instance().drawArrow(g, basex, basey);
		PregameUtil.instance().buttonPrev.draw(g, basex, basey);		
		
	}
	public boolean onTouchDown(int x, int y) {
		PregameUtil.instance().buttonPrev.touchDown(x, y);
		return true;
	}

	public boolean onTouchMove(int x, int y) {
		PregameUtil.instance().buttonPrev.touchMove(x, y);
		return true;
	}
	
	private void executePagePrav(){
		// Going back from page 0 wraps to the last page, and going forward from the last page
		// wraps to page 0.
		if(missionPageIdx-1 < 0){
			refrash(missionPageIdxMax);
		}else{
			refrash(--missionPageIdx);
		}
	}
	private void executePageNext(){
		if ( missionPageIdx + 1 > missionPageIdxMax ) {
			refrash(0);
		}else{
			refrash(++missionPageIdx);
		}
	}
	public boolean onTouchUp(int x, int y) {
		// Checks run in order and only the first hit acts: the arrow buttons, then the back
		// button, then a split of the screen at x 240 that also starts the matching arrow
		// animation before paging.
		if(PregameUtil.instance().touchUpArrowLeft(getTimer(), x, y)){
			executePagePrav();
		}else if(PregameUtil.instance().touchUpArrowRight(getTimer(), x, y)){
			executePageNext();
		}else if (PregameUtil.instance().buttonPrev.touchUp(x, y)) {
			PregameUtil.instance().goNextStage(3);
		} else if(x <= 240 ){
			// touch on the left half of the screen pages back
			PregameUtil.instance().arrowLeftStart(getTimer());
			executePagePrav();
		}else if(x > 240){
			PregameUtil.instance().arrowRightStart(getTimer());
			executePageNext();
		}
		return true;
	}
	public int getStageType() {
		return 19;	
	}
	
	private void refrash(int idx){
		missionPageIdx = idx;
		// Re-reads the list and the page count on every call, so a list that changed size since
		// construction is picked up here.
		missionList = IngameMgr.instance().getGameDataMgr().getMissionData().getMissionList();
		missionPageIdxMax = (missionList.size()-1)/MISSION_PAGE_INDEX_MAXSIZE;
		for(int i=0;i<MISSION_PAGE_INDEX_MAXSIZE;++i){
			// Maps a slot to a list position: page 2, slot 1 gives 2*5+1 = 11.
			int index = (idx*MISSION_PAGE_INDEX_MAXSIZE)+i;
			if(index < missionList.size()){
				missionBox[i].setMissionBox(missionList.get(index).isCleared(), 
						missionList.get(index).getTitle(), 
						missionList.get(index).getScore(), 
						missionList.get(index).getReward());
			}else{
				// Slots past the end of the list on a short last page are hidden instead of
				// keeping the entries from the previous page.
				missionBox[i].setNotIdx(true);
			}
		}
	}
	/**
	 * Uses the outer stage's paints and images, so draw depends on start() having loaded them.
	 */
	private class MissionBox {
		boolean isOpend;
		String strName;
		String strScore;
		String strReword;
		boolean isNotIdx;
		
		public void draw(Canvas g, int basex, int basey) {
			if(isNotIdx)return;
			int xNTR = basex + 150;	//x Name Text Right;
			int yN = basey + 30;	//y Name;
			int xST = basex + 150;	//x Score Text
			int yS = basey + 65;	//y Score
			int xRR = basex + 380;	//x Reword Text Right
			int yR = basey + 65;	//y Reword
			
			// A locked mission draws its text before the background image, so the text lies
			// beneath it. An open mission draws its text after the background and the open icon.
			if(!isOpend){
				g.drawText(strName, xNTR, yN, PaintBlack);
				g.drawText(strScore, xST, yS, PaintBlack);
				g.drawText(strReword, xRR, yR, PaintRight);
			}
			
			imgMissionBg.draw(g, basex, basey);
			int imgLBX = basex + 85;	// x missionLocked Image;
			int imgLBY = basey + 15;	// y missionLocked Image;
			if (!isOpend) {
				imgMissionLock.draw(g, imgLBX, imgLBY);
			}else{
				imgMissionOpen.draw(g,imgLBX, imgLBY);
				g.drawText(strName, xNTR, yN, PaintBlack);
				g.drawText(strScore, xST, yS, PaintBlack);
				g.drawText(strReword, xRR, yR, PaintRight);
			}
		}
		void setNotIdx(boolean isNotIdx) {this.isNotIdx = isNotIdx;}
		public void setMissionBox(boolean isOpend, String strName, String strScore, String strReword) {
			this.isOpend = isOpend;
			this.strName = strName;
			this.strScore = strScore;
			this.strReword = strReword;
			// Clearing the hidden flag lets a slot that was hidden on a short page show again once
			// it gets data.
			setNotIdx(false);
		}
	}
}
