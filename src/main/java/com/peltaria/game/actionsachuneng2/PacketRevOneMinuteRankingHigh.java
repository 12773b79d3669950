/*
 * Parses the high-score ranking reply: the caller's rank, then a count, then that many entries of
 * rank number, length-prefixed phone and score. The first five entries are stored in parallel
 * arrays that the getters read by index. Indexes outside 0–4 make the getters throw.
 */
package com.peltaria.game.actionsachuneng2;

import com.peltaria.galib.network.GAReceivePacketBase;
import com.peltaria.galib.util.LittleEndianDataInputStream;

import java.io.IOException;

public class PacketRevOneMinuteRankingHigh extends GAReceivePacketBase{

	private int myRank;
	private int highRankCount;
	private int highRankNumber[] = new int[5];
	private String highRankPhone[] = new String[5];
	private int highRankScore[] = new int[5];
	
	public PacketRevOneMinuteRankingHigh() {
	}

	@Override
	public int getOPCode() {
		return GameDefine.Network.OpCode.OPC_ASCS_RANK_SEARCH_HIGH;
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
	public int in(LittleEndianDataInputStream in) throws IOException 
	{
		myRank = in.readInt();
		// The entry count is read as a signed byte.
		highRankCount = in.readByte();
		for(int i=0;i<highRankCount;i++)
		{
			int number = in.readInt();
			// The mask turns the length byte into 0–255, so values above 127 are not negative.
			int len = in.readByte() & 0xFF;
			byte buff[] = new byte[len];
			String phone = null;
			// With a zero length no bytes are read, and the slot's phone is left as it was, null
			// on a new object.
			if( 0 < len )
			{
				in.read(buff, 0, len);
				phone = new String(buff,0,len);
			}
			int score = in.readInt();
			// Entries beyond five are consumed so later fields line up, but they are not stored.
			if( i < highRankNumber.length )
			{
				highRankNumber[i] = number;
				if( phone != null )
					highRankPhone[i] = phone;
				highRankScore[i] = score;
			}
		}
		
		// Always returns 0.
		return 0;
	}

}
