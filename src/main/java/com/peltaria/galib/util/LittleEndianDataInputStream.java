/*
 * Reads little-endian integers byte by byte from the wrapped stream; each wider read is built from
 * readUnsignedByte, which turns end of stream into EOFException.
 */
package com.peltaria.galib.util;

import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads little-endian values (packets and .ani files). Reading past the end throws
 * EOFException.
 */
public class LittleEndianDataInputStream extends FilterInputStream
{
	public LittleEndianDataInputStream(InputStream in)
	{
		super(in);
	}

	public void readFully(byte[] b) throws IOException
	{
		readFully(b, 0, b.length);
	}

	public void readFully(byte[] b, int off, int len) throws IOException
	{
		while(len > 0)
		{
			// One read may return fewer bytes than asked, so off and len advance until the range
			// is full; len 0 returns at once.
			int n = in.read(b, off, len);
			if(n < 0)
				throw new EOFException();
			off += n;
			len -= n;
		}
	}

	public byte readByte() throws IOException
	{
		return (byte)readUnsignedByte();
	}

	public int readUnsignedByte() throws IOException
	{
		int b = in.read();
		if(b < 0)
			throw new EOFException();
		return b;
	}

	public short readShort() throws IOException
	{
		// The cast keeps the low 16 bits, so 0xFFFF becomes -1.
		return (short)readUnsignedShort();
	}

	public int readUnsignedShort() throws IOException
	{
		int b0 = readUnsignedByte();
		int b1 = readUnsignedByte();
		// Low byte first: bytes 0x34 then 0x12 give 0x1234.
		return b0 | (b1 << 8);
	}

	public int readInt() throws IOException
	{
		int b0 = readUnsignedByte();
		int b1 = readUnsignedByte();
		int b2 = readUnsignedByte();
		int b3 = readUnsignedByte();
		return b0 | (b1 << 8) | (b2 << 16) | (b3 << 24);
	}
}
