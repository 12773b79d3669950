/*
 * Shows a 2×3 grid of purchasable cookie images, a tip line and a one-time banner that appears
 * only while the service company is 0 and the banner has not been clicked. start() copies the
 * shared cookie resources into fields that render and the touch handlers read, and end() releases
 * them, so both rely on start() having run first. On touch-up, a grid cell's index is turned into
 * a stock ID and handed to the purchase routine. A banner touch records the click in the option
 * data, saves it, then grants or refuses a reward. The previous button switches to stage 3.
 */
package com.peltaria.game.actionsachuneng2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;

import com.peltaria.galib.graphic.GAImg;
import com.peltaria.galib.ui.OnResultListener;

public class StageCookieCharge extends StageBase 
{
	String stringTipCharge;
	String stringBannerCookie;
	GAImg [] imgCookies;
	GAImg imgBannerCookieFT;
	
	Paint PaintBlack = new Paint();
	
	/**
	 * Stock IDs run on from this base, so grid index 0 maps to 46 and index 5 maps to 51.
	 */
	public static final int COOKIE_STOCK_START_ID = 46;
	
	public static final int COOKIE_CHARGE_WIDTH = 2;
	public static final int COOKIE_CHARGE_HEIGHT = 3;
	/**
	 * 2 columns × 3 rows gives 6 cells; imgCookies must hold at least 6 images because render and
	 * onTouchUpCookieBox index it up to 5.
	 */
	public static final int COOKIE_CHARGE_MAXSIZE = COOKIE_CHARGE_WIDTH * COOKIE_CHARGE_HEIGHT;
	
	int cookieIndex;
	/**
	 * Read from saved option data in the constructor and set on the first banner hit, which keeps
	 * the banner hidden and untappable once clicked.
	 */
	boolean bannerClicked;
	
	public StageCookieCharge()
	{
		PaintBlack.setTextSize(20);
		PaintBlack.setAntiAlias(true);
		
		PregameUtil.instance().onTopAni();
		PregameUtil.instance().buttonPrev.setLocation(PregameUtil.LOCATOIN_LEFT);
		// load() runs first so the flag read on the next line comes from the saved option data.
		PregameMgr.instance().getGameDataMgr().getOptionData().load();
		bannerClicked = PregameMgr.instance().getGameDataMgr().getOptionData().isBannerClicked();
	}

	@Override
	public void start() 
	{
		super.start();
		
		// The cookie resource group is started before its fields are copied; end() stops it again.
		PregameMgr.instance().getPregameRscMgr().getCookieRsc().start();
		PregameRscMgr.CookieRsc cookieRsc = PregameMgr.instance().getPregameRscMgr().getCookieRsc();
		stringTipCharge = cookieRsc.stringTipCharge;
		stringBannerCookie = cookieRsc.stringBannerCookie;
		imgCookies = cookieRsc.imgCookies;
		imgBannerCookieFT = cookieRsc.imgBannerCookieFT;
	}

	@Override
	public void end() 
	{
		super.end();
		
		PregameMgr.instance().getPregameRscMgr().getCookieRsc().end();
		imgCookies = null;
		imgBannerCookieFT = null;
	}

	@Override
	public void proc() 
	{
		PregameUtil.instance().procCookie();
		if( PregameMgr.instance().getResultDialogMgr().checkRemainDialog() == true )
		{
		}
	}

	@Override
	public void render(Canvas canvas, int basex, int basey) 
	{
		PregameUtil.instance().drawStageName( canvas, basex + PregameUtil.STAGE_NAME_POS_X, basey + PregameUtil.STAGE_NAME_POS_Y, PregameRscMgr.CommonRsc.MENE_FONT1_COOKIE_CHARGE );
		float textPosX = basex + 45;
		float textPosY = basey + 265;		
		canvas.drawText( stringTipCharge, textPosX, textPosY, PaintBlack );
		
		PregameUtil.instance().drawCookie( canvas, basex + PregameUtil.COOKIE_POS_X, basey + PregameUtil.COOKIE_POS_Y );
			
		for( int i = 0; i < COOKIE_CHARGE_HEIGHT; i++ )
		{
			for( int j = 0; j < COOKIE_CHARGE_WIDTH; j++ )
			{
				// Row-major index: row i=1, column j=1 gives 1*2+1 = 3, drawn at x = 230+17 = 247
				// and y = 120+280 = 400.
				int cookieIndex = i * COOKIE_CHARGE_WIDTH + j;
				int cookiePosX = j * 230 + 17;
				int cookiePosY = i * 120 + 280;
				imgCookies[cookieIndex].draw( canvas, cookiePosX, cookiePosY );
			}
		}
		
		// Same condition onTouchUp and onTouchUpBanner test before hit-checking, so the banner is
		// only tappable while it is drawn.
		if(GameDefine.System.getServiceCompany() == 0 && bannerClicked == false)
		{
			// Centres the banner on a 480-wide layout: a 300-wide bitmap gives x = (480-300)/2 =
			// 90.
			int bannerPosX = (480 - imgBannerCookieFT.getBmp().getWidth()) / 2;
			int bannerPosY = 650;
			imgBannerCookieFT.draw(canvas, bannerPosX, bannerPosY);
		}
		
		PregameUtil.instance().buttonPrev.draw( canvas, basex, basey );	
	}

