/*
 * Shows the result screen after a map is cleared and applies that clear's rewards and progress.
 * start() points the fields at the shared clear resource and then calls init(). init() scores the
 * run, ranks it against the map's thresholds, stores a best score, and decides what the Next
 * button will do. It also pays cookies, settles any try challenge, credits missions and, for
 * service company 3, may queue a reply-reward offer, then saves map and user data. proc() holds
 * the animations while result dialogs are pending, and touch handlers route to stage 4, stage 7 or
 * executeNextMap().
 */
package com.peltaria.game.actionsachuneng2;

import android.graphics.Canvas;

import com.peltaria.galib.graphic.GAAni;
import com.peltaria.galib.graphic.GAImg;
import com.peltaria.galib.ui.OnResultListener;
import com.peltaria.galib.util.GATimer;

/** 
 * 게임 클리어 결과 화면 클래스(Success) <br> 
 */
public class StageGameEndSucess extends StageBase {
	
	//패키지 상수
	public static final int LAST_MAP_NUMBER = 9;
	/**
	 * Stock ids used by isBuyMap: the all-page id is bought with cash, and the one-page id
	 * supplies the name and cookie price.
	 */
	public static final int STOCK_ONEPAGE_ID = 31;
	public static final int STOCK_ALLPAGE_ID = 32;
	/**
	 * Cookies added under item id 36 when the reply dialog returns result code 0.
	 */
	public static final int REPLY_REWORD_COOKIE = 300;

	/**
	 * Values init() and isBuyMap() store in nextPlayCheck; executeNextMap() switches on them to
	 * decide what the Next button does.
	 */
	public static final int NEXTPLAY_NOT = 0;
	public static final int NEXTPLAY_NOT_CLEAR = 1;
	public static final int NEXTPLAY_LOCK = 2;
	public static final int NEXTPLAY_OPEN = 4;
	public static final int NEXTPLAY_MAXSIZE = 5;
	

	GAAni aniGameClearDirection;	// 경로모양(대각선) 
	GAAni aniGameClearRepeat;		// 경로모양(기차)  
	GAAni aniGameClearBoom;		// 백그라운드이미지(빛)
	
	GAImg imgDisplayBg;			//  display 배경 이미지
	GAImg imgMapNumber; 			// 맵 넘버 이미지 
	GAImg imgMapSign;				// - 
	GAImg imgScoreNumber;			// Score 숫자 
	GAImg imgTotalNumber			;// 총점 숫자 
	GAImg imgTotalStr;				// 총점 문자
	GAImg imgTotalNew;			// New record(현재 안쓰임)
	GAImg imgRanks;				// 메달
	GAImg imgCookieStr;			// 쿠키 문자
	
	String stringNotPage;			// (메시지) 페이지 미활성
	String stringLockPage;			// (메시지) 페이지 잠김
	String stringNextMapLock;		// (메시지) 다음맵 잠김
	
	String  stringIsReply;		// 응답참여
	String  stringReplyReword;	// 참여 보상

	int currentPageID;
	int currentMapID;
	
	/**
	 * Column index 0..6, used both against the map's seven level thresholds and into the
	 * seven-frame medal strip.
	 */
	int clearRank;				// 클리어랭크 
	
	/**
	 * Remaining time divided by 100; this value is part of totalScore.
	 */
	int timeBouse;
	int score;
	int maxCombo;
	int totalScore;
	
	int getCookies;
	
	boolean newRecode;
	
	/**
	 * One of the NEXTPLAY_* values, chosen at the end of a clear and raised to NEXTPLAY_OPEN by a
	 * successful page purchase.
	 */
	int  nextPlayCheck;
	
	/**
	 * isDialogReply asks proc() to show the reply offer once. While isEventEnd is false, touches
	 * are ignored until the reward confirmation appears. eventStartTime marks when that wait
	 * began.
	 */
	boolean isDialogReply;
	boolean isEventEnd;
	long eventStartTime;
	
	/**
	 * tring is true when a try challenge was running at clear time; aniTry then holds the success
	 * or fail animation that proc and render drive.
	 */
	private boolean tring;
	private boolean trySuccess;
	private GAAni aniTry;
	
	@Override
	public int getStageType() {
		return 8;
	}
	
