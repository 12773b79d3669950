/*
 * Draws the in-game screen each frame by calling the other parts' render methods in a fixed layer
 * order and adding its own fading effects on top. Static helpers convert between cells and pixels
 * and test whether a touch lies on the board. Other parts start the effects without a time, so
 * proc(currTime) must run for each effect to be stamped and advanced; each effect stops itself
 * once its duration has passed. initGame() clears effects and the route left from an earlier
 * round.
 */
package com.peltaria.game.actionsachuneng2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.peltaria.galib.graphic.GAImg;

import java.util.ArrayList;

/**
 * Draws the in-game screen (GameView calls render while the stage is 7) and runs the view's own
 * effects. The board is 9 x 8 cells of SITU_WIDTH x SITU_HEIGHT at GameTerritory, inside the game
 * band (200..704).
 */
public class IngameView {

	public static class ScreenData {
		/**
		 * The board in screen coordinates.
		 */
		public static class GameTerritory {
			public static final int left = GameDefine.ScreenSize.START_X_GAME + GameDefine.GameSituPiexel.START_X;
			public static final int top = GameDefine.ScreenSize.START_Y_GAME + GameDefine.GameSituPiexel.START_Y;
			/**
			 * Width and height cover the whole grid, so isInGameTerritory accepts exactly the
			 * pixels that fall on some cell.
			 */
			public static final int width = GameDefine.GameSituPiexel.SITU_WIDTH * GameDefine.MapSize.COLUMN;
			public static final int height = GameDefine.GameSituPiexel.SITU_HEIGHT * GameDefine.MapSize.ROW;
		}

		// combo box, in the lower skin band
		public static final int COMBO_X = GameDefine.ScreenSize.START_X_SKIN + GameDefine.ScreenSize.COMBOBOX_TERMX;
		public static final int COMBO_Y = GameDefine.ScreenSize.START_Y_SKIN_LOW + GameDefine.ScreenSize.COMBOBOX_TERMY;
		// menu button (IngameProc.isInMenuButton)
		public static final int MENU_X = 400;
		public static final int MENU_Y = 80;
		// score, right aligned in the score band
		public static final int SCORE_X = GameDefine.ScreenSize.WIDTH_SCORE - 12;
		public static final int SCORE_Y = GameDefine.ScreenSize.START_Y_SCORE + 6;
		// titles and board messages: centre of the game band
		public static final int CENTER_X = GameDefine.ScreenSize.START_X_GAME + GameDefine.ScreenSize.WIDTH_GAME / 2;
		public static final int CENTER_Y = GameDefine.ScreenSize.START_Y_GAME + GameDefine.ScreenSize.HEIGHT_GAME / 2;
	}

	/**
	 * Offset of column x's left edge from column 0; there is no range check, so callers add the
	 * board's origin and keep x valid.
	 */
	public static int computeSitu2PixelX(int x) {
		return x * GameDefine.GameSituPiexel.SITU_WIDTH;
	}

	public static int computeSitu2PixelY(int y) {
		return y * GameDefine.GameSituPiexel.SITU_HEIGHT;
	}

	/**
	 * Pixel relative to the board's left edge to a column, kept within 0..COLUMN-1.
	 */
	public static int computePixel2SituX(int px) {
		// Integer division truncates toward zero: px = 3 * SITU_WIDTH + 5 gives 3, and any small
		// negative px also gives 0, which the check below makes certain.
		int x = px / GameDefine.GameSituPiexel.SITU_WIDTH;
		if (px < 0 || x < 0) x = 0;
		// A pixel past the right edge clamps to the last column instead of giving an index outside
		// the grid.
		if (x >= GameDefine.MapSize.COLUMN) x = GameDefine.MapSize.COLUMN - 1;
		return x;
	}

	public static int computePixel2SituY(int py) {
		int y = py / GameDefine.GameSituPiexel.SITU_HEIGHT;
		if (py < 0 || y < 0) y = 0;
		if (y >= GameDefine.MapSize.ROW) y = GameDefine.MapSize.ROW - 1;
		return y;
	}

	/**
	 * Screen coordinates on the board.
	 */
	public static boolean isInGameTerritory(int tx, int ty) {
		int dx = tx - ScreenData.GameTerritory.left;
		int dy = ty - ScreenData.GameTerritory.top;
		// The upper bounds are exclusive, so dx == width is off the board rather than being
		// clamped into the last column.
		return dx >= 0 && dx < ScreenData.GameTerritory.width && dy >= 0 && dy < ScreenData.GameTerritory.height;
	}

	/**
	 * A timed effect. Its start comes without a time, so the next proc stamps it.
	 */
	private static class Effect {
		final long duration;
		boolean running;
		long startTime;
		float rate;		// 0 at the start, towards 1 at the end

