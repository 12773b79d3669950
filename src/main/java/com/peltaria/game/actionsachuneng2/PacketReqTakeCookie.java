/*
 * Builds the request to receive cookies for a phone number; its body is only that number, written
 * as a one-byte length followed by one byte per char.
 */
package com.peltaria.game.actionsachuneng2;

import com.peltaria.galib.network.GANetworkDefine;
import com.peltaria.galib.network.GASendPacketGame;
import com.peltaria.galib.util.LittleEndianOutputStream;

import java.io.IOException;

public class PacketReqTakeCookie extends GASendPacketGame{

	private String senderPhoneNumber;
	
	public PacketReqTakeCookie(String senderPhoneNumber) {
		
		makeCommon(GameDefine.Network.SERVICE_CODE, GameDefine.Network.OpCode.OPC_GAMES_COOKIE_RECV,
				GameDefine.Network.GAME_CODE, GANetworkDefine.CommonHeader.SUB_CMD.PRTC_SUB_SINGLE);
		this.senderPhoneNumber = senderPhoneNumber;
	}

	@Override
	public int out(LittleEndianOutputStream output) throws IOException 
	{
		// The body is the length byte plus the phone bytes, so an 11-char number gives the header
		// size plus 12.
		size = getHeaderSize() + senderPhoneNumber.length() + 1; 
		outCommon(output);
		
		byte buff[] = new byte[senderPhoneNumber.length()+1];
		buff[0] = (byte)senderPhoneNumber.length();
		for(int i=0;i<senderPhoneNumber.length();i++)
		{
			buff[i+1] = (byte)senderPhoneNumber.charAt(i);
		}
		output.write(buff);
		
		
		return output.size();
	}

}
