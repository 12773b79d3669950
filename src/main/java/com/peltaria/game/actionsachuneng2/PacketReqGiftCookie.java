/*
 * Builds the request that sends cookies from one phone number to another. The constructor fills
 * the common header fields and stores the values. out() then writes the header first and the body
 * after it.
 */
package com.peltaria.game.actionsachuneng2;

import com.peltaria.galib.network.GANetworkDefine;
import com.peltaria.galib.network.GASendPacketGame;
import com.peltaria.galib.util.LittleEndianOutputStream;

import java.io.IOException;

public class PacketReqGiftCookie extends GASendPacketGame{

	private String senderPhoneNumber;
	private String receiverPhoneNumber;
	private int giftCookieCount;
	
	public PacketReqGiftCookie(String senderPhoneNumber, String receiverPhoneNumber, int giftCookieCount) {
		
		// OPC_GAMES_COOKIE_SEND. The body is the sender and receiver numbers, length-prefixed,
		// then the 4-byte count (up to 99999).
		makeCommon(GameDefine.Network.SERVICE_CODE, GameDefine.Network.OpCode.OPC_GAMES_COOKIE_SEND,
				GameDefine.Network.GAME_CODE, GANetworkDefine.CommonHeader.SUB_CMD.PRTC_SUB_SINGLE);
		this.senderPhoneNumber = senderPhoneNumber;
		this.receiverPhoneNumber = receiverPhoneNumber;
		this.giftCookieCount = giftCookieCount;
	}

	@Override
	public int out(LittleEndianOutputStream output) throws IOException 
	{
		// size must be set before outCommon writes the header. It is the header plus two strings
		// with one length byte each, plus the 4-byte count. Two 11-character numbers give the
		// header plus 12 + 12 + 4 bytes.
		size = getHeaderSize() + senderPhoneNumber.length() + 1 + receiverPhoneNumber.length() + 1 + 4; 
		outCommon(output);
		
		byte buff[] = new byte[senderPhoneNumber.length()+1];
		// Only the low byte of the length and of each char is kept. This layout holds ASCII text
		// of up to 255 characters.
		buff[0] = (byte)senderPhoneNumber.length();
		for(int i=0;i<senderPhoneNumber.length();i++)
		{
			buff[i+1] = (byte)senderPhoneNumber.charAt(i);
		}
		output.write(buff);
		
		byte buff2[] = new byte[receiverPhoneNumber.length()+1];
		buff2[0] = (byte)receiverPhoneNumber.length();
		for(int i=0;i<receiverPhoneNumber.length();i++)
		{
			buff2[i+1] = (byte)receiverPhoneNumber.charAt(i);
		}
		output.write(buff2);
		
		output.writeInt(giftCookieCount);
				
		return output.size();
	}

}
