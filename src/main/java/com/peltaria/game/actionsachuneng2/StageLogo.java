/*
 * Shows a timed logo splash. start records the start time, proc derives the company logo's alpha
 * from the elapsed time each frame, and render draws the background, a white overlay and the faded
 * logo centered on a 480x800 layout. From 3 seconds on, proc requests stage 2 on every frame.
 */
package com.peltaria.game.actionsachuneng2;

import android.graphics.Canvas;
import android.graphics.Color;

import com.peltaria.galib.graphic.GAImg;

public class StageLogo extends StageBase{
	public static final int ALPHA_MAX = 255; 
	int alphaBg;
	int alphaLogoCompany;
	
	GAImg imgLogoBg;
	GAImg imgCompanyLogo;
	
	long startTime;
	
	public StageLogo(){
		PregameUtil.instance().offTopAni();
		// The overlay starts as opaque white and covers the background image until 4.5 s have
		// passed.
		alphaBg = ALPHA_MAX;
		alphaLogoCompany = 0;
	}
	
	@Override
	public void start(){
		super.start();
		
		PregameRscMgr.LogoRsc logoRsc = PregameMgr.instance().getPregameRscMgr().getLogoRsc();
		imgLogoBg = logoRsc.getLogoBGImg();
		imgCompanyLogo = logoRsc.getCompanyLogoImg();
		
		startTime = getTimer().getAbsoluteCurrentTime();
	}
	
	@Override
	public void end(){
		super.end();
		PregameMgr.instance().getPregameRscMgr().getLogoRsc().deleteAllImgs();
		
		imgLogoBg = null;
		imgCompanyLogo = null;
	}
	
	@Override
	public void proc() {
		long passedTime = getTimer().getAbsoluteCurrentTime() - startTime;
		
		// Fade the logo in for 1.5s, then out for 1.5s
		if( passedTime < 1500 ){
			// Linear ramp: at 750 ms the alpha is (int)(750 * 255 / 1500) = 127; it then falls
			// back symmetrically, to 127 again at 2250 ms.
			alphaLogoCompany = (int)( passedTime* ( (float)ALPHA_MAX / 1500 ) );
		} else if( passedTime < 3000 ){
			alphaLogoCompany = (int)( (3000-passedTime)*( (float)ALPHA_MAX / 1500 ) );
		} else if( passedTime < 4500 ){
			alphaLogoCompany = 0;

			PregameUtil.instance().goNextStage( 2 );
		} else {
			alphaLogoCompany = 0;
			alphaBg = 0;
			
			PregameUtil.instance().goNextStage( 2 );
		}
	}
	
	@Override
	public void render(Canvas canvas, int basex, int basey) {		
		imgLogoBg.draw(canvas, basex, basey );
		canvas.drawColor( Color.argb(alphaBg, 255, 255, 255) );
		
		if( alphaLogoCompany > 0 ){
			int logoPosX = basex + ( 480 - imgCompanyLogo.getBmp().getWidth() ) / 2;
			int logoPosY = basey + ( 800 - imgCompanyLogo.getBmp().getHeight() ) / 2;
			
			imgCompanyLogo.setAlpha( alphaLogoCompany );
			imgCompanyLogo.draw(canvas, logoPosX, logoPosY );
			// Alpha is restored so that later draws of this image are opaque.
			imgCompanyLogo.setAlpha( ALPHA_MAX );
		}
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
		return true;
	}
	@Override
	public int getStageType() {
		return 1;
	}
}
