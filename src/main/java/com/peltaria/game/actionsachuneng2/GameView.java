/*
 * SurfaceView that draws one frame per run call and forwards input. The constructor fixes a
 * uniform scale from the display size, and the surface callbacks toggle drawable. run locks the
 * canvas, scales it, and draws the pregame or ingame view chosen by state, then the dialogs, then
 * a debug overlay. Touches are mapped back to base coordinates and, like key events, passed to
 * PregameMgr whatever the state.
 */
package com.peltaria.game.actionsachuneng2;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Debug;
import android.text.InputType;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.peltaria.galib.debug.FrameDraw;
import com.peltaria.galib.ui.GADialogMgr;

public class GameView extends SurfaceView implements SurfaceHolder.Callback,Runnable {
	private boolean drawable = false;
	
	public static final int STATE_NONE = 0;												// 게임 상태 변수
	public static final int STATE_PREGAME = 1;
	public static final int STATE_INGAME = 2;
	private int state = STATE_NONE;
	
	ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo(); 

	// 디버깅용
	private FrameDraw frameDraw = new FrameDraw();
	
	private SurfaceHolder holder = getHolder();
	private int lcdWidth;
	private int lcdHeight;
	private float lcdScale;
	private int basex;
	private int basey;

	public boolean isDrawable() {
		return drawable;
	}

	public void setPregame() {
		state = STATE_PREGAME;
	}
	
	public void setIngame() {
		state = STATE_INGAME;
	}
	
	public GameView(Context context) {
		super(context);
		
		holder.addCallback(this);
		
		Display displays = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		lcdWidth = displays.getWidth();
		lcdHeight = displays.getHeight();
		if (lcdWidth == GameDefine.ScreenSize.WIDTH && lcdHeight == GameDefine.ScreenSize.HEIGHT) {
			lcdScale = 1.0f;
		} else {
			GameDefine.isNormalScale = false;
			// Takes the smaller ratio so the base screen fits both ways. If the base were 480 by
			// 800 and the display 720 by 1280, the ratios would be 1.5 and 1.6, and lcdScale would
			// become 1.5.
			float wScale = (float) lcdWidth / GameDefine.ScreenSize.WIDTH;			// 실제 스케일.
			float hScale = (float) lcdHeight / GameDefine.ScreenSize.HEIGHT;
			// 둘의 값 중에서 작은 값을 취한다.
			if (wScale <= hScale) {
				lcdScale = wScale;
			} else {
				lcdScale = hScale;
			}
		}
	}
	
	public int getLcdWidth() {
		return lcdWidth;
	}
	
	public int getLcdHeight() {
		return lcdHeight;
	}
	
	public void init() {
		PregameMgr.instance().getPregameView().init();
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// surface가 새로 생성된 시점
		drawable = true;
		frameDraw.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// surface가 파괴된 시점
		drawable = false;
	}

	@Override
	public void run() {
		// Frames are skipped while no surface exists, from surfaceDestroyed until the next
		// surfaceCreated.
		if (drawable == true) {
			frameDraw.check();
			
			Canvas canvas = null;
			
			try {
				canvas = holder.lockCanvas(null);
				if (canvas != null) {
					synchronized (holder) {
						if (lcdScale != 1.0f) {
							// Scaling the canvas lets every view draw in base-resolution
							// coordinates.
							canvas.scale(lcdScale, lcdScale);
						}
						// In STATE_NONE no game view is drawn, only the dialogs below.
						switch (state) 
						{																																// 게임 상태 변수에 따라 그려줌
						case STATE_PREGAME:
							PregameMgr.instance().getPregameView().render(canvas);											//프리 게임 그리기
							break;
							
						case STATE_INGAME:
							IngameMgr.instance().getIngameView().render(canvas);							//인 게임 그리기
							break;
						}
						
						// 다이얼로그는 제일 마지막에 그려서 제일 위에 표시한다.
						GADialogMgr.instance().render(canvas);
						
						if (GameDefine.System.isDebug() == true) {
							// 힙 확인용.
							double maxMemory = Runtime.getRuntime().maxMemory()/(1024.0 * 1024.0);
							double usedMemory = (Debug.getNativeHeapAllocatedSize())/(1024.0 * 1024.0);
							String str = String.format("heap: %3.1f / %3.1f", usedMemory, maxMemory);
							int frameCtrlX = 5;
							int frameCtrlY = 100 - 20;
							frameDraw.render(canvas, frameCtrlX, frameCtrlY, str); // 프레임 출력용.
						}
					}
				} else {
					L.w("canvas is null !!!");
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The canvas is posted only if lockCanvas returned one. This happens in finally,
				// so a throw while drawing still releases it.
				if (canvas != null) {
					holder.unlockCanvasAndPost(canvas);
				}
			}
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// Dividing by lcdScale undoes the canvas scaling, so at scale 1.5 a touch at x 300 with a
		// zero basex reaches PregameMgr as 200.
		int tx = (int)((event.getX() - this.basex) / this.lcdScale);
		int ty = (int)((event.getY() - this.basey) / this.lcdScale);
		
		return PregameMgr.instance().onTouchEvent(action, tx, ty);
	}
	
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return PregameMgr.instance().onKeyDown(keyCode, event);
	}
	
	@Override 
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return PregameMgr.instance().onKeyUp(keyCode, event);
	}
	
	@Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
          outAttrs.actionLabel = null; 
          outAttrs.hintText = "Insert the test text"; 
          outAttrs.initialCapsMode = 0; 
          outAttrs.initialSelStart = -1; 
          outAttrs.initialSelEnd = -1; 
          outAttrs.label = "Test text"; 
          // Requests a numeric keyboard that allows decimals, with a Done action, before the
          // superclass builds the connection.
          outAttrs.inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL; 
          outAttrs.imeOptions = EditorInfo.IME_ACTION_DONE; 
          return super.onCreateInputConnection(outAttrs);
    }
}
