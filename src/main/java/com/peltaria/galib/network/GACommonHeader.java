package com.peltaria.galib.network;

import com.peltaria.galib.util.LittleEndianDataInputStream;
import com.peltaria.galib.util.LittleEndianOutputStream;

import java.io.IOException;

/**
 * Common header that follows the 2-byte packet size: type, cmd, subCmd, serviceCode and
 * gameCode, one byte each (codes in GANetworkDefine.CommonHeader).
 */
public class GACommonHeader
{
	public static final int SIZE = 5;

	int type;
	int cmd;
	int subCmd;
	int serviceCode;
	int gameCode;

	public GACommonHeader()
	{
	}

	public void in(LittleEndianDataInputStream in) throws IOException
	{
		type = in.readUnsignedByte();
		cmd = in.readUnsignedByte();
		subCmd = in.readUnsignedByte();
		serviceCode = in.readUnsignedByte();
		gameCode = in.readUnsignedByte();
	}

	public void out(LittleEndianOutputStream out) throws IOException
	{
		out.write(type);
		out.write(cmd);
		out.write(subCmd);
		out.write(serviceCode);
		out.write(gameCode);
	}
}
