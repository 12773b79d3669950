/*
 * Runs the main menu stage. proc() advances a timed fade of a promo banner. render() and
 * onTouchUp() both branch on menuState to show either the main list or the item-zone list, and the
 * shared prev button is drawn and fed touches in every state. start() must run before drawing or
 * touch handling, because it fetches the images and derives the hit-box sizes from them; end()
 * drops those image references. A tap on a main entry stores its MENU_* value in menuState and
 * acts on it at once, so only the item-zone entry leaves menuState changed and switches the
 * screen. takeCookie() holds a self-contained server request that adds received cookies to the
 * user data.
 */
package com.peltaria.game.actionsachuneng2;

import android.graphics.Canvas;

import com.peltaria.galib.graphic.GAImg;
import com.peltaria.galib.network.GACommonHeader;
import com.peltaria.galib.network.GAReceivePacketBase;
import com.peltaria.galib.network.GAReceivePacketResponse;
import com.peltaria.galib.network.GASimpleConnection;
import com.peltaria.galib.util.LittleEndianDataInputStream;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Queue;

public class StageMainMenu extends StageBase {
	public static final int MENU_NONE = 0;
	public static final int MENU_GAMESTART = 1;
	public static final int MENU_ONE_MINUTE_MODE = 2;
	public static final int MENU_MISSION = 3;
	public static final int MENU_ITMEZONE = 4;
	public static final int MENU_GAMEEXIT = 5;
	public static final int MENU_MAXSIZE = 6;

	public static final int MENU_DRAW_MAXSIZE = MENU_MAXSIZE-1;
	
	public static final int ITEM_NONE = 0;
	public static final int ITEM_SKIN_BG = 1;
	public static final int ITEM_SKIN_TIME = 2;
	public static final int ITEM_CHAR = 3;
	public static final int ITEM_SHOP = 4;
	public static final int ITEM_COOKIE_CHARGE = 5;
	public static final int ITEM_MAXSIZE = 6;

	public static final int BOTTOM_GAMEHELP = 0;
	public static final int BOTTOM_OPTIN = 1;
	public static final int BOTTOM_RANK = 2;
	public static final int BOTTOM_MAXSIZE = 3;

	/**
	 * Holds the current screen: MENU_NONE for the main list, MENU_ITMEZONE for the item list.
	 * executeItemZone briefly stores an ITEM_* value here (same 1..5 range) before restoring
	 * MENU_ITMEZONE.
	 */
	private int menuState = MENU_NONE;
	/**
	 * Read once in start(). When false, the one-minute entry shows a lock icon and opens a lock
	 * dialog instead of starting that mode.
	 */
	private boolean oneModeOpen;
	
	
	// resource
	GAImg imgMenuBanner;
	GAImg imgMenuNone;
	GAImg imgBottomRightBox;
	
	/**
	 * Hit-box sizes are derived in start() from sprite strips. The main list image holds five
	 * equal rows, so a 400-pixel-tall strip gives an 80-pixel box; the item sizes use one row of
	 * imgMenufont1.
	 */
	private int menuTouchSizeX;
	private int menuTouchSizeY;
	private int itemTouchSizeX;
	private int itemTouchSizeY;
	
	/**
	 * Zero means the banner cycle has not started. proc() stores the absolute time on the next
	 * frame and resets this to zero after 8000 ms so the cycle loops.
	 */
	private long bannerStartTime = 0;
	/**
	 * Alpha from 0 to 255 applied to the banner when drawn; a nonzero value also makes the banner
	 * tappable.
	 */
	private int bannerAlpha;
	
