package com.peltaria.galib.network;

import com.peltaria.galib.util.LittleEndianOutputStream;

import java.io.IOException;

/**
 * First packet on every connection: header (SYS, INIT, SINGLE) and a DUMMY_SIZE body holding the
 * water mark, the mobile type and the length-prefixed phone number, zero-filled. The server
 * sends nothing back for it.
 */
public class GAInitSessionPacket extends GASendPakcetBase
{
	private String phoneNumber;

	/** phoneNumber may be null: an empty number is sent. */
	public GAInitSessionPacket(String phoneNumber)
	{
		this.phoneNumber = (phoneNumber == null) ? "" : phoneNumber;
		header.type = GANetworkDefine.CommonHeader.Type.PRTC_TYPE_SYS;
		header.cmd = GANetworkDefine.CommonHeader.CMD.PRTC_CMD_INIT;
		header.subCmd = GANetworkDefine.CommonHeader.SUB_CMD.PRTC_SUB_SINGLE;
	}

	@Override
	public int out(LittleEndianOutputStream output) throws IOException
	{
		size = getHeaderSize() + GANetworkDefine.InitSession.DUMMY_SIZE;
		outCommon(output);

		byte body[] = new byte[GANetworkDefine.InitSession.DUMMY_SIZE];
		body[0] = (byte)GANetworkDefine.InitSession.WATER_MARK;
		body[1] = (byte)(GANetworkDefine.InitSession.WATER_MARK >> 8);
		body[2] = (byte)GANetworkDefine.InitSession.MBTY_LGT_WIPI_C;
		body[3] = (byte)phoneNumber.length();
		for(int i=0;i<phoneNumber.length();i++)
		{
			body[i+4] = (byte)phoneNumber.charAt(i);
		}
		output.write(body);

		return output.size();
	}
}