	@Override
	public boolean onTouchDown(int tx, int ty) 
	{
		PregameUtil.instance().buttonPrev.touchDown( tx, ty );
		return true;
	}

	@Override
	public boolean onTouchMove(int tx, int ty) 
	{
		PregameUtil.instance().buttonPrev.touchMove( tx, ty );
		return true;
	}

	@Override
	public boolean onTouchUp(int tx, int ty) 
	{
		// Every touch-up runs the grid check, the banner check and the previous-button check in
		// turn.
		onTouchUpCookieBox( tx, ty );
		
		if(GameDefine.System.getServiceCompany() == 0)
		{
			onTouchUpBanner(tx, ty);
		}
		
		if( PregameUtil.instance().buttonPrev.touchUp( tx,  ty ) == true )
		{
			PregameMgr.instance().goNextStage(3);
		}
		return true;
	}

	@Override
	public boolean onKeyUpMenu(KeyEvent event) 
	{
		if( GameDefine.System.isDebug() == true )
		{
			DialogOKCancel dlg = new DialogOKCancel();
			// Debug builds only: result code 0 adds 10000 to item 36 and shows a confirmation, and
			// any other result does nothing.
			dlg.start( "쿠키 10000을 추가하시겠습니까?", new OnResultListener()
			{
				@Override
				public void onResult(int resultCode, Object etcData) 
				{
					DialogConfirm dlg = new DialogConfirm();
					if( resultCode == 0 )
					{
						PregameMgr.instance().getGameDataMgr().getUserData().addItemCount( 36, 10000 );
						dlg.start( "10000 쿠키가 추가되었습니다.", null );
					}
				}
			} );
		}
		return true;
	}
@Override
	public int getStageType()
	{
		return(14);
	}
	/**
	 * Hit-tests the touch against each cell using the same positions as render and each image's
	 * bitmap size, with bounds inclusive on both edges. For example, index 2 is row 1, column 0,
	 * so it covers x 17..17+width and y 400..400+height; a hit buys stock 48 and plays effect
	 * sound 1.
	 */
	private void onTouchUpCookieBox( int tx, int ty )
	{
		for( int i = 0; i < COOKIE_CHARGE_HEIGHT; i++ )
		{
			for( int j = 0; j < COOKIE_CHARGE_WIDTH; j++ )
			{
				int cookieIndex = i * COOKIE_CHARGE_WIDTH + j;
				int cookiePosX = j * 230 + 17;
				int cookiePosY = i * 120 + 280;
				
				int cookieTouchX2 = cookiePosX + imgCookies[cookieIndex].getBmp().getWidth();
				int cookieTouchY2 = cookiePosY + imgCookies[cookieIndex].getBmp().getHeight();
				
				if( tx >= cookiePosX && tx <= cookieTouchX2 &&
					ty >= cookiePosY && ty <= cookieTouchY2 )
				{
					executeCash( cookieIndex + COOKIE_STOCK_START_ID );
					PregameMgr.instance().getSoundMgr().playEffectSound( 1 );
				}
			}
		}
	}

private void executeCash( int stockID )
{	
	PregameUtil.instance().contentBuyCash( stockID );
}

/**
 * The flag is set and saved before the reward is given, so the reward path runs at most once per
 * saved option state.
 */
private void onTouchUpBanner(int tx, int ty)
{
	if(bannerClicked == false)
	{
		int touchX1 = (480 - imgBannerCookieFT.getBmp().getWidth()) / 2;
		int touchY1 = 650;
	
		int touchX2 = touchX1 + imgBannerCookieFT.getBmp().getWidth();
		int touchY2 = touchY1 + imgBannerCookieFT.getBmp().getHeight();
	
		if( tx >= touchX1 && tx <= touchX2 && ty >= touchY1 && ty <= touchY2 )
		{
			bannerClicked = true;
			PregameMgr.instance().getGameDataMgr().getOptionData().setBannerClick();
			PregameMgr.instance().getGameDataMgr().getOptionData().save();
			bannerGetCookie();
		}
	}
}

/**
 * When PregameUtil's store check passes, it runs executeFantasyTale, adds 200 to item 36, saves
 * user data and shows the banner reward string. Otherwise it only shows the common-resource
 * strNotTstoreApp message, with no reward.
 */
public void bannerGetCookie()
{
	if (PregameUtil.instance().isTstoreApp())
	{
		PregameUtil.instance().executeFantasyTale();
		DialogConfirm dlg = new DialogConfirm();
		PregameMgr.instance().getGameDataMgr().getUserData().addItemCount(36, 200);
		PregameMgr.instance().getGameDataMgr().getUserData().save();
		dlg.start(stringBannerCookie);
	}
	else
	{
		DialogConfirm dlg = new DialogConfirm();
		dlg.start(PregameMgr.instance().getPregameRscMgr().getCommonRsc().strNotTstoreApp);
	}
}
}