	/**
	 * Prepares the stage each time it becomes active: it places the prev button, reads whether
	 * one-minute mode is unlocked, starts the menu music and caches the shared images. The row
	 * height divides by MENU_MAXSIZE - 1 because the menu strip has one row per selectable entry,
	 * and MENU_NONE has no row.
	 */
	@Override
	public void start() {
		super.start();
		PregameUtil.instance().offTopAni();
		PregameUtil.instance().buttonPrev.setLocation(PregameUtil.LOCATOIN_LEFT);
		PregameUtil.instance().bonusTime();
		oneModeOpen = PregameUtil.instance().oneModeLockTodayIsPlayChack();
		
		PregameMgr.instance().getSoundMgr().playBGM(GameDefine.BGMType.MENU, true);

		PregameRscMgr.CommonRsc commonRsc = PregameMgr.instance().getPregameRscMgr().getCommonRsc();
		imgMenuBanner = commonRsc.imgMenuBanner;
		imgMenuNone = commonRsc.imgMenuNone;
		imgBottomRightBox = commonRsc.imgBottomRightBox;
		
		menuTouchSizeX = imgMenuNone.getBmp().getWidth();
		menuTouchSizeY = imgMenuNone.getBmp().getHeight() / (MENU_MAXSIZE - 1);

		itemTouchSizeX = commonRsc.imgMenufont1.getBmp().getWidth();
		itemTouchSizeY = commonRsc.imgMenufont1.getBmp().getHeight() / PregameRscMgr.CommonRsc.MENE_FONT1_MAXSIZE;		
	}
	
	/**
	 * Only drops the image references taken in start(), so start() has to run again before render
	 * or the touch handlers use them.
	 */
	@Override
	public void end() {
		super.end();
		
		imgMenuBanner = null;
		imgMenuNone = null;
		imgBottomRightBox = null;
	}

	@Override
	public int getStageType() {
		return 3;
	}
	
	/**
	 * Repeats the prev-button setup that start() also does, so the button is placed even before
	 * start() is called.
	 */
	public StageMainMenu() {
		PregameUtil.instance().offTopAni();
		PregameUtil.instance().buttonPrev.setLocation(PregameUtil.LOCATOIN_LEFT);
	}

	/**
	 * Updates the banner alpha only while no result dialog is pending and only for service company
	 * 0. Since bannerStartTime is absolute, time spent under a dialog still counts toward the
	 * cycle.
	 */
	@Override
	public void proc() {
		
		if (PregameMgr.instance().getResultDialogMgr().checkRemainDialog() == false) {
			if (GameDefine.System.getServiceCompany() == 0) {
				// banner cycle: fade in, hold, fade out, stay hidden, then restart
				if (bannerStartTime == 0) {
					bannerStartTime = getTimer()
							.getAbsoluteCurrentTime();
				} else {
					long time = getTimer()
							.getAbsoluteCurrentTime() - bannerStartTime;
					// A factor of 0.17 per ms ramps the alpha from 0 to about 255 over 1500 ms: at
					// 750 ms it is 127 (750 * 0.17 = 127.5, truncated).
					if (time < 1500) {
						bannerAlpha = (int) ((float) time * 0.17f);
					} else if (time < 4000) {
						bannerAlpha = 255;
					} else if (time < 5500) {
						// Mirrors the fade-in: at 4000 ms, (5500 - 4000) * 0.17 = 255, falling to
						// 0 at 5500 ms.
						bannerAlpha = (int) ((float) (5500 - time) * 0.17f);
					} else if (time < 8000) {
						bannerAlpha = 0;
					} else {
						// Resetting to zero makes the next call restart the cycle; bannerAlpha
						// keeps its last value, 0, until then.
						bannerStartTime = 0;
					}
				}
			}
		}
	}

	/**
	 * Draws the list for the current menuState, or nothing for other states. The prev button is
	 * always drawn last, so it sits on top.
	 */
	@Override
	public void render(Canvas canvas, int basex, int basey) {
		switch (menuState) {
		case MENU_NONE:
			drawMenuNone(canvas, basex, basey);
			break;
		case MENU_ITMEZONE:
			drawItemZone(canvas, basex, basey);
			break;
		default:
			break;
		}

		PregameUtil.instance().buttonPrev.draw(canvas, basex, basey);
	}

	/**
	 * Down and move go only to the prev button and always return true, so the stage consumes every
	 * touch; menu entries react on touch up only.
	 */
	@Override
	public boolean onTouchDown(int tx, int ty) {
		PregameUtil.instance().buttonPrev.touchDown(tx, ty);
		return true;
	}

