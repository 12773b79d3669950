/*
 * Shows a confirmation dialog with goal, reward and explanation text in a framed box, and YES and
 * NO buttons along the bottom. The constructor lays everything out once from the bitmap sizes.
 * start stores the texts and passes the listener to the base dialog, and render draws the
 * background, title, content and buttons. onTouchEvent and drawButtons share the two frame
 * indices, and a release on a button after KEY_DELAY ends the dialog with 0 for YES or -1 for NO.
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

public class DialogTry extends GADialogBase {
	PregameRscMgr.DialogRsc rscMgr = PregameMgr.instance().getPregameRscMgr().getDialogRsc();
	private String goalText;
	private String rewardText;
	private String explain;
	
	private int centerx;
	private int centery;

	private GAField fldBG;                 // 도화지 영역
	private int titleSrcH;                 // 제목 소스 높이
	private int titleCenterY;              // 제목 출력좌표

	private GAField fldBtns;            // 버튼 영역 (전체)
	private GAField fldBtnYes;        	// 버튼 영역 (YES)
	private GAField fldBtnNo;         // 버튼 영역 (NO)

    private Rect viewRect;				// 정보를 표시하기 위한 화면
	private Paint viewPaint;			// viewRect의 색칠용.
    private Paint commonPaint;			// 기본 출력용
    private Paint explainPaint;			// 설명을 출력하기 위한.
	
	/**
	 * Button sprite frame for each button: 1 is the normal frame and 0 the pressed one.
	 */
	private int touchAniIndexOk;
	private int touchAniIndexCancel;

	public DialogTry() {
		// 기준 해상도(480 * 800) 좌표로 배치한다.
		int lcdW = GameDefine.ScreenSize.WIDTH;
		int lcdH = GameDefine.ScreenSize.HEIGHT;
		centerx = lcdW / 2;
		centery = lcdH / 2;

		int bgw = rscMgr.imgCommonBG.getBmp().getWidth();
		int bgh = rscMgr.imgCommonBG.getBmp().getHeight();
		int bgx = (lcdW - bgw) / 2;
		int bgy = (lcdH - bgh) / 2;
		fldBG = new GAField(bgx, bgy, bgw, bgh);

		titleSrcH = rscMgr.imgTryTitle.getBmp().getHeight();
		int titleHeihgt = titleSrcH + 10;
		// Example: a 40-pixel title gives titleHeihgt 50, so titleCenterY = top + 25 + 15 = top +
		// 40.
		titleCenterY = fldBG.top + titleHeihgt / 2 + 15;   // 위쪽으로 부터 15 픽셀만큼 떨어져서 그리기 위해.

		// 버튼 표시용 영역. 타이틀 영역을 포함하지 않고 도화지 영역의 전체 넓이와 버튼의 세로길이보다 40픽셀 더 많게
		// 한다. 버튼을 감싸는 영역이기 때문.
		int btnFldW = fldBG.width;
		int btnFldH = rscMgr.imgButton.getBmp().getHeight() + 40;
		// 하단 20픽셀 간격을 두고 배치. (왼쪽 기준.)
		fldBtns = new GAField(fldBG.left, fldBG.bottom - btnFldH, btnFldW, btnFldH);

		fldBtnYes = new GAField(fldBtns.left, fldBtns.top, fldBtns.width / 2, fldBtns.height);
		// The halves use integer division, so for a 401-pixel strip both are 200 wide and the last
		// column belongs to neither.
		fldBtnNo = new GAField(fldBtns.left + fldBtnYes.width, fldBtns.top, fldBtnYes.width, fldBtns.height);

		int contentx = 20;
		int contenty = titleHeihgt + 20;
        viewRect = new Rect();
        viewRect.left = fldBG.left + contentx;
        viewRect.top = fldBG.top + contenty;
        viewRect.right = fldBG.right - contentx;
        // The box is inset 20 pixels at each side, starts 20 below the title band and stops at the
        // button strip, so it overlaps neither.
        viewRect.bottom = fldBtns.top;

        viewPaint = new Paint();
        viewPaint.setColor(Color.rgb(0xFF, 0xF4, 0xDA));
        viewPaint.setStyle(Paint.Style.FILL);

        commonPaint = new Paint();
        commonPaint.setTextSize(20);
        commonPaint.setTextAlign(Paint.Align.CENTER);
        commonPaint.setAntiAlias(true);

		explainPaint = new Paint();
        explainPaint.setTextSize(20);
        explainPaint.setAntiAlias(true);

		touchAniIndexOk = 1;
		touchAniIndexCancel = 1;
	}

	public void start(String goalText, String rewardText, String explain, OnResultListener listener) {
		this.goalText = goalText;
		this.rewardText = rewardText;
		this.explain = explain;
		// Any of the three texts may be null, and drawContent then skips that line.
		super.start(listener);
	}

	public void drawBG(Canvas canvas) {
		rscMgr.imgCommonBG.draw(canvas, centerx, centery);
	}

	public void drawTitle(Canvas canvas) {
		rscMgr.imgTryTitle.draw(canvas, centerx - 5, titleCenterY);
	}
	
	public void drawContent(Canvas canvas, int basex, int basey) {
        canvas.drawRect(viewRect, viewPaint);

		// Each line is placed from viewRect.top: the goal 35 pixels down and centred on the
		// screen, the reward 65 down, and the explanation 80 down and wrapped to the box width
		// less 10.
		if (goalText != null) {
			int dsty = viewRect.top + 35;
			canvas.drawText(goalText, centerx, dsty, commonPaint);
		}

		if (rewardText != null) {
			int dstx = viewRect.left + 148;
			int dsty = viewRect.top + 65;
			int width = viewRect.right - viewRect.left - 10;
			GAString.drawMultyLineText(canvas, rewardText, dstx, dsty, width, commonPaint);
		}

        if (explain != null) {
        	int dstx = viewRect.left + 5;
        	int dsty = viewRect.top + 80;
        	int width = viewRect.right - viewRect.left - 10;
        	GAString.drawMultyLineText(canvas, explain, dstx, dsty, width, explainPaint);
        }
	}

	public void drawButtons(Canvas canvas, int basex, int basey) {
        int cx = (fldBtnYes.left + fldBtnYes.right) / 2;
        int cy = (fldBtnYes.top + fldBtnYes.bottom) / 2;
        // Frame index 1 reads the 111 by 60 source from x = BUTTON_BG_WIDTH and index 0 from x =
        // 0; the frame is drawn centred in the YES half.
        rscMgr.imgButton.drawFromSrc(canvas, cx, cy, touchAniIndexOk * BUTTON_BG_WIDTH + 0, 0, 111, 60);

        // YES 문자 출력용.
        int srcw = rscMgr.imgText.getBmp().getWidth();
        int srch = PregameRscMgr.DialogRsc.TEXT_TERM_HEIGHT;
        int srcx = 0;
        // Rows in imgText are TEXT_TERM_HEIGHT apart, so row TEXT_YES starts at srch * TEXT_YES.
        int srcy = 0 + srch * PregameRscMgr.DialogRsc.TEXT_YES;
        rscMgr.imgText.drawFromSrc(canvas, cx, cy, srcx, srcy, srcw, srch);

        // NO 버튼 출력
        cx = (fldBtnNo.left + fldBtnNo.right) / 2;
        cy = (fldBtnNo.top + fldBtnNo.bottom) / 2;
        rscMgr.imgButton.drawFromSrc(canvas, cx, cy, touchAniIndexCancel * BUTTON_BG_WIDTH + 0, 0, 111, 60);

        // NO 문자 출력.
        srcw = rscMgr.imgText04.getBmp().getWidth();
        srch = 34;
        // Rows here are 34 high and row 1 is used, so the source starts at y = 34; srcx stays 0
        // from the YES text.
        srcy = 0 + srch * 1;
        rscMgr.imgText04.drawFromSrc(canvas, cx, cy, srcx, srcy, srcw, srch);
	}
	
	@Override
	public void render(Canvas canvas) {
		// White at alpha 127 over the whole canvas dims whatever lies beneath the dialog.
		canvas.drawColor(Color.argb(127, 0xFF, 0xFF, 0xFF));
		drawBG(canvas);
		drawTitle(canvas);

		int basex = fldBG.left + 10;
		int basey = fldBG.right + 10;
		drawContent(canvas, basex, basey);
		drawButtons(canvas, basex, basey);
	}

	@Override
	public boolean onTouchEvent(int action, int tx, int ty) {
		if (action == MotionEvent.ACTION_DOWN) {
			if (fldBtnYes.isIn(tx, ty)) {
				touchAniIndexOk = 0;
			}

			if (fldBtnNo.isIn(tx, ty)) {
				touchAniIndexCancel = 0;
			}
		} else if (action == MotionEvent.ACTION_MOVE) {
			// MOVE re-checks both buttons, so a press is dropped when the finger slides off and
			// restored when it slides back.
			if (fldBtnYes.isIn(tx, ty)) {
				touchAniIndexOk = 0;
			} else {
				touchAniIndexOk = 1;
			}

			if (fldBtnNo.isIn(tx, ty)) {
				touchAniIndexCancel = 0;
			} else {
				touchAniIndexCancel = 1;
			}
		} else if (action == MotionEvent.ACTION_UP) {
			// Releases within KEY_DELAY of startTime are ignored and leave the frames as they are
			// set. After that, a release outside both buttons only resets the frames.
			if (timer.getCurrentTime() - startTime >= KEY_DELAY) {
				if (fldBtnYes.isIn(tx, ty)) {
					end(0);
				} else if (fldBtnNo.isIn(tx, ty)) {
					end(-1);
				}

				touchAniIndexOk = 1;
				touchAniIndexCancel = 1;
			}
		}
		return false;
	}
}
