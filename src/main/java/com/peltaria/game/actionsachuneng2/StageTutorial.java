/*
 * Runs a five-step tutorial screen whose step index picks both the picture from imgSteps and the
 * text from strContent. start loads the tutorial resource set, and end releases it and drops the
 * image references. proc does nothing, so the screen changes only on touch. onTouchUp advances the
 * plain steps, and on steps 0 and 4 it checks the two buttons. The hit test and drawButton both
 * use buttonLeft and BUTTON_TOP, so the tappable areas and the drawn buttons line up.
 */
package com.peltaria.game.actionsachuneng2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;

import com.peltaria.galib.graphic.GAImg;
import com.peltaria.galib.util.GAString;

/**
 * First-play tutorial, shown by Game start until it has been finished once. Step 0 asks whether
 * the player knows the game ("Help" / "I know"), steps 1-3 show the rules (a tap goes on), step 4
 * asks again ("One more" / "OK"). Finishing saves the used-play option and opens map select.
 */
public class StageTutorial extends StageBase {
	public static final int STEP_WELCOME = 0;
	public static final int STEP_END = 4;

	GAImg imgTutorialBg;
	GAImg imgTutorialStr;
	GAImg[] imgSteps;
	GAImg imgButton;
	GAImg imgButtonStr;
	String[] strContent;

	/**
	 * Stays within 0..4: steps 1-3 only increment, and 3 becomes STEP_END, while the buttons
	 * either set it to 1 or leave the stage.
	 */
	int step;

	Paint PaintBlack = new Paint();

	public StageTutorial() {
		PaintBlack.setTextSize(20);
		PaintBlack.setAntiAlias(true);

		PregameUtil.instance().offTopAni();
		step = STEP_WELCOME;
	}

	@Override
	public int getStageType() {
		return 22;
	}

	@Override
	public void start() {
		super.start();
		PregameMgr.instance().getPregameRscMgr().getTutorialRsc().start();
		PregameRscMgr.TutorialRsc rsc = PregameMgr.instance().getPregameRscMgr().getTutorialRsc();
		imgTutorialBg = rsc.imgTutorialBg;
		imgTutorialStr = rsc.imgTutorialStr;
		// Order matters because entry i is drawn for step i, so the welcome picture is index 0 and
		// the end picture index 4.
		imgSteps = new GAImg[] { rsc.imgHandsomeStart, rsc.imgTutorial1, rsc.imgTutorial2, rsc.imgTutorial3, rsc.imgHandsomeEnd };
		imgButton = rsc.imgButton;
		imgButtonStr = rsc.imgButtonStr;
		strContent = rsc.strContent;
	}

	@Override
	public void end() {
		super.end();
		PregameMgr.instance().getPregameRscMgr().getTutorialRsc().end();
		imgTutorialBg = null;
		imgTutorialStr = null;
		imgSteps = null;
		imgButton = null;
		imgButtonStr = null;
	}

	@Override
	public void proc() {
	}

	// The two buttons sit side by side under the text, 20 px apart.
	private int buttonLeft(boolean right) {
		// Example: for a 200 px wide button the left one spans x 30..230 and the right one
		// 250..450, leaving 10 px on each side of x 240.
		return right ? 250 : 230 - imgButton.getBmp().getWidth();
	}

	private static final int BUTTON_TOP = 690;

	private boolean isInButton(boolean right, int tx, int ty) {
		// Bounds are inclusive on all four edges and use the same layout as drawButton, without
		// the render offset.
		return tx >= buttonLeft(right) && tx <= buttonLeft(right) + imgButton.getBmp().getWidth()
				&& ty >= BUTTON_TOP && ty <= BUTTON_TOP + imgButton.getBmp().getHeight();
	}

	private void drawButton(Canvas canvas, int basex, int basey, boolean right, int strIdx) {
		int x = basex + buttonLeft(right);
		int y = basey + BUTTON_TOP;
		imgButton.draw(canvas, x, y);
		// Label strip: TOTORIAL_BTN_STR_MAXSIZE equal rows.
		int w = imgButtonStr.getBmp().getWidth();
		// strIdx picks one row. For example, a 120 px strip of 4 rows gives h 30, and strIdx 2
		// reads rows 60..90.
		int h = imgButtonStr.getBmp().getHeight() / PregameRscMgr.TutorialRsc.TOTORIAL_BTN_STR_MAXSIZE;
		// The chosen label row is centred inside the button image on both axes.
		imgButtonStr.drawFromSrc(canvas, x + (imgButton.getBmp().getWidth() - w) / 2, y + (imgButton.getBmp().getHeight() - h) / 2, 0, h * strIdx, w, h);
	}

	@Override
	public void render(Canvas canvas, int basex, int basey) {
		imgTutorialBg.draw(canvas, basex + (480 - imgTutorialBg.getBmp().getWidth()) / 2, basey);
		imgTutorialStr.draw(canvas, basex + (480 - imgTutorialStr.getBmp().getWidth()) / 2, basey + 40);

		GAImg img = imgSteps[step];
		// The picture is centred on the 480 px width and on y 330, whatever its size.
		img.draw(canvas, basex + (480 - img.getBmp().getWidth()) / 2, basey + 330 - img.getBmp().getHeight() / 2);

		// The text is split at the literal characters "/r/n", not at a real line break, and then
		// wrapped to 360 px.
		GAString.drawMultyLineText2(canvas, strContent[step], basex + 60, basey + 541, 360, PaintBlack, "/r/n");

		if (step == STEP_WELCOME) {
			drawButton(canvas, basex, basey, false, PregameRscMgr.TutorialRsc.TOTORIAL_BTN_STR_HELP);
			drawButton(canvas, basex, basey, true, PregameRscMgr.TutorialRsc.TOTORIAL_BTN_STR_IKNOW);
		} else if (step == STEP_END) {
			drawButton(canvas, basex, basey, false, PregameRscMgr.TutorialRsc.TOTORIAL_BTN_STR_ONEMOER);
			drawButton(canvas, basex, basey, true, PregameRscMgr.TutorialRsc.TOTORIAL_BTN_STR_OK);
		}
	}

	@Override
	public boolean onTouchUp(int tx, int ty) {
		// On steps 0 and 4, a tap outside both buttons changes nothing but is still consumed.
		if (step == STEP_WELCOME || step == STEP_END) {
			// Left: "Help" / "One more" shows the rules; right: "I know" / "OK" finishes.
			if (isInButton(false, tx, ty)) {
				// Both left buttons restart at step 1, so "One more" replays steps 1-3.
				step = 1;
				PregameMgr.instance().getSoundMgr().playEffectSound(GameDefine.EffectSoundType.CURSOR_MOVE);
			} else if (isInButton(true, tx, ty)) {
				PregameMgr.instance().getSoundMgr().playEffectSound(GameDefine.EffectSoundType.CURSOR_MOVE);
				finishTutorial();
			}
		} else {
			// Any tap on steps 1-3 advances, wherever it lands.
			step++;
		}
		return true;
	}

	@Override
	public boolean onKeyUpBack(KeyEvent msg) {
		// Back leaves without calling finishTutorial, so the used-play option is not saved.
		PregameMgr.instance().goNextStage(3);
		return true;
	}

	void finishTutorial() {
		final GameDataMgr gd = PregameMgr.instance().getGameDataMgr();
		// The option is saved before the stage switch, so the flag is stored even if the next
		// stage fails.
		gd.getOptionData().setUsedPlay();
		gd.getOptionData().save();
		gd.getCurrentData().setGameMode(0);
		PregameMgr.instance().goNextStage(4);
	}
}
