/*
 * Builds the request that registers a player's gold, silver and bronze counts in the normal
 * ranking. The constructor sets the common header codes and stores the values, and out writes the
 * header and then the body. The body is a one-byte length, the phone string at one byte per char,
 * and then three 16-bit values.
 */
package com.peltaria.game.actionsachuneng2;

import com.peltaria.galib.network.GANetworkDefine;
import com.peltaria.galib.network.GASendPacketGame;
import com.peltaria.galib.util.LittleEndianOutputStream;

import java.io.IOException;

public class PacketReqRegistNormalRanking extends GASendPacketGame{

	private String senderPhoneNumber;
	private int gold;
	private int silver;
	private int bronze;
	
	public PacketReqRegistNormalRanking(String senderPhoneNumber,int gold, int silver, int bronze) {
		
		makeCommon(GameDefine.Network.SERVICE_CODE, GameDefine.Network.OpCode.OPC_ASCS_RANK_INSERT,
				GameDefine.Network.GAME_CODE, GANetworkDefine.CommonHeader.SUB_CMD.PRTC_SUB_SINGLE);
		this.senderPhoneNumber = senderPhoneNumber;
		this.gold = gold;
		this.silver = silver;
		this.bronze = bronze;
	}

	@Override
	public int out(LittleEndianOutputStream output) throws IOException 
	{
		// The body needs 1 length byte, one byte per char and 6 bytes for the three shorts, so an
		// 11-char phone gives the header size plus 18.
		size = getHeaderSize() + senderPhoneNumber.length() + 1 + 6; 
		outCommon(output);
		
		byte buff[] = new byte[senderPhoneNumber.length()+1];
		// Each char is cast to a byte, which keeps only its low 8 bits, and the length prefix is a
		// single byte as well.
		buff[0] = (byte)senderPhoneNumber.length();
		for(int i=0;i<senderPhoneNumber.length();i++)
		{
			buff[i+1] = (byte)senderPhoneNumber.charAt(i);
		}
		output.write(buff);
		
		output.writeShort(gold);
		output.writeShort(silver);
		output.writeShort(bronze);
				
		return output.size();
	}

}
