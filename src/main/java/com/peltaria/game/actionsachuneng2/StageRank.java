/*
 * Shows one of three views chosen by viewState. The player's record pages are built once in
 * start() by refreshRecord and redrawn from recordRight. The one-minute view hands proc, render
 * and touch to RankOneMinute. The medal view is filled by registNormalRanking: it sets placeholder
 * rows at once, then overwrites them when the server's reply arrives on a GASimpleConnection. The
 * back button always returns to the record view first, and only leaves the stage from there.
 */
package com.peltaria.game.actionsachuneng2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.peltaria.galib.graphic.GAImg;
import com.peltaria.galib.network.GACommonHeader;
import com.peltaria.galib.network.GAReceivePacketBase;
import com.peltaria.galib.network.GAReceivePacketResponse;
import com.peltaria.galib.network.GASimpleConnection;
import com.peltaria.galib.ui.OnResultListener;
import com.peltaria.galib.util.GAString;
import com.peltaria.galib.util.LittleEndianDataInputStream;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Queue;

/**
 * Rank screen. Its own view is the player's record: three pages of totals read from the saved
 * data (RankRsc's labels and formats). With the build switches on it also offers the one-minute
 * ranking (PregameUtil.RankOneMinute) and the medal ranking registered with the server.
 */
public class StageRank extends StageBase {
	/**
	 * View states; touch handling and rendering switch on these, and only the record view takes
	 * button and arrow touches.
	 */
	public static final int VIEW_RECORD = 0;
	public static final int VIEW_ONE_MINUTE = 1;
	public static final int VIEW_MEDAL = 2;

	/**
	 * Totals shown next to the played and cleared counts on the first record page; they are
	 * divisors in the text only and never limit any count.
	 */
	public static final int MAP_MAXSIZE = 405;
	public static final int PAGE_MAXSIZE = 45;
	/**
	 * Number of top rows in the medal ranking; the arrays below hold one more slot, index
	 * HIGHRANK_MAX_SIZE, for the player's own row.
	 */
	public static final int HIGHRANK_MAX_SIZE = 5;

	GAImg imgMyRecordStr;
	GAImg imgContentBg;
	GAImg imgRankBg;
	String[] contentsLeft;
	String[] contentsRight;

	int viewState;
	int pageIndex;
	/**
	 * One formatted value block per record page, filled by refreshRecord and indexed by pageIndex
	 * like contentsLeft.
	 */
	String[] recordRight = new String[PregameRscMgr.RankRsc.RANK_PAGE_MAXSIZE];

	PregameUtil.BottomButton buttonOneMinute;
	PregameUtil.RankOneMinute rankOneMode;

	// Medal ranking rows: the top five, then the player.
	String[] medalRating = new String[HIGHRANK_MAX_SIZE + 1];
	String[] medalUser = new String[HIGHRANK_MAX_SIZE + 1];
	String[] medalCount = new String[HIGHRANK_MAX_SIZE + 1];

	Paint PaintBlack = new Paint();
	Paint PaintBlackRight = new Paint();
	Paint PaintBrawn = new Paint();

	public StageRank() {
		PaintBlack.setTextSize(18);
		PaintBlack.setAntiAlias(true);
		PaintBlackRight.setTextSize(18);
		PaintBlackRight.setAntiAlias(true);
		PaintBlackRight.setTextAlign(Paint.Align.RIGHT);
		PaintBrawn.setTextSize(18);
		PaintBrawn.setAntiAlias(true);
		PaintBrawn.setColor(Color.rgb(120, 60, 30));

		PregameUtil.instance().onTopAni();
		PregameUtil.instance().buttonPrev.setLocation(PregameUtil.LOCATOIN_LEFT);
		PregameUtil.instance().buttonRank.setLocation(PregameUtil.LOCATOIN_RIGHT);

		// BottomButton is an inner class of PregameUtil, so it needs the singleton as its outer
		// instance.
		buttonOneMinute = PregameUtil.instance().new BottomButton();
		buttonOneMinute.init(PregameMgr.instance().getPregameRscMgr().getCommonRsc().imgMenuNavigation2,
				PregameRscMgr.CommonRsc.NAVI_FONT4_MAXSIZE, PregameRscMgr.CommonRsc.NAVI_FONT4_RMY_RANKING);
		buttonOneMinute.setLocation(PregameUtil.LOCATOIN_CENTER);

		viewState = VIEW_RECORD;
		pageIndex = 0;
	}

