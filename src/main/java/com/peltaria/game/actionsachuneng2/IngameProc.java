/*
 * Runs one in-game round as a per-tick state machine driven by run(), which calls proc() only
 * while bRunning is set. initGame() must come first: it resets the timer, the state and the
 * IngameMgr subsystems. After that, proc() moves through four states: STATE_NONE sets up the
 * stage, STATE_PREVIEW plays the intro animations, STATE_RUNNUNG is play, and STATE_END plays the
 * closing animation and then calls end(). The menu flag pauses the GATimer and sends each tick to
 * the menu. Touch, pause and key events are filtered by the same bRunning, state and menu flags,
 * then routed to the menu, the item bar, ObsMgr or the tile matrix.
 */
package com.peltaria.game.actionsachuneng2;

import android.view.KeyEvent;

import com.peltaria.galib.graphic.GAAni;
import com.peltaria.galib.util.GAField;
import com.peltaria.galib.util.GATimer;

import java.util.ArrayList;

public class IngameProc implements Runnable {
	public static final int STATE_NONE =0;
	public static final int STATE_PREVIEW =1;
	public static final int STATE_RUNNUNG =2;
	public static final int STATE_END =3;

	private boolean bRunning=false;
	private boolean downMenuButton=false;

	private class ScreenSize{
		public GAField skin;
		public GAField game;
		public GAField item;

		public void init(){
			skin=new GAField(0,0, 480, 160);
			// The game field starts at y=200 (START_Y_GAME). The touch handlers subtract the same
			// offset from ty.
			game=new GAField(GameDefine.ScreenSize.START_X_GAME, GameDefine.ScreenSize.START_Y_GAME, GameDefine.ScreenSize.WIDTH_GAME, GameDefine.ScreenSize.HEIGHT_GAME);
			item=new GAField(GameDefine.ScreenSize.START_X_ITEM,GameDefine.ScreenSize.START_Y_ITEM,GameDefine.ScreenSize.WIDTH_ITEM,GameDefine.ScreenSize.HEIGHT_ITEM);
		}

	}
	private ScreenSize screenSize = new ScreenSize();

	private boolean menu;

	/**
	 * Built from IngameMgr's timer during construction, so IngameMgr.instance() must already hold
	 * a timer when this object is created. ingameTimer is built on this same GATimer instance.
	 */
	private GATimer timer= new GATimer(IngameMgr.instance().getTimer());
	private IngameTimer ingameTimer=new IngameTimer(timer);


	private int state=STATE_NONE;
	/**
	 * Position of the last touch-up; both stay -1 until the first release after initGame().
	 */
	private int currTouchX=-1,currTouchY=-1;
	private long stateStartTime;

	/**
	 * Set once the start sound and start title have been triggered in STATE_PREVIEW, so that step
	 * runs on one tick only.
	 */
	private boolean flagStartSound;


	static public final int GAME_END_NONE=0;
	static public final int GAME_END_TIME_OVER=-1;
	static public final int GAME_END_SUCCESS=1;
	static public final int GAME_END_ONE_MINUTE=2;

	/**
	 * Why the round ended, read in STATE_END to choose the exit path. The negative value ends the
	 * round at once, while success and one-minute wait for their title animation.
	 */
	private int gameEndType=GAME_END_NONE;

	public IngameProc()
	{
		screenSize.init();
	}

	public GATimer getTimer(){
		return timer;
	}

	public int getState(){
		return state;
	}

	public boolean isEnded(){ return state == STATE_END; }
	public boolean visibleGameMenu(){return menu;}

	/**
	 * Sets bRunning to true and puts state back to STATE_NONE, so the next proc() rebuilds the
	 * stage from scratch.
	 */
	public void initGame(){
		timer.reset();
		state = STATE_NONE;
		gameEndType = GAME_END_NONE;
		currTouchX=-1; currTouchY=-1;
		bRunning=true;
		menu=false;
		IngameMgr ingameMgr = IngameMgr.instance();

		ingameMgr.getIngameData().initGame();
		ingameMgr.getIngameMenu().initGame();
		ingameMgr.getIngameFever().initGame();
		ingameMgr.getIngameCombo().initGame();
		ingameMgr.getIngameItemMgr().initGame();
		ingameMgr.getIngameGifBox().initGame();
		ingameMgr.getIngameMatrix().initGame();
		ingameMgr.getObsMgr().initGame();

		ingameTimer.initGame();

	}