		Effect(long duration) {
			this.duration = duration;
		}

		void start() {
			running = true;
			// A startTime of -1 marks the effect as not stamped yet; calling start on a running
			// effect restarts it from rate 0.
			startTime = -1;
			rate = 0;
		}

		void stop() {
			running = false;
		}

		void proc(long currTime) {
			if (running == false) return;
			// Stamping on the first proc after start means rate is 0 on that frame, whenever
			// start() was called between frames.
			if (startTime < 0) startTime = currTime;
			long passed = currTime - startTime;
			// a negative time means the round's timer was reset under a running effect
			if (passed < 0 || passed >= duration) {
				running = false;
			} else {
				// For duration 700 and passed 350, rate is 0.5; the effect stops at passed >=
				// duration, so the rate never reaches 1.
				rate = (float) passed / duration;
			}
		}
	}

	/**
	 * Durations are in the units of the currTime given to proc.
	 */
	private Effect scoreEffect = new Effect(700);
	private int scoreEffectValue;
	private Effect cookieEffect = new Effect(1000);
	private int cookieEffectCount;
	private Effect regenEffect = new Effect(1500);
	private Effect fastClearEffect = new Effect(1500);
	private Effect connectionLineEffect = new Effect(300);
	// route corners in screen coordinates: start, turns, goal
	private int lineCount;
	/**
	 * Four slots hold the start, at most two turns and the goal; setConnectionLineAllPoint drops
	 * any further points.
	 */
	private int lineX[] = new int[4];
	private int lineY[] = new int[4];

	private Paint linePaint = new Paint();
	private Paint textPaint = new Paint();
	private Paint textStrokePaint = new Paint();

	public IngameView() {
		linePaint.setAntiAlias(true);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(6);
		linePaint.setStrokeCap(Paint.Cap.ROUND);
		linePaint.setColor(Color.rgb(255, 240, 80));

		textPaint.setAntiAlias(true);
		textPaint.setTextSize(28);
		textPaint.setFakeBoldText(true);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(Color.WHITE);

		// The outline copies the fill's size, bold and centre alignment so both passes line up;
		// only style, stroke width and colour differ.
		textStrokePaint.set(textPaint);
		textStrokePaint.setStyle(Paint.Style.STROKE);
		textStrokePaint.setStrokeWidth(4);
		textStrokePaint.setColor(Color.rgb(60, 30, 0));
	}

	/**
	 * Drops the effects of an earlier round.
	 */
	public void initGame() {
		scoreEffect.stop();
		cookieEffect.stop();
		regenEffect.stop();
		fastClearEffect.stop();
		connectionLineEffect.stop();
		// With no points left, renderConnectionLine draws no segment even if the line effect is
		// started again.
		lineCount = 0;
	}

	public void proc(long currTime) {
		scoreEffect.proc(currTime);
		cookieEffect.proc(currTime);
		regenEffect.proc(currTime);
		fastClearEffect.proc(currTime);
		connectionLineEffect.proc(currTime);
	}

	public void startRegenEffect() {
		regenEffect.start();
	}

	public void startScoreEffect(int add) {
		// A second score before the first one fades replaces the shown value and restarts the
		// popup.
		scoreEffectValue = add;
		scoreEffect.start();
	}

	public void startFastClearEffect() {
		fastClearEffect.start();
	}

	public void startCookieGetEffect(int count) {
		cookieEffectCount = count;
		cookieEffect.start();
	}

	/**
	 * Copies the route's cell centres: the matrix reuses the list.
	 */
	public void setConnectionLineAllPoint(ArrayList<IngameSitu> route) {
		lineCount = 0;
		for (IngameSitu situ : route) {
			if (lineCount >= lineX.length) break;
			// Cell centres are relative to the board, so the board's screen origin is added here
			// once.
			lineX[lineCount] = ScreenData.GameTerritory.left + situ.getCenterPixelX();
			lineY[lineCount] = ScreenData.GameTerritory.top + situ.getCenterPixelY();
			++lineCount;
		}
	}

	public void startConnectionLineDraw() {
		connectionLineEffect.start();
	}

	private void drawText(Canvas canvas, String str, int x, int y, int alpha) {
		// The stroke is drawn first and the fill over it, so only the outer part of the dark
		// outline shows; both use the same alpha.
		textStrokePaint.setAlpha(alpha);
		textPaint.setAlpha(alpha);
		canvas.drawText(str, x, y, textStrokePaint);
		canvas.drawText(str, x, y, textPaint);
	}

	private void drawCenter(Canvas canvas, GAImg img, int x, int y, int alpha) {
		img.setAlpha(alpha);
		img.draw(canvas, x, y);
		// The alpha goes back to 255 because the same image object is drawn again on later frames.
		img.setAlpha(255);
	}

