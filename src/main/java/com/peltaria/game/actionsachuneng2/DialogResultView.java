/*
 * Lays out a reward dialog for subclasses. The constructor derives every field from the
 * background, title image and button bitmap sizes. render draws, in order: a half-transparent
 * white fill, the background, the subclass's title image, a content panel and the button.
 * Subclasses supply the title and reward texts, the reward type that picks the icon, and the
 * count; a null text is skipped. onTouchEvent keeps the button's pressed look and ends with 0 on
 * an accepted release over it.
 */
package com.peltaria.game.actionsachuneng2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.peltaria.galib.graphic.GAImg;
import com.peltaria.galib.ui.GADialogBase;
import com.peltaria.galib.util.GAField;
import com.peltaria.galib.util.GAString;

/**
 * Reward notice laid out like DialogTry: a title image (drawTitle), then the title text, the reward
 * icon with its count, the reward text, and one Confirm button that ends it with 0. Queued by
 * ResultDialogMgr and started with start().
 */
public abstract class DialogResultView extends GADialogBase {
	protected PregameRscMgr.DialogRsc rscMgr = PregameMgr.instance().getPregameRscMgr().getDialogRsc();

	protected int centerx;
	protected int centery;
	protected int titleCenterY;
	protected int titleSrcW;
	protected int titleSrcH;

	private GAField fldBG;
	private GAField fldBtn;
	private Rect viewRect;
	private Paint viewPaint;
	private Paint titlePaint;
	private Paint rewardPaint;

	private int touchAniIndexBtn;

	protected abstract String getTitle();
	protected abstract String getRewardStr();
	protected abstract int getRewardType();
	protected abstract int getRewardValue();

	public DialogResultView() {
		int lcdW = GameDefine.ScreenSize.WIDTH;
		int lcdH = GameDefine.ScreenSize.HEIGHT;
		centerx = lcdW / 2;
		centery = lcdH / 2;

		int bgw = rscMgr.imgCommonBG.getBmp().getWidth();
		int bgh = rscMgr.imgCommonBG.getBmp().getHeight();
		fldBG = new GAField((lcdW - bgw) / 2, (lcdH - bgh) / 2, bgw, bgh);

		titleSrcW = rscMgr.imgMissionTopText.getBmp().getWidth();
		titleSrcH = rscMgr.imgMissionTopText.getBmp().getHeight();
		int titleHeight = titleSrcH + 10;
		// The title band is the image height plus 10, centred 15 below the background top; a
		// 40-high image gives a band of 50 with its centre at top+40.
		titleCenterY = fldBG.top + titleHeight / 2 + 15;

		int btnFldH = rscMgr.imgButton.getBmp().getHeight() + 40;
		// One button strip spans the whole background width and is the button bitmap's height plus
		// 40.
		fldBtn = new GAField(fldBG.left, fldBG.bottom - btnFldH, fldBG.width, btnFldH);

		viewRect = new Rect();
		viewRect.left = fldBG.left + 20;
		// The panel starts 20 below the title band and ends at the button strip.
		viewRect.top = fldBG.top + titleHeight + 20;
		viewRect.right = fldBG.right - 20;
		viewRect.bottom = fldBtn.top;

		viewPaint = new Paint();
		viewPaint.setColor(Color.rgb(0xFF, 0xF4, 0xDA));
		viewPaint.setStyle(Paint.Style.FILL);

		titlePaint = new Paint();
		titlePaint.setTextSize(22);
		titlePaint.setTextAlign(Paint.Align.CENTER);
		titlePaint.setFakeBoldText(true);
		titlePaint.setAntiAlias(true);

		rewardPaint = new Paint();
		rewardPaint.setTextSize(20);
		rewardPaint.setTextAlign(Paint.Align.CENTER);
		rewardPaint.setAntiAlias(true);

		touchAniIndexBtn = 1;
	}

	/**
	 * Subclasses draw their title image here, centred on (centerx, titleCenterY).
	 */
	public void drawTitle(Canvas canvas) {
	}

