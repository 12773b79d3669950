/*
 * Options screen where left and right arrows step the background-music and effect volumes through
 * 0..5, wrapping at both ends, and write each change straight to the shared SoundMgr. start()
 * loads the option images and only then builds the four ArrowObject buttons, because their size
 * comes from the arrow image; end() releases the images. Touch-down and touch-move set each
 * arrow's pressed frame. Touch-up applies the first arrow hit, or saves the option data and leaves
 * through the back button. In debug builds the menu key opens a dialog that can wipe all save data
 * and finish.
 */
package com.peltaria.game.actionsachuneng2;

import android.graphics.Canvas;
import android.view.KeyEvent;

import com.peltaria.galib.graphic.GAImg;
import com.peltaria.galib.ui.OnResultListener;

public class StageOption extends StageBase {
	/**
	 * Multiplier between the stored volume and the number shown; at 1 the 0..5 level is displayed
	 * unchanged.
	 */
	public static final int VOLUME_SCALE = 1;

	/**
	 * Frame indexes into the arrow sheet: the two released frames come first, and each pressed
	 * frame is its released frame plus 2.
	 */
	public static final int OPTION_ARROW_LEFT				= 0;
	public static final int OPTION_ARROW_RIGHT				= 1;
	public static final int OPTION_ARROW_LEFT_DOWN			= 2;
	public static final int OPTION_ARROW_RIGHT_DOWN		= 3;
	public static final int OPTION_ARROW_MAXSIZE		= 4;
	
	public static final int OPTION_STR_BGM					= 0;
	public static final int OPTION_STR_EFFECT				= 1;
	/**
	 * Column count of the on/off sheet used by drawShockStr.
	 */
	public static final int OPTION_STR_SHOCK_MAXSIZE		= 2;
	/**
	 * Number of labels in the option-text sheet, used both as its column count and as the row
	 * count in render.
	 */
	public static final int OPTION_STR_MAXSIZE		= 2;
	
	GAImg imgOtionStr;
	GAImg imgArrow;
	GAImg imgBox;
	GAImg imgOnOff;
	GAImg imgNumber;
	
	public int currBgmVolume;
	public int currEffectVolume;
	
	ArrowObject bgmLeft;
	ArrowObject bgmRight;
	ArrowObject effectLeft;
	ArrowObject effectRight;
	ArrowObject shockLeft;
	ArrowObject shockRight;
	
	/**
	 * Read once when the stage is created; every volume and vibration helper below goes through
	 * it.
	 */
	private SoundMgr soundMgr = PregameMgr.instance().getSoundMgr();
	
	private int getBgmVolume(){
		return (int) soundMgr.getBgmVolume();
	}
	private void setBgmVolume(int vol){
		soundMgr.setBgmVolume(vol);
	}
	private int getEffVolume(){
		return (int) soundMgr.getEffectVolume();
	}
	private void setEffVolume(int vol){
		soundMgr.setEffectVolume(vol);
	}
	private boolean isVibration(){
		return soundMgr.isVibration();
	}
	private void changeVibration(){
		soundMgr.changeVibration();
	}
	public StageOption() {
		PregameUtil.instance().onTopAni();
		PregameUtil.instance().buttonPrev.setLocation(PregameUtil.LOCATOIN_LEFT);
	}

	public void start() {
		super.start();
		
		PregameMgr.instance().getPregameRscMgr().getOptionRsc().start();
		PregameRscMgr.OptionRsc optionRsc = PregameMgr.instance().getPregameRscMgr().getOptionRsc();
		imgOtionStr = optionRsc.imgOtionStr;
		imgArrow= optionRsc.imgArrow;
		imgBox = optionRsc.imgBox;
		imgOnOff = optionRsc.imgOnOff;
		imgNumber = optionRsc.imgNumber;

		// Built here and not in the constructor because ArrowObject reads imgArrow, which stays
		// null until the assignment above. The y values 360 and 450 match the label and value rows
		// in render.
		bgmLeft = new ArrowObject(265,360, OPTION_ARROW_LEFT);
		bgmRight= new ArrowObject(415, 360, OPTION_ARROW_RIGHT);
		effectLeft = new ArrowObject(265,450, OPTION_ARROW_LEFT);
		effectRight= new ArrowObject(415, 450, OPTION_ARROW_RIGHT);
		
	}

