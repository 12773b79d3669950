package com.peltaria.game.actionsachuneng2;

import com.peltaria.galib.network.GASendPacketGame;
import com.peltaria.galib.util.LittleEndianOutputStream;

import java.io.IOException;

public class PacketReqRegistNormalRanking extends GASendPacketGame{

	private String senderPhoneNumber;
	private int gold;
	private int silver;
	private int bronze;
	
	public PacketReqRegistNormalRanking(String senderPhoneNumber,int gold, int silver, int bronze) {
		
		// Header values are passed as they stand. The body is the length-prefixed phone number
		// followed by three 2-byte counts.
		makeCommon(0x34, 0x42, 0x69, 1); 
		this.senderPhoneNumber = senderPhoneNumber;
		this.gold = gold;
		this.silver = silver;
		this.bronze = bronze;
	}

	@Override
	public int out(LittleEndianOutputStream output) throws IOException 
	{
		// The 6 covers the three 2-byte counts. An 11-character number gives header + 12 + 6.
		size = getHeaderSize() + senderPhoneNumber.length() + 1 + 6; 
		outCommon(output);
		
		byte buff[] = new byte[senderPhoneNumber.length()+1];
		// The length goes in a single byte, and each char below keeps only its low 8 bits.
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