	@Override
	public boolean onTouchMove(int tx, int ty) {
		PregameUtil.instance().buttonPrev.touchMove(tx, ty);
		return true;
	}

	/**
	 * Menu hit-testing runs before the prev-button check. One release can therefore act on a menu
	 * entry and, if it also ends on the prev button, run executeCancel against the updated
	 * menuState.
	 */
	@Override
	public boolean onTouchUp(int tx, int ty) {
		
		switch (menuState) {
		case MENU_NONE:
			onTouchUpMainNone(tx, ty);
			break;
		case MENU_ITMEZONE:
			onTouchUpItemZone(tx, ty);
			break;
		default:
			break;
		}

		// 이전버튼
		if (PregameUtil.instance().buttonPrev.touchUp(tx, ty)) {
			executeCancel();
		}

		return true;
	}

// ---------- None Menu ----------

	private void drawMenuNone(Canvas canvas, int basex, int basey) {
		
		// Lays out the main list with entries 80 pixels apart, starting at basey + 245. When the
		// one-minute mode is hidden, entry 2 is skipped and later entries move up one slot, e.g.
		// mission at 165 + (3 - 1) * 80 = 325 instead of 405. Entry 1 comes from imgMenufont1, the
		// others from the imgMenuNone strip via menuDrawIndex.
		if (GameDefine.System.getServiceCompany() == 0) {
			int bannerPosX = basex + 480 - imgMenuBanner.getBmp().getWidth();
			int bannerPosY = basey + 100;
			imgMenuBanner.setAlpha(bannerAlpha);
			imgMenuBanner.draw(canvas, bannerPosX, bannerPosY);
		}
		
		for (int i = 1; i < MENU_MAXSIZE; ++i) {
			int x = (480 / 2) + basex;
			int y = 0;

			if (GameDefine.System.isViewOneMinuteMode()) {
				y = basey + 165 + i * 80;
			} else {
				if (i == 2) {
					continue;
				}
				
				if (i < 2) {
					y = basey + 165 + i * 80;
				} else if (i > 2) {
					y = basey + 165 + (i-1)* 80;
				}
			}
			
			if (i== 1){
				PregameRscMgr.CommonRsc commonRsc = PregameMgr.instance().getPregameRscMgr().getCommonRsc();

				int dstX = basex + (480 - commonRsc.imgMenufont1.getBmp().getWidth()) / 2;
				int dstY = y;

				int dstW = commonRsc.imgMenufont1.getBmp().getWidth();
				int dstH = commonRsc.imgMenufont1.getBmp().getHeight() / PregameRscMgr.CommonRsc.MENE_FONT1_MAXSIZE;

				int srcX = 0;
				int srcY = dstH * PregameRscMgr.CommonRsc.MENE_FONT1_GAMESTART;

				int srcW = dstW;
				int srcH = dstH;

				commonRsc.imgMenufont1.drawFromSrc(canvas, dstX, dstY, srcX, srcY, srcW, srcH);
			} else {
				drawMenuNoneStr(canvas, x, y, menuDrawIndex(i));
			}
			

			// Reached only when the one-minute entry is visible, since the loop otherwise skips i
			// == 2. The lock x is fixed at 300 and is not offset by basex.
			if (!oneModeOpen && i == 2) {
				PregameRscMgr.CommonRsc commonRsc = PregameMgr.instance()
						.getPregameRscMgr().getCommonRsc();
				commonRsc.imgOneModeLock.draw(canvas, 300, y);
			}
		}
		
		// Anchored to the bottom-right corner of a 480 by 800 layout without the base offset,
		// matching the hit test in onTouchUpMainNone.
		int bottomPosX = 480 - imgBottomRightBox.getBmp().getWidth();
		int bottomPosY = 800 - imgBottomRightBox.getBmp().getHeight();
		imgBottomRightBox.draw(canvas, bottomPosX, bottomPosY);
	}