	@Override
	public int getStageType() {
		return 20;
	}

	@Override
	public void start() {
		super.start();
		// RankRsc must be started before RankOneMinute reads it.
		PregameMgr.instance().getPregameRscMgr().getRankRsc().start();
		PregameRscMgr.RankRsc rsc = PregameMgr.instance().getPregameRscMgr().getRankRsc();
		imgMyRecordStr = rsc.imgMyRecordStr;
		imgContentBg = rsc.imgContentBg;
		imgRankBg = rsc.imgRankBg;
		contentsLeft = rsc.contentsLeft;
		contentsRight = rsc.contentsRight;
		// init() here, and open() when the view is entered, keep the one-minute data ready before
		// proc or render reach it.
		rankOneMode = PregameUtil.instance().getRankOneModeData();
		rankOneMode.init();

		// Values are built only here, so the record reflects the saved data as of entering the
		// stage.
		refreshRecord();
	}

	@Override
	public void end() {
		super.end();
		PregameMgr.instance().getPregameRscMgr().getRankRsc().end();
		imgMyRecordStr = null;
		imgContentBg = null;
		imgRankBg = null;
	}

	@Override
	public void proc() {
		PregameUtil.instance().procCookie();
		PregameUtil.instance().procArrow(getTimer());
		if (viewState == VIEW_ONE_MINUTE) {
			rankOneMode.proc();
		}
	}

	// ---------- record ----------

	private static int missionValue(GameDataMgr.MissionData missionData, int type) {
		// A mission type with no entry counts as 0, so a missing mission never breaks the format
		// call.
		GameDataMgr.MissionData.MissionBase mission = missionData.getMissions().get(type);
		return mission == null ? 0 : mission.getValue();
	}

	/**
	 * Fills the three pages' values from the saved data, in the order of RankRsc's labels.
	 */
	void refreshRecord() {
		final GameDataMgr gd = PregameMgr.instance().getGameDataMgr();
		final GameDataMgr.MapData md = gd.getMapData();
		final GameDataMgr.MissionData missionData = gd.getMissionData();
		final GameDataMgr.UserData ud = gd.getUserData();

		// Rank counts 6, 5 and 4 are read as gold, silver and bronze, and the same mapping is used
		// in registNormalRanking.
		final int gold = md.getRankCount(6);
		final int silver = md.getRankCount(5);
		final int bronze = md.getRankCount(4);

		// The argument order must match the placeholders in contentsRight[0]: total score, the
		// three medals, mission score, the match count, cleared and total missions, then played
		// maps over MAP_MAXSIZE and two clear-type counts over PAGE_MAXSIZE. Clear type 2 appears
		// twice, once added to type 1 and once alone.
		recordRight[0] = String.format(contentsRight[0],
				md.getTotalScore(),
				gold, silver, bronze,
				missionData.getScore(),
				missionValue(missionData, MissionRscData.achtMatchMajongCount),
				missionData.getClearedCount(), missionData.getMissionList().size(),
				md.getMapPlayedCount(), MAP_MAXSIZE,
				md.getClearTypeCount(1) + md.getClearTypeCount(2), PAGE_MAXSIZE,
				md.getClearTypeCount(2), PAGE_MAXSIZE);

		// Obstacle missions 5..14, in the labels' order.
		Object[] kills = new Object[10];
		for (int i = 0; i < 10; i++) {
			// Reads ten consecutive mission types starting at achtEraseFootprintCount, so those
			// ids must stay contiguous.
			kills[i] = missionValue(missionData, MissionRscData.achtEraseFootprintCount + i);
		}
		recordRight[1] = String.format(contentsRight[1], kills);

		int bgSkins = 0;
		int timeSkins = 0;
		int characters = 0;
		// Counts owned background themes 0..9, time themes 0..9 and characters 1..10. Each total
		// is shown out of 10.
		for (int i = 0; i < 10; i++) {
			if (ud.isHaveSkinBg(i)) bgSkins++;
			if (ud.isHaveSkinTime(i)) timeSkins++;
			if (ud.isHaveCharic(i + 1)) characters++;
		}
		Object[] owned = {
				bgSkins, 10, timeSkins, 10, characters, 10,
				missionValue(missionData, MissionRscData.achtGetCookieCount),
				gold + silver + bronze, MAP_MAXSIZE,
				missionValue(missionData, MissionRscData.achtRunThisGameCount) };
		// With try mode on, its clear count is put first, so contentsRight[2] must then expect one
		// extra leading value. For example, 10 values become 11 with the try count at index 0.
		if (GameDefine.System.useTry()) {
			Object[] withTry = new Object[owned.length + 1];
			withTry[0] = missionValue(missionData, MissionRscData.achtTryClearCount);
			System.arraycopy(owned, 0, withTry, 1, owned.length);
			owned = withTry;
		}
		recordRight[2] = String.format(contentsRight[2], owned);
	}