	public void stop(){
		bRunning=false;
	}


	/**
	 * Shuts down fever, background music, matrix and obstacles, then clears bRunning so run()
	 * stops calling proc(). state is left unchanged, so isEnded() still reports STATE_END after a
	 * normal finish.
	 */
	public void end(){
		IngameMgr.instance().getIngameFever().endGame();


		PregameMgr.instance().getSoundMgr().stopBGM();

		IngameMgr.instance().getIngameMatrix().endGame();
		IngameMgr.instance().getObsMgr().endGame();

		stop();
	}

	/**
	 * Same shutdown as end(), then hands control to IngameMgr.end with code 3.
	 */
	public void forceEnd(){
		end();
		IngameMgr.instance().end(3);
	}

	public boolean isRunning(){return bRunning;}

	public IngameTimer getIngameTimer(){
		return ingameTimer;
	}

	public boolean isMenu(){
		return menu;
	}

	/**
	 * Only the first call has an effect while the menu is up, so the timer is paused once.
	 * closeMenu() has no such guard and always resumes the timer.
	 */
	public void openMenu(){
		if (menu==false){
			timer.pause();
			IngameMgr.instance().getIngameMenu().start();
			menu=true;
		}
	}
	public void closeMenu(){
		menu=false;
		IngameMgr.instance().getIngameMenu().end();
		timer.resume();
	}

	@Override
	public void run() {
		if (bRunning){
			proc();
		}
	}

	public void clearAllAbnormalStatus()
	{
		IngameMgr.instance().getObsMgr().clearAbnormalStatus();
		IngameMgr.instance().getIngameMatrix().clearAllAbnormalStatus();
	}