	/**
	 * Hit-tests the banner, the main entries and the bottom buttons in that order, using the
	 * layout of drawMenuNone but without basex and basey, with inclusive edges. A banner tap does
	 * not return, so the same tap still checks the list below; an entry or bottom hit returns at
	 * once. Always returns true.
	 */
	public boolean onTouchUpMainNone(int tx, int ty) {
		
		if (GameDefine.System.getServiceCompany() == 0) {
			if (bannerAlpha != 0) {
				int touchBannerLeft = 480 - imgMenuBanner.getBmp()
						.getWidth();
				int touchBannerTop = 100;
				int touchBannerRight = touchBannerLeft
						+ imgMenuBanner.getBmp().getWidth();
				int touchBannerBottom = touchBannerTop
						+ imgMenuBanner.getBmp().getHeight();

				if (tx >= touchBannerLeft && tx <= touchBannerRight
						&& ty >= touchBannerTop
						&& ty <= touchBannerBottom) {
					if (PregameUtil.instance().isTstoreApp()) {
						PregameUtil.instance().executeFantasyTale();
					} else {
						DialogConfirm dlg = new DialogConfirm();
						dlg.start(PregameMgr.instance().getPregameRscMgr().getCommonRsc().strNotTstoreApp);
					}

				}
			}
		}
		
		// Box tops must stay in step with the y values in drawMenuNone, including the skipped slot
		// for entry 2, or taps would land on the wrong entry.
		for (int i = 1; i < MENU_MAXSIZE; ++i) {
			int touchBoxLeft = (480 - menuTouchSizeX) / 2;
			int touchBoxTop = 0;
			
			if (GameDefine.System.isViewOneMinuteMode()) {
				touchBoxTop = 165 + i * 80;
			} else {
				if (i == 2) {
					continue;
				}

				if (i < 2) {
					touchBoxTop = 165 + i * 80;
				} else if (i > 2) {
					touchBoxTop = 165 + (i-1)* 80;
				}
			}
			int touchBoxRight = touchBoxLeft + menuTouchSizeX;
			int touchBoxBottom = touchBoxTop + menuTouchSizeY;

			if (tx >= touchBoxLeft && tx <= touchBoxRight && ty >= touchBoxTop && ty <= touchBoxBottom) {
				// The MENU_* value is stored first because executeMenuNone reads it from
				// menuState. Only MENU_ITMEZONE survives that call, which switches the screen to
				// the item list.
				menuState = i;
				executeMenuNone();
				
				PregameMgr.instance().getSoundMgr().playEffectSound(GameDefine.EffectSoundType.CURSOR_MOVE);
				
				return true;
			}
		}
		
		// 하단 버튼.
		for (int i = 0; i < BOTTOM_MAXSIZE; ++i) {
			// The box image is split into BOTTOM_MAXSIZE equal columns in BOTTOM_* order from left
			// to right: a 300-pixel box at x 180 gives columns starting at 180, 280 and 380.
			// Inclusive edges mean a shared boundary hits the left column first.
			int bottomBoxTouchWidth = imgBottomRightBox.getBmp().getWidth() / BOTTOM_MAXSIZE;

			int bottomLeft = 480 - imgBottomRightBox.getBmp().getWidth()
					+ i * bottomBoxTouchWidth;
			int bottomTop = 800 - imgBottomRightBox.getBmp().getHeight();
			int bottomRight = bottomLeft + bottomBoxTouchWidth;
			int bottomBottom = bottomTop + imgBottomRightBox.getBmp().getHeight();

			if (tx >= bottomLeft && tx <= bottomRight && ty >= bottomTop
					&& ty <= bottomBottom) {
				executeBottom(i);
				return true;
			}
		}
		

		return true;
	}