	public StageGameEndSucess(){
		// Lays out the shared buttons left, center and right and starts the clear music as soon as
		// the stage object is built.
		PregameUtil.instance().onTopAni();
		PregameUtil.instance().buttonPrev.setLocation(PregameUtil.LOCATOIN_LEFT);
		PregameUtil.instance().buttonNext.setLocation(PregameUtil.LOCATOIN_CENTER);
		PregameUtil.instance().buttonReChallenge.setLocation(PregameUtil.LOCATOIN_RIGHT);
		PregameMgr.instance().getSoundMgr().playBGM(GameDefine.BGMType.CLEAR, false);
	}
	
	@Override
	public void start() {
		super.start();
		// The clear resource is started before its members are read, so every field below refers
		// to objects owned by that shared resource.
		PregameMgr.instance().getPregameRscMgr().getClearRsc().start();
		PregameRscMgr.ClearRsc claerRsc=PregameMgr.instance().getPregameRscMgr().getClearRsc();
		
		aniGameClearDirection=claerRsc.aniGameClearDirection;
		aniGameClearDirection.start(false);
		
		aniGameClearRepeat=claerRsc.aniGameClearRepeat;
		// The repeat animation is held stopped here; proc() starts it only after the direction
		// animation finishes.
		if(aniGameClearRepeat.isRunning()){
			aniGameClearRepeat.stop();
		}
		
		aniGameClearBoom=claerRsc.aniGameClearBoom;
		aniGameClearBoom.start(false);
		
		imgDisplayBg=claerRsc.imgDisplayBg;
		imgMapNumber=claerRsc.imgMapNumber;
		imgMapSign=claerRsc.imgMapSign;
		imgScoreNumber=claerRsc.imgScoreNumber;
		imgTotalNumber=claerRsc.imgTotalNumber;
		imgTotalStr=claerRsc.imgTotalStr;
		imgTotalNew=claerRsc.imgTotalNew;
		imgRanks=claerRsc.imgRanks;
		imgCookieStr=claerRsc.imgCookieStr;
		
		stringNotPage=claerRsc.stringNotPage;
		stringLockPage=claerRsc.stringLockPage;
		stringNextMapLock=claerRsc.stringNextMapLock;
		
		stringIsReply=claerRsc.stringIsReply;
		stringReplyReword=claerRsc.stringReplyReword;
		
		// init() runs last so the score images and strings are already in place when it reads data
		// and queues dialogs.
		init();
	}