	/**
	 * ingameTimer.proc() runs even while the menu is open. Everything after the menu branch is
	 * skipped in that case, including the item manager and view updates at the end.
	 */
	private void proc(){
		long currTime = timer.getCurrentTime();

		IngameMgr mgr = IngameMgr.instance();
		IngameData ingameData=mgr.getIngameData();
		IngameMatrix ingameMatrix= mgr.getIngameMatrix();
		IngameMahjongMgr ingameMahjongMgr=mgr.getIngameMahjongMgr();
		IngameItemMgr ingameItemMgr=mgr.getIngameItemMgr();
		ObsMgr obsMgr = mgr.getObsMgr();

		ingameTimer.proc();

		if (menu)
		{
			IngameMenu ingameMenu =	mgr.getIngameMenu();
			ingameMenu.proc();
			return;
		}

		switch (state){
			case STATE_NONE: {
				GameDataMgr.CurrentData currentData = mgr.getGameDataMgr().getCurrentData();
				// game mode 1: one minute mode
				if (ingameData.getGameMode() == GameDefine.GameMode.ONE_MINUTE)
					ingameData.initStageDataOneMinute();
				else
					ingameData.initStageData(currentData.getCurrentMapID());
				// The map's tile count decides how many random tiles are generated and placed into
				// empty cells of the matrix.
				int maxcount = ingameData.getMapMaxMahjongSituCount();

				ArrayList<IngameMahjong> mahjongs = ingameMahjongMgr.generateNewRandomMahjongs(maxcount);
				ingameMatrix.insertMahjongsOnEmpty(mahjongs);
				mahjongs.clear();

				IngameRscMgr.IngameProcRsc startTitleRsc = mgr.getIngameRscMgr().getIngameProcRsc();
				if( ingameData.isBossMap() )
				{
					IngameRscMgr.BossModeRsc bossRsc = mgr.getIngameRscMgr().getBossModeRsc();
					bossRsc.start();
					bossRsc.aniBossBG.start(true);
					bossRsc.aniBossTitle.start(false);
				}
				// The start title is stopped here and started fresh in STATE_PREVIEW, after any
				// boss intro has finished.
				startTitleRsc.aniStartTitle.stop();


				PregameMgr.instance().getSoundMgr().playBGM(GameDefine.BGMType.GAME, true);
				flagStartSound = false;

				stateStartTime = currTime;
				state = STATE_PREVIEW;
				break;
			}
			case STATE_PREVIEW: {
				IngameRscMgr.IngameProcRsc startTitleRsc = mgr.getIngameRscMgr().getIngameProcRsc();
				IngameRscMgr.BossModeRsc bossRsc = mgr.getIngameRscMgr().getBossModeRsc();

				// The steps run on successive ticks. While the boss title is still running, only
				// the boss animations advance. When it is done and flagStartSound is false, the
				// boss animations stop, the start sound plays and the start title begins. Later
				// ticks advance the start title until it ends.
				if( ingameData.isBossMap() && bossRsc.aniBossTitle.isEnded() == false )
				{
					bossRsc.aniBossBG.proc();
					bossRsc.aniBossTitle.proc();
				}
				else
				if (flagStartSound == false) {
					if( ingameData.isBossMap() )
					{
						bossRsc.aniBossBG.stop();
						bossRsc.aniBossTitle.stop();
					}

					PregameMgr.instance().getSoundMgr().playEffectSound(GameDefine.EffectSoundType.START);
					startTitleRsc.aniStartTitle.start(false);
					flagStartSound = true;


				} else {
					// Once the start title ends, the game timer starts with the map's time limit
					// and the matrix and obstacles start. The state then moves to STATE_RUNNUNG,
					// and only at that point are the boss resources released.
					if (startTitleRsc.aniStartTitle.isEnded()) {
						ingameTimer.startGame( ingameData.getMapTime() );
						ingameMatrix.startGame();

						if( ingameData.isRegenMap() ){
							IngameMgr.instance().getIngameView().startRegenEffect();
						}

						obsMgr.startGame(ingameData.getGameMode(), ingameData.getMapID());

						stateStartTime = currTime;
						state = STATE_RUNNUNG;

						if( ingameData.isBossMap() )
						{
							bossRsc.end();
						}

					} else {
						startTitleRsc.aniStartTitle.proc();
					}
				}
				break;
			}

			case STATE_RUNNUNG:
				// When the round is over, checkEndedGame() switches state to STATE_END itself, so
				// the subsystems are not advanced on that tick. STATE_END keeps them animating
				// from the next tick on.
				if( checkEndedGame() == false ){
					ingameMatrix.proc();

					IngameCombo combo = mgr.getIngameCombo();
					combo.proc(currTime);

					IngameFever fever = mgr.getIngameFever();
					fever.proc(currTime);

					IngameGiftBox eggGiftMgr = mgr.getIngameGifBox();
					eggGiftMgr.proc(currTime);

					obsMgr.proc();
				}
				break;
			case STATE_END:
			{
				ingameMatrix.proc();

				IngameCombo combo = mgr.getIngameCombo();
				combo.proc(currTime);

				IngameFever fever = mgr.getIngameFever();
				fever.proc(currTime);

				IngameGiftBox eggGiftMgr=mgr.getIngameGifBox();
				eggGiftMgr.proc(currTime);

				// GAME_END_TIME_OVER is the only negative end type, so a failed round leaves on
				// the first STATE_END tick without waiting for an animation.
				if( gameEndType < 0 )
				{
					end();

					mgr.end(9);
				}else
				if( gameEndType == GAME_END_SUCCESS ){
					GAAni ani= mgr.getIngameRscMgr().getIngameProcRsc().aniSuccessTitle;
					if( ani.isEnded() ){
						// The remaining time is copied into the score data before shutdown.
						// setEndSucess() paused the game timer, so this is the time left when the
						// board was cleared.
						ingameData.getScoreData().setRemainTime( ingameTimer.getRemainTime());
						end();
						mgr.end(8);
					}else{
						ani.proc();
					}
				}else
				if( gameEndType == GAME_END_ONE_MINUTE ){
					GAAni ani= mgr.getIngameRscMgr().getIngameProcRsc().aniOneMinuteEnd;
					if( ani.isEnded() ){
						ingameData.getScoreData().setRemainTime( ingameTimer.getRemainTime());
						end();
						mgr.end(21);
					}else{
						ani.proc();
					}
				}

				break;
			}
		}

		// The item manager and the view advance in every state except while the menu is open,
		// including during the preview.
		ingameItemMgr.proc();
		mgr.getIngameView().proc(currTime);
	}

