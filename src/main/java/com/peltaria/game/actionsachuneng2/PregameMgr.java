/*
 * Acts as the central singleton that owns the app's managers and drives the stage loop. init
 * builds the managers and views, and run is called each tick to advance dialogs, switch in a
 * pending stage or process the current one, and then draw. goNextStage only ends the current stage
 * and queues the next one, which run starts on a later tick. Touch and key input go to open
 * dialogs first and then to the stage. finish makes the next run tear everything down and clear
 * the singleton.
 */
package com.peltaria.game.actionsachuneng2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.peltaria.galib.graphic.GAAniMgr;
import com.peltaria.galib.graphic.GAImgMgr;
import com.peltaria.galib.ui.GADialogMgr;
import com.peltaria.galib.util.GATelephonyMgr;
import com.peltaria.galib.util.GATimer;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class PregameMgr {
	/**
	 * The main menu stage is built once and reused each time stage 3 is requested.
	 */
	private StageMainMenu mainMenuStage = null;
	public static final int MODE_TEST= -1;
	public static final int MODE_FREE = 0;
	public static final int MODE_PREMIUM = 1;
	
	public static final int COMPANY_SKT = 0;
	public static final int COMPANY_KTF = 1;
	public static final int COMPANY_LGT = 2;
	
	private static PregameMgr pregameMgr = null;
	
	private GameView view;
	private PregameView viewPregame;
	private GameAct activity;
	private GameRscMgr gameRscMgr;
	private MissionRscData missionRscData;
	private PregameRscMgr rscMgr;
	private ResultDialogMgr resultDialogMgr;
	
	private StageBase currStage;
	private StageBase nextStage;
	private GameDataMgr dataMgr;
	private TryMgr tryMgr;
	private GATelephonyMgr telMgr;
	private GATimer timer;
	private boolean endGame = false;
	private SoundMgr soundMgr;
	private AccountMarket accountMgr;
	private FrameLayout parentLayout;
	
	private AdView adMobView;
	
	private String sdkVersion = null;
	private String gameVersion = null;
	
	/**
	 * Creation is lazy and unsynchronized. After destory clears the field, the next call builds a
	 * fresh manager whose fields stay unset until init runs.
	 */
	public static PregameMgr instance()
	{
		if(pregameMgr == null)
			pregameMgr = new PregameMgr();
		
		return pregameMgr;
	}
	
	public GATimer getTimer()
	{
		return timer;
	}
	
	public Context getContext()
	{
		return activity.getApplicationContext();
	}
	
	public GAImgMgr getImgMgr()
	{
		return activity.getImgMgr();
	}
	
	public GAAniMgr getAniMgr()
	{
		return activity.getAniMgr();
	}
	
	public SoundMgr getSoundMgr()
	{
		return soundMgr;
	}
	
	public GameRscMgr getGameRscMgr()
	{
		return gameRscMgr;
	}
	
	public MissionRscData getMissionRscData()
	{
		return missionRscData;
	}
	
	public PregameRscMgr getPregameRscMgr()
	{
		return rscMgr;
	}
	
	public GameAct getGameAct()
	{
		return activity;
	}
	
	public GATelephonyMgr getTelephonyMgr()
	{
		return telMgr;
	}
	
	public GameDataMgr getGameDataMgr()
	{
		return dataMgr;
	}
	
	public AccountMarket getAccountMgr()
	{
		return accountMgr;
	}
	
	public GameView getView()
	{
		return view;
	}
	
	public PregameView getPregameView()
	{
		return viewPregame;
	}
	
	public ResultDialogMgr getResultDialogMgr()
	{
		return resultDialogMgr;
	}
	
	public TryMgr getTryMgr()
	{
		return tryMgr;
	}
	
	public StageBase getCurrStage()
	{
		return currStage;
	}
	
	/**
	 * When game mode is not 0, this is the only place the view is created, so it must run before
	 * init, which calls view.init().
	 */
	public void makeGameView(GameAct activity)
	{
		if(GameDefine.System.getGameMode() != 0)
		{
			view = new GameView(activity);
			activity.setContentView(view);
			view.setFocusable(true);
			view.setFocusableInTouchMode(true);
		}
	}
	
	/**
	 * Objects are built before their init calls, and the timer exists before the dialog manager
	 * receives it. In game mode 0 the view is created here and later wrapped with the banner in a
	 * full-screen FrameLayout.
	 */
	public void init(GameAct activity)
	{
		this.activity = activity;
		
		//광고 삽입
		if(GameDefine.System.isView_ADMob() && GameDefine.System.getServiceCompany() == 3)
		{
			// The banner is built and loaded here, but it is added to a layout only in the game
			// mode 0 branch below.
			adMobView = new AdView(this.activity, AdSize.BANNER, "a14e5db8fa7ff8b");
			
			AdRequest adRequest = new AdRequest();
			adMobView.loadAd(adRequest);
			
		}
				
		timer = new GATimer(activity.getTimer());
		
		GADialogMgr.instance().init(timer);
		
		this.telMgr = new GATelephonyMgr();
		this.telMgr.initialzie(activity);
		soundMgr = new SoundMgr(activity);
		
		this.gameRscMgr = new GameRscMgr();
		this.rscMgr = new PregameRscMgr();
		this.missionRscData = new MissionRscData();
		
		if(GameDefine.System.getGameMode() == 0)
		{
			view = new GameView(activity);
		}
		
		viewPregame = new PregameView(activity);
		
		this.resultDialogMgr = new ResultDialogMgr();
		dataMgr = new GameDataMgr();
		tryMgr = new TryMgr();
		
		soundMgr.init();
		this.rscMgr.init();
		
		// Store account handling exists only for service company 3. Elsewhere accountMgr is null,
		// and onStart, onStop and destory all check for that.
		switch(GameDefine.System.getServiceCompany())
		{
		case 3:
			accountMgr = new AccountMarket();
			accountMgr.init(activity);
			break;
			
		default:
			accountMgr = null;
		}
		
		view.init();
		
		dataMgr.init(activity);
		
		IngameMgr.instance();
		
		if(GameDefine.System.getGameMode() == 0)
		{
			parentLayout = new FrameLayout(activity);
		    parentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		    instance().getGameAct().setContentView(parentLayout);
		    
		    parentLayout.addView(view);
			
		    if(GameDefine.System.isView_ADMob() && adMobView != null)
		    {
		    	parentLayout.addView(adMobView);
		    }
		    
		    view.setFocusable(true);
		    view.setFocusableInTouchMode(true);
		}
		
		//버전 구하기
        try {
        	// If the package lookup fails, both version strings stay null. For example, target SDK
        	// 8 and versionName 1.0 give "sdk version 8" and "ver. 1.0".
        	PackageInfo packageinfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        	sdkVersion = String.format("sdk version %d", packageinfo.applicationInfo.targetSdkVersion);
        	gameVersion = String.format("ver. %s", packageinfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
        	
        }

        if(GameDefine.System.isDebug()) {
        	
        }  
	}
	
	/**
	 * Used when init did not make the banner. It adds the banner to parentLayout, which init
	 * creates only in game mode 0.
	 */
	private void makeADMobView()
	{
		if(GameDefine.System.isView_ADMob())
		{
			if(adMobView == null && GameDefine.System.getServiceCompany() == 3)
			{
				adMobView = new AdView(this.activity, AdSize.BANNER, "a14e5db8fa7ff8b");
				parentLayout.addView(adMobView);
				
				AdRequest adRequest = new AdRequest();
				adMobView.loadAd(adRequest);
				
			}
		}
	}
	
	public String getSdkVersion()
	{
		return sdkVersion;
	}
	
	public String getGameVersion()
	{
		return gameVersion;
	}
	
	/**
	 * Shuts down the current stage, sound, store and banner, tears down the shared singletons, and
	 * clears the static instance so the next instance() call starts over.
	 */
	private void destory()
	{
		if(currStage != null)
			currStage.onDestory();
		
		soundMgr.end();
		
		if(accountMgr != null)
		{
			accountMgr.onDestroy();
			accountMgr = null;
		}
		
		if(adMobView != null)
		{
			adMobView.destroy();
		}
		
		GADialogMgr.instance().destory();
		PregameUtil.instance().destory();
		IngameMgr.instance().destory();
		timer = null;
		
		pregameMgr = null;
	}
	
	/**
	 * Throws if no stage is current, as happens between goNextStage and the next run.
	 */
	public int getCurrentStage()
	{
		return currStage.getStageType();
	}
	
	
	/**
	 * A request for the current type is ignored. Otherwise the current stage is ended and cleared
	 * right away, and the new one waits in nextStage until run starts it.
	 */
	public void goNextStage(int nextStageType)
	{
		if(currStage != null)
		{
			int currStageType = currStage.getStageType();
			if(nextStageType == currStageType)
			{
				return;
			}
			
			currStage.end();
			deleteStage(currStage);
		}
		
		currStage = null;
		// stage type 0 exits the game
		if(nextStageType == 0)
		{
			// With nothing pending, run returns early each tick and draws nothing until another
			// stage is requested.
			nextStage = null;
		}
		else
		{
			nextStage = makeStage(nextStageType);
		}
	}
	
	public void finish()
	{
		endGame = true;
	}
	
	/**
	 * Returns false only on the tick that calls destory after finish; every other tick returns
	 * true.
	 */
	public boolean run()
	{
		if(endGame)
		{
			destory();
			return false;
		}
		
		GADialogMgr.instance().proc(timer.getCurrentTime());
		
		// On a stage switch the pending stage becomes current, the view is set to in-game or
		// pregame, and start is called. proc first runs on the following tick.
		if(currStage == null)
		{
			if(nextStage == null)
			{
				return true;
			}
			
			this.getGameAct().callGarbageCollector();
			currStage = nextStage;
			
			// stage type 7 is the in-game stage
			if(currStage.getStageType() == 7)
			{
				view.setIngame();
			}
			else
			{
				view.setPregame();
			}
			
			currStage.start();
		}
		else
		{
			// A stage that is not running is still drawn below, but it is not processed.
			if(currStage.isRunning())
			{
				currStage.proc();
			}
		}
		
		if(view != null && view.isDrawable())
		{
			view.run();
		}
		
		return true;
	}
	
	/**
	 * The cursor helper sees every action first. An open dialog then takes the touch instead of
	 * the stage, and only down, move and up reach the stage.
	 */
	public boolean onTouchEvent(int action, int tx, int ty) 
	{
		switch(action)
		{
		case MotionEvent.ACTION_DOWN:
			PregameUtil.instance().touchDownCursor(tx, ty);
			break;
		case MotionEvent.ACTION_UP:
			PregameUtil.instance().touchUpCursor(tx, ty);
			break;
		case MotionEvent.ACTION_MOVE:
			PregameUtil.instance().touchMoveCursor(tx, ty);
			break;
		}
		
		boolean isRet = false;
				
		if(GADialogMgr.instance().isEnded() == false)
		{
			isRet = GADialogMgr.instance().onTouchEvent(action, tx, ty);
		}
		else
		{
			isRet = false;
			
			if(currStage != null)
			{
				switch(action) 
				{
				case MotionEvent.ACTION_DOWN:
					isRet = currStage.onTouchDown(tx, ty);
					break;
				case MotionEvent.ACTION_MOVE:
					isRet = currStage.onTouchMove(tx, ty);
					break;
				case MotionEvent.ACTION_UP:
					isRet = currStage.onTouchUp(tx, ty);
					break;
				}
			}
		}
		
		return isRet;
		
	}

	public boolean onKeyDown(int keyCode, KeyEvent msg) 
	{
		
		return false;
	}

	public boolean onKeyUp(int keyCode, KeyEvent msg) 
	{
		// Between a stage change and the next tick there is no stage, and the key is dropped. MENU
		// and number keys return false when the stage declines them. BACK falls back to the exit
		// prompt and still returns true.
		if(currStage == null)
			return true;
		
		// Keys not listed below fall through and return true.
		switch(keyCode)
		{
		case KeyEvent.KEYCODE_MENU:
			if(currStage.onKeyUpMenu(msg)==false)
				return false;
			break;
		case KeyEvent.KEYCODE_BACK:
			if(currStage.onKeyUpBack(msg) == false)
			{
				PregameUtil.instance().executeExit();
			}

			break;
		case KeyEvent.KEYCODE_0:
		case KeyEvent.KEYCODE_1:
		case KeyEvent.KEYCODE_2:
		case KeyEvent.KEYCODE_3:
		case KeyEvent.KEYCODE_4:
		case KeyEvent.KEYCODE_5:
		case KeyEvent.KEYCODE_6:
		case KeyEvent.KEYCODE_7:
		case KeyEvent.KEYCODE_8:
		case KeyEvent.KEYCODE_9:
		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_DEL:
		case KeyEvent.KEYCODE_MINUS:
			if(currStage.onKeyUpNumber(keyCode, msg) == false)
			{
				return false;
			}
			
			break;
		}

		return true;
	}

	/**
	 * Unlisted types such as 6 or 16 give null, which run treats as nothing pending. Type 1 also
	 * calls init2 on the in-game resources, type 2 hides the banner and type 3 shows it.
	 */
	private StageBase makeStage(int nextStageType)
	{
		StageBase stageBase = null;
		
		switch(nextStageType)
		{
		case 1:
			stageBase = new StageLogo();
			IngameMgr.instance().getIngameRscMgr().init2();
			break;
		case 2:
			instance().setAdInvisible();
			stageBase = new StageIntro();
			break;
		case 3:
			if(mainMenuStage == null)
				mainMenuStage = new StageMainMenu();
			
			instance().setAdVisible();
			stageBase = mainMenuStage;
			break;
		case 4:
			stageBase = new StageMapSelect();
			break;
		case 5:
			stageBase = new StageLobby();
			break;
		case 7:
			// The in-game stage is the shared IngameMgr instance rather than a new object.
			stageBase = IngameMgr.instance();
			break;
		case 8:
			stageBase = new StageGameEndSucess();
			break;
		case 9:
			stageBase = new StageGameEndFail();
			break;
		case 10:	
			stageBase = new StageSkinBg();
			break;
		case 11:	
			stageBase = new StageSkinTime();
			break;
		case 12:	
			stageBase = new StageCharacterShop();
			break;
		case 13:	
			stageBase = new StageItemShop();
			break;
		case 14:	
			stageBase = new StageCookieCharge();
			break;
		case 15:	
			stageBase = new StageCookieGive();
			break;
		case 17:	
			stageBase = new StageGameHelp();
			break;
		case 18:
			stageBase = new StageOption();
			break;
		case 19:
			stageBase = new StageMission();
			break;
		case 20:
			stageBase = new StageRank();
			break;
		case 21:
			stageBase = new StageGameEndOneMinute();
			break;
		case 22:
			stageBase = new StageTutorial();
			break;
		}
		
		return stageBase;
	}

	private void deleteStage(StageBase stage)
	{
		
	}

	
	/**
	 * Sound is paused before the stage is told.
	 */
	public void onPaues()
	{
		soundMgr.pause();
		
		if(currStage != null)
		{
			currStage.onPaues();
			
		}	
	}
	
	public void onResume()
	{	
		soundMgr.resume();
		
		if(currStage != null)
		{
			currStage.onResume();
		}
	}
	
	public void onStart()
	{
		if(accountMgr != null)
		{
			accountMgr.onStart();
		}
	}
	
	public void onStop()
	{
		if(accountMgr != null)
		{
			accountMgr.onStop();
		}
	}
	
	/**
	 * Does nothing in debug mode. It creates the banner on first use and otherwise only makes it
	 * visible again.
	 */
	public void setAdVisible()
	{
		if(GameDefine.System.isView_ADMob() && !GameDefine.System.isDebug())
		{
			if(adMobView == null)
			{
				makeADMobView();
			}
			else
			{
				if(adMobView.getVisibility() != View.VISIBLE)
					adMobView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Only hides the banner; it stays in the layout and is not destroyed. Unlike setAdVisible,
	 * this is not skipped in debug mode.
	 */
	public void setAdInvisible()
	{
		if(GameDefine.System.isView_ADMob())
		{
			if(adMobView != null)
			{
				if(adMobView.getVisibility() != View.INVISIBLE)
					adMobView.setVisibility(View.INVISIBLE);
			}
		}
	}
}