	/**
	 * Acts on the MENU_* value just stored. Each handled entry resets menuState to MENU_NONE
	 * before leaving, so coming back shows the main list; MENU_ITMEZONE falls to default and keeps
	 * its value.
	 */
	private void executeMenuNone() {
		switch (menuState) {
		case MENU_GAMESTART:
			menuState = MENU_NONE;

			// Reloads option data so isUsedPlay reflects the saved state. That flag chooses
			// between setting game mode 0 and going to one stage, or routing to a different stage.
			PregameMgr.instance().getGameDataMgr().getOptionData().load();
			if (PregameMgr.instance().getGameDataMgr().getOptionData().isUsedPlay() == true) {
				PregameMgr.instance().getGameDataMgr().getCurrentData().setGameMode(0);
				PregameMgr.instance().goNextStage(4);
			} else {
				PregameMgr.instance().goNextStage(22);
			}
			
			break;
		case MENU_ONE_MINUTE_MODE:
			menuState = MENU_NONE;

			// init() and setGameMode(1) run before goNextStage so both are in place when the next
			// stage starts.
			if (oneModeOpen) {
				PregameMgr.instance().getTryMgr().init();
				PregameMgr.instance().getGameDataMgr().getCurrentData().setGameMode(1);
				PregameMgr.instance().goNextStage(5);
			} else {
				PregameUtil.instance().oneModeLockDialog();
			}
			break;
		case MENU_MISSION:
			menuState = MENU_NONE;
			PregameMgr.instance().goNextStage(19);
			break;
		case MENU_GAMEEXIT:
			menuState = MENU_NONE;
			PregameUtil.instance().executeExit();
			break;
		default:
			break;
		}
	}

