/*
 * Lets the player send part of their held cookies to another phone number. Two digit-only fields
 * are filled from number-key events while the soft keyboard flag is set: a count of up to 5 digits
 * and a phone number of up to 11. inputState chooses which field keys edit and which row the
 * highlight box frames. Tapping the give area hides the keyboard and runs the checks in order:
 * enough held, at least 2000, a valid phone format, and not the player's own number. The first
 * failing check's message is shown; if all pass, a gift request goes to the server behind a
 * progress dialog. Only a success response subtracts the cookies and saves user data.
 */
package com.peltaria.game.actionsachuneng2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

import com.peltaria.galib.graphic.GAImg;
import com.peltaria.galib.network.GACommonHeader;
import com.peltaria.galib.network.GAReceivePacketBase;
import com.peltaria.galib.network.GAReceivePacketResponse;
import com.peltaria.galib.network.GASimpleConnection;
import com.peltaria.galib.ui.GADialogMgr;
import com.peltaria.galib.util.GAString;
import com.peltaria.galib.util.LittleEndianDataInputStream;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Queue;

public class StageCookieGive extends StageBase
{
	String strTipGive;
	String strWrongHoldCookieNumber;
	String strMinimumGiveCookieNumber;
	String strWrongPhoneNumber;
	String strMyPhoneNumber;
	String strMaxCookieNumber;
	String strMaxPhoneNumber;
	GAImg imgBg;
	
	/**
	 * Built only from digits by onKeyUpNumber; the 5-digit cap keeps parseInt at or below 99999.
	 */
	StringBuffer strBuffCookie;
	StringBuffer strBuffPhone;
	
	Paint PaintBlack = new Paint();
	Paint PaintBlackRight;
	Paint PaintBlackStroke;
	
	/**
	 * Tracks whether the keyboard was last shown; onKeyUpNumber ignores keys while it is false,
	 * and keyboardCall toggles on it.
	 */
	boolean inputFlag;
	/**
	 * Picks which buffer digits and DEL edit and where render draws the highlight box.
	 */
	int inputState;
	
	public static final int INPUT_STR_COOKIE = 0;
	public static final int INPUT_STR_PHONE = 1;
	
	public static final int GIVE_MAXIMUM_COOKIE = 5;
	public static final int GIVE_MAXIMUM_PHONENUMBER = 11;
	public static final int GIVE_MINIMUM_PHONENUMBER = 10;
	
	String strPhoneNumber;
	
	/**
	 * checkGiveCookieNumber rejects 1999 and accepts 2000.
	 */
	public static final int GIVE_COOKIE_MINIMUM = 2000;
	public StageCookieGive()
	{
		PaintBlack.setTextSize(20);
		PaintBlack.setAntiAlias(true);
		
		PaintBlackRight = new Paint();
		PaintBlackRight.setTextSize(20);
		PaintBlackRight.setAntiAlias(true);
		PaintBlackRight.setTextAlign( Paint.Align.RIGHT );
		
		PaintBlackStroke = new Paint();
		PaintBlackStroke.setTextSize( 20 );
		PaintBlackStroke.setAntiAlias( true );
		PaintBlackStroke.setStyle( Paint.Style.STROKE );
		PaintBlackStroke.setStrokeWidth( 4 );
		// Half-transparent black, 4-pixel stroke, used to outline the active input box.
		PaintBlackStroke.setColor( Color.argb(127, 0, 0, 0) );
		
		PregameUtil.instance().onTopAni();
		PregameUtil.instance().buttonPrev.setLocation(PregameUtil.LOCATOIN_LEFT);
	}

