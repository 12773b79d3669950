/*
 * Runs the game's server features against GameServerStub listening on port 11011 of this machine.
 * A test launches GameAct with a known line-1 number, drives a server-backed stage by taps and
 * keys, and reads its state on the main thread through reflection. exchange acts as a second
 * player over a raw socket to seed the server or read what it holds. out and bytes pin the
 * little-endian packet layouts, and a listener of the test's own checks that a reply split over
 * two writes is read whole. setUp starts the server before any launch; tearDown finishes a
 * launched game, then stops the server and clears both properties.
 */
package com.peltaria.game.actionsachuneng2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import com.peltaria.galib.network.GACommonHeader;
import com.peltaria.galib.network.GAInitSessionPacket;
import com.peltaria.galib.network.GAReceivePacketBase;
import com.peltaria.galib.network.GAReceivePacketResponse;
import com.peltaria.galib.network.GASendPakcetBase;
import com.peltaria.galib.network.GASimpleConnection;
import com.peltaria.galib.ui.GADialogMgr;
import com.peltaria.galib.util.LittleEndianDataInputStream;
import com.peltaria.galib.util.LittleEndianOutputStream;
import com.peltaria.game.billing.Consts;
import com.peltaria.game.billing.ResponseHandler;
import com.peltaria.stub.GameServerStub;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowProgressDialog;

