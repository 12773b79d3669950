/*
 * Runs the lobby screen of the pregame flow. start pulls shared lobby assets and held-item counts
 * from PregameMgr, proc advances the game-start animations each frame, and render draws the menus,
 * the start button and the item counts on a 480-wide layout. A short lobbyState switches between
 * the main menu and an opened skin submenu, and both render and onTouchUp branch on it. Touch
 * handling acts only on release: it tests fixed rectangles and moves to other stages by number.
 * When a try is active, start computes its goal, and tapping game start opens a chain of purchase
 * dialogs before stage 7 is entered.
 */
package com.peltaria.game.actionsachuneng2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;

import com.peltaria.galib.graphic.GAAni;
import com.peltaria.galib.graphic.GAImg;
import com.peltaria.galib.ui.OnResultListener;

public class StageLobby extends StageBase {
	public static final int LOBBY_STATE_NORMAL = 0;
	public static final int LOBBY_STATE_SKIN_OPEND = 1;
	/**
	 * Product ID passed to the account manager's buy call when a try is purchased.
	 */
	public static final int STOCK_TRY_ID = 52;
	
	/**
	 * Holds LOBBY_STATE_NORMAL or LOBBY_STATE_SKIN_OPEND; start sets it to normal, the skin shop
	 * region opens the submenu, and the back button resets it to normal.
	 */
	short lobbyState;
	
	GAAni aniGameStartDirection;
	GAAni aniGameStartRepeat;
	GAAni aniTryIcon;

	GAImg imgMenuLine;
	GAImg imgSkinLine;
	GAImg imgGameStartBg;
	GAImg imgBottomItem;
	GAImg imgItemNumber;
	
	public static final int ITEM_HOLD_MAXSIZE = 5;
	/**
	 * Index i holds the user's count of item ID i + 31, covering IDs 31 to 35; the array is filled
	 * only in start, so it is not refreshed until start runs again.
	 */
	int[] holdItemNumbers;
	
	Paint paintBlue;
	Paint paintBlack;
	
	/**
	 * Cached from TryMgr in start; it gates the try icon's animation and drawing and the purchase
	 * dialog on game start.
	 */
	private boolean isTring;
	