	@Override
	public void start()
	{
		super.start();
		
		PregameMgr.instance().getPregameRscMgr().getCookieRsc().start();
		PregameRscMgr.CookieRsc cookieRsc = PregameMgr.instance().getPregameRscMgr().getCookieRsc();
		strTipGive = cookieRsc.strTipGive;
		strWrongHoldCookieNumber = cookieRsc.strWrongHoldCookieNumber;
		strMinimumGiveCookieNumber = cookieRsc.strMinimumGiveCookieNumber;
		strWrongPhoneNumber = cookieRsc.strWrongPhoneNumber;
		strMyPhoneNumber = cookieRsc.strMyPhoneNumber;
		strMaxCookieNumber = cookieRsc.strMaxCookieNumber;
		strMaxPhoneNumber = cookieRsc.strMaxPhoneNumber;
		imgBg = cookieRsc.imgBg;
	
		strBuffCookie = new StringBuffer();
		strBuffPhone = new StringBuffer();
		// Each visit starts with empty fields, the count field selected and the keyboard flag
		// cleared.
		inputState = INPUT_STR_COOKIE;
		inputFlag = false;
	}

	@Override
	public void end()
	{
		super.end();
		
		PregameMgr.instance().getPregameRscMgr().getCookieRsc().end();
		imgBg = null;
	}

	@Override
	public void proc()
	{
		PregameUtil.instance().procCookie();
	}

	@Override
	public void render(Canvas canvas, int basex, int basey)
	{
		PregameUtil.instance().drawStageName( canvas, basex + PregameUtil.STAGE_NAME_POS_X, basey + PregameUtil.STAGE_NAME_POS_Y, PregameRscMgr.CommonRsc.MENE_FONT1_COOKIE_GIVE );
		PregameUtil.instance().drawCookie( canvas, basex + PregameUtil.COOKIE_POS_X, basey + PregameUtil.COOKIE_POS_Y );
		
		int posX = basex + ((480 - imgBg.getBmp().getWidth()) / 2);
		int posY = basey + 290;
		imgBg.draw( canvas, posX, posY );
		
		int boxW = 244;
		int boxH = 44;
		int boxX = basex + 182;
		int boxX2 = boxX + boxW;
		
		int boxY, boxY2;
		
		// Count row box spans y 317..361 and phone row box spans y 372..416; both span x 182..426,
		// offset by the base.
		if( inputState == INPUT_STR_COOKIE )
		{
			boxY = basey + 317;
		}
		else
		{
			boxY = basey + 372;
		}
		boxY2 = boxY + boxH;
		
		canvas.drawRect(boxX, boxY, boxX2, boxY2, PaintBlackStroke );
		
		if( strBuffCookie.length() > 0 )
		{
			// Right-aligned at x 410, so digits grow leftward from the box's right side.
			canvas.drawText( strBuffCookie.toString(), basex + 410, basey + 350, PaintBlackRight );
		}
		
		if( strBuffPhone.length() > 0 )
		{
			canvas.drawText( strBuffPhone.toString(), basex + 410, basey + 400, PaintBlackRight );
		}
		
		int tipPosX = basex + 50;
		int tipPosY = basey + 55;
		int sizeW = 380;
		
		GAString.drawMultyLineText( canvas, strTipGive, tipPosX, tipPosY, sizeW, PaintBlack );
		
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
		// The cookie (y 310..360), phone (y 370..420) and give (y 470..530) rectangles do not
		// overlap, so at most one of the three acts on a touch.
		onTouchUpCookie( tx, ty );
		onTouchUpPhoneNumber( tx, ty );
		onTouchUpGive( tx, ty );
		
		if( PregameUtil.instance().buttonPrev.touchUp( tx, ty ) == true )
		{
			PregameMgr.instance().goNextStage( 3 );
		}
		return true;
	}
	
	public void onTouchUpCookie( int tx, int ty )
	{
		int rectX = 180;
		int rectY = 310;
		int rectX2 = rectX + 250;
		int rectY2 = rectY + 50;
		
		if( tx >= rectX && tx <= rectX2 &&
			ty >= rectY && ty <= rectY2 )
		{
			inputState = INPUT_STR_COOKIE;
			// keyboardCall toggles, so tapping the phone field while the keyboard is up for the
			// count field switches inputState but hides the keyboard.
			keyboardCall();
		}
	}
	
	public void onTouchUpPhoneNumber( int tx, int ty )
	{
		int rectX = 180;
		int rectY = 370;
		int rectX2 = rectX + 250;
		int rectY2 = rectY + 50;
		
		if( tx >= rectX && tx <= rectX2 &&
			ty >= rectY && ty <= rectY2 )
		{
			inputState = INPUT_STR_PHONE;
			keyboardCall();
		}
	}
	