	/**
	 * Maps a column index from onTouchUpMainNone to a stage change; menuState is left untouched.
	 */
	private void executeBottom(int bottomIdx) {
		switch (bottomIdx) {
		case BOTTOM_GAMEHELP:
			PregameMgr.instance().goNextStage(17);
			break;
		case BOTTOM_OPTIN:
			PregameMgr.instance().goNextStage(18);
			break;
		case BOTTOM_RANK:
			PregameMgr.instance().goNextStage(20);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Draws row index of the imgMenuNone strip centred on basex. For index 3 and a 400-pixel
	 * strip, the source rectangle starts at y = 80 * 3 = 240.
	 */
	private void drawMenuNoneStr(Canvas canvas, int basex, int basey, int index) {
		int dstX = basex - imgMenuNone.getBmp().getWidth() / 2;
		int dstY = basey;

		int dstW = imgMenuNone.getBmp().getWidth();
		int dstH = imgMenuNone.getBmp().getHeight() / (MENU_MAXSIZE-1);

		int srcX = 0;
		int srcY = dstH * index;

		int srcW = dstW;
		int srcH = dstH;

		imgMenuNone.drawFromSrc(canvas, dstX, dstY, srcX, srcY, srcW, srcH);
	}

	// ---------- Item Zone ----------

	private void drawItemZone(Canvas canvas, int basex, int basey) {
		// Item rows start at basey + 200 and step 80 pixels, so the last sits at basey + 520.
		// onTouchUpItemZone uses the same tops without the base offset.
		for (int i = 1; i < MENU_MAXSIZE; ++i) {
			int x = (480 / 2) + basex;
			int y = basey + 120 + i * 80;
			drawItemZoneStr(canvas, x, y, i);
		}
	}

	/**
	 * Unlike the main list, this loop does not stop on a hit, but executeItemZone restores
	 * menuState each time. Always returns true.
	 */
	public boolean onTouchUpItemZone(int tx, int ty) {
		for (int i = 1; i < MENU_MAXSIZE; ++i) {
			int touchBoxLeft = (480 - itemTouchSizeX) / 2;
			int touchBoxTop = 120 + i * 80;
			int touchBoxRight = touchBoxLeft + itemTouchSizeX;
			int touchBoxBottom = touchBoxTop + itemTouchSizeY;

			if (tx >= touchBoxLeft && tx <= touchBoxRight & ty >= touchBoxTop
					&& ty <= touchBoxBottom) {
				menuState = i;
				executeItemZone();
				PregameMgr.instance().getSoundMgr().playEffectSound(GameDefine.EffectSoundType.CURSOR_MOVE);
			}
		}

		return true;
	}

	/**
	 * Reads the ITEM_* value that onTouchUpItemZone stored in menuState, which works because
	 * ITEM_* values and the loop index share the range 1..5. It then puts MENU_ITMEZONE back so
	 * the item list stays current. Cookie charge goes through PregameMgr, the others through
	 * PregameUtil.
	 */
	private void executeItemZone() {
		switch (menuState) {
		case ITEM_SKIN_BG:
			PregameUtil.instance().goNextStage(10);
			break;
		case ITEM_SKIN_TIME:
			PregameUtil.instance().goNextStage(11);
			break;
		case ITEM_CHAR:
			PregameUtil.instance().goNextStage(12);
			break;
		case ITEM_SHOP:
			PregameUtil.instance().goNextStage(13);
			break;
		case ITEM_COOKIE_CHARGE:
			
			PregameMgr.instance().goNextStage(14);
			break;
		default:
			break;
		}
		menuState = MENU_ITMEZONE;
	}

	/**
	 * Sends a cookie request tagged with the device phone number and handles the reply through a
	 * listener. If the host lookup fails, the error is only printed and ip stays unset. The
	 * progress dialog opened at the end is closed by the listener's own end(), both on failure and
	 * after onEnd, even when processing throws.
	 */
	private void takeCookie() {
		String senderPhoneNumber = PregameMgr.instance().getTelephonyMgr().getPhoneNumber(); 
		PacketReqTakeCookie packet = new PacketReqTakeCookie(senderPhoneNumber);
		GASimpleConnection.BaseData baseData = new GASimpleConnection.BaseData();
		
		try {
			baseData.ip = InetAddress.getByName(GameDefine.Network.getIpPeltariaServer());
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		baseData.port = GameDefine.Network.PORT_GAMEBLIC_SERVER;
		baseData.sendPacket = packet;
		baseData.phoneNumber = senderPhoneNumber;
		baseData.listener = new GASimpleConnection.DoConnected() {
			
			// Inside this anonymous class, end() resolves to its private end() below, so it closes
			// the progress dialog and does not end the stage.
			@Override
			public void onFail(int type, String message, Object ext) {
				DialogConfirm dlg = new DialogConfirm();
				dlg.start(message);
				end();
			}
			
			// Drains every queued packet. A response with a nonzero code shows its message, and
			// user data is saved either way; a cookie packet adds its count through
			// addCookieWithoutMission and shows its text; any other op code shows a dialog.
			@Override
			public void onEnd(Queue<GAReceivePacketBase> packetQueue) {
				try {
					while (packetQueue.isEmpty() == false) {
						GAReceivePacketBase rPacket = null;
						rPacket = packetQueue.poll();
						if (rPacket != null) {
							switch (rPacket.getOPCode()) {
							case GameDefine.Network.OpCode.OPC_GAMES_RESPONSE:
								final GAReceivePacketResponse rcvPacket = (GAReceivePacketResponse)rPacket;
								int rCode = rcvPacket.getResponseCode();
								if (rCode != 0) {
									DialogConfirm dlg = new DialogConfirm();
									dlg.start(rcvPacket.getResponseMsg());
								}
								PregameMgr.instance().getGameDataMgr().getUserData().save();
								break;
							case GameDefine.Network.OpCode.OPC_GAMES_COOKIE_RECV:
								GAReceivePacketTakeCookie rcvTakePacket = (GAReceivePacketTakeCookie)rPacket;
								int takeCookieCount = rcvTakePacket.getCookieCount();
								PregameMgr.instance().getGameDataMgr().getUserData().addCookieWithoutMission(takeCookieCount);
								DialogConfirm takeDlg = new DialogConfirm();
								takeDlg.start(rcvTakePacket.getMsg());
								break;
							default:
								DialogConfirm dlg = new DialogConfirm();
								dlg.start(String.format("Unknown op code : %d", rPacket.getOPCode()));
								break;
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					end();
				}
			}
			
			// Returns false for null or the general response packet, and true for anything else,
			// such as the cookie packet.
			@Override
			public boolean isRunning(GAReceivePacketBase packet) {
				if (packet == null) {
					return false;
				}
				if (packet.getOPCode() == GameDefine.Network.OpCode.OPC_GAMES_RESPONSE) {
					return false;
				} else {
					return true;
				}
			}
			
			// Reads each reply as an unsigned 16-bit length, a common header and a one-byte op
			// code. Only the cookie and response codes are built into packets; any other code
			// throws IOException.
			@Override
			public GAReceivePacketBase makePacket(LittleEndianDataInputStream in)
					throws IOException {
				// body length, not needed here
				in.readUnsignedShort();

				GACommonHeader header = new GACommonHeader();
				header.in(in);

				GAReceivePacketBase base = null;
				
				int opCode = in.readUnsignedByte();
				switch (opCode) {
				case GameDefine.Network.OpCode.OPC_GAMES_COOKIE_RECV:
					base = new GAReceivePacketTakeCookie();
					base.in(in);
					break;
				case GameDefine.Network.OpCode.OPC_GAMES_RESPONSE:
					base = new GAReceivePacketResponse();
					base.in(in);
					break;
				default:
					throw new IOException(String.format("PacketReqTakeCookie - GASimpleConnection.DoConnect.makePacket : wrong op code, code is %d", opCode));
				}
				
				return base;
			}
			
			private void end() {
				PregameUtil.instance().closeProgressDialog();
			}
		};
		// Opened before the connection is created, so a listener callback that closes it finds it
		// already open.
		PregameUtil.instance().openProgressDialog("Receiving cookies", "Connecting to the server. Please wait!");
		new GASimpleConnection(baseData);
	}
	
	/**
	 * Picks the imgMenufont1 row for the ITEM_* index; an unmatched index stays 0 and draws the
	 * first row. Source and destination share one row size, so the row is drawn unscaled and
	 * centred on basex.
	 */
	private void drawItemZoneStr(Canvas canvas, int basex, int basey, int index) {
		PregameRscMgr.CommonRsc commonRsc = PregameMgr.instance().getPregameRscMgr().getCommonRsc();
		int imgfontIndex = 0;
	
		switch (index) {
		case ITEM_SKIN_BG:
			imgfontIndex = PregameRscMgr.CommonRsc.MENE_FONT1_SKIN_BG;
			break;
		case ITEM_SKIN_TIME:
			imgfontIndex = PregameRscMgr.CommonRsc.MENE_FONT1_SKIN_TIME;
			break;
		case ITEM_CHAR:
			imgfontIndex = PregameRscMgr.CommonRsc.MENE_FONT1_CHAR_ROOM;
			break;
		case ITEM_SHOP:
			imgfontIndex = PregameRscMgr.CommonRsc.MENE_FONT1_ITEMSHOP;
			break;
		case ITEM_COOKIE_CHARGE:
			imgfontIndex = PregameRscMgr.CommonRsc.MENE_FONT1_COOKIE_CHARGE;
			break;
		default:
			break;
		}
	
		int dstX = basex - commonRsc.imgMenufont1.getBmp().getWidth() / 2;
		int dstY = basey;
	
		int dstW = commonRsc.imgMenufont1.getBmp().getWidth();
		int dstH = commonRsc.imgMenufont1.getBmp().getHeight() / PregameRscMgr.CommonRsc.MENE_FONT1_MAXSIZE;
	
		int srcX = 0;
		int srcY = dstH * imgfontIndex;
	
		int srcW = dstW;
		int srcH = dstH;
	
		commonRsc.imgMenufont1.draw(canvas, srcX, srcY, srcW, srcH, dstX, dstY, dstW, dstH);
	}

	/**
	 * Handles the prev button: from the main list it changes stage, and from the item list it only
	 * returns to the main list.
	 */
	private void executeCancel() {
		switch (menuState) {
		case MENU_NONE:

			PregameUtil.instance().goNextStage(2);
			break;
		case MENU_ITMEZONE:
			menuState = MENU_NONE;
			break;
		default:
			break;
		}
	}

	/**
	 * Converts a MENU_* entry to its row in the imgMenuNone strip, one less than the value;
	 * anything outside 1..5 yields -1.
	 */
	private int menuDrawIndex(int index) {
		int i = -1;
		
		switch (index) {
		case MENU_GAMESTART:
			i = 0;
			break;
		case MENU_ONE_MINUTE_MODE:
			i = 1;
			break;
		case MENU_MISSION:
			i = 2;
			break;
		case MENU_ITMEZONE:
			i = 3;
			break;
		case MENU_GAMEEXIT:
			i = 4;
			break;
		}
		
		return i;
	}
}
