/*
 * Parses a ranking reply from a little-endian stream. The reply holds the player's rank and the
 * ranked user count as ints and a signed byte entry count. Each entry then has a number, a
 * length-prefixed phone string, and three shorts for gold, silver and bronze. Only the first five
 * entries are stored, and the getters take an index from 0 to 4.
 */
package com.peltaria.game.actionsachuneng2;

import com.peltaria.galib.network.GAReceivePacketBase;
import com.peltaria.galib.util.LittleEndianDataInputStream;

import java.io.IOException;

public class GAReceivePacketNomalTopRanking extends GAReceivePacketBase {
	private int myRank;
	
	private int rankUserCount;
	private int highRankCount;
	private int[] highRankNumber = new int[5];
	private String[] highRankPhone = new String[5];
	private int[] highRankGlod = new int[5];
	private int[] highRankSilver = new int[5];
	private int[] highRankBronze = new int[5];
	
	@Override
	public int getOPCode() {
		return GameDefine.Network.OpCode.OPC_ASCS_RANK_SEARCH;
	}
	
	public int getMyRank() {
		return myRank;
	}

	public int getHighRankNumber(int number) {
		return highRankNumber[number];
	}
	
	public String getHighRankPhone(int number) {
		return highRankPhone[number];
	}
	
	public int getHighRankGold(int number) {
		return highRankGlod[number];
	}
	
	public int getHighRankSilver(int number) {
		return highRankSilver[number];
	}
	
	public int getHighRankBronze(int number) {
		return highRankBronze[number];
	}

	@Override
	public int in(LittleEndianDataInputStream in) throws IOException {
		// myRank
		myRank = in.readInt();
		// rankUserCount
		rankUserCount = in.readInt();
		// highRankCount
		highRankCount = in.readByte();
		// Every entry is read in full even past the fifth, so the entire payload is consumed; a
		// count of zero or below reads no entries.
		for (int i=0; i<highRankCount; i++) {
			// highRankNumber
			int number = in.readInt();
			// highRankPhone
			int len = in.readByte();
			byte buff[] =  new byte[256];
			String phone = null;
			if (len > 0) {
				in.read(buff, 0, len);
				// The phone bytes are decoded with the platform default charset. A length of zero
				// or less reads nothing and stores nothing.
				phone = new String(buff, 0, len);
			}
			// highRankGlod
			int gold = in.readShort();
			// highRankSilver
			int silver = in.readShort();
			// highRankBronze
			int bronze = in.readShort();

			if (i < highRankNumber.length) {
				highRankNumber[i] = number;
				if (len > 0) {
					highRankPhone[i] = phone;
				}
				highRankGlod[i] = gold;
				highRankSilver[i] = silver;
				highRankBronze[i] = bronze;
			}
		}
		
		return 0;
	}

}