/**
 * The server jobs (one-minute ranking, cookie gift, medal ranking) against the game server
 * stand-in on 127.0.0.1:11011, the cookie charge against the store stand-in, then the packet
 * layouts and the error paths.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi", shadows = {ShadowGameSurfaceView.class})
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NetworkTest {
	// The launched game's line-1 number; OTHER_PHONE is the second player reached through
	// exchange, and the ranking rows show each one's last four digits.
	static final String MY_PHONE = "01012345678";
	static final String OTHER_PHONE = "01077778888";

	// Tests that stop and restart the server replace this reference, so tearDown stops whichever
	// server is current.
	private GameServerStub server;
	// Stays null in tests that never launch the game, so tearDown finishes only a launched game.
	private GameRunner g;

	@Before
	public void setUp() throws Exception {
		// Both properties are set before GameRunner.launch reads them; GameRunner keeps a server
		// value already set and gives the phone to the telephony shadow.
		System.setProperty("peltaria.server", "127.0.0.1");
		System.setProperty("phone", MY_PHONE);	// GameRunner sets it as the line-1 number
		server = GameServerStub.start(11011);
	}

	@After
	public void tearDown() throws Exception {
		if (g != null) {
			g.finish();
		}
		// Clearing both properties lets later tests launch with GameRunner's defaults and no
		// line-1 number.
		server.stop();
		System.clearProperty("peltaria.server");
		System.clearProperty("phone");
	}

	@Test
	public void oneMinuteRankingRegistersAndShowsTheTopOfEachTab() throws Exception {
		// Stopping the server first makes the first Rank press meet a closed port.
		server.stop();
		g = GameRunner.launch();
		g.onMain(new Runnable() {
			@Override
			public void run() {
				// These bests are what the Rank press registers: against the other player's 400 by
				// day and 100 by week, day 300 ranks second and week 500 ranks first.
				GameDataMgr.OneMinute best = PregameMgr.instance().getGameDataMgr().getOneMinute();
				best.setDayScore(300);
				best.setWeekScore(500);
				best.setAllScore(900);
				PregameMgr.instance().goNextStage(21);
			}
		});
		assertTrue(g.waitStage(21, 5000));
		clearDialogs();
		final PregameUtil.RankOneMinute rank = PregameUtil.instance().getRankOneModeData();
		Callable<Boolean> dayShown = new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				// True once the day tab is selected and the wait box is gone, which happens after
				// an answer and after a failure alike.
				return (Integer) field(rank, "rankState") == PregameUtil.RankOneMinute.RANK_STATE_RANK_ONE_DAY && noProgressBox();
			}
		};

		// nobody listening: the failure over an empty table
		g.tap(240, 600);	// the Rank box: register, then search
		waitFor(dayShown, 10000);
		// With nobody listening there is one failure message, and the top row keeps the empty
		// marker.
		assertEquals(1, dialogTexts().size());
		assertEquals("----", ((String[]) get(rank, "strDrawUserNumber"))[0]);
		clearDialogs();
		g.tap(70, 770);	// back to the result

		// another player is already ranked: first by day, behind by week
		server = GameServerStub.start(11011);
		// The other player registers over a socket before the game asks, so the day list has
		// exactly two rows and the third stays empty.
		List<GAReceivePacketBase> r = exchange(OTHER_PHONE, new PacketReqRegistOneMinuteRanking(OTHER_PHONE, 400, 100, 50));
		assertEquals(0, ((GAReceivePacketResponse) r.get(0)).getResponseCode());
		g.tap(240, 600);
		waitFor(dayShown, 10000);
		assertEquals(0, dialogTexts().size());
		String[] users = (String[]) get(rank, "strDrawUserNumber");
		String[] ratings = (String[]) get(rank, "strDrawRatingNumber");
		assertEquals("8888", users[0]);
		assertEquals("5678", users[1]);
		assertEquals("----", users[2]);
		// The RANK_ME slot holds this player's own rating rather than a table row.
		assertEquals("2", ratings[PregameUtil.RankOneMinute.RANK_ME]);

		g.tap(244, 270);	// week tab
		// The fields are read right after the tab tap, with no wait.
		users = (String[]) get(rank, "strDrawUserNumber");
		ratings = (String[]) get(rank, "strDrawRatingNumber");
		assertEquals("5678", users[0]);
		assertEquals("8888", users[1]);
		assertEquals("1", ratings[PregameUtil.RankOneMinute.RANK_ME]);
	}

	@Test
	public void giftSendsNothingOnAFailedCheckAndTakesTheCookiesWhenSent() throws Exception {
		// A take request from OTHER_PHONE beforehand is what lets the later gift pass the server's
		// receiver check.
		exchange(OTHER_PHONE, new PacketReqTakeCookie(OTHER_PHONE));	// the receiver has used the game
		openGiftStage(5000);
		final StageCookieGive stage = (StageCookieGive) g.onMain(new Callable<Object>() {
			@Override
			public Object call() {
				return PregameMgr.instance().getCurrStage();
			}
		});

		// each check shows its message and sends nothing
		String[][] refused = {
				{"", OTHER_PHONE, stage.strWrongHoldCookieNumber},
				{"9000", OTHER_PHONE, stage.strWrongHoldCookieNumber},	// more than held
				{"1000", OTHER_PHONE, stage.strMinimumGiveCookieNumber},
				{"2500", "0212345678", stage.strWrongPhoneNumber},
				{"2500", MY_PHONE, stage.strMyPhoneNumber}};
		// Each row is amount, phone and the single message expected; the cookies must still be
		// 5000 after every row.
		for (String[] c : refused) {
			enterGift(c[0], c[1]);
			assertEquals(java.util.Arrays.asList(c[2]), dialogTexts());
			assertEquals(5000, cookies());
			clearDialogs();
		}

		// 2500 of the 5000 held passes every check, and the count drops to 2500 only after the
		// sent message shows.
		enterGift("2500", OTHER_PHONE);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return dialogTextsOnMain().contains("The gift has been sent.") && noProgressBox();
			}
		}, 10000);
		assertEquals(2500, cookies());

		// the receiver takes exactly the one gift that was sent
		List<GAReceivePacketBase> r = exchange(OTHER_PHONE, new PacketReqTakeCookie(OTHER_PHONE));
		assertEquals(2, r.size());
		assertEquals(31, r.get(0).getOPCode());
		assertEquals(2500, ((GAReceivePacketTakeCookie) r.get(0)).getCookieCount());
		assertEquals(MY_PHONE, ((GAReceivePacketTakeCookie) r.get(0)).getGiftPhoneNumber());
		assertEquals(0, ((GAReceivePacketResponse) r.get(1)).getResponseCode());
	}

	/** The "please wait" box is slow to come up here, so the answer and the failure come before it. */
	@Test
	@Config(shadows = {ShadowGameSurfaceView.class, ShadowSlowProgressDialog.class})
	public void giftRefusedOrServerAbsentKeepsTheCookies() throws Exception {
		// With ShadowSlowProgressDialog, the wait box comes up a second late, yet noProgressBox
		// must still read null once the message is shown.
		openGiftStage(5000);

		// This number has never contacted the server, so the server refuses it.
		enterGift("2500", "01055556666");	// never connected: the server refuses
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return dialogTextsOnMain().contains("The receiver is not a member of the game.") && noProgressBox();
			}
		}, 10000);
		assertEquals(5000, cookies());
		clearDialogs();

		server.stop();
		// The amount and phone fields still hold the last entry, so Give alone repeats the
		// request.
		g.tap(240, 500);	// Give again, nobody listening
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				// A closed port yields exactly one failure message, and the cookies stay at 5000.
				return dialogTextsOnMain().size() == 1 && noProgressBox();
			}
		}, 10000);
		assertEquals(5000, cookies());
	}

	/** The medal ranking (shown when GameDefine.System.isRankingView() is on): registers the medals, lists the top 5. */
	@Test
	public void medalRankingRegistersAndListsTheTopFive() throws Exception {
		for (int i = 0; i < 6; i++) {
			String phone = "0109999000" + i;
			// The first count is i, so phones ending 0000 to 0005 hold 0 to 5.
			exchange(phone, new PacketReqRegistNormalRanking(phone, i, 0, 0));
		}
		g = GameRunner.launch();
		g.onMain(new Runnable() {
			@Override
			public void run() {
				GameDataMgr.MapData md = PregameMgr.instance().getGameDataMgr().getMapData();
				// Three maps at rank 6 give this player a count of 3, which ties with phone 0003
				// and comes after it, hence rating 4.
				for (int id = 1; id <= 3; id++) {
					md.setMapPlayed(id);
					md.setMapRank(id, 6);	// three gold medals
				}
				PregameMgr.instance().goNextStage(20);
			}
		});
		assertTrue(g.waitStage(20, 5000));
		clearDialogs();
		g.onMain(new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				// The private method the switch's button calls is invoked directly through
				// reflection.
				java.lang.reflect.Method open = StageRank.class.getDeclaredMethod("openMedalRanking");	// the switch's button
				open.setAccessible(true);
				return open.invoke(PregameMgr.instance().getCurrStage());
			}
		});
		g.waitMs(600);
		// The medal request waits behind an OK/Cancel box, and OK sends it.
		tapDialogOk();
		final Object rank = g.onMain(new Callable<Object>() {
			@Override
			public Object call() {
				return PregameMgr.instance().getCurrStage();
			}
		});
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				// The last slot, at HIGHRANK_MAX_SIZE, holds this player's own rating and stays
				// "-" until the reply arrives.
				return !"-".equals(((String[]) field(rank, "medalRating"))[StageRank.HIGHRANK_MAX_SIZE]);
			}
		}, 10000);
		// ties keep the order of registration
		assertArrayEquals(new String[] {"0005", "0004", "0003", "5678", "0002", "5678"}, (String[]) get(rank, "medalUser"));
		assertEquals("4", ((String[]) get(rank, "medalRating"))[StageRank.HIGHRANK_MAX_SIZE]);
	}

	/** Cookie charge: the store stand-in answers unpaid; only the store's PURCHASED notice grants the cookies. */
	@Test
	public void cookieChargeGrantsOnlyOnAPurchasedNotice() throws Exception {
		g = GameRunner.launch();
		g.onMain(new Runnable() {
			@Override
			public void run() {
				PregameMgr.instance().goNextStage(14);
			}
		});
		assertTrue(g.waitStage(14, 5000));
		clearDialogs();
		int before = cookies();
		// The first box is tapped, then its confirm box is answered with OK.
		g.tap(60, 310);	// first box: 31000 cookies
		g.waitMs(600);
		tapDialogOk();
		g.waitMs(500);
		// The store replies unpaid, so no message appears and the cookie count stays put.
		assertEquals(0, dialogTexts().size());
		assertEquals(before, cookies());

		// Delivering the PURCHASED notice for the first box's product is what adds the 31000
		// cookies and shows the purchase message.
		ResponseHandler.purchaseResponse(g.getActivity(), Consts.PurchaseState.PURCHASED, "a006", System.currentTimeMillis(), "a006");
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return dialogTextsOnMain().contains("You have purchased [31000 Cookies]");
			}
		}, 5000);
		assertEquals(before + 31000, cookies());
	}

	@Test
	public void packetLayoutsBothWays() throws Exception {
		// requests: u16 size, header (TRX 2, REQUEST 20, SINGLE 1, service 52, game 105), op code, body
		assertArrayEquals(bytes(19, 0, 2, 20, 1, 52, 105, 0x1E, 2, '0', '1', 3, '0', '2', '3', 0x9F, 0x86, 1, 0),
				out(new PacketReqGiftCookie("01", "023", 99999)));
		assertArrayEquals(bytes(11, 0, 2, 20, 1, 52, 105, 0x45, 2, '0', '1'),
				out(new PacketReqOneMinutepRanking("01")));
		byte[] init = out(new GAInitSessionPacket("012"));
		// The init-session packet has a fixed length of 7 + 120 = 127 bytes, and a null phone
		// keeps that length; only its first 15 bytes are pinned.
		assertEquals(7 + 120, init.length);
		assertArrayEquals(bytes(127, 0, 1, 3, 1, 0, 0, 0x47, 0x4C, 22, 3, '0', '1', '2', 0), java.util.Arrays.copyOf(init, 15));
		assertEquals(127, out(new GAInitSessionPacket(null)).length);

		// replies as the listeners read them: u16 size, header, op code, body
		LittleEndianDataInputStream in = new LittleEndianDataInputStream(new ByteArrayInputStream(
				bytes(14, 0, 2, 21, 1, 52, 105, 250, 3, 0, 0, 0, 2, 'N', 'o', 0x7F)));
		// The reads follow a listener's order: size, common header, op code, then the packet's own
		// body.
		assertEquals(14, in.readUnsignedShort());
		new GACommonHeader().in(in);
		assertEquals(250, in.readUnsignedByte());
		GAReceivePacketResponse response = new GAReceivePacketResponse();
		response.in(in);
		assertEquals(3, response.getResponseCode());
		assertEquals("No", response.getResponseMsg());
		// The response body stops at its own end, leaving the trailing byte unread for the next
		// reads.
		assertEquals(1, in.available());
		assertEquals(127, in.readByte());
		// Past the end, the stream throws EOFException instead of returning -1.
		try {
			in.readByte();
			fail("read past the end");
		} catch (EOFException expected) {
		}
		in = new LittleEndianDataInputStream(new ByteArrayInputStream(bytes(0xFE, 0xFF, 0xFF, 0xFF, 0x34, 0x12, 0xFF)));
		// Low byte first: FE FF FF FF reads as -2 and 34 12 reads as 0x1234.
		assertEquals(-2, in.readInt());
		assertEquals(0x1234, in.readShort());
		assertEquals(-1, in.readByte());

		LittleEndianOutputStream out = new LittleEndianOutputStream(new ByteArrayOutputStream());
		out.writeShort(1);
		out.writeInt(2);
		out.write(new byte[3]);
		// size() counts the bytes written: 2 + 4 + 3 = 9.
		assertEquals(9, out.size());
	}

	/** A reply that comes in two writes, more than a poll apart, is still read as one packet. */
	@Test
	public void replySplitAcrossTwoReadsIsReadWhole() throws Exception {
		// Port 0 picks a free port, and a backlog of 1 is enough because the thread serves a
		// single connection.
		final ServerSocket listener = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		new Thread(new Runnable() {
			@Override
			public void run() {
				try (Socket s = listener.accept()) {
					// Reading the whole 127-byte init session and the 11-byte request first means
					// the reply goes out only after the request has fully arrived.
					new DataInputStream(s.getInputStream()).readFully(new byte[127 + 11]);	// init session, request
					byte[] reply = bytes(15, 0, 2, 21, 1, 52, 105, 250, 3, 0, 0, 0, 2, 'N', 'o');
					OutputStream o = s.getOutputStream();
					o.write(reply, 0, 9);	// cut inside the response code
					o.flush();
					// The gap forces the reader to hold a partial packet and wait for the rest.
					Thread.sleep(700);
					o.write(reply, 9, reply.length - 9);
					o.flush();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();

		final GASimpleConnection.BaseData data = new GASimpleConnection.BaseData();
		data.ip = InetAddress.getByName("127.0.0.1");
		data.port = listener.getLocalPort();
		data.phoneNumber = "01";
		data.sendPacket = new PacketReqOneMinutepRanking("01");
		final List<GAReceivePacketBase> got = new ArrayList<GAReceivePacketBase>();
		final CountDownLatch ended = new CountDownLatch(1);
		data.listener = new GASimpleConnection.DoConnected() {
			@Override
			public GAReceivePacketBase makePacket(LittleEndianDataInputStream in) throws IOException {
				in.readUnsignedShort();
				new GACommonHeader().in(in);
				in.readUnsignedByte();
				GAReceivePacketResponse p = new GAReceivePacketResponse();
				p.in(in);
				return p;
			}

			@Override
			public boolean isRunning(GAReceivePacketBase rPacket) {
				return false;
			}

			@Override
			public void onEnd(Queue<GAReceivePacketBase> rPackets) {
				got.addAll(rPackets);
				// The latch releases the test thread once onEnd has copied the packets.
				ended.countDown();
			}

			@Override
			public void onFail(int type, String msg, Object ext) {
			}
		};
		new Handler(Looper.getMainLooper()).post(new Runnable() {	// its Handler needs a looper thread
			@Override
			public void run() {
				new GASimpleConnection(data);
			}
		});
		// Ten seconds are allowed for connecting, the 700 ms gap and the parse.
		assertTrue(ended.await(10, TimeUnit.SECONDS));
		listener.close();
		assertEquals(1, got.size());
		// Both values lie after the cut, so they read correctly only when the two writes are
		// joined.
		assertEquals(3, ((GAReceivePacketResponse) got.get(0)).getResponseCode());
		assertEquals("No", ((GAReceivePacketResponse) got.get(0)).getResponseMsg());
	}

	// ---- helpers

	/** A slow phone: the progress box takes a second to come up. */
	@Implements(ProgressDialog.class)
	public static class ShadowSlowProgressDialog extends ShadowProgressDialog {
		/**
		 * Each setOnCancelListener call sleeps one second on the calling thread, then behaves as
		 * the usual shadow; an interrupt becomes a RuntimeException.
		 */
		@Implementation
		@Override
		protected void setOnCancelListener(DialogInterface.OnCancelListener listener) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			super.setOnCancelListener(listener);
		}
	}

	private void openGiftStage(final int cookies) throws Exception {
		g = GameRunner.launch();
		g.onMain(new Runnable() {
			@Override
			public void run() {
				GameDataMgr.UserData user = PregameMgr.instance().getGameDataMgr().getUserData();
				// Item 36 holds the cookies, so adding the difference sets them exactly; for
				// example, 5000 wanted with 1200 held adds 3800.
				user.addCookieWithoutMission(cookies - user.getItemCount(36));
				PregameMgr.instance().goNextStage(15);
			}
		});
		assertTrue(g.waitStage(15, 5000));
		clearDialogs();
	}

	/** Replaces the amount and the phone with number keys, then taps Give. */
	private void enterGift(String amount, String phone) throws Exception {
		// The amount and phone fields are tapped at x 300, at y 335 and 395.
		type(335, amount);	// amount field
		type(395, phone);	// phone field
		g.tap(240, 500);
		g.waitMs(200);
	}

	/** Taps a field (keyboard on), clears it, types the digits and closes the keyboard. */
	private void type(int fieldY, String digits) throws Exception {
		g.tap(300, fieldY);
		// The field is emptied with as many DEL presses as the longest phone number, so earlier
		// text never remains.
		for (int i = 0; i < StageCookieGive.GIVE_MAXIMUM_PHONENUMBER; i++) {
			g.key(KeyEvent.KEYCODE_DEL);
		}
		for (char c : digits.toCharArray()) {
			// Digit key codes run on from KEYCODE_0, so '7' sends KEYCODE_0 + 7; only digit
			// strings may be passed.
			g.key(KeyEvent.KEYCODE_0 + (c - '0'));
		}
		g.key(KeyEvent.KEYCODE_ENTER);
	}

	private int cookies() throws Exception {
		return g.onMain(new Callable<Integer>() {
			@Override
			public Integer call() {
				return PregameMgr.instance().getGameDataMgr().getUserData().getItemCount(36);
			}
		});
	}

	/** OK of the open DialogOKCancel (the left half of its button row). */
	private void tapDialogOk() throws Exception {
		int[] p = g.onMain(new Callable<int[]>() {
			@Override
			public int[] call() {
				PregameRscMgr.DialogRsc r = PregameMgr.instance().getPregameRscMgr().getDialogRsc();
				int bgw = r.imgCommonBG.getBmp().getWidth();
				int bgh = r.imgCommonBG.getBmp().getHeight();
				// x is a quarter of the box width in from its left edge; y is half a row above the
				// box bottom, a row being the button height plus 40. For example, a 400x300 box
				// with a 60 px button gives (140, 500).
				return new int[] {(480 - bgw) / 2 + bgw / 4, (800 + bgh) / 2 - (r.imgButton.getBmp().getHeight() + 40) / 2};
			}
		});
		g.tap(p[0], p[1]);
	}

	private void clearDialogs() throws Exception {
		g.onMain(new Runnable() {
			@Override
			public void run() {
				// Popping until the manager reports it has ended keeps leftover messages from
				// earlier steps out of later counts.
				while (!GADialogMgr.instance().isEnded()) {
					GADialogMgr.instance().popDialog();
				}
			}
		});
	}

	/** The texts of the open message dialogs. */
	private List<String> dialogTexts() throws Exception {
		return g.onMain(new Callable<List<String>>() {
			@Override
			public List<String> call() throws Exception {
				return dialogTextsOnMain();
			}
		});
	}

	private static List<String> dialogTextsOnMain() throws Exception {
		List<String> texts = new ArrayList<String>();
		for (Object d : ((List<?>) field(GADialogMgr.instance(), "dialogs")).toArray()) {
			// Only DialogConfirm entries count as messages; other dialog types are skipped.
			if (d instanceof DialogConfirm) {
				texts.add((String) field(d, "explain"));
			}
		}
		return texts;
	}

	/** The server's "please wait" box is closed, by the answer or by the failure. */
	private static boolean noProgressBox() throws Exception {
		// Reads the private progressDialog field of PregameUtil through reflection; null means no
		// wait box is open.
		return field(PregameUtil.instance(), "progressDialog") == null;
	}

	private void waitFor(Callable<Boolean> condition, long ms) throws Exception {
		long until = System.currentTimeMillis() + ms;
		// The condition runs on the main thread each time, and a timeout fails with the open
		// messages to show what was on screen.
		while (!g.onMain(condition)) {
			if (System.currentTimeMillis() > until) {
				fail("condition not met in " + ms + " ms; dialogs " + dialogTexts());
			}
			Thread.sleep(50);
		}
	}

	private Object get(final Object o, final String name) throws Exception {
		return g.onMain(new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				return field(o, name);
			}
		});
	}

	static Object field(Object o, String name) throws Exception {
		// getDeclaredField sees only fields declared on the object's own class, so an inherited
		// field raises NoSuchFieldException.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	static byte[] bytes(int... v) {
		byte[] b = new byte[v.length];
		for (int i = 0; i < v.length; i++) {
			// The cast keeps the low 8 bits, so values above 127 turn negative, for example 0x9F
			// becomes -97, which lets tables be written as unsigned numbers.
			b[i] = (byte) v[i];
		}
		return b;
	}

	static byte[] out(GASendPakcetBase packet) throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int size = packet.out(new LittleEndianOutputStream(b));
		// The size the packet reports must equal the bytes it actually wrote.
		assertEquals(b.size(), size);
		return b.toByteArray();
	}

	/** One connection as another player: init session and one request, then the replies. */
	static List<GAReceivePacketBase> exchange(String phone, GASendPakcetBase request) throws Exception {
		Socket socket = new Socket("127.0.0.1", 11011);
		try {
			OutputStream o = socket.getOutputStream();
			o.write(out(new GAInitSessionPacket(phone)));
			o.write(out(request));
			InputStream i = socket.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buff = new byte[4096];
			// Reading runs until the server closes the socket, so every reply to this one request
			// is gathered.
			for (int n; (n = i.read(buff)) > 0;) {
				reply.write(buff, 0, n);
			}
			LittleEndianDataInputStream in = new LittleEndianDataInputStream(new ByteArrayInputStream(reply.toByteArray()));
			List<GAReceivePacketBase> packets = new ArrayList<GAReceivePacketBase>();
			while (in.available() > 0) {
				in.readUnsignedShort();
				new GACommonHeader().in(in);
				int opCode = in.readUnsignedByte();
				// Op 31 and op 67 select their own bodies, and any other code is read as a plain
				// response; packets are parsed back to back until the bytes run out.
				GAReceivePacketBase p = opCode == 31 ? new GAReceivePacketTakeCookie()
						: opCode == 67 ? new GAReceivePacketNomalTopRanking() : new GAReceivePacketResponse();
				p.in(in);
				packets.add(p);
			}
			return packets;
		} finally {
			socket.close();
		}
	}
}