	/**
	 * Order matters: checkHoldCookieNumber fails on an empty count, so checkGiveCookieNumber's
	 * parseInt only sees digits. checkRightPhoneNumber checks the length before reading the first
	 * two characters.
	 */
	public void onTouchUpGive( int tx, int ty )
	{
		int rectX = 150;
		int rectY = 470;
		int rectX2 = rectX + 180;
		int rectY2 = rectY + 60;
		
		if( tx >= rectX && tx <= rectX2 &&
			ty >= rectY && ty <= rectY2 )
		{
			keyboardOff();
			
			if( checkHoldCookieNumber( strBuffCookie ) == false )
			{
				DialogConfirm dlg = new DialogConfirm();
				dlg.start( strWrongHoldCookieNumber );
			}
			else if( checkGiveCookieNumber( strBuffCookie ) == false )
			{
				DialogConfirm dlg = new DialogConfirm();
				dlg.start( strMinimumGiveCookieNumber );
			}
			else if( checkRightPhoneNumber( strBuffPhone ) == false )
			{
				DialogConfirm dlg = new DialogConfirm();
				dlg.start( strWrongPhoneNumber );
			}
			else if( checkMyPhoneNumber( strBuffPhone ) == true )
			{
				DialogConfirm dlg = new DialogConfirm();
				dlg.start( strMyPhoneNumber );
			}
			else
			{
				giftCookie();
			}
		}
	}	
	
	private void giftCookie()
	{
		// The sender's number also becomes baseData.phoneNumber for the connection.
		String senderPhoneNumber = PregameMgr.instance().getTelephonyMgr().getPhoneNumber();
		String receiverPhoneNumber = strBuffPhone.toString();
		// Safe to parse here because the count already passed the hold and minimum checks.
		int giftCookieCount = Integer.parseInt( strBuffCookie.toString() );
		
		PacketReqGiftCookie packet = new PacketReqGiftCookie( senderPhoneNumber, receiverPhoneNumber, giftCookieCount );
		
		GASimpleConnection.BaseData baseData = new GASimpleConnection.BaseData();
		try
		{
			baseData.ip = InetAddress.getByName( GameDefine.Network.getIpPeltariaServer() );
		}
		catch( UnknownHostException e )
		{
			e.printStackTrace();
		}
		baseData.port = GameDefine.Network.PORT_GAMEBLIC_SERVER;
		baseData.sendPacket = packet;
		baseData.phoneNumber = senderPhoneNumber;
		// end() closes the progress dialog opened before the connection is created. Both onEnd and
		// onFail call it.
		baseData.listener = new GASimpleConnection.DoConnected()
		{
			private void end()
			{
				PregameUtil.instance().closeProgressDialog();
			}
			
			@Override
			public boolean isRunning(GAReceivePacketBase packet)
			{
				return false;
			}
			
			// Expects a 2-byte size that is discarded, a common header, then one opcode byte. Any
			// opcode other than OPC_GAMES_RESPONSE raises IOException; otherwise the rest is
			// parsed as a response packet.
			@Override
			public GAReceivePacketBase makePacket(LittleEndianDataInputStream in) throws IOException
			{
				// skip the packet size
				in.readUnsignedShort();
				
				GACommonHeader header = new GACommonHeader();
				header.in( in );
				
				int opCode = in.readUnsignedByte();
				
				if( opCode != GameDefine.Network.OpCode.OPC_GAMES_RESPONSE )
				{
					throw new IOException( String.format( "GASimpleConnection.DoConnect.makePacket : wrong op code, code is %d", opCode ) );
				}
				else
				{
					GAReceivePacketResponse rcvPacket = new GAReceivePacketResponse();
					rcvPacket.in( in );
					return rcvPacket;
				}
			}
			
			@Override
			public void onEnd(Queue<GAReceivePacketBase> packetQueue)
			{
				GAReceivePacketBase rPacket;
				try 
				{
					// Drains every queued packet: response code 0 deducts and saves, a nonzero
					// code shows the server's message, and any other opcode shows an unknown-op
					// message.
					while( packetQueue.isEmpty() == false )
					{
						rPacket = packetQueue.poll();
						if( rPacket != null )
						{
							switch( rPacket.getOPCode() )
							{
								case GameDefine.Network.OpCode.OPC_GAMES_RESPONSE:
								{
									GAReceivePacketResponse rcvPacket = (GAReceivePacketResponse)rPacket;
									int rCode = rcvPacket.getResponseCode();
									if( rCode == 0 )
									{
										// Re-reads the count field and deducts by adding its
										// negative, so a count of 2500 adds -2500.
										int giftCookieCount = Integer.parseInt( strBuffCookie.toString() );
										PregameMgr.instance().getGameDataMgr().getUserData().addCookieWithoutMission( -giftCookieCount );
										PregameMgr.instance().getGameDataMgr().getUserData().save();
										DialogConfirm dlg = new DialogConfirm();
										dlg.start( "The gift has been sent." );
									}
									else
									{
										DialogConfirm dlg = new DialogConfirm();
										dlg.start( rcvPacket.getResponseMsg() );
									}
									break;
								}
		
								default:
								{
									DialogConfirm dlg = new DialogConfirm();
									dlg.start( String.format( "Unknown op code : %d", rPacket.getOPCode() ) );
									break;
								}
							}
						}
					}
				}
				catch( Exception e )
				{
					e.printStackTrace();
				}
				finally
				{
					// finally closes the progress dialog even when a cast or parse throws.
					end();
				}
			}
			
			@Override
			public void onFail(int type, String message, Object ext)
			{
				DialogConfirm dlg = new DialogConfirm();
				dlg.start( message );
				
				end();
			}
		};
		
		// Opened before the connection is created; only the listener's end(), reached from onEnd
		// or onFail, closes it.
		PregameUtil.instance().openProgressDialog( "Sending Cookies", "Connecting to the server. Please wait!" );
		new GASimpleConnection( baseData );
	}
	
