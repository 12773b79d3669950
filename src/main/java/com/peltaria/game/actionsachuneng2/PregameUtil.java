/*
 * Shared helper for the pregame menu screens: it draws common pieces (background, scrolling top
 * character, stage title, cookie count, page counter, main arrows, touch cursor, hand focus), runs
 * cookie and cash purchase dialogs, applies stock items, handles the bonus-time grant and the
 * daily limit of the one-minute mode, unlocks special pages, and hosts the one-minute ranking
 * screen. One instance is reached through instance() and takes its images and strings from
 * PregameMgr's common resources when it is built. Screens call the proc methods each frame to
 * advance timers and animations, then the draw methods, and pass touches to the touch methods.
 * Purchases and unlocks change user, map, option and mission data through PregameMgr and IngameMgr
 * and save them at once. RankOneMinute chains two server requests, registration and then the
 * top-ranking fetch, through a flag read in its proc.
 */
package com.peltaria.game.actionsachuneng2;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;

import com.peltaria.galib.graphic.GAAni;
import com.peltaria.galib.graphic.GAImg;
import com.peltaria.galib.network.GACommonHeader;
import com.peltaria.galib.network.GAReceivePacketBase;
import com.peltaria.galib.network.GAReceivePacketResponse;
import com.peltaria.galib.network.GASimpleConnection;
import com.peltaria.galib.ui.OnResultListener;
import com.peltaria.galib.util.GAField;
import com.peltaria.galib.util.GATimer;
import com.peltaria.galib.util.LittleEndianDataInputStream;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Queue;

public class PregameUtil {
	
	// Private single tone instance 
	private static PregameUtil pregameUtil = null;
	// This menu util object return
	public static PregameUtil instance() {
		// Created on first use; because the field initializers read PregameMgr's common resources,
		// those resources must already be loaded before the first call.
		if (pregameUtil == null) {
			pregameUtil = new PregameUtil();
		}
		return pregameUtil;
	}
	// Destroy pregame instance
	public void destory() {
		// Clearing the static reference makes the next instance() build a fresh object, which
		// re-reads every resource field and resets the arrows, buttons and ranking state.
		pregameUtil = null;
	}
	
	// These are text alignment number.
	public static final int ALIGN_LEFT		= 1;
	public static final int ALIGN_CENTER	= 2;
	public static final int ALIGN_RIGHT		= 3;

	/**
	 * Each special page ID is paired with an _OPEN threshold read by specialPageOpenCheck: for
	 * page 43 it is a number of open pages, for 44 a number of played maps, for 45 the value of
	 * mission 17.
	 */
	public static final int SPECIAL_PAGE_ID_43 		= 43;
	public static final int SPECIAL_PAGE_ID_43_OPEN 		= 42;
	public static final int SPECIAL_PAGE_ID_44 		= 44;
	public static final int SPECIAL_PAGE_ID_44_OPEN 		= 387;
	public static final int SPECIAL_PAGE_ID_45 		= 45;
	public static final int SPECIAL_PAGE_ID_45_OPEN 		= 396;

	public static final int LOCATOIN_LEFT		= 1;
	public static final int LOCATOIN_CENTER	= 2;
	public static final int LOCATOIN_RIGHT		= 3;
	
	/**
	 * Screen positions of the three bottom-bar slots; BottomButton declares the same values and
	 * uses its own copies in setLocation.
	 */
	public static final int BUTTON_LEFT_POS_X 	= 0;
	public static final int BUTTON_LEFT_POS_Y 	= 740;
	public static final int BUTTON_CENTER_POS_X	= 168;
	public static final int BUTTON_CENTER_POS_Y	= 740;
	public static final int BUTTON_RIGHT_POS_X	= 336;
	public static final int BUTTON_RIGHT_POS_Y	= 740;
	public static final int STAGE_NAME_POS_X	= 20;
	public static final int STAGE_NAME_POS_Y	= 170;
	public static final int COOKIE_POS_X		= 450;
	public static final int COOKIE_POS_Y		= 170;

	/**
	 * Vertical centre of both main arrows, shared by drawArrow and the two arrow hit tests so
	 * drawing and touching line up.
	 */
	public static final int MAIN_ARRAW_POSY	= 440;
	
	// Private ralation object
	PregameRscMgr.CommonRsc commonRsc = PregameMgr.instance().getPregameRscMgr().getCommonRsc();	
	// String for write string
	StringBuffer strBuffer = new StringBuffer();
	
	/**
	 * Stage that was current before the last goNextStage call; goPrevStage returns to it, so only
	 * one step back is remembered.
	 */
	private int prevStageType;
	String stringHold				= commonRsc.stringHold;
	String stringBonusTime			= commonRsc.stringBonusTime;
	String stringSpesialPage43		= commonRsc.stringSpesialPage43;
	String stringSpesialPage44		= commonRsc.stringSpesialPage44;
	String stringSpesialPage45		= commonRsc.stringSpesialPage45;
	String stringSpesialPage43Open	= commonRsc.stringSpesialPage43Open;
	String stringSpesialPage44Open	= commonRsc.stringSpesialPage44Open;
	String stringSpesialPage45Open	= commonRsc.stringSpesialPage45Open;
	String stringOneModeTodayLock	= commonRsc.stringOneModeTodayLock;
	
	/**
	 * X of the scrolling top character; offTopAni and the wrap in drawTopAni reset it to half the
	 * character width plus 480, the screen width used throughout this class.
	 */
	private int	aniTopCharacterX			= 480;
	private int	aniTopCharacterY			= 115;
	private GAImg imgBg						= commonRsc.imgBg;
	private GAImg imgTopBg					= commonRsc.imgTopBg;
	/**
	 * While false, drawTopAni draws nothing and the character does not move.
	 */
	private boolean isTopAniDraw			= false;
	
	private GAAni aniHandFocus				= commonRsc.aniHandFocus;
	
	/**
	 * Number of cookies granted once per bonus-time window by bonusTime.
	 */
	public static final int BONUS_TIME_COOKIE	= 10;
	private GAAni aniCookie;
	private GAImg imgCookieStr;
	private	GAImg imgCookieNumber;
	private GAImg imgPageNumber;
	private	GAImg imgPageSign;
	
	// Normal ani Index
	private short arrowLeftAniIdx;
	private short arrowRightAniIdx;
	
	// Time values
	private long arrowLeftAniStart;
	private long arrowRightAniStart;
	
	// Bottom buttons
	BottomButton buttonPrev;
	BottomButton buttonNext;
	BottomButton buttonReChallenge;
	BottomButton buttonBuy;
	BottomButton buttonEquip;
	BottomButton buttonRank;
	
	private int touchCursorPosX;
	private int touchCursorPosY;
	private GAAni touchCursor;
	
	private RankOneMinute rankOneMode;

	private ProgressDialog progressDialog;
	
	// Constructor.
	public PregameUtil(){
		// The hand focus and cookie animations start looping as soon as the object exists;
		// procFocus and procCookie advance them.
		aniHandFocus.start(true);
		
		aniCookie = commonRsc.aniCookie;
		aniCookie.start(true);
		
		imgCookieStr	 = commonRsc.imgCookieStr;
		imgCookieNumber  = commonRsc.imgCookieNumber;
		imgPageNumber    = commonRsc.imgPageNumber;
		imgPageSign      = commonRsc.imgPageSign;
		
		arrowLeftAniIdx = 0;
		arrowRightAniIdx = 1;
	
		buttonPrev 			= new BottomButton();
		buttonEquip			= new BottomButton();
		buttonBuy 			= new BottomButton();
		buttonNext			= new BottomButton();
		buttonReChallenge	= new BottomButton();
		buttonRank			= new BottomButton();
		
		// Arguments are the label image strip, how many equal rows it holds, and the row to show;
		// the re-challenge button uses the second strip with four rows. Buttons get no screen
		// position until setLocation is called.
		buttonPrev.init(		commonRsc.imgMenuNavigation,  12, 7);
		buttonEquip.init(		commonRsc.imgMenuNavigation,  12, 0);
		buttonBuy.init(			commonRsc.imgMenuNavigation,  12, 2);
		buttonNext.init(		commonRsc.imgMenuNavigation,  12, 10);
		buttonReChallenge.init(	commonRsc.imgMenuNavigation2,  4, 2);
		buttonRank.init(		commonRsc.imgMenuNavigation,  12, 11);

		
		touchCursor = commonRsc.touchCursor;
		
		rankOneMode = new RankOneMinute();
	}

	// This function draw common background buffer.
	public void drawBg(Canvas canvas, int x, int y) {
		imgBg.draw(canvas, x, y);
	}

	public void onTopAni() {
		isTopAniDraw = true;
	}
	
	public void offTopAni() {
		isTopAniDraw = false;
		
		final GAAni aniTopCharacter = PregameMgr.instance().getPregameRscMgr().getCommonRsc().getTopAni();
		// Puts the character back at its start point so the next onTopAni begins scrolling from
		// the right.
		aniTopCharacterX = (aniTopCharacter.getWidth() / 2) + 480;
	}
	
	public void drawTopAni(Canvas canvas, int x, int y) {
		if (isTopAniDraw) {
			imgTopBg.draw(canvas, x, y);
			
			final GAAni aniTopCharacter = PregameMgr.instance().getPregameRscMgr().getCommonRsc().getTopAni();
			// Each call advances the animation, draws it, then moves it 2 pixels left; once its
			// right edge passes x 0 it restarts. Example: width 100 restarts at 530 once x drops
			// below -100.
			aniTopCharacter.proc();
			aniTopCharacter.draw(canvas, aniTopCharacterX + x, aniTopCharacterY + y);
			if (aniTopCharacterX + aniTopCharacter.getWidth() < 0) {
				aniTopCharacterX = (aniTopCharacter.getWidth() / 2) + 480; 
			} else {
				aniTopCharacterX -= 2;
			}
		}
	}
	
