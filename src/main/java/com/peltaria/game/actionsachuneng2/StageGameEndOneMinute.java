/*
 * Builds the one-minute mode result screen. Constructing it runs init(), which totals the run's
 * score, raises any day, week or all-time best it beats, adds the run's cookies as item 36,
 * credits mission counters and saves, so this bookkeeping happens once per object. start() binds
 * images from the clear resources and readies the rank data, and end() releases both resource
 * sets. stageViewState switches between the score board and the rank view. The rechallenge button
 * goes through a daily play check, and prev leaves for stage 5 only from the score board.
 */
package com.peltaria.game.actionsachuneng2;

import android.graphics.Canvas;

import com.peltaria.galib.graphic.GAImg;

public class StageGameEndOneMinute extends StageBase {
	
	public static final int ONEMODE_END_STAGE_NORMAL = 0;
	public static final int ONEMODE_END_STAGE_RANK = 1;

	private GAImg imgScoreBoard;
	private GAImg imgNewIcon;
	private GAImg imgSmallNumbers;
	private GAImg imgBigNumbers;
	private GAImg imgCookieStr;
	private GAImg imgScoreNumber;
	private GAImg imgButtonBG;
	private GAImg imgButtonText;
	
	private int getCookies;
	
	private int bestScoreAll;
	private int bestScoreWeek;
	private int bestScoreDay;
	private int currScore;
	
	private boolean flagNewBestScoreAll;
	private boolean flagNewBestScoreWeek;
	private boolean flagNewBestScoreDay;
	private boolean flagButtonDown = false;
	
	/**
	 * Selects what render() draws and how onTouchUp() reacts; holds ONEMODE_END_STAGE_NORMAL or
	 * ONEMODE_END_STAGE_RANK.
	 */
	private int stageViewState;
	
	private PregameUtil.RankOneMinute rankOneMode;
	
	@Override
	public int getStageType() {
		return 21;
	}

	public StageGameEndOneMinute() {
		init();
		PregameUtil.instance().onTopAni();
		
		PregameUtil.instance().buttonPrev.setLocation(PregameUtil.LOCATOIN_LEFT);
		PregameUtil.instance().buttonReChallenge.setLocation(PregameUtil.LOCATOIN_RIGHT);
		
		PregameMgr.instance().getSoundMgr().playBGM(GameDefine.BGMType.CLEAR,false);
		
		stageViewState = ONEMODE_END_STAGE_NORMAL;
	}
		
	public void start()
	{
		super.start();
		
		PregameMgr.instance().getPregameRscMgr().getClearRsc().start();
		PregameRscMgr.ClearRsc clearRsc = PregameMgr.instance().getPregameRscMgr().getClearRsc();
		imgScoreBoard = clearRsc.imgOneMinuteScoreBoard ;
		imgNewIcon = clearRsc.imgOneMinuteNewScoreIcon;
		imgSmallNumbers = clearRsc.imgOneMinuteSmallScoreNumber;
		imgBigNumbers = clearRsc.imgOneMinuteBigScoreNumber;
		imgCookieStr = clearRsc.imgCookieStr;
		imgScoreNumber = clearRsc.imgScoreNumber;
		imgButtonBG = clearRsc.imgMenuButton;
		imgButtonText = clearRsc.imgMenufont1;
		
		PregameMgr.instance().getPregameRscMgr().getRankRsc().start();
		// Re-initialised on every start(); proc() and the rank view dereference it, so they need
		// start() first.
		rankOneMode = PregameUtil.instance().getRankOneModeData();
		rankOneMode.init();
		
	}
	
	public void end()
	{
		super.end();
		
		PregameMgr.instance().getPregameRscMgr().getClearRsc().end();
		imgScoreBoard = null ;
		imgNewIcon = null ;
		imgSmallNumbers = null ;
		imgBigNumbers = null ;
		imgCookieStr = null ;
		imgScoreNumber = null ;
		imgButtonBG = null ;
		imgButtonText = null ;
		
		PregameMgr.instance().getPregameRscMgr().getRankRsc().end();
	}

