package com.peltaria.galib.util;

import java.io.DataInput;
import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * DataInput in little-endian byte order (packets and .ani files). Reading past the end throws
 * EOFException.
 */
public class LittleEndianDataInputStream extends FilterInputStream implements DataInput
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
			int n = in.read(b, off, len);
			if(n < 0)
				throw new EOFException();
			off += n;
			len -= n;
		}
	}

	public int skipBytes(int n) throws IOException
	{
		int total = 0;
		while(total < n && read() >= 0)
			total++;
		return total;
	}

	public boolean readBoolean() throws IOException
	{
		return readUnsignedByte() != 0;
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
		return (short)readUnsignedShort();
	}

	public int readUnsignedShort() throws IOException
	{
		int b0 = readUnsignedByte();
		int b1 = readUnsignedByte();
		return b0 | (b1 << 8);
	}

	public char readChar() throws IOException
	{
		return (char)readUnsignedShort();
	}

	public int readInt() throws IOException
	{
		int b0 = readUnsignedByte();
		int b1 = readUnsignedByte();
		int b2 = readUnsignedByte();
		int b3 = readUnsignedByte();
		return b0 | (b1 << 8) | (b2 << 16) | (b3 << 24);
	}

	public long readLong() throws IOException
	{
		long lo = readInt() & 0xFFFFFFFFL;
		long hi = readInt() & 0xFFFFFFFFL;
		return lo | (hi << 32);
	}

	public float readFloat() throws IOException
	{
		return Float.intBitsToFloat(readInt());
	}

	public double readDouble() throws IOException
	{
		return Double.longBitsToDouble(readLong());
	}

	/** Not used by the game: its strings are length-prefixed bytes. */
	public String readLine() throws IOException
	{
		throw new UnsupportedOperationException();
	}

	/** Not used by the game: its strings are length-prefixed bytes. */
	public String readUTF() throws IOException
	{
		throw new UnsupportedOperationException();
	}
}