	private void renderRecord(Canvas canvas, int basex, int basey) {
		PregameUtil.instance().drawStageName(canvas, basex + PregameUtil.STAGE_NAME_POS_X, basey + PregameUtil.STAGE_NAME_POS_Y, PregameRscMgr.CommonRsc.MENE_FONT1_RANK);
		PregameUtil.instance().drawCookie(canvas, basex + PregameUtil.COOKIE_POS_X, basey + PregameUtil.COOKIE_POS_Y);

		imgMyRecordStr.draw(canvas, basex + (480 - imgMyRecordStr.getBmp().getWidth()) / 2, basey + 225);
		imgContentBg.draw(canvas, basex + (480 - imgContentBg.getBmp().getWidth()) / 2, basey + 265);

		// Between the arrows: labels from x 75, values right-aligned to x 405.
		GAString.drawMultyLineText2(canvas, contentsLeft[pageIndex], basex + 75, basey + 283, 250, PaintBlack, "/r/n");
		// Right-aligned paint, so x 405 is the right edge of the values column.
		GAString.drawMultyLineText2(canvas, recordRight[pageIndex], basex + 405, basey + 283, 250, PaintBlackRight, "/r/n");

		PregameUtil.instance().drawPage(canvas, basex + 400, basey + 690, pageIndex + 1, PregameRscMgr.RankRsc.RANK_PAGE_MAXSIZE);
		PregameUtil.instance().drawArrow(canvas, basex, basey);

		if (GameDefine.System.isViewOneMinuteMode()) {
			buttonOneMinute.draw(canvas, basex, basey);
		}
		if (GameDefine.System.isRankingView()) {
			PregameUtil.instance().buttonRank.draw(canvas, basex, basey);
		}
	}

	void executePagePrev() {
		// Adding the page count before subtracting keeps the result non-negative. For example,
		// with three pages, page 0 goes back to (0 + 3 - 1) % 3 = 2.
		pageIndex = (pageIndex + PregameRscMgr.RankRsc.RANK_PAGE_MAXSIZE - 1) % PregameRscMgr.RankRsc.RANK_PAGE_MAXSIZE;
	}

	void executePageNext() {
		pageIndex = (pageIndex + 1) % PregameRscMgr.RankRsc.RANK_PAGE_MAXSIZE;
	}

	// ---------- medal ranking ----------

