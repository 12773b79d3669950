package com.peltaria.galib.network;

import com.peltaria.galib.util.LittleEndianOutputStream;

import java.io.IOException;

/**
 * A packet to send: u16 size (whole packet), the common header, then the body. out() sets size,
 * calls outCommon, writes the body and returns output.size().
 */
public abstract class GASendPakcetBase
{
	/** whole packet size, set by out() before outCommon */
	protected int size;
	protected GACommonHeader header = new GACommonHeader();

	public abstract int out(LittleEndianOutputStream output) throws IOException;

	/** bytes written by outCommon */
	protected int getHeaderSize()
	{
		return 2 + GACommonHeader.SIZE;
	}

	protected void outCommon(LittleEndianOutputStream output) throws IOException
	{
		output.writeShort(size);
		header.out(output);
	}
}