	private void init(){
		IngameData.ScoreData scoreData=IngameMgr.instance().getIngameData().getScoreData();
		maxCombo=scoreData.getComboMax();
		score=scoreData.getScore();
		// Example: combo 50, score 3000 and remaining time 12345 give bonus 123 and total 3173.
		timeBouse=(int) (scoreData.getRemainTime()/100L);		
		totalScore=maxCombo+score+timeBouse;
		
		//쿠키수집
		getCookies=scoreData.getCookie();
	
		//스테이지 결과 처리 
		GameDataMgr.CurrentData currentData=PregameMgr.instance().getGameDataMgr().getCurrentData();
		currentPageID=currentData.getCurrentPage();
		currentMapID=currentData.getCurrentMapID();
		IngameMgr.instance().getGameDataMgr().getMapData().setMapPlayed(currentMapID);
		
		int[] levelScore=PregameMgr.instance().getGameRscMgr().getMapDataBase(currentMapID).getLevelScore();
		int i;
		// Keeps the last of the seven thresholds that the total reaches. With thresholds
		// 0,1000,…,6000 and total 3173, clearRank ends at 3. If none match, it keeps its prior
		// value, which is 0 on a new instance.
		for(i=0;i< 7;i++){
			if(levelScore[i]<=totalScore){
				clearRank=i;
			}
		}
		
		int prevBestScore=IngameMgr.instance().getGameDataMgr().getMapData().getMapBestScore(currentMapID);
		// A tie with the stored best also rewrites the rank and counts as a new record.
		if(totalScore>=prevBestScore){
			IngameMgr.instance().getGameDataMgr().getMapData().setMapBestScore(currentMapID, totalScore);
			IngameMgr.instance().getGameDataMgr().getMapData().setMapRank(currentMapID, clearRank);
			newRecode=true;
		}else{
			newRecode=false;
		}
		//스페셜페이지 오픈체크
		PregameUtil.instance().specialPageOpenCheck();
		
		//다음 맵이 열렸나? 
		if(currentMapID% LAST_MAP_NUMBER==0){
			if(currentPageID<45){//마지막 페이지가 아니라면
				// 다음 page가 오픈되었나?
				boolean isNextPageOpen=IngameMgr.instance().getGameDataMgr().getMapData().getPageOpend(currentPageID+1);
				if(isNextPageOpen){
					nextPlayCheck=NEXTPLAY_OPEN;
				}else{
					nextPlayCheck=NEXTPLAY_LOCK;
				}
			}else{
				nextPlayCheck=NEXTPLAY_NOT;
			}
			
		}else{
			//다음 맵이 열렸나? 
			GameRscMgr gameRscMgr= IngameMgr.instance().getGameRscMgr();
			GameRscMgr.MapDataBase currMapData=gameRscMgr.getMapDataBase(currentMapID);
			
			// Otherwise the next map is either already open, or is opened now when clearRank
			// reaches the map's required clear level.
			if(IngameMgr.instance().getGameDataMgr().getMapData().getMapOpend(currentMapID+1)){//열려있음
				nextPlayCheck=NEXTPLAY_OPEN;
			}else if(clearRank>=currMapData.getClearLevel()){
				 IngameMgr.instance().getGameDataMgr().getMapData().setMapOpend(currentMapID+1);
				 nextPlayCheck=NEXTPLAY_OPEN;
			}else{
				nextPlayCheck=NEXTPLAY_NOT_CLEAR;
			}			
		}
		
		// 쿠키 지급
		PregameMgr.instance().getGameDataMgr().getUserData().addItemCount(  36, getCookies);
		// 미션 [슈퍼가드][보스 끝장] [테러 단속][도난방지] [테러 무서워] [순찰중] 
		GameDataMgr.MissionData missionData=PregameMgr.instance().getGameDataMgr().getMissionData();
		
		//TryMgr
		tring=PregameMgr.instance().getTryMgr().isExcuted();
		if(tring){
			TryMgr tryMgr=PregameMgr.instance().getTryMgr();
			// On success the reward is granted and a result dialog is queued; proc() waits until
			// such dialogs are gone before animating.
			trySuccess=totalScore>=tryMgr.getGoal();
			if(trySuccess){
				PregameMgr.instance().getGameDataMgr().getUserData().addItemCount(  36, tryMgr.getReward());
				DialogTryResult dlg=new DialogTryResult(36, tryMgr.getReward());
				PregameMgr.instance().getResultDialogMgr().pushDialog(dlg);
				//try미션
				missionData.addMissionValue(2, 1);
				aniTry=PregameMgr.instance().getPregameRscMgr().getCommonRsc().aniTrySuccess;
			}else{
				aniTry=PregameMgr.instance().getPregameRscMgr().getCommonRsc().aniTryFail;
			}
			aniTry.start(true);
		}else{
			// Stops an animation left over from an earlier pass; on a fresh instance aniTry is
			// null.
			if(aniTry !=null)
				aniTry.stop();
		}
	
		//TryMgr reset
		PregameMgr.instance().getTryMgr().init();

		// Each obstacle-termination count from index 1 to 10 credits its own mission id, and zero
		// counts are skipped.
		int obsTerminatedCount[]=scoreData.getObsTerminatedCounts();
		if(obsTerminatedCount[1]>0){
			missionData.addMissionValue(5, obsTerminatedCount[1]);
		}
		if(obsTerminatedCount[2]>0){
			missionData.addMissionValue(6, obsTerminatedCount[2]);
		}
		if(obsTerminatedCount[3]>0){
			missionData.addMissionValue(9, obsTerminatedCount[3]);
		}
		if(obsTerminatedCount[4]>0){
			missionData.addMissionValue(8, obsTerminatedCount[4]);
		}
		if(obsTerminatedCount[5]>0){
			missionData.addMissionValue(10, obsTerminatedCount[5]);
		}
		if(obsTerminatedCount[6]>0){
			missionData.addMissionValue(7, obsTerminatedCount[6]);
		}
		if(obsTerminatedCount[7]>0){
			missionData.addMissionValue(14, obsTerminatedCount[7]);
		}
		if(obsTerminatedCount[8]>0){
			missionData.addMissionValue(11, obsTerminatedCount[8]);
		}
		if(obsTerminatedCount[9]>0){
			missionData.addMissionValue(12, obsTerminatedCount[9]);
		}
		if(obsTerminatedCount[10]>0){
			missionData.addMissionValue(13, obsTerminatedCount[10]);
		}
		
		// 모든 미션 체크
		missionData.addMissionValue(1, scoreData.getPairCount());
		// Checked only after every mission value for this clear has been added.
		missionData.checkAllMission();        
     
        //서비스 회사에 내용처리 부분 
        int currServiceCompany = GameDefine.System.getServiceCompany();
        // Play count is raised while it is 10 or less. On reaching 10 it is raised again to 11 and
        // the reply dialog is flagged, so a later clear never enters this branch again. Example: 9
        // becomes 10, then 11, and the dialog is flagged.
        if(currServiceCompany == 3){
        	isDialogReply = false;
        	isEventEnd = true;
			IngameMgr.instance().getGameDataMgr().getOptionData().load();
			if( IngameMgr.instance().getGameDataMgr().getOptionData().getPlayCount() <= 10 ){
				IngameMgr.instance().getGameDataMgr().getOptionData().addPlayCount();
				if( IngameMgr.instance().getGameDataMgr().getOptionData().getPlayCount() == 10 ){
					IngameMgr.instance().getGameDataMgr().getOptionData().addPlayCount();
					isDialogReply = true;
				}
				IngameMgr.instance().getGameDataMgr().getOptionData().save();
			}
        }else{
        	isEventEnd = true;
        }
        
        //맵, 사용자  저장
		IngameMgr.instance().getGameDataMgr().getMapData().save();
		// Saved at the very end so the unlocks, best score, cookies and try reward from above are
		// all persisted.
		IngameMgr.instance().getGameDataMgr().getUserData().save();
	}
	
