package com.peltaria.game.actionsachuneng2;

import android.graphics.Canvas;

import com.peltaria.galib.graphic.GAAni;
import com.peltaria.galib.graphic.GAImg;

/**
 * Title screen: the title background, the company strip at the bottom and the looping "touch"
 * animation. A tap goes to the main menu.
 */
public class StageIntro extends StageBase{
	GAImg imgLogoBg;
	GAImg imgBottomCompany;
	GAAni aniTouchStr;
	
	public StageIntro(){
		PregameUtil.instance().offTopAni();
	}
	
	@Override
	public void start(){
		super.start();
		
		PregameRscMgr.IntroRsc introRsc = PregameMgr.instance().getPregameRscMgr().getIntroRsc();
		imgLogoBg = introRsc.getLogoBGImg();
		imgBottomCompany = introRsc.getBottomCompanyImg();
		aniTouchStr = introRsc.getTouchStr();
		aniTouchStr.start(true);
	}
	
	@Override
	public void end(){
		super.end();
		
		PregameRscMgr.IntroRsc introRsc = PregameMgr.instance().getPregameRscMgr().getIntroRsc();
		aniTouchStr.stop();
		introRsc.deleteTitleStartAnis();
		introRsc.deleteLogoBGImg();
		introRsc.deleteBottomCompanyImg();
		
		imgLogoBg = null;
		imgBottomCompany = null;
		aniTouchStr = null;
	}
	
	@Override
	public void proc() {
		aniTouchStr.proc();
	}
	
	@Override
	public void render(Canvas canvas, int basex, int basey) {
		imgLogoBg.draw(canvas, basex, basey);
		
		// The company strip sits centred on the bottom edge of the 480x800 layout.
		int companyPosX = basex + ( 480 - imgBottomCompany.getBmp().getWidth() ) / 2;
		int companyPosY = basey + 800 - imgBottomCompany.getBmp().getHeight();
		imgBottomCompany.draw(canvas, companyPosX, companyPosY);
		
		// The animation's offsets are relative to this point, the centre of the lower screen.
		aniTouchStr.draw(canvas, basex + 240, basey + 600);
	}
	
	@Override
	public boolean onTouchDown(int tx, int ty) {
		return true;
	}
	@Override
	public boolean onTouchMove(int tx, int ty) {
		return true;
	}
	@Override
	public boolean onTouchUp(int tx, int ty) {
		PregameUtil.instance().goNextStage(3);
		return true;
	}
	@Override
	public int getStageType() {
		return 2;
	}
}