	// This function draw one stage title.
	public void drawStageName(Canvas canvas, int x, int y, int strIndex) {
		final int dstX = x;
		final int dstY = y;
		
		final int dstW = commonRsc.imgMenufont1.getBmp().getWidth();
		// The label image is a vertical strip of MENE_FONT1_MAXSIZE equal rows and strIndex picks
		// the row; the size comes from imgMenufont1's bitmap while the pixels come from
		// imgMenufont1StageName.
		final int dstH = (commonRsc.imgMenufont1.getBmp().getHeight() / PregameRscMgr.CommonRsc.MENE_FONT1_MAXSIZE);
		
		final int srcX = 0;
		final int srcY = (dstH * strIndex);
		final int srcW = dstW;
		final int srcH = dstH;
		commonRsc.imgMenufont1StageName.draw(canvas, srcX, srcY, srcW, srcH, dstX, dstY, dstW, dstH);
	}
	
	// This function proc cookie drawing animation.
	public void procCookie() {
		aniCookie.proc();
	}

	// This function draw cookie for common interface.
	public void drawCookie(Canvas canvas, int x, int y) {
		final int cookiePosy = y+5;
		
		int cookiePosx = x;
		// The count of item 36 is drawn right-aligned so its last pixel sits at x; the returned
		// width moves the cursor left, then 25 more pixels leave room for the cookie animation.
		cookiePosx -= DrawImgNumber(canvas, cookiePosx, cookiePosy+4, imgCookieNumber, PregameMgr.instance().getGameDataMgr().getUserData().getItemCount(36), ALIGN_RIGHT, -6);
		cookiePosx -= 25;
		aniCookie.draw(canvas, cookiePosx, cookiePosy+15);
	}
	
	// -----------------------------------------------------------------------------------------------------------------
	// Normal variable and function common interface.
	// This is left top main arrow function.
	public void arrowLeftStart(GATimer timer) {
		// The stored time starts the pressed frame that procArrow shows for 250 ms.
		arrowLeftAniStart = timer.getAbsoluteCurrentTime();
		PregameMgr.instance().getSoundMgr().playEffectSound(GameDefine.EffectSoundType.CURSOR_MOVE);
	}
	
	public boolean touchUpArrowLeft(GATimer timer, int tx, int ty) {
		boolean pressed = false;
		
		final int left = 0;
		// Hit box in screen coordinates, without the drawing offset: x from 0 to a quarter of the
		// arrow image width plus 5, y from 10 pixels above the image top to 5 pixels below its
		// bottom.
		final int top = MAIN_ARRAW_POSY - (commonRsc.imgMenuArrow1.getBmp().getHeight() / 2 ) - 10;
		final int right = left + commonRsc.imgMenuArrow1.getBmp().getWidth() / 4 + 5;
		final int bottom = top + commonRsc.imgMenuArrow1.getBmp().getHeight() + 15;
		
		if (	   tx >= left
				&& tx <= right
				&& ty >= top
				&& ty <= bottom ) {
			arrowLeftStart(timer);
			pressed = true;
		}
		
		return pressed;
	}
	
	public void arrowRightStart(GATimer timer) {
		arrowRightAniStart = timer.getAbsoluteCurrentTime();
		PregameMgr.instance().getSoundMgr().playEffectSound(GameDefine.EffectSoundType.CURSOR_MOVE);
	}
	
	public boolean touchUpArrowRight(GATimer timer, int tx, int ty) {
		boolean pressed = false;
		
		// Same box mirrored against the right edge of the 480-pixel screen, from 480 minus a
		// quarter width minus 5 up to 480.
		final int left = 480 - (commonRsc.imgMenuArrow1.getBmp().getWidth() / 4) - 5;
		final int top = MAIN_ARRAW_POSY - (commonRsc.imgMenuArrow1.getBmp().getHeight() / 2 ) - 10;
		final int right = left + commonRsc.imgMenuArrow1.getBmp().getWidth() / 4 + 5;
		final int bottom = top + commonRsc.imgMenuArrow1.getBmp().getHeight() + 15;
		
		if (	   tx >= left
				&& tx <= right
				&& ty >= top
				&& ty <= bottom ) {
			arrowRightStart(timer);
			pressed = true;
		}
		
		return pressed;
	}

	// This is common hand focus function.
	public void procFocus() {
		aniHandFocus.proc();
	}
	
	public void drawHandFocus(Canvas canvas, int posX, int posY) {
		aniHandFocus.draw(canvas, posX, posY);
	}

	// This is common main arrow function.
	public void procArrow(GATimer timer) {
		final long currentTime = timer.getAbsoluteCurrentTime();

		// Left arrow
		if (arrowLeftAniStart != 0) {
			// A press shows the pressed frame for 250 ms, then the resting frame returns and the
			// stamp is cleared so this branch is skipped until the next press. Example: pressed at
			// 1000, a proc at 1200 shows frame 2 and one at 1250 frame 0.
			final long aniTime = currentTime - arrowLeftAniStart;
			
			if (aniTime < 250) {
				arrowLeftAniIdx = 2;
			} else {
				arrowLeftAniStart = 0;
				arrowLeftAniIdx = 0;
			}
		}
		
		// Right arrow
		if (arrowRightAniStart != 0) {
			final long aniTime = currentTime - arrowRightAniStart;
			
			if (aniTime < 250) {
				arrowRightAniIdx = 3;
			} else {
				arrowRightAniStart = 0;
				arrowRightAniIdx = 1;
			}
		}
	}
	
	public void drawArrow(Canvas canvas, int px, int py) {
		// Prepare
		int dstX;
		int dstY;
		
		// The arrow image holds four frames side by side, so each frame is a quarter of its width.
		final int dstW = commonRsc.imgMenuArrow1.getBmp().getWidth() / 4;
		final int dstH = commonRsc.imgMenuArrow1.getBmp().getHeight();
		
		int srcX;
		final int srcY = 0;
		final int srcW = dstW;
		final int srcH = dstH;
		
		// Draw center of arrow
		dstY = py + MAIN_ARRAW_POSY - commonRsc.imgMenuArrow1.getBmp().getHeight() / 2;
		
		// Draw left
		srcX = dstW * arrowLeftAniIdx;
		// The left arrow sits 15 pixels in from the left edge and the right arrow 15 pixels in
		// from x 480.
		dstX = px + 15;
		commonRsc.imgMenuArrow1.draw(canvas, srcX, srcY, srcW, srcH, dstX, dstY, dstW, dstH);
		// Draw right
		srcX = dstW * arrowRightAniIdx;
		dstX = px + 480 - dstW - 15;
		commonRsc.imgMenuArrow1.draw(canvas, srcX, srcY, srcW, srcH, dstX, dstY, dstW, dstH);
	}
	
	int DrawImgNumber( Canvas canvas, int dx, int dy, GAImg img, int num, int align, int nCharGap)
	{
		// Same as the full overload at full opacity (alpha 255).
		return DrawImgNumber(canvas, dx, dy, img, num, align, nCharGap, 255);
	}
	
	int DrawImgNumber( Canvas canvas, int dx, int dy, GAImg img, int num, int align, int nCharGap, int alpha )
	{
		// The decimal text of num in the shared buffer gives one glyph per character; the image is
		// a strip of ten equal digit glyphs, so character c is cut from source x (c - '0') *
		// nCharW.
		strBuffer.setLength(0);
		strBuffer.append(num);

		final int nImgW = img.getBmp().getWidth();
		final int nImgH = img.getBmp().getHeight();
		final int nCharW = nImgW / 10;

		final int nCipher = strBuffer.length();
		// Total drawn width. Example: image width 200 gives nCharW 20; with gap -6 the number 123
		// takes (20 - 6) * 3 + 6 = 48 pixels.
		final int nNumW = (nCharW+nCharGap)*nCipher - nCharGap;


		int x;
		switch( align )
		{
			case ALIGN_LEFT:	x = dx; break;
			case ALIGN_CENTER:	x = dx - (nNumW>>1); break;
			// Right alignment puts the last pixel at dx: in the example above x = dx - 47. An
			// unknown align value returns 0 and draws nothing.
			case ALIGN_RIGHT:	x = dx - (nNumW - 1); break;
			default: return 0;
		}
		
		// Alpha is touched only below 255 and set back to 255 afterwards, so the shared image
		// keeps full opacity for other callers.
		if (alpha < 255) {
			img.setAlpha(alpha);
		}
		
		for( int i=0; i<nCipher; i++ )
			img.drawFromSrc( canvas, x+(nCharW+nCharGap)*i, dy, (strBuffer.charAt(i)-'0')*nCharW, 0, nCharW, nImgH);
		
		if (alpha < 255) {
			img.setAlpha(255);
		}

		return nNumW;
	}

	int DrawImgNumberRecord( Canvas canvas, int dx, int dy, GAImg img, String string, int align, int nCharGap )
	{
		// Same layout as DrawImgNumber but for a ready-made string with no alpha; every character
		// must be a digit, since each maps to a glyph by its offset from '0'.
		strBuffer.setLength(0);
		strBuffer.append(string);

		final int nImgW = img.getBmp().getWidth();
		final int nImgH = img.getBmp().getHeight();
		final int nCharW = nImgW / 10;

		final int nCipher = strBuffer.length();
		final int nNumW = (nCharW+nCharGap)*nCipher - nCharGap;

		int x;
		switch( align )
		{
			case ALIGN_LEFT:	x = dx; break;
			case ALIGN_CENTER:	x = dx - (nNumW>>1); break;
			case ALIGN_RIGHT:	x = dx - (nNumW - 1); break;
			default: return 0;
		}
		for( int i=0; i<nCipher; i++ ) {
			img.drawFromSrc( canvas, x+(nCharW+nCharGap)*i, dy, (strBuffer.charAt(i)-'0')*nCharW, 0, nCharW, nImgH);
		}

		return nNumW;
	}
	