	@Override
	public void end() {
		super.end();
		// Ends the shared clear resource and drops this stage's references to its animations and
		// images.
		PregameMgr.instance().getPregameRscMgr().getClearRsc().end();
		aniGameClearDirection=null;
		aniGameClearRepeat=null;
		aniGameClearBoom=null;
		
		imgDisplayBg=null;
		imgMapNumber=null;
		imgMapSign=null;
		imgScoreNumber=null;
		imgTotalNumber=null;
		imgTotalStr=null;
		imgTotalNew=null;
		imgRanks=null;
		imgCookieStr=null;
	}

	@Override
	public void proc() {
		// Everything, including the reply flow, waits while a result dialog such as the try result
		// is still queued.
		if (!PregameMgr.instance().getResultDialogMgr().checkRemainDialog()){
			if(GameDefine.System.getServiceCompany() == 3 ){
				// Shown once. Accepting adds 300 cookies, saves, opens the market reply, starts a
				// timer and blocks touches until the confirmation below.
				if( isDialogReply ){
					DialogOKCancel dlg = new DialogOKCancel();
					dlg.start( stringIsReply, new OnResultListener(){
		    		@Override
					public void onResult(int resultCode, Object etcData) {
		    			if(resultCode == 0){
		    				 PregameMgr.instance().getGameDataMgr().getUserData().addItemCount(  36, REPLY_REWORD_COOKIE);
		    				 IngameMgr.instance().getGameDataMgr().getUserData().save();
		    				 PregameUtil.instance().executeMarket_Reply(); 
		    				 eventStartTime = GATimer.getSystemAbsoluteTime();
		    				 isEventEnd = false;	 
		    			}
		    		  }
					});
					isDialogReply = false;
					return;
				}
				if(isEventEnd == false){
					long currTime = GATimer.getSystemAbsoluteTime();
					// After 1500 ms the reward confirmation appears and touches are re-enabled;
					// returning each frame keeps the clear animations paused during the wait.
					if( (eventStartTime + 1500L) <= currTime ){
						DialogConfirm dlg = new DialogConfirm();
						dlg.setDialogType(-1);
						dlg.start( stringReplyReword);
						isEventEnd = true;
					}
					
					return;
				}
			}
			//맵 클리어 메달 이팩트 연출 
			aniGameClearDirection.proc();
			//aniGameClearDirection 이 끝난 후에 실행 
			aniGameClearRepeat.proc();
			aniGameClearBoom.proc();
			
			// Switches to the looping train animation once the one-shot direction animation has
			// ended.
			if(!aniGameClearDirection.isRunning()&&!aniGameClearRepeat.isRunning()){
				aniGameClearRepeat.start(true);
			}
			if(tring){
				aniTry.proc();
			}
		}
	}