	public void end() {
		super.end();
		PregameMgr.instance().getPregameRscMgr().getOptionRsc().end();
		imgOtionStr = null;
		imgArrow= null;
		imgBox = null;
		imgOnOff = null;
		imgNumber = null;
	}
	public void proc(){
	}	
	public void render(Canvas g, int basex, int basey) {
		PregameUtil.instance().drawStageName(g, basex + PregameUtil.STAGE_NAME_POS_X, basey + PregameUtil.STAGE_NAME_POS_Y, PregameRscMgr.CommonRsc.MENE_FONT1_OPTION);

		for ( int i = 0 ; i < OPTION_STR_MAXSIZE ; ++i ) {
			int x = basex + 50;
			int y = basey + 360 + i * 90; // one row per option
			drawOptionStr(g, x, y, i);
		}
		// volume arrows
		bgmLeft.draw(g, basex, basey);
		bgmRight.draw(g, basex, basey);
		effectLeft.draw(g, basex, basey);
		effectRight.draw(g, basex, basey);
		
		// volume value boxes
		int x = basex + 320;
		int y = basey + 360;
		imgBox.draw(g, x, y);
		
		PregameUtil.instance().DrawImgNumber(g, x+40, y + 13, imgNumber, getBgmVolume() * VOLUME_SCALE, PregameUtil.ALIGN_CENTER, -5);
		y+=90;
		imgBox.draw(g, x, y);
		PregameUtil.instance().DrawImgNumber(g, x+40, y + 13, imgNumber, getEffVolume() * VOLUME_SCALE, PregameUtil.ALIGN_CENTER, -5);
		y+=90;
		PregameUtil.instance().buttonPrev.draw(g, basex, basey);		
		
	}
	public boolean onTouchDown(int x, int y) {
		bgmLeft.touchDown(x, y);
		bgmRight.touchDown(x, y);
		effectLeft.touchDown(x, y);
		effectRight.touchDown(x, y);
		PregameUtil.instance().buttonPrev.touchDown(x, y);
		return true;
	}
	public boolean onTouchMove(int x, int y) {
		bgmLeft.touchMove(x, y);
		bgmRight.touchMove(x, y);
		effectLeft.touchMove(x, y);
		effectRight.touchMove(x, y);
		PregameUtil.instance().buttonPrev.touchMove(x, y);
		return true;
	}
	public boolean onTouchUp(int x, int y) {
		if(bgmLeft.touchUp(x, y)){
			// Decrementing below 0 wraps to 5, so a left tap at volume 0 gives 5.
			if(getBgmVolume() - 1 < 0) setBgmVolume(5);
			else setBgmVolume(getBgmVolume()-1);
			PregameMgr.instance().getSoundMgr().playEffectSound(GameDefine.EffectSoundType.SELECT);
		}else if(bgmRight.touchUp(x, y)){
			// Incrementing past 5 wraps to 0.
			if(getBgmVolume() + 1 > 5) setBgmVolume(0);
			else setBgmVolume(getBgmVolume()+1);
			PregameMgr.instance().getSoundMgr().playEffectSound(GameDefine.EffectSoundType.SELECT);
		}else if(effectLeft.touchUp(x, y)){
			if(getEffVolume() - 1 < 0) setEffVolume(5);
			else setEffVolume(getEffVolume()-1);
			PregameMgr.instance().getSoundMgr().playEffectSound(GameDefine.EffectSoundType.SELECT);
		}else if(effectRight.touchUp(x, y)){
			if(getEffVolume() + 1 > 5) setEffVolume(0);
			else setEffVolume(getEffVolume()+1);
			PregameMgr.instance().getSoundMgr().playEffectSound(GameDefine.EffectSoundType.SELECT);
		}else if(PregameUtil.instance().buttonPrev.touchUp(x, y)){
			// Option data is saved only here, on leaving through the back button; the volume taps
			// above already applied their changes to SoundMgr.
			PregameMgr.instance().getGameDataMgr().getOptionData().save();
			PregameMgr.instance().goNextStage(3);
		}
		return true;
	}
	public boolean onKeyUpMenu(KeyEvent event) {
		// Outside debug builds the key is consumed and nothing else happens.
		if(GameDefine.System.isDebug()){
			DialogOKCancel dlg = new DialogOKCancel();
			String explain = "\ubaa8\ub4e0 \uc138\uc774\ube0c \ub370\uc774\ud0c0\ub97c \uc9c0\uc6b0\ub824\uba74 '\ud655\uc778', \uc544\ub2c8\ub77c\uba74 '\ucde8\uc18c'\ub97c \ub20c\ub7ec\uc8fc\uc138\uc694. \uc138\uc774\ube0c \ub370\uc774\ud0c0\ub97c \uc9c0\uc6b0\uba74 \uac8c\uc784\uc774 \uc885\ub8cc\ub429\ub2c8\ub2e4.";
			dlg.start(explain, new OnResultListener() {
				@Override
				public void onResult(int resultCode, Object etcData) {
					// Result code 0 clears all save data and then finishes; any other code leaves
					// the data untouched.
					if ( resultCode == 0 ) {
						PregameMgr.instance().getGameDataMgr().system_allClearSaveData();
						PregameMgr.instance().finish();
					}
				}
			});
		}
		return true;
	}
	public int getStageType() {
		return 18;	
	}
	