	private void renderMedal(Canvas canvas, int basex, int basey) {
		PregameUtil.instance().drawStageName(canvas, basex + PregameUtil.STAGE_NAME_POS_X, basey + PregameUtil.STAGE_NAME_POS_Y, PregameRscMgr.CommonRsc.MENE_FONT1_RANK);
		PregameUtil.instance().drawCookie(canvas, basex + PregameUtil.COOKIE_POS_X, basey + PregameUtil.COOKIE_POS_Y);

		final PregameRscMgr.RankRsc rsc = PregameMgr.instance().getPregameRscMgr().getRankRsc();
		imgRankBg.draw(canvas, basex + (480 - imgRankBg.getBmp().getWidth()) / 2, basey + 250);
		// Runs HIGHRANK_MAX_SIZE + 1 times; the last pass draws the player's row. For example, row
		// 2 sits at y 280 + 122 = 402.
		for (int i = 0; i <= HIGHRANK_MAX_SIZE; i++) {
			// Top rows 61 px apart from y 280; the player's own row at 640.
			final int y = basey + (i < HIGHRANK_MAX_SIZE ? 280 + 61 * i : 640);
			canvas.drawText(rsc.strRankRating, basex + 135, y, PaintBlackRight);
			canvas.drawText(medalRating[i], basex + 118, y, PaintBlackRight);
			canvas.drawText(medalUser[i], basex + 145, y, PaintBrawn);
			canvas.drawText(rsc.strRankUser, basex + 190, y, PaintBlack);
			canvas.drawText(medalCount[i], basex + 145, y + 24, PaintBlack);
		}
	}

	private String medalCountStr(int gold, int silver, int bronze) {
		final PregameRscMgr.RankRsc rsc = PregameMgr.instance().getPregameRscMgr().getRankRsc();
		// Each count goes through the same number format, and the three medals are separated by
		// two spaces.
		return rsc.strRankMedalGold + String.format(rsc.strRankMedalNumber, gold) + "  "
				+ rsc.strRankMedalSilver + String.format(rsc.strRankMedalNumber, silver) + "  "
				+ rsc.strRankMedalBronze + String.format(rsc.strRankMedalNumber, bronze);
	}

	private static String lastFour(String phone) {
		// Shows only the last four digits, and "----" for null or shorter numbers, the same
		// placeholder used for empty top rows.
		return (phone == null || phone.length() < 4) ? "----" : phone.substring(phone.length() - 4);
	}

	/**
	 * Asks first, then registers the player's medal counts; the server answers with the top five
	 * and the player's place (opcode 67).
	 */
	private void openMedalRanking() {
		new DialogOKCancel().start(PregameRscMgr.GiftRsc.MSG_NORMAL_RANKING_SIGNUP, new OnResultListener() {
			@Override
			public void onResult(int resultCode, Object etcData) {
				// Only result code 0 (OK) switches views, so cancelling leaves the record view as
				// it was.
				if (resultCode == 0) {
					viewState = VIEW_MEDAL;
					registNormalRanking();
				}
			}
		});
	}