	@Override
	public void render(Canvas canvas, int basex, int basey) {
		//Game Clear ani 대각선
		int gameClearPosX=basex+240+30;
		int gameClearPosY=basey+250;
		aniGameClearDirection.draw(canvas, gameClearPosX, gameClearPosY);
		aniGameClearRepeat.draw(canvas, gameClearPosX, gameClearPosY);
		
		//display 초기화 좌표 
		int displayPosX=basex+(480-imgDisplayBg.getBmp().getWidth())/2;
		int displayPosY=basey+330;
		imgDisplayBg.draw(canvas,displayPosX,displayPosY);
		
		//mapNumber
		int mapNumberPosX=basex+140;
		int mapNumberPosY=displayPosY-4;
		// DrawImgNumber's return value is added to x, so the dash and map number follow the drawn
		// page digits.
		mapNumberPosX+=PregameUtil.instance().DrawImgNumber(canvas, mapNumberPosX, mapNumberPosY, imgMapNumber, currentPageID, PregameUtil.ALIGN_LEFT, -7);
		imgMapSign.draw(canvas, mapNumberPosX, mapNumberPosY+8);
		mapNumberPosX=mapNumberPosX+imgMapSign.getBmp().getWidth();
		
		// Converts the global map id into its number within the page. Example: page 2 with map 14
		// gives 9-(18-14)=5, drawn as "2-5".
		int pageMapNumber=LAST_MAP_NUMBER-(currentPageID*LAST_MAP_NUMBER-currentMapID);
		PregameUtil.instance().DrawImgNumber(canvas, mapNumberPosX, mapNumberPosY, imgMapNumber, pageMapNumber, PregameUtil.ALIGN_LEFT, 0);
		

		int scorePosX,scorePosY;
		int pointNumber;
		
		int scoreNum=3;
		// Three rows 52 pixels apart: max combo, score, time bonus.
		for(int i=0;i<scoreNum;i++){
			scorePosX=basex+400;
			scorePosY=displayPosY+40+i*52;//52=scoreSize
			pointNumber=0;					
			switch(i){
				case 0: pointNumber= maxCombo;
					break;
				case 1: pointNumber= score;
					break;
				case 2: pointNumber= timeBouse;
					break;
				default:
					break;
			}
			PregameUtil.instance().DrawImgNumber(canvas, scorePosX, scorePosY+9, imgScoreNumber, pointNumber, PregameUtil.ALIGN_RIGHT, -7);

		}
		
		
		// Medal coordinates are fixed and not offset by basex/basey. The medal appears only after
		// the light burst animation stops.
		int rankPosX=300;
		int rankPosY=520;
		if(!aniGameClearBoom.isRunning()){
			drawMedal(canvas,rankPosX,rankPosY,clearRank);
		}
		//boom
		aniGameClearBoom.draw(canvas, rankPosX+85, rankPosY+75);

		
		//totalScore
		int totalPosX=basex+280;
		int totalPosY=basey+610;
		PregameUtil.instance().DrawImgNumber(canvas, totalPosX, totalPosY, imgTotalNumber, totalScore, PregameUtil.ALIGN_RIGHT, -7);
		
		if(tring){
			aniTry.draw(canvas, displayPosX+390, displayPosY-5);
		}
		
		//CookieStr
		int cookiePosX=basex+15;
		int cookiePosY=basey+660;
		imgCookieStr.draw(canvas, cookiePosX, cookiePosY);
		cookiePosX+=imgCookieStr.getBmp().getWidth();
		cookiePosY+=7;
		//cookieNumber
		PregameUtil.instance().DrawImgNumber(canvas, cookiePosX, cookiePosY, imgScoreNumber, getCookies, PregameUtil.ALIGN_LEFT, -7);

		
		//button
		PregameUtil.instance().buttonPrev.draw(canvas,basex, basey);
		PregameUtil.instance().buttonNext.draw(canvas,basex, basey);
		PregameUtil.instance().buttonReChallenge.draw(canvas,basex, basey);
	}

	@Override
	public boolean onTouchDown(int tx, int ty) {
		// Button input is ignored while the reply reward sequence is pending.
		if(isEventEnd){
			PregameUtil.instance().buttonPrev.touchDown(tx, ty);
			PregameUtil.instance().buttonNext.touchDown(tx, ty);
			PregameUtil.instance().buttonReChallenge.touchDown(tx, ty);
		}
		return true;
	}

	@Override
	public boolean onTouchMove(int tx, int ty) {
		if(isEventEnd){
			PregameUtil.instance().buttonPrev.touchMove(tx, ty);
			PregameUtil.instance().buttonNext.touchMove(tx, ty);
			PregameUtil.instance().buttonReChallenge.touchMove(tx, ty);
		}
		return true;
	}

