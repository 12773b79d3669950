package com.peltaria.stub;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the game's server (the real one is not rebuilt). Listens on 127.0.0.1 only, keeps
 * everything in memory and answers from what it was sent. Per connection it reads the init-session
 * packet and one request, then answers in one write:
 * rank insert (0x44) stores day/week/all scores per phone -> 250 code 0;
 * rank search (0x45) -> 70, 71, 72: day/week/all top 5 with the caller's place;
 * gift (0x1E) adds the cookies to the receiver's pending count -> 250 code 0, or 250 with a
 * message when refused (the receiver has never connected);
 * take (0x1F) -> 31 with the pending sum, then 250 code 0;
 * normal ranking (0x42) stores the medal counts -> 67 with the top 5.
 * Layout: u16 size (whole packet), header type/cmd/subCmd/serviceCode/gameCode (u8 each), u8 op
 * code, body, all little-endian; strings are a u8 length and one byte per char.
 *
 * Run: java stubs/server/com/peltaria/stub/GameServerStub.java [port]   (default 11011)
 * and start the game with -Dpeltaria.server=127.0.0.1.
 */
public class GameServerStub
{
	static final int RESPONSE = 250;

	private final ServerSocket serverSocket;
	// phone -> {day, week, all}
	private final Map<String, int[]> minuteScores = new LinkedHashMap<>();
	// phone -> {gold, silver, bronze}
	private final Map<String, int[]> medals = new LinkedHashMap<>();
	// receiver phone -> cookies waiting, and who sent the last of them
	private final Map<String, Integer> pendingCookies = new HashMap<>();
	private final Map<String, Integer> pendingGifts = new HashMap<>();
	private final Map<String, String> lastGiver = new HashMap<>();
	// every phone seen in an init-session packet
	private final Set<String> knownPhones = new HashSet<>();

	private GameServerStub(int port) throws IOException
	{
		serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		Thread t = new Thread(this::acceptLoop, "GameServerStub");
		t.setDaemon(true);
		t.start();
	}

	/** Starts listening on 127.0.0.1:port; stop() ends it. */
	public static GameServerStub start(int port) throws IOException
	{
		return new GameServerStub(port);
	}

	public void stop() throws IOException
	{
		serverSocket.close();
	}

	public static void main(String[] args) throws Exception
	{
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 11011;
		start(port);
		System.out.println("game server stand-in on 127.0.0.1:" + port);
		Thread.currentThread().join();
	}

	private void acceptLoop()
	{
		while(!serverSocket.isClosed())
		{
			try
			{
				final Socket s = serverSocket.accept();
				Thread t = new Thread(() -> serve(s), "GameServerStub-conn");
				t.setDaemon(true);
				t.start();
			}
			catch(IOException e)
			{
				// closed by stop()
			}
		}
	}

	private void serve(Socket s)
	{
		try(Socket socket = s)
		{
			socket.setSoTimeout(20000);
			DataInputStream in = new DataInputStream(socket.getInputStream());
			Packet init = Packet.read(in);
			Packet req = Packet.read(in);
			init.pos = 3;	// water mark u16, mobile type u8
			String phone = init.str();
			synchronized(this)
			{
				if(phone.length() > 0)
					knownPhones.add(phone);
			}
			byte[] reply = answer(req);
			OutputStream out = socket.getOutputStream();
			out.write(reply);
			out.flush();
			socket.shutdownOutput();
			// the client closes once it has what it waits for
			InputStream raw = socket.getInputStream();
			while(raw.read() >= 0)
			{
			}
		}
		catch(IOException e)
		{
			// a client that went away
		}
	}

