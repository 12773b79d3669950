/*
 * Shows a modal message box with one confirm button. The constructor derives the layout from the
 * screen size and bitmap sizes: a centered background, a button strip along its bottom, and a
 * padded text area between them. start opens the base dialog, then stores the message and paint.
 * Touches switch the button between pressed and released frames, and a release on the button ends
 * the dialog with 0.
 */
package com.peltaria.game.actionsachuneng2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.peltaria.galib.ui.GADialogBase;
import com.peltaria.galib.ui.OnResultListener;
import com.peltaria.galib.util.GAField;
import com.peltaria.galib.util.GAString;

public class DialogConfirm extends GADialogBase {

	private int centerx, centery; 
	
	private GAField fldBG;
	private GAField fldBtns;
	private Paint viewPaint;
	private Rect viewRect;
	private String explain;
	private Paint explainPaint;
	
	private int touchAniIndexBtn;

	/**
	 * Field initializers run before the constructor body, so rscMgr is ready when the layout code
	 * reads bitmap sizes.
	 */
	PregameRscMgr.DialogRsc rscMgr = PregameMgr.instance().getPregameRscMgr().getDialogRsc();



public DialogConfirm() {
	
		int lcdW = GameDefine.ScreenSize.WIDTH;
		int lcdH = GameDefine.ScreenSize.HEIGHT;
		centerx = lcdW / 2;
		centery = lcdH / 2;
		
		//	init background
		int bgw, bgh, bgx, bgy;
		bgw = rscMgr.imgCommonBG.getBmp().getWidth();
		bgh = rscMgr.imgCommonBG.getBmp().getHeight();
		// Centers the background; for example, a width of 800 and a bitmap 400 wide give bgx 200.
		bgx = (lcdW - bgw) / 2;
		bgy = (lcdH - bgh) / 2;
		fldBG = new GAField(bgx, bgy, bgw, bgh);
		
		//	init buttons
		int btnFldW, btnFldH;
		btnFldW = fldBG.width;
		// The strip is the button bitmap's height plus 40 px and is anchored to the background's
		// bottom edge.
		btnFldH = rscMgr.imgButton.getBmp().getHeight() + 40;
		fldBtns = new GAField(fldBG.left, fldBG.bottom - btnFldH, btnFldW, btnFldH);
		
		//	init content view
		int contentx = 20;
		int contenty = 20;
		viewRect = new Rect();
		viewRect.left = fldBG.left+contentx;
		viewRect.top = fldBG.top + contenty;
		viewRect.right = fldBG.right - contentx;
		// The text area is inset 20 px on the left, right and top, and ends where the button strip
		// begins.
		viewRect.bottom = fldBtns.top;
		
		viewPaint = new Paint();
		viewPaint.setColor(Color.rgb(0xFF, 0xf4, 0xda));
		viewPaint.setStyle(Paint.Style.FILL);
		
		
		//	init touch
		touchAniIndexBtn = 1;
	}
	
	public void setExplain(String explain) {
		setExplain(explain, null);
	}
	/**
	 * A null paint gets a default: 20 px, anti-aliased.
	 */
	public void setExplain(String explain, Paint paint) {
		this.explain = explain;
		if(null != paint) {
			explainPaint = paint;
		} else {
			explainPaint = new Paint();
			explainPaint.setTextSize(20);
			explainPaint.setAntiAlias(true);
		}
	}
	
	
	
	@Override
	public void start(OnResultListener listener) {
		start(null, null, listener);
	}
	public void start(String explain) {
		start(explain, null, null);
	}
	public void start(String explain, OnResultListener listener) {
		start(explain, null, listener);
	}
	/**
	 * With a null explain, drawContent draws only the empty text area.
	 */
	public void start(String explain, Paint paint, OnResultListener listener) {
		super.start(listener);
		setExplain(explain, paint);
	}
	
	
	
	@Override
	public void render(Canvas canvas) {
		
		// A half-transparent white wash over the scene behind the dialog.
		canvas.drawColor(Color.argb(127, 255, 255, 255));
		
		drawBG(canvas);

		int basex = fldBG.left + 10;
		int basey = fldBG.right + 10;
		
		drawContent(canvas, basex, basey);
		
		drawButtons(canvas, basex, basey);
	
	}
	
	public void drawBG(Canvas canvas) {
		rscMgr.imgCommonBG.draw(canvas, centerx, centery);
	}

	public void drawContent(Canvas canvas, int basex, int basey) {
		canvas.drawRect(viewRect, viewPaint);
		if(null != explain) {
			// Subtracting 10 leaves 5 px of padding on each side, matching the +5 offsets below.
			int width = viewRect.right - viewRect.left - 10;
			GAString.drawMultyLineText(canvas, explain,
					viewRect.left + 5, viewRect.top+5, width, explainPaint);
		}
	}
	
	public void drawButtons(Canvas canvas, int basex, int basey) {
		//	draw button
		int cx = (fldBtns.left + fldBtns.right) / 2;
		int cy = (fldBtns.top + fldBtns.bottom) / 2;
		rscMgr.imgButton.drawFromSrc(canvas, cx, cy, touchAniIndexBtn*BUTTON_BG_WIDTH, 0, BUTTON_BG_WIDTH, 60);
		
		//	draw text
		int srcx, srcy, srcw, srch;
		srch = PregameRscMgr.DialogRsc.TEXT_TERM_HEIGHT;
		srcx = 0;
		// Selects the confirm label's row in the text sheet by multiplying its index by the row
		// height.
		srcy = srch * PregameRscMgr.DialogRsc.TEXT_CONFIRM;
		srcw = rscMgr.imgText.getBmp().getWidth();
		rscMgr.imgText.drawFromSrc(canvas, cx, cy, srcx, srcy, srcw, srch);
	}
	

	@Override
	public boolean onTouchEvent(int action, int tx, int ty) {
		if(action == MotionEvent.ACTION_DOWN) {
			if(fldBtns.isIn(tx, ty)) {
				// A press outside the button leaves the frame unchanged.
				touchAniIndexBtn = 0;
			}
		} else if(action == MotionEvent.ACTION_MOVE) {
			if(fldBtns.isIn(tx, ty)) {
				touchAniIndexBtn = 0;
			} else {
				touchAniIndexBtn = 1;
			}
		} else if(action == MotionEvent.ACTION_UP) {
			// A release within KEY_DELAY of opening is ignored entirely, including the frame
			// reset.
			if(timer.getCurrentTime() - startTime < KEY_DELAY) return false;
			if(fldBtns.isIn(tx, ty))
			{
				// Ends with 0 only when the release lands on the button strip.
				end(0);
				PregameMgr.instance().getSoundMgr().playEffectSound(1);
			}
			touchAniIndexBtn = 1;
		}
		return false;
	}

}