	public void drawPage(Canvas canvas, int px, int py, int currentPage, int pageMax) {
		// Prepare
		final int dstPY = py;
		
		int dstPX = px;

		// Layout from right to left: pageMax ends at px, a 20-pixel gap follows, the sign's left
		// edge lands at dstPX, and currentPage is drawn ending at that same x, giving "current
		// sign max".
		dstPX -= DrawImgNumber(canvas, dstPX, dstPY, imgPageNumber, pageMax, ALIGN_RIGHT, -6);
		dstPX -= 20;
		
		// Draw page sign
		int dstX;
		final int dstY = py;
		
		// The sign image holds six frames side by side; only frame 0 is used here.
		final int dstW = imgPageSign.getBmp().getWidth() / 6;
		final int dstH = imgPageSign.getBmp().getHeight();
		
		// Sign
		dstX = dstPX;
		final int srcSX = (dstW * 0);
		final int srcSY = 0;
		final int srcSW = dstW;
		final int srcSH = dstH;
		
		// Draw sign
		imgPageSign.drawFromSrc(canvas, dstX, dstY, srcSX, srcSY, srcSW, srcSH);

		// Draw page number
		DrawImgNumber(canvas, dstPX, dstPY, imgPageNumber, currentPage, ALIGN_RIGHT, -6);
	}
	
	public void goNextStage(int stageType) {
		// The current stage must be read before switching, or goPrevStage would return to the new
		// stage.
		prevStageType = PregameMgr.instance().getCurrentStage();
		
		PregameMgr.instance().goNextStage(stageType);
	}
	
	public void goPrevStage() {
		// Calling it twice does not step further back; before any goNextStage it passes 0, the
		// field's default.
		PregameMgr.instance().goNextStage(prevStageType);
	}
	
	// -----------------------------------------------------------------------------------------------------------------
	// Buy Item
 	
