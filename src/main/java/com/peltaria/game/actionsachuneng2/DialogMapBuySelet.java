/*
 * Offers two choices as fixed buttons, plus the shared back button. The top button always shows
 * the same image. The lower one shows the "now" or "next" image, chosen by startNow or startNext.
 * A release ends the dialog with 0 on the top button, 1 on the lower one and -1 on back, and the
 * args given to start become the result.
 */
package com.peltaria.game.actionsachuneng2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import com.peltaria.galib.ui.GADialogBase;
import com.peltaria.galib.ui.OnResultListener;
import com.peltaria.galib.util.GAField;

import java.util.ArrayList;

public class DialogMapBuySelet extends GADialogBase {

	public static final int PAGE_BUY_COOKIE_PAGE_NOW = 0;
	public static final int PAGE_BUY_COOKIE_PAGE_NEXT = 1;
	
	/**
	 * Defaults to 0 (PAGE_BUY_COOKIE_PAGE_NOW) when only start is called.
	 */
	int drawImgState;

	PregameRscMgr.DialogRsc rscMgr = PregameMgr.instance().getPregameRscMgr().getDialogRsc();

	private GAField fldBtnSelect1;
	private GAField fldBtnSelect2;
	
	private ArrayList<Object> args;

	public DialogMapBuySelet() {

		int lcdW = GameDefine.ScreenSize.WIDTH;

		int btnW, btnH, btnX, btnY;
		btnW = rscMgr.imgMapSelectAll.getBmp().getWidth();
		btnH = rscMgr.imgMapSelectAll.getBmp().getHeight();
		btnX = (lcdW - btnW) / 2;
		// Both buttons share one size and a centered x; only their fixed y values, 300 and 450,
		// differ.
		btnY = 300;
		fldBtnSelect1 = new GAField(btnX, btnY, btnW, btnH);

		btnY = 450;
		fldBtnSelect2 = new GAField(btnX, btnY, btnW, btnH);

		args = null;

		// buttonPrev belongs to the PregameUtil singleton, so this location is shared state rather
		// than set per dialog.
		PregameUtil.instance().buttonPrev.setLocation(1);
	}

	@Override
	public void start(OnResultListener listener) {
		start(null, listener);
	}
	
	public void startNext(OnResultListener listener){
		start(null, listener);
		// Set after start, which never changes drawImgState.
		drawImgState = PAGE_BUY_COOKIE_PAGE_NEXT;
	}
	public void startNow(OnResultListener listener){
		start(null, listener);
		drawImgState = PAGE_BUY_COOKIE_PAGE_NOW;
	}
	public void start(ArrayList<Object> args, OnResultListener listener) {
		super.start(listener);
		this.args = args;
	}

	@Override
	public void render(Canvas canvas) {

		canvas.drawColor(Color.argb(127, 0, 0, 0));

		int basex = 0;
		int basey = 0;

		drawButtons(canvas, basex, basey);

		PregameUtil.instance().buttonPrev.draw(canvas, basex, basey);
	}

	public void drawButtons(Canvas canvas, int basex, int basey) {

		// draw button
		int cx = (fldBtnSelect1.left + fldBtnSelect1.right) / 2;
		int cy = (fldBtnSelect1.top + fldBtnSelect1.bottom) / 2;
		rscMgr.imgMapSelectAll.draw(canvas, cx, cy);
		cx = (fldBtnSelect2.left + fldBtnSelect2.right) / 2;
		cy = (fldBtnSelect2.top + fldBtnSelect2.bottom) / 2;

		// Any other state leaves the lower button undrawn, though it still accepts touches.
		if (drawImgState == PAGE_BUY_COOKIE_PAGE_NOW) {
			rscMgr.imgMapSelectNow.draw(canvas, cx, cy);
		} else if (drawImgState == PAGE_BUY_COOKIE_PAGE_NEXT) {
			rscMgr.imgMapSelectNext.draw(canvas, cx, cy);
		}
	}

	@Override
	public boolean onTouchEvent(int action, int tx, int ty) {
		boolean bReturn = true;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			PregameUtil.instance().buttonPrev.touchDown(tx, ty);
			bReturn = true;
			break;
		case MotionEvent.ACTION_MOVE:
			PregameUtil.instance().buttonPrev.touchMove(tx, ty);
			break;
		case MotionEvent.ACTION_UP:

			// Early releases are ignored, as in the other dialogs.
			if (timer.getCurrentTime() - startTime < KEY_DELAY)
				return false;

			if (fldBtnSelect1.isIn(tx, ty)) {
				// Result is assigned before end so it is already in place when the dialog ends.
				result = args;
				end(0);
				PregameMgr.instance().getSoundMgr().playEffectSound(1);
			} else if (fldBtnSelect2.isIn(tx, ty)) {
				result = args;
				end(1);
				PregameMgr.instance().getSoundMgr().playEffectSound(1);
			}

			// Checked separately from the two select buttons; a release on it ends the dialog with
			// -1.
			if (PregameUtil.instance().buttonPrev.touchUp(tx, ty)) {
				end(-1);
			}
			bReturn = true;
			break;
		}
		return bReturn;
	}

}