	/**
	 * Switches to STATE_END for a cleared board. It plays the success sound, starts the success
	 * title that STATE_END waits on, pauses the game timer and stops fever.
	 */
	private void setEndSucess(){
		state = STATE_END;
		gameEndType=GAME_END_SUCCESS;
		stateStartTime = timer.getCurrentTime();

		PregameMgr.instance().getSoundMgr().playEffectSound(GameDefine.EffectSoundType.GOOD);

		IngameMgr.instance().getIngameRscMgr().getIngameProcRsc().aniSuccessTitle.start(false);
		ingameTimer.pauseGame();

		IngameMgr.instance().getIngameFever().stopGame();
	}

	private void setEndOneMinute(){
		state = STATE_END;
		gameEndType=GAME_END_ONE_MINUTE;
		stateStartTime = timer.getCurrentTime();

		PregameMgr.instance().getSoundMgr().playEffectSound(GameDefine.EffectSoundType.TIME_OVER);

		IngameMgr.instance().getIngameRscMgr().getIngameProcRsc().aniOneMinuteEnd.start(false);
		ingameTimer.pauseGame();

		IngameMgr.instance().getIngameFever().stopGame();
	}

	/**
	 * Unlike the other two end setters, this one starts no title and does not pause the timer,
	 * because STATE_END finishes a failed round on its next tick.
	 */
	private void  setEndFail(){
		state = STATE_END;
		gameEndType = GAME_END_TIME_OVER;
		stateStartTime = timer.getCurrentTime();

		IngameMgr.instance().getIngameRscMgr().getIngameProcRsc().aniSuccessTitle.stop();

		IngameMgr.instance().getIngameFever().stopGame();

	}

	/**
	 * An empty board is tested before the timer, so if the last tile goes on the same tick the
	 * time runs out, the round counts as a success. Returns true exactly when the state was
	 * switched to STATE_END.
	 */
	public boolean checkEndedGame(){
		IngameData ingameData= IngameMgr.instance().getIngameData();
		int remainCount = ingameData.getRemainCountMahjong();
		if( remainCount  <= 0 ){
			// success game
			setEndSucess();
		}else{
			if( ingameTimer.isGameOver() ){

				if( ingameData.getGameMode() == GameDefine.GameMode.ONE_MINUTE){
					setEndOneMinute();
				}else {
					setEndFail();
				}
			}else{
				return false;
			}
		}

		return true;
	}

	public int getCurrTouchX(){return currTouchX;}
	public int getCurrTouchY(){return currTouchY;}

	/**
	 * The menu button hit box is 80x80 pixels starting at (MENU_X, MENU_Y), with exclusive upper
	 * bounds. For example, tx = MENU_X+79 hits and tx = MENU_X+80 misses.
	 */
	private boolean isInMenuButton(int tx, int ty){
		int xPos=IngameView.ScreenData.MENU_X,yPos=IngameView.ScreenData.MENU_Y;
		int mSizeX=80,mSizeY=80;

		int dx = tx-xPos;
		int dy = ty-yPos;
		return (dx>=0 && dx<mSizeX && dy>=0 && dy<mSizeY);
	}

//----- input event -----//

	public boolean onTouchDown( int tx, int ty)
	{
		// Presses are ignored outside active play or while the menu is open. downMenuButton is
		// reset on each accepted press, so only a press that began on the button can open the menu
		// on release.
		if (bRunning==false || state != STATE_RUNNUNG || menu) return true;
		downMenuButton=false;

		if (isInMenuButton( tx, ty))
		{
			downMenuButton = true;
		}else
		if (screenSize.item.isIn(tx, ty)){
			IngameItemMgr itemMgr = IngameMgr.instance().getIngameItemMgr();

			itemMgr.onTouchDown(tx - screenSize.item.left, ty - screenSize.item.top);
		}else{
			// Other presses go to ObsMgr in game-field coordinates. The matrix receives the press
			// only when isNotValidPixel is true for that point and the point lies inside the game
			// territory; it is then converted to cell coordinates relative to GameTerritory.
			boolean obsCatched = false;
			int dstx =tx-GameDefine.ScreenSize.START_X_GAME;
			int dsty =ty-GameDefine.ScreenSize.START_Y_GAME;

			ObsMgr obsMgr = IngameMgr.instance().getObsMgr();
			obsMgr.onTouchDown( dstx, dsty);

			obsCatched = obsMgr.isNotValidPixel(dstx, dsty)==false;

			if (obsCatched==false && IngameView.isInGameTerritory(tx, ty))
			{
				int locx= IngameView.computePixel2SituX( tx - IngameView.ScreenData.GameTerritory.left );
				int locy= IngameView.computePixel2SituY( ty - IngameView.ScreenData.GameTerritory.top );

				IngameMatrix ingameMatrix = IngameMgr.instance().getIngameMatrix();
				ingameMatrix.onTouchDown(locx , locy);
			}
		}
		return true;
	}

