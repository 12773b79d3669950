/*
 * Runs the game-over screen shown after a failed run. The constructor hides the top animation,
 * places the shared prev and rechallenge buttons at left and center, and plays the OVER background
 * music. start() takes four animations from the over resource set, and end() releases that set and
 * clears them. Each proc() advances the animations and starts the looping one once the intro has
 * stopped, render() draws them at fixed spots, and touch releases on the two shared buttons pick
 * stage 4 or 7.
 */
package com.peltaria.game.actionsachuneng2;

import android.graphics.Canvas;

import com.peltaria.galib.graphic.GAAni;

public class StageGameEndFail extends StageBase {
	@Override
	public int getStageType() {
		return 9;
	}
	
	GAAni aniGameOverDoodle;
	GAAni aniGameOverDirection;
	GAAni aniGameOverRepeat;
	GAAni aniGameOverCharacter;
	
	private GAAni aniTryFail;
	/**
	 * Set on each start(); when false, aniTryFail is never processed or drawn and may stay null.
	 */
	private boolean isTryExecuted;
	
	public StageGameEndFail()
	{
		PregameUtil.instance().offTopAni();
		PregameUtil.instance().buttonPrev.setLocation(PregameUtil.LOCATOIN_LEFT);
		PregameUtil.instance().buttonReChallenge.setLocation(PregameUtil.LOCATOIN_CENTER);
		
		PregameMgr.instance().getSoundMgr().playBGM(GameDefine.BGMType.OVER,false);
	}
	
	public void start()
	{
		super.start();
		
		PregameMgr.instance().getPregameRscMgr().getOverRsc().start();
		PregameRscMgr.OverRsc overRsc = PregameMgr.instance().getPregameRscMgr().getOverRsc();
		
		aniGameOverDoodle = overRsc.aniGameOverDoodle ;
		aniGameOverDoodle.start(true);

		aniGameOverDirection = overRsc.aniGameOverDirection ;
		aniGameOverDirection.start(false);

		aniGameOverRepeat = overRsc.aniGameOverRepeat ;
		// Left stopped here so the check at the end of proc() starts it only after
		// aniGameOverDirection has stopped running.
		if(aniGameOverRepeat.isRunning())
			aniGameOverRepeat.stop();
		
		aniGameOverCharacter = overRsc.aniGameOverCharacter ;
		aniGameOverCharacter.start(true);
		
		// Read before the try manager's init() below, so the flag keeps the value from before that
		// call.
		isTryExecuted = PregameMgr.instance().getTryMgr().isExcuted();
		if(isTryExecuted) {
			aniTryFail = PregameMgr.instance().getPregameRscMgr().getCommonRsc().aniTryFail ;
			aniTryFail.start(true);
		}
		
		PregameMgr.instance().getTryMgr().init();
	}
	
	public void end()
	{
		super.end();
		
		PregameMgr.instance().getPregameRscMgr().getOverRsc().end();
		aniGameOverDoodle = null;
		aniGameOverDirection = null;
		aniGameOverRepeat = null;
		aniGameOverCharacter = null;
	}

	@Override
	public void proc() {
		// These fields are filled in start(), so proc() and render() need start() first and must
		// not run after end() has cleared them.
		aniGameOverDoodle.proc();
		aniGameOverDirection.proc();
		aniGameOverRepeat.proc();
		aniGameOverCharacter.proc();
		
		if(isTryExecuted) {
			aniTryFail.proc();
		}
		
		// once the intro animation finishes, loop the repeat animation
		if(!aniGameOverDirection.isRunning() && !aniGameOverRepeat.isRunning()){
			aniGameOverRepeat.start(true);
		}
	}

	@Override
	public void render(Canvas canvas, int basex, int basey) {
		int doodlePosX = 150 ;
		int doodlePosY = 500 + 0 ;
		aniGameOverDoodle.draw(canvas, doodlePosX, doodlePosY);
		
		int gameOverPosX = 190 ;
		int gameOverPosY = 300 ;
		aniGameOverDirection.draw(canvas, gameOverPosX, gameOverPosY);
		// Both share one position, so the looping animation takes the spot the intro used.
		aniGameOverRepeat.draw(canvas, gameOverPosX, gameOverPosY);
		
		int characterPosX = 280 ;
		int characterPosY = 600 ;
		aniGameOverCharacter.draw(canvas, characterPosX, characterPosY);
		
		if(isTryExecuted) {
			// Offset 100 right of and 100 above the character, at (380, 500).
			aniTryFail.draw(canvas, characterPosX + 100, characterPosY - 100);
		}
		
		PregameUtil.instance().buttonPrev.draw(canvas, basex, basey);
		PregameUtil.instance().buttonReChallenge.draw(canvas, basex, basey);
	}

	@Override
	public boolean onTouchDown(int tx, int ty) {
		PregameUtil.instance().buttonPrev.touchDown(tx, ty);
		PregameUtil.instance().buttonReChallenge.touchDown(tx, ty);
		return true;
	}

	@Override
	public boolean onTouchMove(int tx, int ty) {
		PregameUtil.instance().buttonPrev.touchMove(tx, ty);
		PregameUtil.instance().buttonReChallenge.touchMove(tx, ty);
		return true;
	}

	@Override
	public boolean onTouchUp(int tx, int ty) {
		
		// Because of the else-if, the rechallenge button's touchUp is not called when prev reports
		// a release.
		if( PregameUtil.instance().buttonPrev.touchUp(tx, ty) )
			PregameMgr.instance().goNextStage( 4 );
		else if( PregameUtil.instance().buttonReChallenge.touchUp(tx, ty) )
			PregameMgr.instance().goNextStage( 7 );
		
		return true;
	}

}
