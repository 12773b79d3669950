/*
 * Shows a yes/no question as a GADialogBase. The constructor centres the shared background on the
 * screen and splits a strip at its bottom into two button halves. start() stores the text and args
 * before the base start. render draws a half-transparent white fill, the background, a text panel
 * and both buttons. onTouchEvent keeps each button's pressed look and ends the dialog on a release
 * over one.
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

import java.util.ArrayList;

/**
 * Two-button question laid out like DialogTry without a title, in 480x800 base coordinates.
 * Confirm (left) ends it with 0 and Cancel (right) with -1; the args given to start are handed on
 * as etcData either way.
 */
public class DialogOKCancel extends GADialogBase {
	PregameRscMgr.DialogRsc rscMgr = PregameMgr.instance().getPregameRscMgr().getDialogRsc();
	private String explain;

	private int centerx;
	private int centery;

	private GAField fldBG;
	private GAField fldBtnOk;
	private GAField fldBtnCancel;

	private Rect viewRect;
	private Paint viewPaint;
	private Paint explainPaint;

	// 1 = released frame, 0 = pressed frame
	private int touchAniIndexOk;
	private int touchAniIndexCancel;

	public DialogOKCancel() {
		int lcdW = GameDefine.ScreenSize.WIDTH;
		int lcdH = GameDefine.ScreenSize.HEIGHT;
		centerx = lcdW / 2;
		centery = lcdH / 2;

		int bgw = rscMgr.imgCommonBG.getBmp().getWidth();
		int bgh = rscMgr.imgCommonBG.getBmp().getHeight();
		// Centred: for example, a 400x300 background on a 480x800 screen gets left 40 and top 250.
		fldBG = new GAField((lcdW - bgw) / 2, (lcdH - bgh) / 2, bgw, bgh);

		// button strip at the bottom of the background, OK on the left half, Cancel on the right
		int btnFldH = rscMgr.imgButton.getBmp().getHeight() + 40;
		// The strip is the button bitmap's height plus 40; a 120-high bitmap gives the
		// background's bottom 160 pixels.
		GAField fldBtns = new GAField(fldBG.left, fldBG.bottom - btnFldH, fldBG.width, btnFldH);
		fldBtnOk = new GAField(fldBtns.left, fldBtns.top, fldBtns.width / 2, fldBtns.height);
		// Cancel starts where OK ends and reuses OK's width; with an odd width such as 401, both
		// halves are 200 and the last column belongs to neither.
		fldBtnCancel = new GAField(fldBtns.left + fldBtnOk.width, fldBtns.top, fldBtnOk.width, fldBtns.height);

		int contentx = 20;
		int contenty = 20;
		viewRect = new Rect();
		viewRect.left = fldBG.left + contentx;
		viewRect.top = fldBG.top + contenty;
		viewRect.right = fldBG.right - contentx;
		viewRect.bottom = fldBtns.top;

		viewPaint = new Paint();
		viewPaint.setColor(Color.rgb(0xFF, 0xF4, 0xDA));
		viewPaint.setStyle(Paint.Style.FILL);

		explainPaint = new Paint();
		explainPaint.setTextSize(20);
		explainPaint.setAntiAlias(true);

		touchAniIndexOk = 1;
		touchAniIndexCancel = 1;
	}

	public void start(String explain, OnResultListener listener) {
		start(explain, null, listener);
	}

	/**
	 * args comes back to the listener as etcData.
	 */
	public void start(String explain, ArrayList<Object> args, OnResultListener listener) {
		this.explain = explain;
		// This goes into the inherited result field before super.start, so the two-argument start
		// sets it to null.
		this.result = args;
		super.start(listener);
	}

	@Override
	public void render(Canvas canvas) {
		canvas.drawColor(Color.argb(127, 0xFF, 0xFF, 0xFF));
		rscMgr.imgCommonBG.draw(canvas, centerx, centery);

		canvas.drawRect(viewRect, viewPaint);
		if (explain != null) {
			int width = viewRect.right - viewRect.left - 10;
			GAString.drawMultyLineText(canvas, explain, viewRect.left + 5, viewRect.top + 5, width, explainPaint);
		}

		drawButton(canvas, fldBtnOk, touchAniIndexOk, PregameRscMgr.DialogRsc.TEXT_CONFIRM);
		drawButton(canvas, fldBtnCancel, touchAniIndexCancel, PregameRscMgr.DialogRsc.TEXT_CANCEL);
	}

	private void drawButton(Canvas canvas, GAField fld, int aniIndex, int textRow) {
		int cx = (fld.left + fld.right) / 2;
		int cy = (fld.top + fld.bottom) / 2;
		// The source x is aniIndex * BUTTON_BG_WIDTH, so both looks sit side by side in one
		// bitmap.
		rscMgr.imgButton.drawFromSrc(canvas, cx, cy, aniIndex * BUTTON_BG_WIDTH, 0, 111, 60);

		int srch = PregameRscMgr.DialogRsc.TEXT_TERM_HEIGHT;
		// Labels are stacked in rows of TEXT_TERM_HEIGHT; the row index picks one, starting at y =
		// row * TEXT_TERM_HEIGHT.
		rscMgr.imgText.drawFromSrc(canvas, cx, cy, 0, srch * textRow, rscMgr.imgText.getBmp().getWidth(), srch);
	}

	@Override
	public boolean onTouchEvent(int action, int tx, int ty) {
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
			touchAniIndexOk = fldBtnOk.isIn(tx, ty) ? 0 : 1;
			touchAniIndexCancel = fldBtnCancel.isIn(tx, ty) ? 0 : 1;
		} else if (action == MotionEvent.ACTION_UP) {
			// A release within 500 ms of opening is ignored.
			if (timer.getCurrentTime() - startTime < KEY_DELAY) return false;
			// Both buttons go back to released on any accepted release, even one outside both,
			// which ends nothing.
			touchAniIndexOk = 1;
			touchAniIndexCancel = 1;
			if (fldBtnOk.isIn(tx, ty)) {
				end(0);
				PregameMgr.instance().getSoundMgr().playEffectSound(1);
			} else if (fldBtnCancel.isIn(tx, ty)) {
				end(-1);
				PregameMgr.instance().getSoundMgr().playEffectSound(1);
			}
		}
		// This is always false; GADialogMgr reports the touch as taken on its own.
		return false;
	}
}
