package com.peltaria.galib.util;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes little-endian values straight to the wrapped stream, without a buffer. size() counts
 * every byte written so far.
 */
public class LittleEndianOutputStream extends FilterOutputStream
{
	private int written = 0;

	public LittleEndianOutputStream(OutputStream out)
	{
		super(out);
	}

	@Override
	public void write(int b) throws IOException
	{
		out.write(b);
		written++;
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException
	{
		out.write(b, off, len);
		written += len;
	}

	public void writeShort(int v) throws IOException
	{
		write(v & 0xFF);
		write((v >>> 8) & 0xFF);
	}

	public void writeInt(int v) throws IOException
	{
		write(v & 0xFF);
		write((v >>> 8) & 0xFF);
		write((v >>> 16) & 0xFF);
		write((v >>> 24) & 0xFF);
	}

	public int size()
	{
		return written;
	}
}
