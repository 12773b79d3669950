/*
 * Parses a cookie reply from a little-endian stream. It reads a company type byte, a
 * length-prefixed gift phone number, the present number and cookie count as ints, and then a
 * length-prefixed message.
 */
package com.peltaria.game.actionsachuneng2;

import com.peltaria.galib.network.GAReceivePacketBase;
import com.peltaria.galib.util.LittleEndianDataInputStream;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class GAReceivePacketTakeCookie extends GAReceivePacketBase {
	private int companyType;
	private String giftPhoneNumber;           // 기프트용 폰 번호.
	private int presentNumber;                   // 선물 보낼 상대 번호.
	private int cookieCount;                         // 증가된 cookie의 수
	
	private String msg;
	
	@Override
	public int getOPCode() {
		return GameDefine.Network.OpCode.OPC_GAMES_COOKIE_RECV;
	}
	
	public String getGiftPhoneNumber() {
		return giftPhoneNumber;
	}
	
	public int getCookieCount() {
		return cookieCount;
	}

	public String getMsg() {
		return msg;
	}

	@Override
	public int in(LittleEndianDataInputStream in) throws IOException {
		// companyType
		companyType = in.readByte();
		// One 256-byte buffer serves both strings. The phone String is built before the message
		// overwrites the buffer, and a signed byte length never exceeds 127.
		byte[] buff = new byte[256];
		// giftPhoneNumber
		int len = in.readByte();
		if (len > 0) {
			in.read(buff, 0, len);
			giftPhoneNumber = new String(buff, 0, len);
		}
		// presentNumber
		presentNumber = in.readInt();
		// cookieCount
		cookieCount = in.readInt();
		// msg
		len = in.readByte();
		if (len > 0) {
			in.read(buff, 0, len);
			ByteArrayInputStream input = new ByteArrayInputStream(buff, 0, len);
			// The message bytes are decoded as EUC-KR, and readLine keeps only the text before the
			// first line break.
			InputStreamReader reader = new InputStreamReader(input, "euc-kr");
			BufferedReader buffReader = new BufferedReader(reader);
			msg = buffReader.readLine();
		}
		
		return 0;
	}
}