	public boolean onTouchMove(int tx, int ty)
	{
		// Drags are forwarded only to ObsMgr.
		if (bRunning==false || state != STATE_RUNNUNG || menu) return true;

		int dstx =tx-GameDefine.ScreenSize.START_X_GAME;
		int dsty =ty-GameDefine.ScreenSize.START_Y_GAME;

		ObsMgr obsMgr = IngameMgr.instance().getObsMgr();
		obsMgr.onTouchMove( dstx, dsty);

		return true;
	}

	public boolean onTouchUp(int tx, int ty)
	{
		// The position is recorded before any check, so getCurrTouchX/Y reflect the last release
		// even when it was ignored.
		currTouchX=tx;currTouchY=ty;

		IngameMatrix ingameMatrix = IngameMgr.instance().getIngameMatrix();

		if (bRunning==false || state != STATE_RUNNUNG) {
			ingameMatrix.clearDown();
			return true;
		}
		if (menu)
		{
			// While the menu is open, releases go to the menu in game-field coordinates, the same
			// offset the obstacle manager uses.
			int touchX = currTouchX - GameDefine.ScreenSize.START_X_GAME;
			int touchY = currTouchY - GameDefine.ScreenSize.START_Y_GAME;
			IngameMgr.instance().getIngameMenu().onTouchUP(touchX, touchY);
			ingameMatrix.clearDown();
			return false;
		}

		// Opens the menu only when both the press and the release fell on the button.
		if (downMenuButton && isInMenuButton(tx, ty) && bRunning && state==STATE_RUNNUNG){
			openMenu();
			ingameMatrix.clearDown();
			return false;
		}
		downMenuButton=false;

		// Release handlers are tried in order: obstacles, then the item bar, then the matrix. A
		// false from the obstacle or item handler stops the chain and clears the matrix press. A
		// false from the matrix returns before clearDown() runs.
		ObsMgr obsMgr = IngameMgr.instance().getObsMgr();

		int touchX = currTouchX - GameDefine.ScreenSize.START_X_GAME;
		int touchY = currTouchY - GameDefine.ScreenSize.START_Y_GAME;
		if (obsMgr.onTouchUp( touchX, touchY)==false )
		{
			ingameMatrix.clearDown();
			return false;
		}

		if (screenSize.item.isIn( currTouchX, currTouchY))
		{
			IngameItemMgr itemMgr = IngameMgr.instance().getIngameItemMgr();
			if ( itemMgr.onTouchUP( currTouchX-screenSize.item.left , currTouchY-screenSize.item.top)==false )
			{
				ingameMatrix.clearDown();
				return false;
			}
		}

		if (IngameView.isInGameTerritory(currTouchX, currTouchY)){
			int locx= IngameView.computePixel2SituX( currTouchX - IngameView.ScreenData.GameTerritory.left );
			int locy= IngameView.computePixel2SituY( currTouchY - IngameView.ScreenData.GameTerritory.top );

			if( ingameMatrix.onTouchUp(locx , locy)==false ){
				return false;
			}
		}

		ingameMatrix.clearDown();
		return true;
	}

	//-- view event
	public void onPause()
	{
		// Pausing the view during play opens the menu, which also pauses the timer.
		if (bRunning==false || state != STATE_RUNNUNG) return;

		openMenu();
	}

	public void onResume()
	{

	}

	/**
	 * The menu key opens the in-game menu only during active play, and the method always returns
	 * true.
	 */
	public boolean onKeyUpMenu( KeyEvent event)
	{
		if (bRunning==false || state != STATE_RUNNUNG) return true;

		openMenu();

		return true;
	}
}
