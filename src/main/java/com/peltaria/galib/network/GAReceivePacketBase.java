package com.peltaria.galib.network;

import com.peltaria.galib.util.LittleEndianDataInputStream;

import java.io.IOException;

/**
 * A received packet. The listener reads the size, the common header and the op code, then in()
 * reads the body.
 */
public abstract class GAReceivePacketBase
{
	public abstract int getOPCode();

	public abstract int in(LittleEndianDataInputStream in) throws IOException;
}
