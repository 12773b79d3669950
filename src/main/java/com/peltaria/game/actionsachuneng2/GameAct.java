/*
 * Runs the game loop on the Android main thread through a Handler instead of a separate thread.
 * onCreate rejects displays under 401 pixels on either side, builds the game view and posts the
 * activity itself. Each run call then does one step and posts itself again while running is true.
 * The first step calls start to create the timer, image and animation managers and enter stage 1;
 * later steps tick PregameMgr and sleep out the rest of PROC_TERM. The pause, resume and stop
 * callbacks stop and restart that chain through running, but only once start has cleared ended.
 */
package com.peltaria.game.actionsachuneng2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.peltaria.galib.debug.DebugMgr;
import com.peltaria.galib.graphic.GAAniMgr;
import com.peltaria.galib.graphic.GAImgMgr;
import com.peltaria.galib.util.GATimer;

import dalvik.system.VMRuntime;

public class GameAct extends Activity implements Runnable {
	//-----------------------------------------------------------
	// 자원 참조용 변수들.
	//-----------------------------------------------------------
	public GATimer timer;
	private GAImgMgr gaImgMgr;
	private GAAniMgr gaAniMgr;
	private boolean started = false;
	private long checkTime = 0;
	
	public GATimer getTimer() {
		return timer;
	}

	public GAAniMgr getAniMgr() {
		return gaAniMgr;
	}

	public GAImgMgr getImgMgr() {
		return gaImgMgr;
	}

	private boolean running;
	/**
	 * started stays false until the first run call has done start. ended is true until then and
	 * again after end, which keeps onPause, onResume and onStop from changing running or pausing
	 * PregameMgr before the game exists.
	 */
	private boolean ended;
	private Handler drawHandler;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		VMRuntime.getRuntime().setTargetHeapUtilization(0.80f);						// heap 메모리를 최대한 활용.
		ended = true;
		
		// full screen
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		//---------------------------------------------------
		// 화면 가로, 세로가 401 미만이면 지원 안됨.
		//---------------------------------------------------
		Display displays = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int lcdWidth = displays.getWidth();
		int lcdHeight = displays.getHeight();
		int smallestSize = 401;
		if (lcdWidth < smallestSize ||
				lcdHeight < smallestSize) {
			new AlertDialog.Builder(this).setTitle("error !!!")
				.setMessage("지원되지 않는 폰입니다.")
				.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).show();
			// Returning here leaves drawHandler null and ended true, so the loop never starts and
			// onResume and onPause do nothing.
			return ;
		}

		//---------------------------------------------------
		// 자원 관련 초기화.
		//---------------------------------------------------
        PregameMgr.instance().makeGameView(this);
		running = true;
		started = false;
        drawHandler = new Handler();
        // Handler() here binds to the main thread's looper, so run and its sleep execute on the
        // main thread.
        drawHandler.post(this);
    }
    
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
    @Override
    protected void onRestart() {
        super.onRestart();
		//-------------------------------------------
		// 게임을 잠깐 다른 것을 하고 복귀했을 때.
		//-------------------------------------------
    }
    
    @Override
	protected void onStart() {
		super.onStart();
	}
    
	@Override
	protected void onPause() {
		super.onPause();
		//-------------------------------------------
		// 스레드를 정지 시켜 버린다.
		//-------------------------------------------
		if (ended == false) {
			PregameMgr.instance().onPaues();
	        running = false;		// 스레드 실행 중지.	
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		//-------------------------------------------
		// 정지된 스레드를 다시 실행 시키는 부분이다.
		//-------------------------------------------
		if (ended == false) {
			PregameMgr.instance().onResume();
			running = true;
			if (drawHandler != null) {
				// 이거 안해주면 while 회전 중지됨.
				// running = true 하고 이거 안 하면 다시 안 돈다...
	    		drawHandler.postDelayed(this, 0);
			}
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		//-------------------------------------------
		// 시작할 때 동적할당했던 것들을 해제한다.
		//-------------------------------------------
		PregameMgr.instance().onStop();
		if (ended == false) {
			running = false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	    //-------------------------------------------
	    // 500 ms (0.5초) 쉼.
	    //-------------------------------------------
	    try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		running = false;
	}
	
	public void start() {
        timer = new GATimer();
        gaImgMgr = new GAImgMgr(this, getPackageName());
        gaAniMgr = new GAAniMgr(this, gaImgMgr);
        
        DebugMgr.instance().init("ActionSachun");		// 에러 로그를 남기기 위한 인스턴스 초기화.
        PregameMgr pregameMgr = PregameMgr.instance();
        pregameMgr.init(this);
        pregameMgr.goNextStage(1);
        ended = false;
        started = true;
		callGarbageCollector();
	}
	
	public void callGarbageCollector() {
		System.gc();
	}
	
	private void end() {
		running = false;
		gaImgMgr = null;
		gaAniMgr = null;
		timer = null;
		finish();
		callGarbageCollector();
		ended = true;
	}
	
	// Activity 는 Thread 클래스를 상속받지 않는다.
	@Override
	public void run() {
		// When running is false, nothing is done and nothing is posted, so the loop stays stopped
		// until onResume posts again.
		if (running) {
			if (started == false) {
				start();
			} else {
				//-------------------------------------------
				// 설정된 스레드 실행 시작.
				//-------------------------------------------
				long startTime = timer.getCurrentTime();
				// A false return from PregameMgr.run ends the activity without posting again.
				if (PregameMgr.instance().run() == false) {
					end();
					return ;
				}
				long currTime, procTermTime, remainTime, passedTime;
				currTime = timer.getCurrentTime();
				procTermTime = currTime - startTime;
				remainTime = GameDefine.PROC_TERM - procTermTime;
				// The sleep fills the tick up to PROC_TERM. A 10 ms step sleeps PROC_TERM - 10, a
				// step longer than PROC_TERM still sleeps 1 ms, and a negative elapsed time is
				// capped at PROC_TERM.
				if (remainTime < 1) {
					remainTime = 1;
				} else if (remainTime > GameDefine.PROC_TERM) {
					remainTime = GameDefine.PROC_TERM;
				}
				// passedTime covers the full interval between consecutive steps with the sleep
				// included, unlike procTermTime, which covers only the work.
				passedTime = currTime - checkTime;
				checkTime = currTime;
				if (passedTime > 1000) {							// 1초 이상 경과됐으면..
					L.w("procTermTime(ms) : " + passedTime);
				}
				
				try {
					Thread.sleep(remainTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			
    		drawHandler.post(this);				// 위에서 할당했던 쓰레드 실행 루틴. 이것을 돌려줘야 계속 실행된다.
		}
	}
}