	private boolean checkHoldCookieNumber( StringBuffer strBufferCookie )
	{
		// An empty count fails. Otherwise the parsed count is compared with held item 36: holding
		// 3000, an entry of 2500 passes and 3500 fails.
		if( strBufferCookie.length() > 0 )
		{
			int giveCookieNumber = Integer.parseInt( strBufferCookie.toString() );
			int holdCookie = PregameMgr.instance().getGameDataMgr().getUserData().getItemCount( 36 );
			
			if( holdCookie >= giveCookieNumber )
			{
				return true;
			}
		}
		return false;
	}
	
	private boolean checkGiveCookieNumber( StringBuffer strBufferCookie )
	{
		int giveCookieNumber = Integer.parseInt( strBufferCookie.toString() );
		
		if( giveCookieNumber >= GIVE_COOKIE_MINIMUM )
		{
			return true;
		}
		return false;
	}
	
	private boolean checkRightPhoneNumber( StringBuffer strBufferPhoneNumber )
	{
		if( strBufferPhoneNumber.length() > 0 )
		{
			// Length must be 10 or 11 and the number must start with "01": "01012345678" passes,
			// while "02012345678" and "0101234" fail.
			if( strBufferPhoneNumber.length() > GIVE_MAXIMUM_PHONENUMBER || strBufferPhoneNumber.length() < GIVE_MINIMUM_PHONENUMBER )
			{
				return false;
			}
			
			char ch[] = new char[2];
			strBufferPhoneNumber.getChars( 0, 2, ch, 0 );
			
			if( ch[0] == '0' && ch[1] == '1' )
			{
				return true;
			}
		}
		return false;
	}
	
	private boolean checkMyPhoneNumber( StringBuffer strBufferPhoneNumber )
	{
		String myPhoneNumber = PregameMgr.instance().getTelephonyMgr().getPhoneNumber();
		// Exact string match against the device's own number; a match blocks sending to oneself.
		return myPhoneNumber.equals( strBufferPhoneNumber.toString() );
	}
	
	@Override
	public int getStageType()
	{
		return 15;
	}