	private void renderBackground(Canvas canvas, IngameRscMgr.ViewRsc rsc) {
		canvas.drawColor(Color.BLACK);

		IngameFever fever = IngameMgr.instance().getIngameFever();
		if (fever.isFever()) {
			// Fever level 1 uses the first background; the level is clamped into 0..BG_MAX-1, so
			// level 0 also maps to the first and any level above BG_MAX to the last.
			int idx = fever.getLevel() - 1;
			if (idx < 0) idx = 0;
			if (idx >= GameDefine.Fever.BG_MAX) idx = GameDefine.Fever.BG_MAX - 1;
			rsc.imgFeverBg[idx].draw(canvas, GameDefine.ScreenSize.START_X_SKIN, GameDefine.ScreenSize.START_Y_SKIN_HIGH);
		} else {
			rsc.imgSkinBg[GameDefine.GameBGDefine.SKIN_LOC_HEAD].draw(canvas, GameDefine.ScreenSize.START_X_SKIN, GameDefine.ScreenSize.START_Y_SKIN_HIGH);
			rsc.imgSkinBg[GameDefine.GameBGDefine.SKIN_LOC_BODY].draw(canvas, GameDefine.ScreenSize.START_X_SKIN, GameDefine.ScreenSize.START_Y_SKIN_LOW);
		}
		rsc.imgBoardBg.draw(canvas, GameDefine.ScreenSize.START_X_GAME, GameDefine.ScreenSize.START_Y_GAME);
		rsc.imgSkinBg[GameDefine.GameBGDefine.SKIN_LOC_TAIL].draw(canvas, GameDefine.ScreenSize.START_X_TIMEBAR, GameDefine.ScreenSize.START_Y_TIMEBAR);

		rsc.imgMenuButton.draw(canvas, ScreenData.MENU_X, ScreenData.MENU_Y);
	}

	private void renderScore(Canvas canvas, IngameRscMgr.ViewRsc rsc) {
		rsc.imgScoreBg.draw(canvas, GameDefine.ScreenSize.START_X_SCORE, GameDefine.ScreenSize.START_Y_SCORE);
		int score = IngameMgr.instance().getIngameData().getScoreData().getScore();
		PregameUtil.instance().DrawImgNumber(canvas, ScreenData.SCORE_X, ScreenData.SCORE_Y, rsc.imgScoreNum, score, PregameUtil.ALIGN_RIGHT, 0);
	}

	private void renderConnectionLine(Canvas canvas) {
		if (connectionLineEffect.running == false) return;
		// Alpha falls linearly with rate: rate 0 gives 255, rate 0.5 gives 127.
		linePaint.setAlpha((int) (255 * (1.0f - connectionLineEffect.rate)));
		// Each segment joins consecutive corners; with fewer than two points nothing is drawn.
		for (int i = 1; i < lineCount; i++) {
			canvas.drawLine(lineX[i - 1], lineY[i - 1], lineX[i], lineY[i], linePaint);
		}
	}

	private void renderEffects(Canvas canvas, IngameRscMgr.ViewRsc rsc) {
		if (scoreEffect.running) {
			int alpha = (int) (255 * (1.0f - scoreEffect.rate));
			// The text rises 30 pixels over the effect: rate 0 puts it at START_Y_SCORE + 30, rate
			// 0.5 at START_Y_SCORE + 15.
			int y = GameDefine.ScreenSize.START_Y_SCORE + 30 - (int) (30 * scoreEffect.rate);
			drawText(canvas, "+" + scoreEffectValue, ScreenData.SCORE_X - 190, y, alpha);
		}
		if (cookieEffect.running) {
			int alpha = (int) (255 * (1.0f - cookieEffect.rate));
			int y = GameDefine.ScreenSize.START_Y_SCORE + 20 - (int) (40 * cookieEffect.rate);
			drawCenter(canvas, rsc.imgCookie, 60, y, alpha);
			drawText(canvas, "+" + cookieEffectCount, 110, y + 10, alpha);
		}
		if (regenEffect.running) {
			drawCenter(canvas, rsc.imgRegen, ScreenData.CENTER_X, ScreenData.CENTER_Y, (int) (255 * (1.0f - regenEffect.rate)));
		}
		if (fastClearEffect.running) {
			int alpha = (int) (255 * (1.0f - fastClearEffect.rate));
			drawCenter(canvas, rsc.imgFastClear, ScreenData.CENTER_X, ScreenData.CENTER_Y, alpha);
			drawText(canvas, "+" + GameDefine.Regen.FAST_CLEAR_SCORE, ScreenData.CENTER_X, ScreenData.CENTER_Y + 70, alpha);
		}
	}

