/*
 * Builds the front of a game request: makeCommon fills the common header and keeps the op code,
 * and the overrides write that byte after the header, so subclasses get it through outCommon and
 * getHeaderSize.
 */
package com.peltaria.galib.network;

import com.peltaria.galib.util.LittleEndianOutputStream;

import java.io.IOException;

/**
 * A game request: the common header (TRX, REQUEST) is followed by a one-byte op code.
 */
public abstract class GASendPacketGame extends GASendPakcetBase
{
	private int opCode;

	protected void makeCommon(int serviceCode, int opCode, int gameCode, int subCmd)
	{
		header.type = GANetworkDefine.CommonHeader.Type.PRTC_TYPE_TRX;
		header.cmd = GANetworkDefine.CommonHeader.CMD.PRTC_CMD_REQUEST;
		header.subCmd = subCmd;
		header.serviceCode = serviceCode;
		header.gameCode = gameCode;
		this.opCode = opCode;
	}

	@Override
	protected int getHeaderSize()
	{
		// The base 7 bytes (u16 size plus five header bytes) plus the op code give 8.
		return super.getHeaderSize() + 1;
	}

	@Override
	protected void outCommon(LittleEndianOutputStream output) throws IOException
	{
		super.outCommon(output);
		output.write(opCode);
	}
}