	private synchronized byte[] answer(Packet req)
	{
		Reply r = new Reply(req);
		switch(req.opCode)
		{
		case 0x44:	// one-minute rank insert
		{
			String phone = req.str();
			req.pos += 4;	// fixed block (country string "KR ")
			minuteScores.put(phone, new int[] { req.i32(), req.i32(), req.i32() });
			r.response(0, "");
			break;
		}
		case 0x45:	// one-minute rank search
		{
			String phone = req.str();
			for(int k = 0; k < 3; k++)
			{
				final int col = k;
				List<String> order = sorted(minuteScores, Comparator.comparingInt((String p) -> -minuteScores.get(p)[col]));
				ByteArrayOutputStream b = new ByteArrayOutputStream();
				i32(b, order.indexOf(phone) + 1);	// 0: not ranked
				int n = Math.min(5, order.size());
				b.write(n);
				for(int i = 0; i < n; i++)
				{
					i32(b, i + 1);
					str(b, lastFour(order.get(i)));
					i32(b, minuteScores.get(order.get(i))[col]);
				}
				r.packet(70 + k, b);
			}
			break;
		}
		case 0x1E:	// gift
		{
			String sender = req.str();
			String receiver = req.str();
			int count = req.i32();
			if(!knownPhones.contains(receiver))
			{
				r.response(1, "The receiver is not a member of the game.");
			}
			else
			{
				pendingCookies.merge(receiver, count, Integer::sum);
				pendingGifts.merge(receiver, 1, Integer::sum);
				lastGiver.put(receiver, sender);
				r.response(0, "");
			}
			break;
		}
		case 0x1F:	// take the cookies sent to the caller
		{
			String phone = req.str();
			Integer sum = pendingCookies.remove(phone);
			Integer gifts = pendingGifts.remove(phone);
			String giver = lastGiver.remove(phone);
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			b.write(0);	// company type
			str(b, giver == null ? "" : giver);
			i32(b, gifts == null ? 0 : gifts);
			i32(b, sum == null ? 0 : sum);
			str(b, sum == null ? "No cookies have arrived." : "You received " + sum + " cookies.");
			r.packet(31, b);
			r.response(0, "");
			break;
		}
		case 0x42:	// normal ranking: medal counts
		{
			String phone = req.str();
			medals.put(phone, new int[] { req.i16(), req.i16(), req.i16() });
			Comparator<String> byMedals = Comparator.comparingInt((String p) -> -medals.get(p)[0])
					.thenComparingInt(p -> -medals.get(p)[1])
					.thenComparingInt(p -> -medals.get(p)[2]);
			List<String> order = sorted(medals, byMedals);
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			i32(b, order.indexOf(phone) + 1);
			i32(b, order.size());
			int n = Math.min(5, order.size());
			b.write(n);
			for(int i = 0; i < n; i++)
			{
				int[] m = medals.get(order.get(i));
				i32(b, i + 1);
				str(b, lastFour(order.get(i)));
				i16(b, m[0]);
				i16(b, m[1]);
				i16(b, m[2]);
			}
			r.packet(67, b);
			break;
		}
		default:
			r.response(-1, "Unknown request.");
			break;
		}
		return r.bytes.toByteArray();
	}

	private static List<String> sorted(Map<String, int[]> table, Comparator<String> order)
	{
		List<String> list = new ArrayList<>(table.keySet());
		list.sort(order);	// stable: ties keep the order of first entry
		return list;
	}

	/** Other players are shown by the last four digits of their numbers, as the client shows its own. */
	private static String lastFour(String phone)
	{
		return phone.length() > 4 ? phone.substring(phone.length() - 4) : phone;
	}

	static void i16(ByteArrayOutputStream b, int v)
	{
		b.write(v);
		b.write(v >> 8);
	}

	static void i32(ByteArrayOutputStream b, int v)
	{
		i16(b, v);
		i16(b, v >> 16);
	}

	static void str(ByteArrayOutputStream b, String s)
	{
		byte[] bytes = s.getBytes(StandardCharsets.ISO_8859_1);
		b.write(bytes.length);
		b.write(bytes, 0, bytes.length);
	}

	/** One received packet: header and op code, then the body read through pos. */
	static class Packet
	{
		int[] header = new int[5];
		int opCode;
		byte[] body;
		int pos;

		static Packet read(DataInputStream in) throws IOException
		{
			int size = in.readUnsignedByte() | (in.readUnsignedByte() << 8);
			byte[] rest = new byte[size - 2];
			in.readFully(rest);
			Packet p = new Packet();
			for(int i = 0; i < 5; i++)
				p.header[i] = rest[i] & 0xFF;
			// the init-session packet (type SYS) carries no op code
			int start = p.header[0] == 1 ? 5 : 6;
			p.opCode = start == 6 ? rest[5] & 0xFF : -1;
			p.body = java.util.Arrays.copyOfRange(rest, start, rest.length);
			return p;
		}

		int u8()
		{
			return body[pos++] & 0xFF;
		}

		int i16()
		{
			int v = u8() | (u8() << 8);
			return (short)v;
		}

		int i32()
		{
			return u8() | (u8() << 8) | (u8() << 16) | (u8() << 24);
		}

		String str()
		{
			int len = u8();
			String s = new String(body, pos, len, StandardCharsets.ISO_8859_1);
			pos += len;
			return s;
		}
	}

	/** The packets of one answer, written together. */
	static class Reply
	{
		final Packet req;
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

		Reply(Packet req)
		{
			this.req = req;
		}

		void packet(int opCode, ByteArrayOutputStream body)
		{
			i16(bytes, 2 + 5 + 1 + body.size());
			bytes.write(2);		// type TRX
			bytes.write(21);	// cmd RESPONSE
			bytes.write(1);		// subCmd SINGLE
			bytes.write(req.header[3]);	// service code, as sent
			bytes.write(req.header[4]);	// game code, as sent
			bytes.write(opCode);
			bytes.write(body.toByteArray(), 0, body.size());
		}

		void response(int code, String msg)
		{
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			i32(b, code);
			str(b, msg);
			packet(RESPONSE, b);
		}
	}
}