	private void renderTimeBar(Canvas canvas, IngameRscMgr.ViewRsc rsc, IngameTimer timer) {
		final int x = GameDefine.ScreenSize.START_X_TIMEBAR;
		final int y = GameDefine.ScreenSize.START_Y_TIMEBAR;
		rsc.imgTimeBarBg.draw(canvas, x, y);

		int width = GameDefine.ScreenSize.WIDTH_TIMEBAR;
		long total = timer.getTotalTime();
		// While the total is 0, as after IngameTimer.initGame(), the bar stays at full width.
		if (total > 0) {
			long remain = timer.getRemainTime();
			// addTime raises the limit but not the total, so the remaining time can exceed the
			// total and would otherwise overflow the bar.
			if (remain > total) remain = total;
			// The product is taken in long before dividing: with total 60000 and remain 15000 the
			// bar is a quarter of WIDTH_TIMEBAR wide.
			width = (int) (GameDefine.ScreenSize.WIDTH_TIMEBAR * remain / total);
		}
		if (width > 0) {
			rsc.imgTimeBar.drawFromSrc(canvas, x, y, 0, 0, width, GameDefine.ScreenSize.HEIGHT_TIMEBAR);
		}
	}

	private void renderTitles(Canvas canvas, IngameProc proc, IngameRscMgr rscMgr) {
		IngameRscMgr.IngameProcRsc procRsc = rscMgr.getIngameProcRsc();
		switch (proc.getState()) {
		case IngameProc.STATE_PREVIEW: {
			IngameRscMgr.BossModeRsc bossRsc = rscMgr.getBossModeRsc();
			// The boss animations are null unless BossModeRsc has been loaded, and its end() sets
			// them back to null.
			if (bossRsc.aniBossBG != null)
				bossRsc.aniBossBG.draw(canvas, GameDefine.ScreenSize.START_X_GAME, GameDefine.ScreenSize.START_Y_GAME);
			if (bossRsc.aniBossTitle != null)
				bossRsc.aniBossTitle.draw(canvas, ScreenData.CENTER_X, ScreenData.CENTER_Y);
			procRsc.aniStartTitle.draw(canvas, ScreenData.CENTER_X, ScreenData.CENTER_Y);
			break;
		}
		case IngameProc.STATE_END: {
			procRsc.aniSuccessTitle.draw(canvas, ScreenData.CENTER_X, ScreenData.CENTER_Y);
			procRsc.aniOneMinuteEnd.draw(canvas, ScreenData.CENTER_X, ScreenData.CENTER_Y);
			break;
		}
		}
	}

	public void render(Canvas canvas) {
		IngameMgr mgr = IngameMgr.instance();
		IngameRscMgr rscMgr = mgr.getIngameRscMgr();
		IngameRscMgr.ViewRsc rsc = rscMgr.getViewRsc();
		IngameProc proc = mgr.getIngameProc();
		final int boardx = ScreenData.GameTerritory.left;
		final int boardy = ScreenData.GameTerritory.top;
		final int gamex = GameDefine.ScreenSize.START_X_GAME;
		final int gamey = GameDefine.ScreenSize.START_Y_GAME;

		// Layers go from back to front, and each later call covers the earlier ones: background,
		// score, combo, board, overlays, route line, effects, time bar, items, titles, and the
		// menu last.
		renderBackground(canvas, rsc);
		renderScore(canvas, rsc);

		IngameCombo combo = mgr.getIngameCombo();
		combo.render(canvas, ScreenData.COMBO_X, ScreenData.COMBO_Y);

		IngameMatrix matrix = mgr.getIngameMatrix();
		ObsMgr obsMgr = mgr.getObsMgr();
		// The obstacles are drawn between the matrix's two passes, so renderAfter content covers
		// them while the tiles lie beneath.
		matrix.render(canvas, boardx, boardy);
		obsMgr.render(canvas, gamex, gamey);
		matrix.renderAfter(canvas, boardx, boardy);
		obsMgr.renderAfter(canvas, gamex, gamey);

		renderConnectionLine(canvas);
		combo.drawEffect(canvas, boardx, boardy);
		mgr.getIngameGifBox().render(canvas);
		renderEffects(canvas, rsc);

		renderTimeBar(canvas, rsc, proc.getIngameTimer());
		mgr.getIngameItemMgr().render(canvas, GameDefine.ScreenSize.START_X_ITEM, GameDefine.ScreenSize.START_Y_ITEM);

		renderTitles(canvas, proc, rscMgr);

		// The menu comes last so that its dimming covers every other layer.
		if (proc.isMenu()) {
			mgr.getIngameMenu().render(canvas);
		}
	}
}