	private void registNormalRanking() {
		final GameDataMgr.MapData md = PregameMgr.instance().getGameDataMgr().getMapData();
		final int gold = md.getRankCount(6);
		final int silver = md.getRankCount(5);
		final int bronze = md.getRankCount(4);
		final String senderPhoneNumber = PregameMgr.instance().getTelephonyMgr().getPhoneNumber();

		// Placeholders go in before the request, so the medal view has text to draw while the
		// progress dialog waits and if the reply never fills a row.
		for (int i = 0; i < HIGHRANK_MAX_SIZE; i++) {
			medalRating[i] = String.valueOf(i + 1);
			medalUser[i] = "----";
			medalCount[i] = "-";
		}
		medalRating[HIGHRANK_MAX_SIZE] = "-";
		medalUser[HIGHRANK_MAX_SIZE] = lastFour(senderPhoneNumber);
		medalCount[HIGHRANK_MAX_SIZE] = medalCountStr(gold, silver, bronze);

		GASimpleConnection.BaseData baseData = new GASimpleConnection.BaseData();
		try {
			// On a lookup failure the exception is only printed and baseData.ip is left unset.
			baseData.ip = InetAddress.getByName(GameDefine.Network.getIpPeltariaServer());
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		baseData.port = GameDefine.Network.PORT_GAMEBLIC_SERVER;
		baseData.sendPacket = new PacketReqRegistNormalRanking(senderPhoneNumber, gold, silver, bronze);
		baseData.phoneNumber = senderPhoneNumber;
		baseData.listener = new GASimpleConnection.DoConnected() {
			@Override
			public void onFail(int type, String message, Object ext) {
				new DialogConfirm().start(message);
			}

			@Override
			public void onEnd(Queue<GAReceivePacketBase> packetQueue) {
				// Handles every packet in the order it was queued, skipping null entries. The
				// progress dialog is closed only after the whole queue is drained.
				while (!packetQueue.isEmpty()) {
					final GAReceivePacketBase rPacket = packetQueue.poll();
					if (rPacket == null) {
						continue;
					}
					switch (rPacket.getOPCode()) {
					case GameDefine.Network.OpCode.OPC_GAMES_RESPONSE:
						final GAReceivePacketResponse response = (GAReceivePacketResponse) rPacket;
						if (response.getResponseCode() != 0) {
							new DialogConfirm().start(response.getResponseMsg());
						}
						break;
					case GameDefine.Network.OpCode.OPC_ASCS_RANK_SEARCH:
						final GAReceivePacketNomalTopRanking top = (GAReceivePacketNomalTopRanking) rPacket;
						for (int i = 0; i < HIGHRANK_MAX_SIZE; i++) {
							// A top slot with no phone keeps its placeholder, so fewer than five
							// ranked players leave the remaining rows as "----".
							if (top.getHighRankPhone(i) != null) {
								medalRating[i] = String.valueOf(top.getHighRankNumber(i));
								medalUser[i] = lastFour(top.getHighRankPhone(i));
								medalCount[i] = medalCountStr(top.getHighRankGold(i), top.getHighRankSilver(i), top.getHighRankBronze(i));
							}
						}
						// Only the player's place comes from the reply; the player's name and
						// medal text stay as set locally.
						medalRating[HIGHRANK_MAX_SIZE] = String.valueOf(top.getMyRank());
						break;
					default:
						new DialogConfirm().start(String.format(PregameRscMgr.GiftRsc.MSG_COMMON_UNKNOWN_OP_CODE, rPacket.getOPCode()));
						break;
					}
				}
				PregameUtil.instance().closeProgressDialog();
			}

			@Override
			public GAReceivePacketBase makePacket(LittleEndianDataInputStream in) throws IOException {
				// A two-byte field before the common header is read and discarded, so the header
				// and opcode are read from the right offsets.
				in.readUnsignedShort();
				final GACommonHeader header = new GACommonHeader();
				header.in(in);

				final int opCode = in.readUnsignedByte();
				final GAReceivePacketBase rPacket;
				switch (opCode) {
				case GameDefine.Network.OpCode.OPC_ASCS_RANK_SEARCH:
					rPacket = new GAReceivePacketNomalTopRanking();
					break;
				case GameDefine.Network.OpCode.OPC_GAMES_RESPONSE:
					rPacket = new GAReceivePacketResponse();
					break;
				default:
					// Any other opcode aborts parsing with an IOException instead of returning a
					// packet.
					throw new IOException(String.format("PacketReqRegistNormalRanking - GASimpleConnection.DoConnect.makePacket : wrong op code, code is %d", opCode));
				}
				rPacket.in(in);
				return rPacket;
			}

			// The top ranking (67) ends the exchange.
			@Override
			public boolean isRunning(GAReceivePacketBase packet) {
				// A null packet also stops the exchange, while every other opcode keeps it going.
				return packet == null ? false : packet.getOPCode() != GameDefine.Network.OpCode.OPC_ASCS_RANK_SEARCH;
			}
		};

		PregameUtil.instance().openProgressDialog(PregameRscMgr.GiftRsc.MSG_NORMAL_RANKING_INSERT_PROGRESS_TITLE,
				PregameRscMgr.GiftRsc.MSG_COMMON_PROGRESS_SERVER_WAIT);
		// The connection starts from its constructor; the dialog is opened first so that onEnd's
		// close always has a dialog to close.
		new GASimpleConnection(baseData);
	}

	// ---------- stage ----------

	@Override
	public void render(Canvas canvas, int basex, int basey) {
		switch (viewState) {
		case VIEW_RECORD:
			renderRecord(canvas, basex, basey);
			break;
		case VIEW_ONE_MINUTE:
			// Draws the title, cookies and the back button itself.
			rankOneMode.render(canvas, basex, basey);
			// Returns early because RankOneMinute draws its own back button, so the stage's button
			// is not drawn twice.
			return;
		case VIEW_MEDAL:
			renderMedal(canvas, basex, basey);
			break;
		}
		PregameUtil.instance().buttonPrev.draw(canvas, basex, basey);
	}

	@Override
	public boolean onTouchDown(int tx, int ty) {
		PregameUtil.instance().buttonPrev.touchDown(tx, ty);
		// The one-minute and rank buttons get press state only in the record view, where their
		// releases are checked.
		if (viewState == VIEW_RECORD) {
			buttonOneMinute.touchDown(tx, ty);
			PregameUtil.instance().buttonRank.touchDown(tx, ty);
		}
		return true;
	}

	@Override
	public boolean onTouchMove(int tx, int ty) {
		PregameUtil.instance().buttonPrev.touchMove(tx, ty);
		if (viewState == VIEW_RECORD) {
			buttonOneMinute.touchMove(tx, ty);
			PregameUtil.instance().buttonRank.touchMove(tx, ty);
		}
		return true;
	}

	@Override
	public boolean onTouchUp(int tx, int ty) {
		// Back leaves the rankings for the record, and the record for the main menu.
		if (PregameUtil.instance().buttonPrev.touchUp(tx, ty)) {
			if (viewState == VIEW_RECORD) {
				PregameMgr.instance().goNextStage(3);
			} else {
				viewState = VIEW_RECORD;
			}
			return true;
		}

		switch (viewState) {
		case VIEW_RECORD:
			// The order of the checks decides which control wins an overlapping tap: the buttons
			// first, then the arrows, then the half-screen tap. The switches are checked before
			// the button, so a hidden button cannot be triggered.
			if (GameDefine.System.isViewOneMinuteMode() && buttonOneMinute.touchUp(tx, ty)) {
				viewState = VIEW_ONE_MINUTE;
				rankOneMode.open();
			} else if (GameDefine.System.isRankingView() && PregameUtil.instance().buttonRank.touchUp(tx, ty)) {
				openMedalRanking();
			} else if (PregameUtil.instance().touchUpArrowLeft(getTimer(), tx, ty)) {
				executePagePrev();
			} else if (PregameUtil.instance().touchUpArrowRight(getTimer(), tx, ty)) {
				executePageNext();
			} else if (ty < 700) {
				// A tap on the left or right half of the page turns it, as in the help screen.
				if (tx <= 240) {
					PregameUtil.instance().arrowLeftStart(getTimer());
					executePagePrev();
				} else {
					PregameUtil.instance().arrowRightStart(getTimer());
					executePageNext();
				}
			}
			break;
		case VIEW_ONE_MINUTE:
			rankOneMode.onTouchUp(tx, ty);
			break;
		}
		return true;
	}
}
