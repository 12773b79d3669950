/*
 * Parses a ranking reply from a little-endian stream: the player's rank as an int and a signed
 * byte entry count. Each entry then has a number, a length-prefixed phone string and an int score.
 * Up to five entries are kept, indexed 0 to 4 by the getters, and any further entries are read and
 * dropped.
 */
package com.peltaria.game.actionsachuneng2;

import com.peltaria.galib.network.GAReceivePacketBase;
import com.peltaria.galib.util.LittleEndianDataInputStream;

import java.io.IOException;

public class GAReceivePacketOneMinuteRanking extends GAReceivePacketBase {
	private int myRank;
	private int highRankCount;
	private int[] highRankNumber = new int[5];
	private String[] highRankPhone = new String[5];
	private int[] highRankScore = new int[5];
	
	@Override
	public int getOPCode() {
		return 67;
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
	
	public int getHighRankScore(int number) {
		return highRankScore[number];
	}

	@Override
	public int in(LittleEndianDataInputStream in) throws IOException {
		// myRank
		myRank = in.readInt();
		// highRankCount
		highRankCount = in.readByte();
		for (int i=0; i<highRankCount; i++) {
			// highRankNumber
			int number = in.readInt();
			// highRankPhone
			int len = in.readByte();
			byte buff[] =  new byte[256];
			String phone = null;
			if (len > 0) {
				in.read(buff, 0, len);
				phone = new String(buff, 0, len);
			}
			// highRankScore
			int score = in.readInt();

			if (i < highRankNumber.length) {
				highRankNumber[i] = number;
				// A missing phone (length zero or less) leaves that slot as it was: null, unless
				// an earlier call on this object filled it.
				if (len > 0) {
					highRankPhone[i] = phone;
				}
				highRankScore[i] = score;
			}
		}
		
		return 0;
	}
}