	void drawOptionStr(Canvas g, int x, int y, int idx) {
		int dx = x;
		int dy = y;
		// Slices the label strip into equal columns and picks column idx: a 400-wide strip gives
		// dw 200, so idx 1 copies from sx 200.
		int dw = imgOtionStr.getBmp().getWidth() / OPTION_STR_MAXSIZE;
		int dh = imgOtionStr.getBmp().getHeight();
		int sx = idx * dw;
		int sy =  0;
		int sw = dw;
		int sh = dh;
		imgOtionStr.drawFromSrc(g, dx, dy, sx, sy,sw,sh);
	}
	void drawShockStr(Canvas g, int x, int y) {
		int dx = x + 0;
		int dy = y + 0; 
		int dw = imgOnOff.getBmp().getWidth() / OPTION_STR_SHOCK_MAXSIZE;
		int dh = imgOnOff.getBmp().getHeight();
		// Vibration on selects the first column and off selects the second.
		int sx = (isVibration())? dw * 0 : dw * 1;
		int sy =  0; 
		int sw = dw;
		int sh = dh;
		imgOnOff.drawFromSrc(g, dx, dy, sx, sy ,sw, sh);
	}

	/**
	 * Image button that shows a released or pressed arrow frame and reports a tap released inside
	 * its hit box.
	 */
	public class ArrowObject {
		private int posX, posY;
		private int width, height;
		private int touchLeft, touchRight; 
		private int touchTop, touchBottom;
		private int direction, touchPushUp, touchPushDown;
		public ArrowObject(int x, int y, int direction) {
			this.posX =x;
			this.posY =y;
			this.direction = direction;
			this.touchPushUp = direction;
			// The pressed frame is the released frame plus 2, matching the OPTION_ARROW_* layout.
			this.touchPushDown = direction + 2;
			width = imgArrow.getBmp().getWidth() / OPTION_ARROW_MAXSIZE;
			height = imgArrow.getBmp().getHeight();
			// The hit box is twice the frame size and centred on the frame: with width 40 at x
			// 265, the frame spans 265..305 and the box spans 245..325, both centred on 285. It
			// uses the constructor's coordinates with no base offset, unlike draw.
			touchLeft =  x + width/2 - width;
			touchTop =   y + height/2 - height;
			touchRight = touchLeft + width * 2;
			touchBottom = touchTop + height * 2;
		}
		public void draw(Canvas g, int basex, int basey) {
			int dx = basex + posX; 
			int dy = basey + posY;
			int dw = width;
			int dh = height;
			// direction doubles as the column to copy from the sheet.
			int sx = dw * direction;
			int sy = 0;
			int sw = dw;
			int sh = dh;
			imgArrow.drawFromSrc(g, dx, dy, sx, sy, sw, sh);
		}
		public void touchDown(int x, int y) {
			if ( (x >= touchLeft && x <= touchRight) && (y >= touchTop && y <= touchBottom) )
				direction = touchPushDown;
		}
		public void touchMove(int x, int y) {
			if ( (x >= touchLeft && x <= touchRight) && (y >= touchTop && y <= touchBottom) )
				direction = touchPushDown;
			else 
				direction = touchPushUp;
		}
		public boolean touchUp(int x, int y) {
			if ( (x >= touchLeft && x <= touchRight) && (y >= touchTop && y <= touchBottom) ){
				// A release inside the box resets the frame and reports a tap. A release outside
				// returns false and leaves the frame as it is.
				direction = touchPushUp;
				return true;
			}
			return false;
		}
	}
}