	/**
	 * Toggles on inputFlag: the first field tap shows the keyboard and the next one hides it.
	 */
	void keyboardCall()
	{
		if( inputFlag )
		{
			keyboardOff();			
		}
		else
		{
			keyboardOn();
		}
	}

	void keyboardOn()
	{
		InputMethodManager mgr = (InputMethodManager)PregameMgr.instance().getGameAct().getSystemService( Context.INPUT_METHOD_SERVICE );
		mgr.showSoftInput( PregameMgr.instance().getView(), InputMethodManager.SHOW_FORCED );		
		inputFlag = true;
	}

	void keyboardOff()
	{
		InputMethodManager mgr = (InputMethodManager)PregameMgr.instance().getGameAct().getSystemService(Context.INPUT_METHOD_SERVICE);        
		mgr.hideSoftInputFromWindow( PregameMgr.instance().getView().getWindowToken(), 0 );
		inputFlag = false;
	}
	
	@Override
	public boolean onKeyUpNumber( int keyCode, KeyEvent event )
	{
		int length;
		
		// Keys that arrive while the flag is false are still consumed (true is returned) but
		// change nothing.
		if( inputFlag == true )
		{
			switch( keyCode )
			{
				case KeyEvent.KEYCODE_0:
				case KeyEvent.KEYCODE_1:
				case KeyEvent.KEYCODE_2:
				case KeyEvent.KEYCODE_3:
				case KeyEvent.KEYCODE_4:
				case KeyEvent.KEYCODE_5:
				case KeyEvent.KEYCODE_6:
				case KeyEvent.KEYCODE_7:
				case KeyEvent.KEYCODE_8:
				case KeyEvent.KEYCODE_9:
				{
					// KEYCODE_0..KEYCODE_9 are consecutive, so KEYCODE_7 gives digit 7 and char
					// '7'.
					int digit = keyCode - KeyEvent.KEYCODE_0;
					char c = (char)( '0' + digit );
					
					if( inputState == INPUT_STR_COOKIE )
					{
						// A sixth digit is dropped. If no dialog is open, the keyboard closes and
						// the limit message shows, so repeated presses do not stack dialogs.
						if( strBuffCookie.length() < GIVE_MAXIMUM_COOKIE )
						{
							strBuffCookie.append( c );
						}
						else
						{
							if( GADialogMgr.instance().isEnded() )
							{
								keyboardOff();
								DialogConfirm dlg = new DialogConfirm();
								dlg.start( strMaxCookieNumber );
							}
						}
					}
					else if( inputState == INPUT_STR_PHONE )
					{
						 // Same rule with an 11-digit cap: a 12th digit is dropped.
						 if( strBuffPhone.length() < GIVE_MAXIMUM_PHONENUMBER )
						 {
							 strBuffPhone.append( c );
						 }
						 else
						 {
							if( GADialogMgr.instance().isEnded() )
							{
								keyboardOff();
								DialogConfirm dlg = new DialogConfirm();
								dlg.start( strMaxPhoneNumber );
							}							 
						 }
					}
					break;
				}
				case KeyEvent.KEYCODE_BACK:
				{
					// BACK only clears the flag, without calling the input method manager.
					inputFlag = false;
					break;
				}
				case KeyEvent.KEYCODE_ENTER:
				{
					// ENTER hides the keyboard exactly as keyboardOff does.
					InputMethodManager mgr = (InputMethodManager)PregameMgr.instance().getGameAct().getSystemService( Context.INPUT_METHOD_SERVICE );        
					mgr.hideSoftInputFromWindow( PregameMgr.instance().getView().getWindowToken(), 0 );
					inputFlag = false;
					break;
				}
				
				case KeyEvent.KEYCODE_DEL:
				{
					// DEL removes the last character of the active buffer and does nothing when
					// that buffer is empty.
					if( inputState == INPUT_STR_COOKIE )
					{
						length = strBuffCookie.length();
						if( length > 0 )
						{
							strBuffCookie.delete( length - 1, length );
						}
					}
					else if( inputState == INPUT_STR_PHONE )
					{
						length = strBuffPhone.length();
						if( length > 0 )
						{
							strBuffPhone.delete( length - 1, length );
						}
					}
				}
			}
		}
		return true;
	}

}
