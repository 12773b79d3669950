package com.peltaria.galib.network;

import com.peltaria.galib.util.LittleEndianDataInputStream;

import java.io.IOException;

/**
 * Generic reply (op code 250): int32 response code (0 = success), then a length-prefixed
 * message for the user.
 */
public class GAReceivePacketResponse extends GAReceivePacketBase
{
	private int responseCode;
	private String responseMsg;

	public GAReceivePacketResponse()
	{
	}

	@Override
	public int getOPCode()
	{
		return GANetworkDefine.OpCode.OPC_GAMES_RESPONSE;
	}

	public int getResponseCode()
	{
		return responseCode;
	}

	public String getResponseMsg()
	{
		return responseMsg;
	}

	@Override
	public int in(LittleEndianDataInputStream in) throws IOException
	{
		responseCode = in.readInt();
		int len = in.readUnsignedByte();
		byte buff[] = new byte[len];
		in.readFully(buff);
		// EUC-KR like the message of GAReceivePacketTakeCookie
		responseMsg = new String(buff, "euc-kr");
		return 0;
	}
}