	@Override
	public void start() {
		super.start();

		// Lobby resources are started before their fields are read, and end() calls the matching
		// end on them.
		PregameMgr.instance().getPregameRscMgr().getLobbyRsc().start();
		PregameRscMgr.LobbyRsc lobbyRsc = PregameMgr.instance().getPregameRscMgr().getLobbyRsc();
		
		aniGameStartDirection = lobbyRsc.aniGameStartDirection;
		aniGameStartDirection.start( false );
		aniGameStartRepeat = lobbyRsc.aniGameStartRepeat;
		imgMenuLine = lobbyRsc.imgMenuLine;
		imgSkinLine = lobbyRsc.imgSkinLine;
		imgGameStartBg = lobbyRsc.imgGameStartBg;
		imgBottomItem = lobbyRsc.imgBottomItem;
		imgItemNumber = lobbyRsc.imgItemNumber;
		
		lobbyState = LOBBY_STATE_NORMAL;

		holdItemNumbers = new int[ITEM_HOLD_MAXSIZE]; 
		for( int i=0; i<ITEM_HOLD_MAXSIZE; i++ ){
			holdItemNumbers[i] = PregameMgr.instance().getGameDataMgr().getUserData().getItemCount( i + 31 );
		}
		
		// Top
		PregameUtil.instance().onTopAni();
		PregameUtil.instance().buttonPrev.setLocation( PregameUtil.LOCATOIN_LEFT );

		isTring = PregameMgr.instance().getTryMgr().isTring();
		if( isTring ){
			GameDataMgr gameDataMgr = PregameMgr.instance().getGameDataMgr();

			int mapID = gameDataMgr.getCurrentData().getCurrentMapID();
			
			int rank = gameDataMgr.getMapData().getMapRank( mapID );
			int scoreRule = PregameMgr.instance().getGameRscMgr().getTryAddScoreRule( rank );
			
			int currScore = gameDataMgr.getMapData().getMapBestScore( mapID );
			// The goal is the map's best score plus an increment chosen by map rank; for example,
			// a best of 1200 with a rule of 500 gives 1700. The reward is fixed at 300.
			int goal = currScore + scoreRule;
			
			int reward = 300;

			PregameMgr.instance().getTryMgr().setTryData( mapID, goal, reward );
			
			aniTryIcon = PregameMgr.instance().getPregameRscMgr().getCommonRsc().aniTryIcon;
			aniTryIcon.start( true );
		}
	}
	@Override
	public void end() {
		super.end();
		PregameMgr.instance().getPregameRscMgr().getLobbyRsc().end();
		
		// proc and render dereference these fields, so start must run again before either of them
		// is called.
		aniGameStartDirection = null;
		aniGameStartRepeat = null;
		aniTryIcon = null;
		imgMenuLine = null;
		imgSkinLine = null;
		imgGameStartBg = null;
		imgBottomItem = null;
		imgItemNumber = null;
	}
	@Override
	public void proc() {
		PregameUtil.instance().procCookie();
		
		aniGameStartDirection.proc();
		aniGameStartRepeat.proc();
		// Once the direction animation has finished and the repeat animation is idle, the repeat
		// animation is started with true; the check runs every frame, so it restarts whenever both
		// are stopped.
		if( aniGameStartDirection.isRunning() == false &&  aniGameStartRepeat.isRunning() == false){
			aniGameStartRepeat.start( true );
		}
		if( isTring ){
			aniTryIcon.proc();
		}
	}
	@Override
	public void render(Canvas canvas, int basex, int basey) {
		
		PregameUtil.instance().drawStageName( canvas, basex + PregameUtil.STAGE_NAME_POS_X, basey + PregameUtil.STAGE_NAME_POS_Y, PregameRscMgr.CommonRsc.MENE_FONT1_LOBBY );
		
		// Cookie
		PregameUtil.instance().drawCookie( canvas, basex + PregameUtil.COOKIE_POS_X, basey + PregameUtil.COOKIE_POS_Y );
		
		int lobbyMenuPosX, lobbyMenuPosY;
		switch( lobbyState ){
		case LOBBY_STATE_NORMAL:
			// Centered on a 480-wide layout: an image 400 pixels wide gets an offset of (480 -
			// 400) / 2 = 40.
			lobbyMenuPosX = basex + ( 480 - imgMenuLine.getBmp().getWidth() ) / 2;
			lobbyMenuPosY = basey + 240;
			imgMenuLine.draw( canvas, lobbyMenuPosX, lobbyMenuPosY );
			break;
		case LOBBY_STATE_SKIN_OPEND:
			lobbyMenuPosX = basex + ( 480 - imgSkinLine.getBmp().getWidth() ) / 2;
			lobbyMenuPosY = basey + 240;
			imgSkinLine.draw( canvas, lobbyMenuPosX, lobbyMenuPosY );
			break;
		}
		
		int gamestartPosX = basex + 240;
		int gamestartPosY = basey + 510;
		// The background is centered on the point (240, 510) from base, while both animations are
		// drawn at that point itself.
		int gamestartBgX = gamestartPosX - imgGameStartBg.getBmp().getWidth() / 2;
		int gamestartBgY = gamestartPosY - imgGameStartBg.getBmp().getHeight() / 2;
		
		imgGameStartBg.draw( canvas, gamestartBgX, gamestartBgY );
		aniGameStartDirection.draw( canvas, gamestartPosX, gamestartPosY );		
		aniGameStartRepeat.draw( canvas, gamestartPosX, gamestartPosY );		
		
		int bottmItemPosX = basex + ( 480 - imgBottomItem.getBmp().getWidth() ) / 2;
		int bottmItemPosY = basey + 600;
		imgBottomItem.draw( canvas, bottmItemPosX, bottmItemPosY );
	
		for( int i=0; i<ITEM_HOLD_MAXSIZE; i++ ){
			// Counts are spaced 77 apart, at x 60, 137, 214, 291 and 368.
			int itemNumberPosX = i * 77 + 60;
			int itemNumberPosY = 660;
			PregameUtil.instance().DrawImgNumber( canvas, itemNumberPosX, itemNumberPosY, imgItemNumber, holdItemNumbers[i], PregameUtil.ALIGN_LEFT, 0 );
		}
		if( isTring ){
			// Placed relative to the game-start background's top-left corner.
			aniTryIcon.draw( canvas, gamestartBgX + 270, gamestartBgY + 27 );
		}
		
		PregameUtil.instance().buttonPrev.draw( canvas, basex, basey );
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
	@Override
	public boolean onTouchUp(int tx, int ty) {
		// Only release acts on regions; down and move just feed the back button. The region
		// handlers run in sequence, and onTouchUpSkinShop may switch lobbyState, which the
		// back-button switch below then sees.
		switch( lobbyState ){
		case LOBBY_STATE_NORMAL:
			onTouchUpItem( tx, ty );
			onTouchUpSkinShop( tx, ty );
			onTouchUpChrRoom( tx, ty );
			break;
		case LOBBY_STATE_SKIN_OPEND:
			onTouchUpSkinBg( tx, ty );
			onTouchUpSkinTime( tx, ty );
			break;
		}
		// Game start is tested in both lobby states.
		onTouchUpGameStart( tx, ty );
		if( PregameUtil.instance().buttonPrev.touchUp(tx, ty) ){
			// Back from the skin submenu closes it instead of leaving; from the main menu it goes
			// to stage 3 in game mode 1 and to stage 4 otherwise.
			switch( lobbyState ){
			case LOBBY_STATE_NORMAL:
				if( PregameMgr.instance().getGameDataMgr().getCurrentData().getGameMode() == 1 ){
					PregameMgr.instance().goNextStage( 3 );
				} else {
					PregameMgr.instance().goNextStage( 4 );
				}
				break;
			case LOBBY_STATE_SKIN_OPEND:
				lobbyState = LOBBY_STATE_NORMAL;
				break;
			}
			
		}
		return true;
	}
	
	@Override
	public int getStageType() {
		return 5;
	}
	
	/**
	 * The three main-menu regions are 160-wide columns at x 0, 160 and 320 spanning y 260 to 410;
	 * edges are inclusive, so x 160 hits both the item and skin shop regions.
	 */
	public boolean onTouchUpItem( int tx, int ty ){
		int left = 0;
		int top = 260;
		int right = left + 160;
		int bottom = top + 150;
		
		if( tx >= left && tx <= right && ty >= top && ty <= bottom ){
			PregameUtil.instance().goNextStage( 13 );
			PregameMgr.instance().getSoundMgr().playEffectSound( GameDefine.EffectSoundType.CURSOR_MOVE );
		}
		
		return true;
	}
	public boolean onTouchUpSkinShop( int tx, int ty ){
		int left = 160;
		int top = 260;
		int right = left + 160;
		int bottom = top + 150;
		
		if( tx >= left && tx <= right && ty >= top && ty <= bottom ){
			lobbyState = LOBBY_STATE_SKIN_OPEND;
			PregameMgr.instance().getSoundMgr().playEffectSound( GameDefine.EffectSoundType.CURSOR_MOVE );
		}
		
		return true;
	}
	public boolean onTouchUpChrRoom( int tx, int ty ){
		int left = 320;
		int top = 260;
		int right = left + 160;
		int bottom = top + 150;
		
		if( tx >= left && tx <= right && ty >= top && ty <= bottom ){
			PregameUtil.instance().goNextStage( 12 );
			PregameMgr.instance().getSoundMgr().playEffectSound( GameDefine.EffectSoundType.CURSOR_MOVE );
		}
		
		return true;
	}
	/**
	 * Skin submenu regions span x 50 to 210 and x 270 to 430, from y 270 to 420.
	 */
	public boolean onTouchUpSkinBg( int tx, int ty ){
		int left = 50;
		int top = 270;
		int right = left + 160;
		int bottom = top + 150;
		
		if( tx >= left && tx <= right && ty >= top && ty <= bottom ){
			PregameUtil.instance().goNextStage( 10 );
			PregameMgr.instance().getSoundMgr().playEffectSound( GameDefine.EffectSoundType.CURSOR_MOVE );
		}
		
		return true;
	}
	public boolean onTouchUpSkinTime( int tx, int ty ){
		int left = 270;
		int top = 270;
		int right = left + 160;
		int bottom = top + 150;
		
		if( tx >= left && tx <= right && ty >= top && ty <= bottom ){
			PregameUtil.instance().goNextStage( 11 );
			PregameMgr.instance().getSoundMgr().playEffectSound( GameDefine.EffectSoundType.CURSOR_MOVE );
		}
		
		return true;
	}
	/**
	 * Covers x 50 to 430 and y 430 to 630. The click sound plays on any hit, whichever branch
	 * follows, and like the other region handlers this returns true whether or not it hit.
	 */
	public boolean onTouchUpGameStart( int tx, int ty ){
		int left = 50;
		int top = 430;
		int right = left + 380;
		int bottom = top + 200;
		
		if( tx >= left && tx <= right && ty >= top && ty <= bottom ){
			// Game mode 1 is gated by a per-day check in PregameUtil: if it passes, the count is
			// recorded before stage 7 is entered; otherwise a lock dialog is shown.
			if( PregameMgr.instance().getGameDataMgr().getCurrentData().getGameMode() == 1 ){

				if (PregameUtil.instance().oneModeLockTodayIsPlayChack()) {
					PregameUtil.instance().oneModeLockToDayCount();
					PregameMgr.instance().goNextStage(7);
				} else {
					PregameUtil.instance().oneModeLockDialog();
				}

			} else {
				if( isTring == false ){
						PregameUtil.instance().goNextStage( 7 );
				} else {
					// With a try active, the player is asked to buy it; a nonzero DialogTry result
					// offers to play on without the challenge, and a zero result starts the
					// purchase path chosen by service company.
					TryMgr tryMgr = PregameMgr.instance().getTryMgr();

					int goal = tryMgr.getGoal();
					int reward = tryMgr.getReward();
					
					String goalText = String.format("Your Goal: %d scores", goal );
					String rewardText = String.format("If successful: %d Cookies awarded", reward);
					String explain = "If you purchase this attempt, $XX will be charged. This transaction cannot be undone, and refunds cannot be given. Would you still like to purchase?";

					DialogTry dlg = new DialogTry();
					dlg.start( goalText, rewardText, explain, new OnResultListener() {
						
						@Override
						public void onResult(int resultCode, Object etcData) {
							if( resultCode != 0 ){
								DialogOKCancel dlg = new DialogOKCancel();
								dlg.start(
									"Would you like to continue this map without any challenges?",
									new OnResultListener() {
										
										@Override
										public void onResult(int resultCode, Object etcData) {
											// A zero result here means the player accepted playing
											// the map without the try.
											if( resultCode == 0 ){
												PregameUtil.instance().goNextStage( 7 );
											}
										}
									}
								);

							} else {
								// Service company 0 buys STOCK_TRY_ID through the account manager
								// and enters stage 7 only when the purchase result is 0; otherwise
								// a failure dialog is shown.
								if( GameDefine.System.getServiceCompany() == 0 ){
									OnResultListener onResultListener = new OnResultListener() {

										@Override
										public void onResult(int resultCode, Object etcData) {

											if( resultCode == 0 ){
												PregameUtil.instance().goNextStage( 7 );
											} else {
												String explain = "구매에 실패하였습니다.";
												DialogConfirm dlg = new DialogConfirm();
												dlg.start( explain );
											}
										}
									};
									PregameMgr.instance().getAccountMgr().buy( STOCK_TRY_ID, onResultListener );
								} else if( GameDefine.System.getServiceCompany() == 3 ){
									// The listener is created, but no purchase is started for this service company
									OnResultListener onResultListener = new OnResultListener() {

										@Override
										public void onResult(int resultCode, Object etcData) {

											if( resultCode == 0 ){
												PregameUtil.instance().goNextStage(7);
											} else {
												String explain = "PURCHASE FAILED";
												DialogConfirm dlg = new DialogConfirm();
												dlg.start( explain );
											}
										}
									};
								}
							}
						}
					});
				}
			}
			PregameMgr.instance().getSoundMgr().playEffectSound( GameDefine.EffectSoundType.CURSOR_MOVE );
		}
		
		return true;
	}
	@Override
	public boolean onKeyUpMenu(KeyEvent event) {
		
		// Debug builds in game mode 1 only: the menu key lowers the debug 1MinModeMahjongKindCount
		// value by one and shows the new value in a dialog.
		if( GameDefine.System.isDebug() == true && PregameMgr.instance().getGameDataMgr().getCurrentData().getGameMode() == 1 ){
			short count =PregameMgr.instance().getGameRscMgr().debug_get1MinModeMahjongKindCount();
			count--;
			
			PregameMgr.instance().getGameRscMgr().debug_set1MinModeMahjongKindCount( count );
			
			DialogConfirm dlg = new DialogConfirm();
			dlg.start(String.format("1분모드 마작패 종류가 %d개가 되었습니다.", count ) );
		}
		
		return true;
	}
	@Override
	public boolean onKeyUpBack(KeyEvent event) {
		
		// Mirror of onKeyUpMenu with an increment; the back key is consumed in every case and
		// never leaves the stage.
		if( GameDefine.System.isDebug() == true && PregameMgr.instance().getGameDataMgr().getCurrentData().getGameMode() == 1 ){
			short count =PregameMgr.instance().getGameRscMgr().debug_get1MinModeMahjongKindCount();
			count++;
			
			PregameMgr.instance().getGameRscMgr().debug_set1MinModeMahjongKindCount( count );
			
			DialogConfirm dlg = new DialogConfirm();
			dlg.start(String.format("1분모드 마작패 종류가 %d개가 되었습니다.", count ) );
		}
		
		return true;
	}
}