	private void init(){
		flagNewBestScoreAll = false ;
		flagNewBestScoreWeek = false ;
		flagNewBestScoreDay = false ;
		
		GameDataMgr.OneMinute oneMinuteData = PregameMgr.instance().getGameDataMgr().getOneMinute();
		bestScoreAll = oneMinuteData.getAllScore();
		bestScoreWeek = oneMinuteData.getWeekScore();
		bestScoreDay = oneMinuteData.getDayScore();
		
		
		IngameData.ScoreData scoreData = IngameMgr.instance().getIngameData().getScoreData();
		int maxCombo = scoreData.getComboMax();
		int score = scoreData.getScore();
		int timeBouse = (int)(scoreData.getRemainTime()/100);

		// Integer sum: with a combo max of 12, a score of 3400 and a remaining time of 2550, the
		// bonus is 2550/100 = 25 with the fraction dropped, giving 3437.
		currScore = maxCombo + score + timeBouse;
		getCookies = scoreData.getCookie();

		PregameMgr.instance().getGameDataMgr().getUserData().addItemCount(36, getCookies);
		
		// Each record is checked on its own with a strict >, so a tie sets no flag. For example,
		// with bests of day 3000, week 3500 and all 5000, a score of 3437 updates and flags only
		// the day record.
		if (currScore > bestScoreDay) {
			flagNewBestScoreDay = true;
			bestScoreDay = currScore;
			oneMinuteData.setDayScore(bestScoreDay);
		}
		if (currScore > bestScoreWeek) {
			flagNewBestScoreWeek = true;
			bestScoreWeek = currScore;
			oneMinuteData.setWeekScore(bestScoreWeek);
		}
		if (currScore > bestScoreAll) {
			flagNewBestScoreAll = true;
			bestScoreAll = currScore;
			oneMinuteData.setAllScore(bestScoreAll);
		}
		
		GameDataMgr.MissionData missionData = PregameMgr.instance().getGameDataMgr().getMissionData();
		// Indexes 1 through 10 are read, so the array needs at least 11 entries; index 0 is never
		// credited and zero counts are skipped.
		int[] obsTerminatedCounts = scoreData.getObsTerminatedCounts();
		
		// credit obstacle kill counts to their missions
		if(obsTerminatedCounts[1] > 0)
			missionData.addMissionValue(5, obsTerminatedCounts[1]);
		if(obsTerminatedCounts[2] > 0)
			missionData.addMissionValue(6, obsTerminatedCounts[2]);
		if(obsTerminatedCounts[3] > 0)
			missionData.addMissionValue(9, obsTerminatedCounts[3]);
		if(obsTerminatedCounts[4] > 0)
			missionData.addMissionValue(8, obsTerminatedCounts[4]);
		if(obsTerminatedCounts[5] > 0)
			missionData.addMissionValue(10, obsTerminatedCounts[5]);
		if(obsTerminatedCounts[6] > 0)
			missionData.addMissionValue(7, obsTerminatedCounts[6]);
		if(obsTerminatedCounts[7] > 0)
			missionData.addMissionValue(14, obsTerminatedCounts[7]);
		if(obsTerminatedCounts[8] > 0)
			missionData.addMissionValue(11, obsTerminatedCounts[8]);
		if(obsTerminatedCounts[9] > 0)
			missionData.addMissionValue(12, obsTerminatedCounts[9]);
		if(obsTerminatedCounts[10] > 0)
			missionData.addMissionValue(13, obsTerminatedCounts[10]);
		
		// Unlike the obstacle counts, this is added even when it is zero.
		missionData.addMissionValue(1, scoreData.getPairCount());	//두개샷
		
		// Runs only after every addMissionValue call above.
		missionData.checkAllMission();
		
		oneMinuteData.save();
		
		IngameMgr.instance().getGameDataMgr().getUserData().save();
	}

	@Override
	public void proc() {
		// While the result dialog manager reports a remaining dialog, cookie and rank processing
		// wait.
		if(PregameMgr.instance().getResultDialogMgr().checkRemainDialog() == true) {
		}
		else {
			PregameUtil.instance().procCookie();
			rankOneMode.proc();
		}
	}

	@Override
	public void render(Canvas canvas, int basex, int basey) {
		switch(stageViewState)
		{
		case ONEMODE_END_STAGE_NORMAL:
			renderNormal(canvas,basex,basey);
			break;
		case ONEMODE_END_STAGE_RANK:
			rankOneMode.render(canvas,basex,basey);
			break;
		default:
			break;
		}
		
		// Drawn in both views, while the rechallenge button is drawn only by renderNormal().
		PregameUtil.instance().buttonPrev.draw(canvas, basex, basey);
	}
	
