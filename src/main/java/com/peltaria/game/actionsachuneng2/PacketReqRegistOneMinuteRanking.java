/*
 * Builds the request that registers one-minute mode scores for the day, the week and all time. The
 * constructor sets the header codes and stores the values. out then writes the header, the
 * length-prefixed phone bytes, four fixed bytes and three 32-bit scores.
 */
package com.peltaria.game.actionsachuneng2;

import com.peltaria.galib.network.GANetworkDefine;
import com.peltaria.galib.network.GASendPacketGame;
import com.peltaria.galib.util.LittleEndianOutputStream;

import java.io.IOException;

public class PacketReqRegistOneMinuteRanking extends GASendPacketGame{

	private String senderPhoneNumber;
	private int scoreDay;
	private int scoreWeek;
	private int scoreAll;
	
	public PacketReqRegistOneMinuteRanking(String senderPhoneNumber,int scoreDay, int scoreWeek, int scoreAll) {
		
		makeCommon(GameDefine.Network.SERVICE_CODE, GameDefine.Network.OpCode.OPC_ASCS_RANK_INSERT_MIN,
				GameDefine.Network.GAME_CODE, GANetworkDefine.CommonHeader.SUB_CMD.PRTC_SUB_SINGLE);
		this.senderPhoneNumber = senderPhoneNumber;
		this.scoreDay = scoreDay;
		this.scoreWeek = scoreWeek;
		this.scoreAll = scoreAll;
	}

	@Override
	public int out(LittleEndianOutputStream output) throws IOException 
	{
		// One byte for the length, one per char, 4 for the fixed bytes and 12 for the three ints,
		// so an 11-char phone gives the header size plus 28.
		size = getHeaderSize() + senderPhoneNumber.length() + 1 + 4 + 4 + 4 + 4; 
		outCommon(output);
		
		byte buff[] = new byte[senderPhoneNumber.length()+1];
		buff[0] = (byte)senderPhoneNumber.length();
		for(int i=0;i<senderPhoneNumber.length();i++)
		{
			buff[i+1] = (byte)senderPhoneNumber.charAt(i);
		}
		output.write(buff);
		
		// These four constant bytes are always sent between the phone and the scores, and the size
		// above counts them.
		byte buff2[] = {3,75,82,32};
		output.write(buff2);
		
		output.writeInt(scoreDay);
		output.writeInt(scoreWeek);
		output.writeInt(scoreAll);
				
		return output.size();
	}

}