	@Override
	public boolean onTouchUp(int tx, int ty) {
		if(isEventEnd){
		
		if(PregameUtil.instance().buttonPrev.touchUp(tx, ty)){
			// Prev leads to stage 4, and re-challenge leads to stage 7 with the current map
			// unchanged.
			PregameMgr.instance().goNextStage(4);
		}else if(PregameUtil.instance().buttonNext.touchUp(tx, ty)){
			executeNextMap();
		}else if(PregameUtil.instance().buttonReChallenge.touchUp(tx, ty)){
			PregameMgr.instance().goNextStage(7);
		}
		}
		
		return true;
	}

	//클리어 랭크에 해당하는 메달을 그림
	void drawMedal(Canvas canvas,int x,int y,int idx){
		int dstX,dstY,dstW,dstH;
		int srcX,srcY,srcW,srcH;
		
		dstX=x;dstY=y;
		// The rank image is a strip of seven equal frames. Example: width 700 gives 100-pixel
		// frames, and rank 3 reads from x 300.
		dstW=imgRanks.getBmp().getWidth()/7;
		dstH=imgRanks.getBmp().getHeight();
		
		srcX=dstW*idx;
		srcY=0;
		srcW=dstW;
		srcH=dstH;
		
		imgRanks.drawFromSrc(canvas, dstX, dstY, srcX, srcY, srcW, srcH);
	}
	/** 다음 맵 실행  */
	void  executeNextMap(){

		switch(nextPlayCheck){
			// Advances the current map id by one and enters stage 7 with it.
			case NEXTPLAY_OPEN:
				//다음 맵으로 
				GameDataMgr.CurrentData currentData=PregameMgr.instance().getGameDataMgr().getCurrentData();
				int mapid=currentData.getCurrentMapID();
				++mapid;
				//Map ID Set Next  맵설정
				currentData.setCurrentMapID(mapid);		
				
				PregameMgr.instance().goNextStage(7);
				break;
			case NEXTPLAY_NOT://다음 페이지 없음
			{
				DialogConfirm dlg=new DialogConfirm();
				dlg.start(stringNotPage,new OnResultListener() {
					@Override
					public void onResult(int resultCode, Object etcData) {}
				});
			}
				break;
			case NEXTPLAY_LOCK:
			
				//스페셜페이지 오픈 여부 확인
				if(PregameUtil.instance().isSpecialPageOpen(Util.mapID2Page(currentMapID+1))==false){					
					DialogConfirm dlg=new DialogConfirm();
					dlg.start(stringLockPage, new OnResultListener() {						
						@Override
						public void onResult(int resultCode, Object etcData) {
							isBuyMap();
						}
					});
				}

				break;
			case NEXTPLAY_NOT_CLEAR:
				//클리어 등급 부족
				{
				DialogConfirm dlg=new DialogConfirm();
				GameRscMgr.MapDataBase currMapData=IngameMgr.instance().getGameRscMgr().getMapDataBase(currentMapID);
				// The required clear level is turned into its rank text and inserted into the lock
				// message.
				String explain=String.format( stringNextMapLock,PregameUtil.instance().rankI2A(currMapData.getClearLevel()));
				dlg.start(explain,new OnResultListener() {
					
					@Override
					public void onResult(int resultCode, Object etcData) {}
				});
				}
				break;
		}
		
	}
	//페이지 구매 선택
	private void isBuyMap(){
		// Result 0 buys all pages with cash, and result 1 buys the next page with cookies at the
		// one-page stock price. Either success sets NEXTPLAY_OPEN so the next Next tap advances;
		// other codes do nothing.
		DialogMapBuySelet dlg=new DialogMapBuySelet();
		dlg.startNext(new OnResultListener() {
			@Override
			public void onResult(int resultCode, Object etcData) {
				if(resultCode==0){
				
					//Cash구매
					PregameUtil.instance().contentBuyCash(STOCK_ALLPAGE_ID, new OnResultListener() {
						public void onResult(int resultCode, Object etcData) {
							if(resultCode==0){
								nextPlayCheck=NEXTPLAY_OPEN;
							}
						}
					});
				}else if(resultCode==1){
					//Cookie구매
					
					GameRscMgr.StockRsc stock=PregameMgr.instance().getGameRscMgr().getStockRsc(STOCK_ONEPAGE_ID); 
					PregameUtil.instance().onePageBuyCookie(stock.getName(), PregameMgr.instance().getGameDataMgr().getCurrentData().getCurrentPage()+1, 
							    stock.getPrice(), new OnResultListener() {
						public void onResult(int resultCode, Object etcData) {
							if(resultCode==0){
								nextPlayCheck=NEXTPLAY_OPEN;
							}
						}
					});
				}
				
			}
		});

	}

}