	public void renderNormal(Canvas canvas, int basex, int basey)
	{
		int cx = 240;
		int cy = 400;
		
		int dstx, dsty;
		dstx = cx;
		dsty = cy-150;
		imgScoreBoard.draw(canvas, dstx, dsty);
		
		// The score goes at (355, 247), right-aligned; the three bests follow at x 370 and y 358,
		// 408 and 458, in day, week, all order.
		dstx += 115;
		dsty -= 3;
		PregameUtil.instance().DrawImgNumber(canvas, dstx, dsty, imgBigNumbers, currScore,PregameUtil.ALIGN_RIGHT,-10);
		
		dstx = dstx + 15;
		dsty = dsty + 108 + 3;
		PregameUtil.instance().DrawImgNumber(canvas, dstx, dsty, imgSmallNumbers, bestScoreDay,PregameUtil.ALIGN_RIGHT,-5);
		dsty = dsty + 50;
		PregameUtil.instance().DrawImgNumber(canvas, dstx, dsty, imgSmallNumbers, bestScoreWeek,PregameUtil.ALIGN_RIGHT,-5);
		dsty = dsty + 50;
		PregameUtil.instance().DrawImgNumber(canvas, dstx, dsty, imgSmallNumbers, bestScoreAll,PregameUtil.ALIGN_RIGHT,-5);
		
		// Steps back 118 from the last best row, so New icons land at x 380 and y 340, 390 and
		// 440, beside the day, week and all rows they flag.
		dstx = dstx + 10;
		dsty = dsty - 118;
		if(flagNewBestScoreDay) imgNewIcon.draw(canvas, dstx, dsty);
		dsty += 50;
		if(flagNewBestScoreWeek) imgNewIcon.draw(canvas, dstx, dsty);
		dsty += 50;
		if(flagNewBestScoreAll) imgNewIcon.draw(canvas, dstx, dsty);
		
		
		dstx = cx;
		dsty = cy + 200;
		int srcX, srcY, srcW, srcH, dstW, dstH;
		// The background sheet holds two frames side by side; the right half is used while the
		// rank box is pressed.
		srcW = imgButtonBG.getBmp().getWidth()/2;
		srcH = imgButtonBG.getBmp().getHeight();
		srcX = srcW * (flagButtonDown ? 1 : 0);
		srcY = 0;
		dstW = srcW;
		dstH = srcH;
		imgButtonBG.draw(canvas, srcX, srcY, srcW, srcH, dstx, dsty, dstW, dstH);
		
		srcW = imgButtonText.getBmp().getWidth();
		// The text sheet is four rows tall, and the fourth row (index 3) is drawn over the button.
		srcH = imgButtonText.getBmp().getHeight()/4;
		srcX = 0;
		srcY = srcH * 3 ;
		dstW = srcW;
		dstH = srcH;
		imgButtonText.draw(canvas, srcX, srcY, srcW, srcH, dstx, dsty, dstW, dstH);
		
		dstx = basex + 15;
		dsty = basey + 660;
		imgCookieStr.draw(canvas, dstx, dsty);

		// The cookie count starts where the label's bitmap ends, 7 lower, left-aligned.
		dstx = dstx + imgCookieStr.getBmp().getWidth();
		dsty = dsty + 7;
		PregameUtil.instance().DrawImgNumber(canvas, dstx, dsty, imgScoreNumber, getCookies,PregameUtil.ALIGN_LEFT,-7);
		
		PregameUtil.instance().buttonReChallenge.draw(canvas, basex, basey);
	}

	@Override
	public boolean onTouchDown(int tx, int ty) {
		PregameUtil.instance().buttonPrev.touchDown(tx, ty);
		PregameUtil.instance().buttonReChallenge.touchDown(tx, ty);
		
		// Tracks whether the pointer is inside the rank box, and is updated in either view.
		flagButtonDown = touchBoxRank(tx,ty);
		
		return true;
	}

	@Override
	public boolean onTouchMove(int tx, int ty) {
		PregameUtil.instance().buttonPrev.touchMove(tx, ty);
		PregameUtil.instance().buttonReChallenge.touchMove(tx, ty);
		
		flagButtonDown = touchBoxRank(tx,ty);
		
		return true;
	}

	@Override
	public boolean onTouchUp(int tx, int ty) {
		
		switch(stageViewState)
		{
		case ONEMODE_END_STAGE_NORMAL:
			// The rank box is tested first, so a release inside it never reaches the rechallenge
			// button's touchUp.
			if(touchBoxRank(tx,ty))
			{
				flagButtonDown = false;
				stageViewState = ONEMODE_END_STAGE_RANK;
				rankOneMode.open();
			}
			else if( PregameUtil.instance().buttonReChallenge.touchUp(tx, ty)) {
				// If the daily check allows play, the count is recorded before moving to stage 7;
				// otherwise only the lock dialog is shown.
				if(PregameUtil.instance().oneModeLockTodayIsPlayChack()) {
					PregameUtil.instance().oneModeLockToDayCount();
					PregameMgr.instance().goNextStage( 7 );
				}
				else {
					PregameUtil.instance().oneModeLockDialog();
				}
			}
				
			break;
		case ONEMODE_END_STAGE_RANK:
			rankOneMode.onTouchUp(tx, ty);
			break;
			
		default:
			break;
		}
		
		// Checked after the switch, so it sees any state change made above in the same release; in
		// the rank view it returns to the score board instead of leaving for stage 5.
		if( PregameUtil.instance().buttonPrev.touchUp(tx, ty) ){
			switch(stageViewState){
			case ONEMODE_END_STAGE_NORMAL:
				PregameMgr.instance().goNextStage( 5 );
				break;
			case ONEMODE_END_STAGE_RANK:
				stageViewState = ONEMODE_END_STAGE_NORMAL;
				break;
			default:
				break;
			}
		}
		return true;
	}
	
	private boolean touchBoxRank(int tx, int ty){
		// Fixed screen box from (168, 570) to (312, 640), edges inclusive; basex and basey are not
		// applied.
		int touchLeft = 168;
		int touchTop = 570;
		int touchRight = touchLeft + 144;
		int touchBottom = touchTop + 70;
		
		return(tx >= touchLeft && tx <= touchRight && ty >= touchTop && ty <= touchBottom);
	}

}