	public void contentBuyCookie(final String contentStr, final int contentIdx, final int contentNumber, final int contentCookie, final OnResultListener listener) {
		// A confirm dialog carries the purchase details; on confirm the cookie price is checked
		// against item 36, the count drawCookie shows, and either the purchase is applied or a
		// second dialog offers to move to stage 14.
		final DialogOKCancel dlg = new DialogOKCancel();

		String explain = String.format("Would you like to purchase [%s] at %d Cookies?", contentStr, contentCookie);
		
		// Order matters: onResult reads back 0 name, 1 item index, 2 quantity, 3 price, 4 caller
		// listener.
		final ArrayList<Object> itemContent = new ArrayList<Object>(0); 
		itemContent.add(contentStr);
		itemContent.add(contentIdx);
		itemContent.add(contentNumber);
		itemContent.add(contentCookie);
		itemContent.add(listener);
		
		dlg.start(explain, itemContent, new OnResultListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onResult(int resultCode, Object etcData) {
				final ArrayList<Object> args = (ArrayList<Object>)etcData; 
				final String strContent = (String)args.get(0);
				final int contentIdx = (Integer)args.get(1);
				final int contentNumber = (Integer)args.get(2);
				final int contentCookie = (Integer)args.get(3);
				
				// Result code 0 is the confirm branch; any other code closes the dialog with no
				// change.
				if (resultCode == 0) {
					final int myHoldCookie = PregameMgr.instance().getGameDataMgr().getUserData().getItemCount(36);
					
					if (myHoldCookie >= contentCookie) {
						// Enought cookie
						PregameMgr.instance().getGameDataMgr().getUserData().addItemCount(36, -contentCookie);
						PregameMgr.instance().getGameDataMgr().getUserData().addItemCount(contentIdx, contentNumber);
						IngameMgr.instance().getGameDataMgr().getUserData().save();
						
						// Check the charactor Purchase check.
						PregameMgr.instance().getGameDataMgr().getUserData().isHaveCharic(0);
						
						final DialogConfirm dlg = new DialogConfirm();

						String explain = String.format("You purchased [%s].", strContent);
						// The caller's listener goes to the result dialog, so it is reached only
						// on a successful purchase.
						dlg.start(explain, (OnResultListener)args.get(4));				
						
						// Mission check
						final GameDataMgr.MissionData missionData = PregameMgr.instance().getGameDataMgr().getMissionData();
						missionData.checkAllMission();
					} else {
						// Not enough cookies: confirming this dialog moves to stage 14, cancelling
						// does nothing.
						final DialogOKCancel dlg = new DialogOKCancel();

						String explain = "Not enough Cookies. Would you like to charge more Cookies?";
						dlg.start(explain, new OnResultListener() {
							@Override
							public void onResult(int resultCode, Object etcData) {
								if (resultCode == 0) {
									PregameMgr.instance().goNextStage(14);
								}
							}
						});
					}
				}
			}
		});
	}
	
	public void onePageBuyCookie(final String contentStr, final int pageID, final int contentCookie, final OnResultListener listener) {
		final DialogOKCancel dlg = new DialogOKCancel();

		String explain = String.format("Would you like to purchase [%s] at %d Cookies?", contentStr, contentCookie);
		
		// Order matters: onResult reads back 0 name, 1 page ID, 2 price, 3 caller listener.
		final ArrayList<Object> itemContent = new ArrayList<Object>(0); 
		itemContent.add(contentStr);
		itemContent.add(pageID);
		itemContent.add(contentCookie);
		itemContent.add(listener);
		
		dlg.start(explain, itemContent, new OnResultListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onResult(int resultCode, Object etcData) {
				final ArrayList<Object> args = (ArrayList<Object>)etcData; 
				final String strContent = (String)args.get(0);
				final int pageID = (Integer)args.get(1);
				final int contentCookie = (Integer)args.get(2);
				
				if (resultCode == 0) {
					final int myHoldCookie = PregameMgr.instance().getGameDataMgr().getUserData().getItemCount(36);
					
					if (myHoldCookie >= contentCookie) {
						// Enought cookie
						PregameMgr.instance().getGameDataMgr().getUserData().addItemCount(36, -contentCookie);
						// Opening a page also opens its map from Util.Page2MapID; both user data
						// and map data are saved afterwards.
						IngameMgr.instance().getGameDataMgr().getMapData().setPageOpend(pageID);
						IngameMgr.instance().getGameDataMgr().getMapData().setMapOpend(Util.Page2MapID(pageID));
						
						IngameMgr.instance().getGameDataMgr().getUserData().save();
						IngameMgr.instance().getGameDataMgr().getMapData().save();
						
						// Cheack the charactor Purchase check.
						PregameMgr.instance().getGameDataMgr().getUserData().isHaveCharic(0);
						
						final DialogConfirm dlg = new DialogConfirm();

						String explain = String.format("You purchased [%s].", strContent);
						dlg.start(explain, (OnResultListener)args.get(3));				
						
						// Mission check
						final GameDataMgr.MissionData missionData = PregameMgr.instance().getGameDataMgr().getMissionData();
						missionData.checkAllMission();
					} else {
						final DialogOKCancel dlg = new DialogOKCancel();

						String explain = "Lack of Cookies. Do you charge Cookies?";
						dlg.start(explain, new OnResultListener() {
							@Override
							public void onResult(int resultCode, Object etcData) {
								if (resultCode == 0) {
									PregameMgr.instance().goNextStage(14);
								}
							}
						});					
					}
				}
			}
		});
	}

	public void applyStock(int stockID) {
		applyStock(stockID, null);
	}
	
	public void applyStock(int stockID, Object etcData) {
		
		final GameRscMgr.StockRsc stock = PregameMgr.instance().getGameRscMgr().getStockRsc(stockID);
		final GameDataMgr.UserData userData;
		
		
		// An unknown stock ID only logs and returns, before any save or mission check.
		if (stock == null) {
			L.w("PregameUtil.applyStock() : Stock is null, stockID : " + stockID);
			return;
		}
		
		// Add Item to user data.
		if (stock.getFunc() == 0) {
			final int type = stock.getItemType();
			final int count = stock.getCount();
			
			userData = PregameMgr.instance().getGameDataMgr().getUserData();
			userData.addItemCount(type, count);
		} else {
			userData = PregameMgr.instance().getGameDataMgr().getUserData();
			
			switch(stock.getFunc()) {
			// Function 1 changes nothing but still reaches the saves and mission check below.
			case 1:
				break;
				
			case 2:
				// All page open
				final int pageMax = 45;
				
				for(int i = 0 ; i < pageMax ; ++i) {
					int pageID = i + 1;
					IngameMgr.instance().getGameDataMgr().getMapData().setPageOpend(pageID);
					IngameMgr.instance().getGameDataMgr().getMapData().setMapOpend(Util.Page2MapID(pageID));
				}
				
				break;
			case 3:
				// One each of items 1 to 10
				for ( int i = 0 ; i < 10 ; ++i ) {
					userData.addItemCount(1 + i, 1);
				}
				break;
				
			case 4:
				// One each of items 11 to 20
				for ( int i = 0 ; i < 10 ; ++i ) {
					userData.addItemCount(11 + i, 1);
				}
				break;
				
			case 5:
				// One each of items 21 to 30
				for ( int i = 0 ; i < 10 ; ++i ) {
					userData.addItemCount(21 + i, 1);
				}
				break;
				
			case 6:
				// 30 each of items 31 to 35
				userData.addItemCount(31, 30);
				userData.addItemCount(32, 30);
				userData.addItemCount(33, 30);
				userData.addItemCount(34, 30);
				userData.addItemCount(35, 30);
				break;
				
			case 7:
				// Function 7 hands off to the try manager's excute().
				PregameMgr.instance().getTryMgr().excute();
				break;
				
			default:
				L.w("PregameUtil.applyStock() : Wrong item func id" + stock.getFunc());
			break;
			}
		}
		
		// Both stores are saved for every function code, including unknown ones, so map changes
		// from function 2 are kept.
		IngameMgr.instance().getGameDataMgr().getUserData().save();
		IngameMgr.instance().getGameDataMgr().getMapData().save();
	
		// Mission check
		final GameDataMgr.MissionData missionData = PregameMgr.instance().getGameDataMgr().getMissionData();
		missionData.checkAllMission();
	}
	
	public void contentBuyCash(int stockID) {
		contentBuyCash(stockID, null);
	}
	
	public void contentBuyCash(int stockID, final OnResultListener listener) {
		// Negative stock IDs are ignored with no dialog.
		if (stockID < 0) {
			return;
		}
		
		String explain;
		
		final GameRscMgr.StockRsc stock = PregameMgr.instance().getGameRscMgr().getStockRsc(stockID);  
		
		// Item type 36 gets the cookie wording; every other type gets the general question.
		switch (stock.getItemType()) {
		case 36:
			explain = String.format("Would you like to buy [%s] Cookies?", stock.getItemExplanation());
			break;
			
		default:
			explain = String.format("Would you like to buy [%s]?", stock.getItemExplanation());
			break;
		}
		
		// Order matters: onResult reads back 0 stock ID, 1 caller listener.
		final ArrayList<Object> itemContent = new ArrayList<Object>(0); 
		itemContent.add(stockID);
		itemContent.add(listener);
		final DialogOKCancel dlg = new DialogOKCancel();
		dlg.start(explain, itemContent, new OnResultListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onResult(int resultCode, Object etcData) {
				final ArrayList<Object> args = (ArrayList<Object>)etcData; 
				final int stockID = (Integer)args.get(0);
				final OnResultListener listener = (OnResultListener)args.get(1);
				
				if (resultCode == 0) {
					// Only service company 3 reaches the account manager's buy; for any other
					// value a confirm does nothing.
					switch (GameDefine.System.getServiceCompany()) {
					case 3:
						PregameMgr.instance().getAccountMgr().buy(stockID, listener);
						break;
					default:
						break;
					}
				}
			}
		});
	}
	
	public void holdContent() {
		final DialogConfirm dlg = new DialogConfirm();

		// The listener is empty, so closing this message has no effect.
		dlg.start(stringHold, new OnResultListener() {
			@Override
			public void onResult(int resultCode, Object etcData) {
			}
		});	
	}

	public RankOneMinute getRankOneModeData() {
		return rankOneMode;
	}
	
	// Touch cursor
	public void touchDownCursor(int tx, int ty) {
		// Starts the cursor animation at the touch point; move updates the point and touch-up
		// stops the animation.
		touchCursor.start(true);
		touchCursorPosX = tx;
		touchCursorPosY = ty;
	}
	
	public void touchMoveCursor(int tx, int ty) {
		touchCursorPosX = tx;
		touchCursorPosY = ty;
	}
	
	public void touchUpCursor(int tx, int ty) {
		touchCursor.start(false);
	}
	
	public void drawTouchCursor(Canvas canvas, int basex, int basey) {
		// Advanced and drawn only while running, so nothing shows after touchUpCursor.
		if (touchCursor.isRunning()) {
			touchCursor.proc();
			touchCursor.draw(canvas, touchCursorPosX + basex, touchCursorPosY + basey);
		}
	}
	
	public boolean isTstoreApp() {
		final PackageManager pm = PregameMgr.instance().getGameAct().getPackageManager();
		// Linear scan of installed packages; a match is any package name containing the fixed
		// string, not only an exact match.
		final List<ApplicationInfo> appList = pm.getInstalledApplications(0);
		final int nSize = appList.size();
		boolean found = false;

        for (int i=0; i<nSize; i++) {
            ApplicationInfo app = appList.get(i);
            if (app.packageName.indexOf("com.skt.skaf.A000Z00040") != -1) {
                found = true;
                break;
            }
        }

        return (found);
	}
	
	public void executeFantasyTale() {
		final Intent intent = new Intent();
		// Explicit component in the package that isTstoreApp looks for, with a custom action plus
		// a URI and requester passed as extras; the URI extra is sent as bytes.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.setClassName("com.skt.skaf.A000Z00040", "com.skt.skaf.A000Z00040.A000Z00040");
		intent.setAction("COLLAB_ACTION");
		intent.putExtra("com.skt.skaf.COL.URI", "PRODUCT_VIEW/0000185801/0".getBytes());
		intent.putExtra("com.skt.skaf.COL.REQUESTER", "A000Z00040");

		PregameMgr.instance().getGameAct().startActivity(intent);
	}
	
	public void executeASCS_Reply() {
		final Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.setClassName("com.skt.skaf.A000Z00040", "com.skt.skaf.A000Z00040.A000Z00040");
		intent.setAction("COLLAB_ACTION");
		
		// Game mode 1 selects the first product URI, every other mode the second.
		if (GameDefine.System.getGameMode() == 1) {
			intent.putExtra("com.skt.skaf.COL.URI", "PRODUCT_VIEW/0000251494/0".getBytes());
		} else {
			intent.putExtra("com.skt.skaf.COL.URI", "PRODUCT_VIEW/0000239262/0".getBytes());
		}
		
		intent.putExtra("com.skt.skaf.COL.REQUESTER", "A000Z00040");

		PregameMgr.instance().getGameAct().startActivity(intent);
		
	}
	
	public void executeMarket_Reply() {
		final Intent marketLaunch = new Intent(Intent.ACTION_VIEW); 
		// Opens a market details view for this app's own package ID.
		marketLaunch.setData(Uri.parse("market://details?id=com.peltaria.game.actionsachuneng2"));
		PregameMgr.instance().getGameAct().startActivity(marketLaunch);
	}
	
	public void bonusTime() {
		// Inside a bonus window the grant happens once, guarded by the saved bonus flag; the flag
		// is set and saved before the cookies are added.
		if(bonusTimeChack()) {
			if (!PregameMgr.instance().getGameDataMgr().getOptionData().chackBonusGet()) {
				PregameMgr.instance().getGameDataMgr().getOptionData().setBonusGet(true);
				PregameMgr.instance().getGameDataMgr().getOptionData().save();
				PregameMgr.instance().getGameDataMgr().getUserData().addItemCount(36, BONUS_TIME_COOKIE);
				IngameMgr.instance().getGameDataMgr().getUserData().save();
				
				// Mission check
				final GameDataMgr.MissionData missionData = PregameMgr.instance().getGameDataMgr().getMissionData();
				// Mission 16 gains 1 for each bonus received, then every mission is rechecked.
				missionData.addMissionValue(16, 1);
				missionData.checkAllMission();
				
				final DialogConfirm dlg = new DialogConfirm();
				
				dlg.start(stringBonusTime);			
			}
		}
		else {
			// Outside a window the flag is cleared, so the next window grants again.
			if (PregameMgr.instance().getGameDataMgr().getOptionData().chackBonusGet()) {
				PregameMgr.instance().getGameDataMgr().getOptionData().setBonusGet(false);
				PregameMgr.instance().getGameDataMgr().getOptionData().save();
			}
		}
	}
	
	public boolean bonusTimeChack() {
		final Calendar calendar = Calendar.getInstance();
		final int hour = calendar.get(Calendar.HOUR_OF_DAY);
		final int minute = calendar.get(Calendar.MINUTE);
        boolean isBonusTime = false;
        
        // Windows are 8:00 to 9:00 and 18:00 to 19:00, with the end minute included. Example: 9:00
        // is true, 9:01 is false, 7:59 is false.
        switch(hour) {
	        case 8 : isBonusTime = true; break;
	        case 9 : isBonusTime = (minute == 0) ? true : false; break;
	        case 18: isBonusTime = true; break;
	        case 19: isBonusTime = (minute == 0) ? true : false; break;
        }
        
        return isBonusTime;
	}
	
	public boolean oneModeLockTodayIsPlayChack() {
		// The daily limit applies only while 19 or fewer of pages 1 to 45 are open; with more,
		// this always returns true.
		final int pageMax = 45;
		int pageOpenCount = 0;
		
		for(int i = 0 ; i < pageMax ; ++i) {
			final int pageID = i + 1;
			if (IngameMgr.instance().getGameDataMgr().getMapData().getPageOpend(pageID)) {
				pageOpenCount += 1;
			}
		}
		
		if (pageOpenCount <= 19) {
			PregameMgr.instance().getGameDataMgr().getOptionData().load();
			// Packed as year * 1000000 + month * 10000 + day * 100 + plays, so the last two digits
			// are the play count and the next two pairs day and month.
			int todayCount = PregameMgr.instance().getGameDataMgr().getOptionData().getOneModeTodayCount();
			int count = todayCount % 100;
			
			// Under three plays the mode is allowed without looking at the date.
			if (count < 3) {
				return true;
			} else {
				final Calendar calendar = Calendar.getInstance();
				
				final int yearPart = todayCount/1000000;
				final int monthPart = (todayCount%1000000)/10000;
				final int datePart = (todayCount%10000)/100;
				
				// Three or more plays stamped with today's date lock the mode for today.
				if ( datePart == calendar.get(Calendar.DATE) && monthPart == calendar.get(Calendar.MONTH)+1 && yearPart == calendar.get(Calendar.YEAR)) {
					return false;
				} else {
					final int year = calendar.get(Calendar.YEAR);;
					final int month = calendar.get(Calendar.MONTH)+1;
					final int date = calendar.get(Calendar.DATE);
					count = 0;
					
					// A stamp from another day is reset to today with zero plays and saved, and
					// the mode is allowed.
					todayCount = year*1000000 + month*10000 + date*100 +count;
					
					PregameMgr.instance().getGameDataMgr().getOptionData().setOneModeTodayCount(todayCount);
					PregameMgr.instance().getGameDataMgr().getOptionData().save();
				}
			}
		}
		return true;
	}
	
	public void oneModeLockToDayCount () {
		// Reloads option data first so the count starts from the saved value.
		PregameMgr.instance().getGameDataMgr().getOptionData().load();
		int todayCount = PregameMgr.instance().getGameDataMgr().getOptionData().getOneModeTodayCount();
		// The stored play count is increased by one whatever date it carries, and the result is
		// stamped with today's date.
		int count = todayCount % 100;
		count += 1;
		
		final Calendar calendar = Calendar.getInstance();
		
		final int yearPart = todayCount/1000000;
		final int monthPart = (todayCount%1000000)/10000;
		final int datePart = (todayCount%10000)/100;
		
			final int year = calendar.get(Calendar.YEAR);;
			final int month = calendar.get(Calendar.MONTH)+1;
			final int date = calendar.get(Calendar.DATE);
			
		// Example: month 7, day 15 and count 3 add 70000 + 1500 + 3 to the year part.
		todayCount = year*1000000 + month*10000 + date*100 + count;
		
		PregameMgr.instance().getGameDataMgr().getOptionData().setOneModeTodayCount(todayCount);
		PregameMgr.instance().getGameDataMgr().getOptionData().save();
	}
	
	public void oneModeLockDialog() {
		final DialogConfirm dlg = new DialogConfirm();

		dlg.start(stringOneModeTodayLock);							
	}
	
	public String rankI2A(int rank) {
		String rankName;
		
		// Ranks 0 to 3 map to letter grades, 4 to 6 to fixed labels, and any other value to a
		// fallback label.
		switch (rank) {
		case 0:
			rankName = "D"; break;
		case 1:
			rankName = "C"; break;
		case 2:
			rankName = "B"; break;
		case 3:
			rankName = "A"; break;
		case 4:
			rankName = "동메달"; break;
		case 5:
			rankName = "은메달"; break;
		case 6:
			rankName = "금메달"; break;
		default:
			rankName = "에러"; break;
		}
		
		return rankName;
	}

	public void executeExit() {
		// The game is paused before the dialog; yes finishes, while no and cancel both resume, so
		// each close path leaves the game running or ended.
		PregameMgr.instance().onPaues();
		final AlertDialog.Builder adBuilder = new AlertDialog.Builder(PregameMgr.instance().getGameAct());

		adBuilder.setIcon(R.drawable.icon);
		adBuilder.setTitle("Quit");
		adBuilder.setMessage("Are you sure you want to quit?");
		adBuilder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				PregameMgr.instance().finish();
			}
		});
		
		adBuilder.setNegativeButton("no", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				PregameMgr.instance().onResume();
			}
		});
		
		// Covers closing by the back key, which calls neither button listener.
		adBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				PregameMgr.instance().onResume();
			}
		});
		
		AlertDialog alertDialg = adBuilder.create();
		alertDialg.show();
		
	}

	public void specialPageOpenCheck() {
		// Pages are checked in order 43, 44, 45 and each branch returns, so one call can evaluate
		// and unlock at most one special page.
		if (!IngameMgr.instance().getGameDataMgr().getMapData().getPageOpend(SPECIAL_PAGE_ID_43)) {
			final int pageMax = 45;
			int pageOpenCount = 0;
			
			for(int i = 0 ; i < pageMax ; ++i) {
				int pageID = i + 1;
				if (IngameMgr.instance().getGameDataMgr().getMapData().getPageOpend(pageID)) {
					pageOpenCount += 1;
				}
			}
			
			// Example: with 42 of pages 1 to 45 open, page 43 opens with its map and a message is
			// shown.
			if (pageOpenCount >= SPECIAL_PAGE_ID_43_OPEN) {
				IngameMgr.instance().getGameDataMgr().getMapData().setPageOpend(SPECIAL_PAGE_ID_43);
				IngameMgr.instance().getGameDataMgr().getMapData().setMapOpend(Util.Page2MapID(SPECIAL_PAGE_ID_43));
				PregameMgr.instance().getGameDataMgr().getMapData().save();
			
				final DialogConfirm dlg = new DialogConfirm();
				
				dlg.start(stringSpesialPage43Open);
			}
			return;
		}
		else if (!IngameMgr.instance().getGameDataMgr().getMapData().getPageOpend(SPECIAL_PAGE_ID_44)) {
			final int mapMax = 405;
			int mapClearCount = 0;
			
			// Counts played maps among IDs 1 to 405; 387 or more unlocks page 44.
			for(int i = 0 ; i < mapMax ; ++i) {
				int mapID = i + 1;
				if (IngameMgr.instance().getGameDataMgr().getMapData().getMapPlayed(mapID)) {
					mapClearCount += 1;
				}
			}
			
			if (mapClearCount >= SPECIAL_PAGE_ID_44_OPEN) {
				IngameMgr.instance().getGameDataMgr().getMapData().setPageOpend(SPECIAL_PAGE_ID_44);
				IngameMgr.instance().getGameDataMgr().getMapData().setMapOpend(Util.Page2MapID(SPECIAL_PAGE_ID_44));
				PregameMgr.instance().getGameDataMgr().getMapData().save();
			
				final DialogConfirm dlg = new DialogConfirm();
				
				dlg.start(stringSpesialPage44Open);
			}
			return;
		}
		// Reached only when pages 43 and 44 are both open; page 45 depends on the value of mission
		// 17.
		if (!IngameMgr.instance().getGameDataMgr().getMapData().getPageOpend(SPECIAL_PAGE_ID_45)) {
			// Mission type 17 is looked up by its key, so it must have been made, or this throws.
			if (PregameMgr.instance().getGameDataMgr().getMissionData().getMissions().get(17).getValue() >= SPECIAL_PAGE_ID_45_OPEN) {
				IngameMgr.instance().getGameDataMgr().getMapData().setPageOpend(SPECIAL_PAGE_ID_45);
				IngameMgr.instance().getGameDataMgr().getMapData().setMapOpend(Util.Page2MapID(SPECIAL_PAGE_ID_45));
				PregameMgr.instance().getGameDataMgr().getMapData().save();
			
				final DialogConfirm dlg = new DialogConfirm();
				
				dlg.start(stringSpesialPage45Open);
			}
			return;
		}
	}
	
	public boolean isSpecialPageOpen(int pageID) {
		boolean isOpen = false;
		
		// For 43, 44 and 45 this shows that page's message and returns true whether or not it is
		// open; any other ID returns false with no dialog.
		switch(pageID) {
		case SPECIAL_PAGE_ID_43 :
		{
			final DialogConfirm dlg = new DialogConfirm();
			dlg.start(stringSpesialPage43);
			isOpen = true;
		}break;
		case SPECIAL_PAGE_ID_44 :
		{
			final DialogConfirm dlg = new DialogConfirm();
			dlg.start(stringSpesialPage44);
			isOpen = true;
		}break;
		case SPECIAL_PAGE_ID_45 :
		{
			final DialogConfirm dlg = new DialogConfirm();
			dlg.start(stringSpesialPage45);
			isOpen = true;
		}break;
		}
		
		return isOpen;
	}
	
	//---------------------------------------------------------------------------------------------------------------
	// Progress dialog
	public void openProgressDialog(String title, String msg) {
		// At most one progress dialog exists; further open calls are ignored until
		// closeProgressDialog runs.
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(PregameMgr.instance().getGameAct(), title, msg);
		}
	}
	
	public void closeProgressDialog() {
		if (progressDialog != null) {
			// Dismisses, removes dialog ID 0 from the activity, and clears the reference so the
			// next open creates a new dialog.
			progressDialog.dismiss();
			PregameMgr.instance().getGameAct().removeDialog(0);
			progressDialog = null;
		}
	}
	//---------------------------------------------------------------------------------------------------------------
	// BottomButton class
	public class BottomButton {
		/**
		 * Bottom-bar button drawn from the shared two-frame button image with a label row on top;
		 * touches switch its frame and touchUp reports a press.
		 */
		public static final int BUTTON_LEFT_POS_X 	= 0;
		public static final int BUTTON_LEFT_POS_Y 	= 740;
		public static final int BUTTON_CENTER_POS_X	= 168;
		public static final int BUTTON_CENTER_POS_Y	= 740;
		public static final int BUTTON_RIGHT_POS_X	= 336;
		public static final int BUTTON_RIGHT_POS_Y	= 740;

		/**
		 * Frame indexes into the button image: 0 normal, 1 held down.
		 */
		public static final int BUTTON_COLOR_NORMAL = 0;
		public static final int BUTTON_COLOR_DOWN = 1;
		
		// Common UI.
		private int btnW = PregameUtil.this.commonRsc.imgMenuButton.getBmp().getWidth() / 2;
		private int btnH = PregameUtil.this.commonRsc.imgMenuButton.getBmp().getHeight();
		private int colorIndex;
		private GAImg imgStr;
		private int strImgMaxSize;
		private int strImgIndex;
		private int location;
		
		// Positon
		private GAField fieldPos = new GAField();
		
		public BottomButton() {
		}
		
		public void init(GAImg imgStr, int strImgMaxSize, int strImgIndex) {
			this.imgStr = imgStr;
			this.strImgMaxSize = strImgMaxSize;
			this.strImgIndex = strImgIndex;
		}
		
		public void setLocation(int loc) {
			location = loc;
			
			// An unknown location leaves left and top as they were (0 on a fresh button) but still
			// recomputes right and bottom.
			switch (location) {
			case LOCATOIN_LEFT:
				fieldPos.left = BUTTON_LEFT_POS_X;
				fieldPos.top = BUTTON_LEFT_POS_Y;
				break;
			case LOCATOIN_CENTER:
				fieldPos.left = BUTTON_CENTER_POS_X;
				fieldPos.top = BUTTON_CENTER_POS_Y;
				break;
			case LOCATOIN_RIGHT:
				fieldPos.left = BUTTON_RIGHT_POS_X;
				fieldPos.top = BUTTON_RIGHT_POS_Y;
				break;
			}
			fieldPos.right = fieldPos.left + btnW;
			fieldPos.bottom = fieldPos.top + btnH;
		}
		
		public void resetColor() {
			colorIndex = BUTTON_COLOR_NORMAL;
		}
		
		public void draw(Canvas canvas, int x, int y) {
			int dstX;
			int dstY;
			
			int dstW = btnW;
			int dstH = btnH;
			// Draw bottom button
			int srcX = dstW * colorIndex;
			int srcY = 0;
			int srcW = dstW;
			int srcH = dstH;
			dstX = x + fieldPos.left;
			dstY = y + fieldPos.top;			
			
			PregameUtil.this.commonRsc.imgMenuButton.draw(canvas, srcX, srcY, srcW, srcH, dstX, dstY, dstW, dstH);
			
			// Draw bottom srting
			dstW = imgStr.getBmp().getWidth();
			dstH = imgStr.getBmp().getHeight() / strImgMaxSize;
			
			srcX = 0;
			srcY = (dstH * strImgIndex);
			srcW = dstW;
			srcH = dstH;
			// The label row is centred inside the button frame on both axes.
			dstX = dstX + ((btnW - dstW) / 2);
			dstY = dstY + ((btnH - dstH) / 2);
			
			imgStr.draw(canvas, srcX, srcY, srcW, srcH, dstX, dstY, dstW, dstH);			
		}
		
		public void touchDown(int tx, int ty) {
			// Only a touch inside the rectangle changes the frame; one outside leaves it as is.
			if (    tx >= fieldPos.left
			     && tx <= fieldPos.right
			     && ty >= fieldPos.top
			     && ty <= fieldPos.bottom) {
				colorIndex = BUTTON_COLOR_DOWN;
			}
		}
		
		public void touchMove(int tx, int ty) {
			// Dragging in or out of the rectangle switches between the down and normal frames.
			if (    tx >= fieldPos.left
			     && tx <= fieldPos.right
			     && ty >= fieldPos.top
			     && ty <= fieldPos.bottom) {
				colorIndex = BUTTON_COLOR_DOWN;
			} else {
				colorIndex = BUTTON_COLOR_NORMAL;
			}
		}
		
		public boolean touchUp(int tx, int ty) {
			boolean pressed = false;
			
			// Inside: back to normal, cursor sound, true. Outside: false and the frame is left
			// unchanged.
			if (    tx >= fieldPos.left
				 && tx <= fieldPos.right
				 && ty >= fieldPos.top
				 && ty <= fieldPos.bottom) {
				colorIndex = BUTTON_COLOR_NORMAL;
				pressed = true;
				
				PregameMgr.instance().getSoundMgr().playEffectSound(GameDefine.EffectSoundType.CURSOR_MOVE);
			}
			
			return pressed;
		}
	}
	//---------------------------------------------------------------------------------------------------------------
	// 1분 랭킹
	public class RankOneMinute {
		/**
		 * Row indexes for the ranking table: 0 to 4 are the top five, 5 is the player's own row.
		 */
		public static final int RANK_1ST = 0;
		public static final int RANK_2ND = 1;
		public static final int RANK_3RD = 2;
		public static final int RANK_4TH = 3;
		public static final int RANK_5TH = 4;
		public static final int RANK_ME = 5;
		public static final int RANK_MAXSIZE = 6;
		
		/**
		 * Frame indexes into the two-frame tab background: pushed is frame 0, normal frame 1.
		 */
		public static final int RANK_BUTTON_NORMAL = 1;
		public static final int RANK_BUTTON_PUSH = 0;
		
		public static final int RANK_STATE_RANK_NONE = 0;		// 랭킹 모드 
		public static final int RANK_STATE_RANK_ONE_DAY = 1;	// 1분 우승 랭킹 - 일간		
		public static final int RANK_STATE_RANK_ONE_WEEK = 2;	// 1분 우승 랭킹 - 주간		
		public static final int RANK_STATE_RANK_ONE_HIGH = 3;	// 1분 우승 랭킹 - 누적		
		
		public static final int HIGHRANK_MAX_SIZE = 5;		// 상위 5명 
		
		/**
		 * Black and brown are left-aligned; the right-aligned pair draws the rating and score
		 * columns so they end at a fixed x.
		 */
		private Paint PaintBlack = new Paint();
		private Paint PaintBrawn;
		private Paint PaintBlackRight;
		private Paint PaintBlueRight;
		
		private String strRankRating;
		private String strRankUserNumber;
		private String strRankUser;
		private String strRankScoreNumber;
		private String strRankScore;
		private GAImg imgRankBg;
		private GAImg imgRankOneButtonBg;
		private GAImg imgRankOneButtonStr;
		
		// 결과창을 그릴때 String 리소스 변환 
		private String strDrawRatingNumber[];
		private String strDrawUserNumber[];
		private String strDrawScoreNumber[];
		
		private String strRankUserNameDay[];
		private String strRankUserNameWeek[];
		private String strRankUserNameHigh[];
		
		private int rankScoreDay[];
		private int rankScoreWeek[];
		private int rankScoreHigh[];
		
		private int rankState;
		private int oneModeDayAni;
		private int oneModeWeekAni;
		private int oneModeAllAni;
		private int myRankDay;
		private int myRankWeek;
		private int myRankHigh;
		
		private boolean isNextSend;
		
		public RankOneMinute() {
			PaintBlack.setTextSize(20); 		// 글자 크기 
			PaintBlack.setAntiAlias(true);		// 글자 안티에일리어스 설정 
			
			PaintBrawn = new Paint(); 		
			PaintBrawn.setTextSize(20); 		// 글자 크기 
			PaintBrawn.setAntiAlias(true);		// 글자 안티에일리어스 설정 
			PaintBrawn.setColor(Color.rgb(120, 60, 30));
			
			PaintBlackRight = new Paint(); 		
			PaintBlackRight.setTextSize(20); 	// 글자 크기 
			PaintBlackRight.setAntiAlias(true);	// 글자 안티에일리어스 설정 
			PaintBlackRight.setTextAlign(Paint.Align.RIGHT);
			
			PaintBlueRight = new Paint(); 		
			PaintBlueRight.setTextSize(20); 	// 글자 크기 
			PaintBlueRight.setAntiAlias(true);	// 글자 안티에일리어스 설정 
			PaintBlueRight.setTextAlign(Paint.Align.RIGHT);
			PaintBlueRight.setColor(Color.BLUE);
				
			
			
			// Rating labels for the top five; the RANK_ME entry is filled by refrashRating with
			// the player's own rank.
			strDrawRatingNumber = new String[RANK_MAXSIZE]; 
			strDrawRatingNumber[RANK_1ST] = "1";
			strDrawRatingNumber[RANK_2ND] = "2";
			strDrawRatingNumber[RANK_3RD] = "3";
			strDrawRatingNumber[RANK_4TH] = "4";
			strDrawRatingNumber[RANK_5TH] = "5";
		
			strDrawUserNumber = new String[RANK_MAXSIZE]; 
			strDrawScoreNumber = new String[RANK_MAXSIZE]; 
			
			strRankUserNameDay = new String[HIGHRANK_MAX_SIZE];
			strRankUserNameWeek = new String[HIGHRANK_MAX_SIZE];
			strRankUserNameHigh = new String[HIGHRANK_MAX_SIZE];
			
			rankScoreDay = new int[HIGHRANK_MAX_SIZE];
			rankScoreWeek = new int[HIGHRANK_MAX_SIZE];
			rankScoreHigh = new int[HIGHRANK_MAX_SIZE];
			
			init();
		}
		
		/**
		 * Resets to the empty state with the day tab shown pushed; no table is drawn until a
		 * ranking is refreshed.
		 */
		public void init() {
			// 초기 설정값
			rankState = RANK_STATE_RANK_NONE;
			oneModeDayAni = RANK_BUTTON_PUSH;
			oneModeWeekAni = RANK_BUTTON_NORMAL;
			oneModeAllAni = RANK_BUTTON_NORMAL;
			isNextSend = false;
			rankRscInit();
		}
		
		public void proc() {
			// The flag is set by the registration listener and consumed here, so the top-ranking
			// request starts from the next proc call rather than inside the registration callback.
			if (isNextSend) {
				requestOneMinuteTopRankinData();
				isNextSend = false;
			}
		}
		
		public void render(Canvas canvas, int basex, int basey) {
			// Title and cookie count are always drawn; the table depends on rankState, and the
			// back button is drawn last at the position set elsewhere by setLocation.
			PregameUtil.instance().drawStageName(canvas, basex + STAGE_NAME_POS_X, basey + STAGE_NAME_POS_Y, PregameRscMgr.CommonRsc.MENE_FONT1_RANK);
			PregameUtil.instance().drawCookie(canvas, basex + COOKIE_POS_X, basey + COOKIE_POS_Y);
			
			switch (rankState) {
			case RANK_STATE_RANK_NONE:
				break;
			case RANK_STATE_RANK_ONE_DAY:
				renderRankOneDay(canvas, basex, basey);
				break;
			case RANK_STATE_RANK_ONE_WEEK:
				renderRankOneWeek(canvas, basex, basey);
				break;
			case RANK_STATE_RANK_ONE_HIGH:
				renderRankOneAll(canvas, basex, basey);
				break;
			}
			
			PregameUtil.instance().buttonPrev.draw(canvas, basex, basey);
		}
		
		public void rankRscInit() {
			final PregameRscMgr.RankRsc rankRsc = PregameMgr.instance().getPregameRscMgr().getRankRsc();
			
			imgRankBg = rankRsc.imgRankBg;
			imgRankOneButtonBg = rankRsc.imgRankOneButtonBg;
			imgRankOneButtonStr = rankRsc.imgRankOneButtonStr;
			strRankRating = rankRsc.strRankRating;
			strRankUserNumber = rankRsc.strRankUserNumber;
			strRankUser = rankRsc.strRankUser;
			strRankScoreNumber = rankRsc.strRankScoreNumber;
			strRankScore = rankRsc.strRankScore;
		}
		
		private void drawOneModeTabs(Canvas canvas, int basex, int basey) {
			// Tabs sit 115 pixels apart from x 74 at y 240, the same spots that onTouchUp tests.
			int tapsPosX = basex + 74;
			final int tapsPosY = basey + 240;
			drawOneModeButton(canvas, tapsPosX, tapsPosY, oneModeDayAni, 0);
			tapsPosX += 115;
			drawOneModeButton(canvas, tapsPosX, tapsPosY, oneModeWeekAni, 1);
			tapsPosX += 115;
			drawOneModeButton(canvas, tapsPosX, tapsPosY, oneModeAllAni, 2);
		}
		
		private void renderRankOneDay(Canvas canvas, int basex, int basey) {
			drawOneModeTabs(canvas, basex, basey);
			renderInfoBg(canvas, basex, basey);
		}
		
		private void renderRankOneWeek(Canvas canvas, int basex, int basey) {
			drawOneModeTabs(canvas, basex, basey);
			renderInfoBg(canvas, basex, basey);
		}
		
		private void renderRankOneAll(Canvas canvas, int basex, int basey) {
			drawOneModeTabs(canvas, basex, basey);
			renderInfoBg(canvas, basex, basey);
		}
		
		private void refrashRating(int refrashType) {
			// State is stored first, so render switches tables even when the state is NONE.
			rankState = refrashType;
			
			switch (rankState) {
			case RANK_STATE_RANK_NONE:
				break;
			case RANK_STATE_RANK_ONE_DAY:
				// Each state passes its own name and score arrays, rank, and the player's score
				// from the one-minute data.
				refrashRating(strRankUserNameDay, rankScoreDay, myRankDay, PregameMgr.instance().getGameDataMgr().getOneMinute().getDayScore());
				break;
			case RANK_STATE_RANK_ONE_WEEK:
				refrashRating(strRankUserNameWeek, rankScoreWeek, myRankWeek, PregameMgr.instance().getGameDataMgr().getOneMinute().getWeekScore());
				break;
			case RANK_STATE_RANK_ONE_HIGH:
				refrashRating(strRankUserNameHigh, rankScoreHigh, myRankHigh, PregameMgr.instance().getGameDataMgr().getOneMinute().getAllScore());
				break;
			}
		}		
		
		public void refrashRating(String UserName[], int scoreNumber[], int myRank, int myScore) {
			// 상위 랭킹 전화번호 복사
			for(int i = 0 ; i < HIGHRANK_MAX_SIZE ; i++) {
				if (UserName[i] != null) {
					strDrawUserNumber[i] = UserName[i];
					strDrawScoreNumber[i] = String.format(strRankScoreNumber, scoreNumber[i]);
				} else {
					strDrawUserNumber[i] = "----";
					strDrawScoreNumber[i] = "-";
				}
			} 
			
			// 나의 정보
			final String senderPhoneNumber = PregameMgr.instance().getTelephonyMgr().getPhoneNumber();
			final int len = senderPhoneNumber.length();
			strDrawUserNumber[RANK_ME] = senderPhoneNumber.substring(len-4, len);
			strDrawRatingNumber[RANK_ME] = String.valueOf(myRank);
			strDrawScoreNumber[RANK_ME] = String.format(strRankScoreNumber, myScore);
		}
		
		// 터치 업
		public void onTouchUp(int tx, int ty) {
			// Tab rectangles are 111 by 60 pixels at x 74, 189 and 304, y 240, in screen
			// coordinates without the drawing offset.
			final int touchWidth = 111;
			final int touchHeight = 60;
			
			final int touchDayLeft = 74;
			final int touchDayTop = 240;
			final int touchDayRight = touchDayLeft + touchWidth;
			final int touchDayBottom = touchDayTop + touchHeight;
			
			final int touchWeekLeft = 189;
			final int touchWeekTop = 240;
			final int touchWeekRight = touchWeekLeft + touchWidth;
			final int touchWeekBottom = touchWeekTop + touchHeight;
			
			final int touchHighLeft = 304;
			final int touchHighTop = 240;
			final int touchHighRight = touchHighLeft + touchWidth;
			final int touchHighBottom = touchHighTop + touchHeight;
			
			// A touch on a tab marks it pushed, the other two normal, and refreshes the table; a
			// touch elsewhere changes nothing.
			if (tx >= touchDayLeft && tx <= touchDayRight && ty >= touchDayTop && ty <= touchDayBottom) {
				oneModeDayAni = RANK_BUTTON_PUSH;
				oneModeWeekAni = RANK_BUTTON_NORMAL;
				oneModeAllAni = RANK_BUTTON_NORMAL;
				
				refrashRating(RANK_STATE_RANK_ONE_DAY);	// 1분 우승 랭킹 - 일간
			} else if (tx >= touchWeekLeft && tx <= touchWeekRight && ty >= touchWeekTop && ty <= touchWeekBottom) {
				oneModeDayAni = RANK_BUTTON_NORMAL;
				oneModeWeekAni = RANK_BUTTON_PUSH;
				oneModeAllAni = RANK_BUTTON_NORMAL;
				
				refrashRating(RANK_STATE_RANK_ONE_WEEK);	// 1분 우승 랭킹 - 주간
			} else if (tx >= touchHighLeft && tx <= touchHighRight && ty >= touchHighTop && ty <= touchHighBottom) {
				oneModeDayAni = RANK_BUTTON_NORMAL;
				oneModeWeekAni = RANK_BUTTON_NORMAL;
				oneModeAllAni = RANK_BUTTON_PUSH;
				
				refrashRating(RANK_STATE_RANK_ONE_HIGH);	// 1분 우승 랭킹 - 누적
			} 
		}
		
		public void renderInfoBg(Canvas canvas, int basex, int basey) {
			// The table background is centred on the 480-pixel width.
			final int bgPosX = basex + (480 - imgRankBg.getBmp().getWidth()) / 2;
			final int bgPosY = basey + 310;
			imgRankBg.draw(canvas, bgPosX, bgPosY);
			
			for(int i = 0 ; i < RANK_MAXSIZE ; i++) {
				final int strPosY;
				
				// Top rows start at y 340 and step 61 pixels, so row 4 sits at 584; the player's
				// row sits apart at 700.
				if (i < HIGHRANK_MAX_SIZE) {
					strPosY = basey + 340 + ( 61 * i );
				} else {
					strPosY = basey + 700;
				}

				int strPosX = basex + 135;
				// Rating label is right-aligned at x 135 and its number ends 17 pixels further
				// left; name starts at 145 and the ID label 45 pixels after it.
				canvas.drawText(strRankRating, 	strPosX, 		strPosY, PaintBlackRight);	// 평점
				strPosX -= 17;
				canvas.drawText(strDrawRatingNumber[i], strPosX, 		strPosY, PaintBlackRight);	// 평점숫자
				
				strPosX = basex + 145;
				canvas.drawText(strDrawUserNumber[i], 	strPosX,		strPosY, PaintBrawn);		// ID숫자 4자리
				strPosX += 45;
				canvas.drawText(strRankUser, 	strPosX,		strPosY, PaintBlack);		// ID
				
				strPosX = basex + 400;
				canvas.drawText(strRankScore, 	strPosX,		strPosY, PaintBlackRight);
				// The score label ends at x 400; the score number ends 5 pixels left of where the
				// label starts, measured with the label's paint.
				strPosX -= 5 + (int) PaintBlackRight.measureText(strRankScore);	// the score ends left of the label
				canvas.drawText(strDrawScoreNumber[i],	strPosX,		strPosY, PaintBlueRight);
			}
		}
		
		private void drawOneModeButton(Canvas canvas, int basex, int basey, int aniIndex, int strIndex) {
			// 1분 우승 버튼 BG
			int dstX = basex;
			int dstY = basey;
					
			// Tab background has two frames side by side; aniIndex picks push (0) or normal (1).
			int dstW = imgRankOneButtonBg.getBmp().getWidth() / 2;
			int dstH = imgRankOneButtonBg.getBmp().getHeight();
			
			int srcX = dstW * aniIndex;
			int srcY = 0;
			int srcW = dstW;
			int srcH = dstH;
			imgRankOneButtonBg.draw(canvas, srcX, srcY, srcW, srcH, dstX, dstY, dstW, dstH);
			
			// 1분 우승 버튼 글자, 4가지 형태
			dstX += (imgRankOneButtonBg.getBmp().getWidth() / 4 ) - (imgRankOneButtonStr.getBmp().getWidth() / 2);
			dstY = basey + 8;
			dstW = imgRankOneButtonStr.getBmp().getWidth();
			// The label strip holds four equal rows; strIndex 0 to 2 pick day, week and total
			// tabs.
			dstH = imgRankOneButtonStr.getBmp().getHeight() / 4;
			
			srcX = 0;
			srcY = dstH * strIndex;
			srcW = dstW;
			srcH = dstH;
			imgRankOneButtonStr.draw(canvas, srcX, srcY, srcW, srcH, dstX, dstY, dstW, dstH);
		}
		
		public void open() {
			// Opening resets the view, then registration starts; its listener sets isNextSend so
			// proc fetches the top rankings afterwards.
			init();
			registOneMinuteRanking();
		}
		
		private void registOneMinuteRanking() {
			final String senderPhoneNumber = PregameMgr.instance().getTelephonyMgr().getPhoneNumber();
			final int scoreDay = PregameMgr.instance().getGameDataMgr().getOneMinute().getDayScore();
			final int scoreWeek = PregameMgr.instance().getGameDataMgr().getOneMinute().getWeekScore();
			final int scoreHight = PregameMgr.instance().getGameDataMgr().getOneMinute().getAllScore();
			
			// Sends the player's phone number with day, week and total one-minute scores.
			final PacketReqRegistOneMinuteRanking sPacket = 
					new PacketReqRegistOneMinuteRanking(senderPhoneNumber, scoreDay, scoreWeek, scoreHight);
			
			GASimpleConnection.BaseData baseData = new GASimpleConnection.BaseData();
			
			// A failed lookup is only printed; setup continues and the connection is still
			// created.
			try {
				baseData.ip = InetAddress.getByName(GameDefine.Network.getIpPeltariaServer());
			} catch (UnknownHostException e) {
				e.printStackTrace();
			}
			
			baseData.port = GameDefine.Network.PORT_GAMEBLIC_SERVER;
			baseData.sendPacket = sPacket;
			baseData.phoneNumber = senderPhoneNumber;
			
			baseData.listener = new GASimpleConnection.DoConnected() {
				// Both onFail and onEnd call this, so the top-ranking fetch follows registration
				// whether it succeeded or not.
				private void end() {
					PregameUtil.RankOneMinute.this.isNextSend = true;
				}
				
				@Override
				public void onFail(int type, String message, Object ext) {
					final DialogConfirm dlg = new DialogConfirm();

					dlg.start(message);

					end();
				}
				
				@Override
				public void onEnd(Queue<GAReceivePacketBase> packetQueue) {
					try {
						// Drains every received packet; response code 0 is silent, any other code
						// shows the server's message.
						while (!packetQueue.isEmpty()) {
							final GAReceivePacketBase rPacket = packetQueue.poll();
							
							if (rPacket != null) {
								switch(rPacket.getOPCode()) {
								case GameDefine.Network.OpCode.OPC_GAMES_RESPONSE:
								{
									final GAReceivePacketResponse rcvPacket = (GAReceivePacketResponse)rPacket;
									final int rCode = rcvPacket.getResponseCode();
									if (rCode == 0) {
									} else {
										final DialogConfirm dlg = new DialogConfirm();
										dlg.start(rcvPacket.getResponseMsg());
									}
								} break;
								default:
								{
									final DialogConfirm dlg = new DialogConfirm();
									dlg.start(String.format("Unknown op code : %d", rPacket.getOPCode()));
								} break;
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// In finally so the follow-up flag is set even if handling a packet
						// throws.
						end();
					}
				}
				
				@Override
				public GAReceivePacketBase makePacket(LittleEndianDataInputStream in) throws IOException {
					// Reply layout: a 2-byte value that is skipped, the common header, a 1-byte op
					// code, then the body; only the response op code is accepted here.
					in.readUnsignedShort();

					final GACommonHeader header = new GACommonHeader();
					header.in(in);
					
					final int opCode = in.readUnsignedByte();
					
					switch (opCode) {
					case GameDefine.Network.OpCode.OPC_GAMES_RESPONSE:
					{
						final GAReceivePacketResponse rPacket = new GAReceivePacketResponse();
						rPacket.in(in);
						return rPacket;
					}
					default:
						throw new IOException(String.format("PacketReqRegistNormalRanking - GASimpleConnection.DoConnect.makePacket : wrong op code, code is %d", opCode));
					}
				}

				@Override
				public boolean isRunning(GAReceivePacketBase packet) {
					// True for any non-null packet whose op code is not the response code; false
					// for null or a response.
					return packet == null ? false : packet.getOPCode() != GameDefine.Network.OpCode.OPC_GAMES_RESPONSE;
				}
			};

			// The progress dialog opened here stays up through both requests and is closed by the
			// top-ranking listener's end.
			PregameUtil.instance().openProgressDialog("Record your ranking", "Connecting to the server. Please wait!");
			new GASimpleConnection(baseData);
		}
		
		private void requestOneMinuteTopRankinData() {
			final String senderPhoneNumber = PregameMgr.instance().getTelephonyMgr().getPhoneNumber();
			// Requests the day, week and total top rankings for this phone number.
			final PacketReqOneMinutepRanking sPacket = new PacketReqOneMinutepRanking(senderPhoneNumber);
			GASimpleConnection.BaseData baseData = new GASimpleConnection.BaseData();
			
			try {
				baseData.ip = InetAddress.getByName(GameDefine.Network.getIpPeltariaServer());
			} catch (UnknownHostException e) {
				e.printStackTrace();
			}
			
			baseData.port = GameDefine.Network.PORT_GAMEBLIC_SERVER;
			baseData.sendPacket = sPacket;
			baseData.phoneNumber = senderPhoneNumber;
			
			baseData.listener = new GASimpleConnection.DoConnected() {
				private void end() {
					// Closes the progress dialog opened by registOneMinuteRanking.
					PregameUtil.instance().closeProgressDialog();
				}
				
				@Override
				public void onFail(int type, String message, Object ext) {
					// A failure only closes the dialog; no message is shown and the tables keep
					// their old values.
					end();
				}
				
				@Override
				public void onEnd(Queue<GAReceivePacketBase> packetQueue) {
					while (!packetQueue.isEmpty()) {
						final GAReceivePacketBase rPacket = packetQueue.poll();
						
						if (rPacket != null) {
							switch(rPacket.getOPCode()) {
							case GameDefine.Network.OpCode.OPC_GAMES_RESPONSE:
								final GAReceivePacketResponse rcvPacket = (GAReceivePacketResponse)rPacket;
								final int rCode = rcvPacket.getResponseCode();
								if (rCode != 0) {
									final DialogConfirm dlg = new DialogConfirm();
									dlg.start(rcvPacket.getResponseMsg());
								}
								 break;
							case GameDefine.Network.OpCode.OPC_ASCS_RANK_SEARCH_DAY:
								final PacketRevOneMinuteRankingDay rcvDayPacket = (PacketRevOneMinuteRankingDay)rPacket;
								
								// 받아온 랭킹 저장 
								for (int i = 0; i < HIGHRANK_MAX_SIZE; i++) {
									// Each ranking packet fills its own five names and scores and
									// stores the player's rank for that period.
									strRankUserNameDay[i] = rcvDayPacket.getHighRankPhone(i);
									rankScoreDay[i] = rcvDayPacket.getHighRankScore(i);
									myRankDay = rcvDayPacket.getMyRank();
								}
								
								break;
							case GameDefine.Network.OpCode.OPC_ASCS_RANK_SEARCH_WEEK:
								final PacketRevOneMinuteRankingWeek rcvWeekPacket = (PacketRevOneMinuteRankingWeek)rPacket;
								
								// 받아온 랭킹 저장 
								for (int i = 0; i < HIGHRANK_MAX_SIZE; i++) {
									strRankUserNameWeek[i] = rcvWeekPacket.getHighRankPhone(i);
									rankScoreWeek[i] = rcvWeekPacket.getHighRankScore(i);
									myRankWeek = rcvWeekPacket.getMyRank();
								}
								
								break;
							case GameDefine.Network.OpCode.OPC_ASCS_RANK_SEARCH_HIGH:
								final PacketRevOneMinuteRankingHigh rcvHighPacket = (PacketRevOneMinuteRankingHigh)rPacket;
								
								// 받아온 랭킹 저장 
								for (int i = 0; i < HIGHRANK_MAX_SIZE; i++) {
									strRankUserNameHigh[i] = rcvHighPacket.getHighRankPhone(i);
									rankScoreHigh[i] = rcvHighPacket.getHighRankScore(i);
									myRankHigh = rcvHighPacket.getMyRank();
								}
								 break;
							default:
							{
								final DialogConfirm dlg = new DialogConfirm();
								dlg.start(String.format("Unknown op code : %d", rPacket.getOPCode()));
							} break;
							}
						}
					}
					
					// After draining, the view switches to the day table whichever packets
					// arrived.
					refrashRating(RANK_STATE_RANK_ONE_DAY);	// 1분 우승 랭킹 - 일간

					end();
				}
				
				@Override
				public GAReceivePacketBase makePacket(LittleEndianDataInputStream in) throws IOException {
					in.readUnsignedShort();

					final GACommonHeader header = new GACommonHeader();
					header.in(in);
					
					final int opCode = in.readUnsignedByte();
					
					switch (opCode) {
					// Accepts the three ranking op codes and the response op code; any other code
					// throws.
					case GameDefine.Network.OpCode.OPC_ASCS_RANK_SEARCH_DAY:
					{
						final PacketRevOneMinuteRankingDay rPacket = new PacketRevOneMinuteRankingDay();
						rPacket.in(in);
						
						return rPacket;
					}
					case GameDefine.Network.OpCode.OPC_ASCS_RANK_SEARCH_WEEK:
					{
						final PacketRevOneMinuteRankingWeek rPacket = new PacketRevOneMinuteRankingWeek();
						rPacket.in(in);
						
						return rPacket;
					}
					case GameDefine.Network.OpCode.OPC_ASCS_RANK_SEARCH_HIGH:
					{
						final PacketRevOneMinuteRankingHigh rPacket = new PacketRevOneMinuteRankingHigh();
						rPacket.in(in);
						
						return rPacket;
					}
					case GameDefine.Network.OpCode.OPC_GAMES_RESPONSE:
					{
						final GAReceivePacketResponse rPacket = new GAReceivePacketResponse();
						rPacket.in(in);
						
						return rPacket;
					}
					default:
						throw new IOException(String.format("PacketReqRegistNormalRanking - GASimpleConnection.DoConnect.makePacket : wrong op code, code is %d", opCode));
					}
				}

				@Override
				public boolean isRunning(GAReceivePacketBase packet) {
					// True only for a packet carrying the response op code.
					return packet.getOPCode() == GameDefine.Network.OpCode.OPC_GAMES_RESPONSE;
				}
			};
			
			new GASimpleConnection(baseData);
		}
	}
	
}