	@Override
	public void render(Canvas canvas) {
		canvas.drawColor(Color.argb(127, 0xFF, 0xFF, 0xFF));
		rscMgr.imgCommonBG.draw(canvas, centerx, centery);
		drawTitle(canvas);
		drawContent(canvas);
		drawButton(canvas);
	}

	private void drawContent(Canvas canvas) {
		canvas.drawRect(viewRect, viewPaint);

		// The title baseline is 30 below the panel top, centred on centerx by titlePaint's CENTER
		// align.
		int y = viewRect.top + 30;
		String title = getTitle();
		if (title != null) {
			canvas.drawText(title, centerx, y, titlePaint);
		}

		// icon on the left of centre, "x count" on the right
		int iconCy = viewRect.top + 90;
		// The icon is looked up by reward type; a null icon skips only the icon, and the sign and
		// count still draw.
		GAImg icon = PregameMgr.instance().getPregameRscMgr().getCommonRsc().getMissionResultItemIcon(getRewardType());
		if (icon != null) {
			int iconCx = centerx - 50;
			// For align 0 the point moves up-left by half the bitmap, so a 60x60 icon at (190, y)
			// is drawn from (160, y-30); other aligns get the centre point unchanged.
			if (icon.getAlign() == 0) {
				icon.draw(canvas, iconCx - icon.getBmp().getWidth() / 2, iconCy - icon.getBmp().getHeight() / 2);
			} else {
				icon.draw(canvas, iconCx, iconCy);
			}
		}
		int x = centerx + 10;
		rscMgr.imgSign.draw(canvas, x, iconCy - rscMgr.imgSign.getBmp().getHeight() / 2);
		// The count starts 4 pixels right of the sign, left-aligned, and is centred on the icon
		// line like the sign.
		x += rscMgr.imgSign.getBmp().getWidth() + 4;
		PregameUtil.instance().DrawImgNumber(canvas, x, iconCy - rscMgr.imgNumber.getBmp().getHeight() / 2,
				rscMgr.imgNumber, getRewardValue(), PregameUtil.ALIGN_LEFT, 0);

		String reward = getRewardStr();
		if (reward != null) {
			int width = viewRect.right - viewRect.left - 10;
			// Here x is the panel centre and rewardPaint aligns to CENTER, so each wrapped line
			// centres on centerx; the first line's top is 141 below the panel top.
			GAString.drawMultyLineText(canvas, reward, centerx, viewRect.top + 141, width, rewardPaint);
		}
	}

	private void drawButton(Canvas canvas) {
		int cx = (fldBtn.left + fldBtn.right) / 2;
		int cy = (fldBtn.top + fldBtn.bottom) / 2;
		// The source x is touchAniIndexBtn * BUTTON_BG_WIDTH, one frame wide and 60 high.
		rscMgr.imgButton.drawFromSrc(canvas, cx, cy, touchAniIndexBtn * BUTTON_BG_WIDTH, 0, BUTTON_BG_WIDTH, 60);

		int srch = PregameRscMgr.DialogRsc.TEXT_TERM_HEIGHT;
		rscMgr.imgText.drawFromSrc(canvas, cx, cy, 0, srch * PregameRscMgr.DialogRsc.TEXT_CONFIRM,
				rscMgr.imgText.getBmp().getWidth(), srch);
	}

	@Override
	public boolean onTouchEvent(int action, int tx, int ty) {
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
			touchAniIndexBtn = fldBtn.isIn(tx, ty) ? 0 : 1;
		} else if (action == MotionEvent.ACTION_UP) {
			// A release within KEY_DELAY of start is dropped and leaves the button's look as it
			// was.
			if (timer.getCurrentTime() - startTime < KEY_DELAY) return false;
			touchAniIndexBtn = 1;
			if (fldBtn.isIn(tx, ty)) {
				// The dialog ends with 0 before the sound plays; a release elsewhere only resets
				// the look.
				end(0);
				PregameMgr.instance().getSoundMgr().playEffectSound(1);
			}
		}
		// This is always false; GADialogMgr treats the touch as taken regardless.
		return false;
	}
}
