/*
 * Builds and reads a string of tokens, each ended by a separator. The append methods write a value
 * and then the separator. The getNext methods read tokens in order from a cursor, which set, clear
 * and setFirst reset to 0. For example, append(12) then append(true) gives "12|1|", which reads
 * back as 12 and then true.
 */
package com.peltaria.galib.util;

public class GAStringStream
{
	public static final char DEFAULT_SEPARATOR = '|';

	private StringBuilder builder;
	private int currIdx;
	private char separator;

	/**
	 * A negative capacity, as passed here, means the StringBuilder default capacity.
	 */
	public GAStringStream() 						{ clear(-1, DEFAULT_SEPARATOR); }
	public GAStringStream(int capacity) 			{ clear(capacity, DEFAULT_SEPARATOR); }
	public GAStringStream(char separator) 			{ clear(-1, separator); }
	public GAStringStream(int capacity, char separator) { clear(capacity, separator); }

	public GAStringStream(CharSequence seq) 			{ this(seq, DEFAULT_SEPARATOR); }
	public GAStringStream(CharSequence seq, char sep)	{ set(seq, sep); }
	public GAStringStream(String str)					{ this(str, DEFAULT_SEPARATOR); }
	public GAStringStream(String str, char sep)			{ set(str, sep); }

	public char getSeparator() 				{ return separator; }

	/**
	 * clear() and clear(int) keep the current separator; only the overloads that take a char
	 * change it.
	 */
	public void clear() 
	{ 
		builder = new StringBuilder();
		currIdx = 0; 
	}
	public void clear(int capacity) 
	{ 
		if(capacity < 0) builder = new StringBuilder();
		else builder = new StringBuilder(capacity);
		currIdx = 0; 
	}
	public void clear(char sep) 
	{ 
		builder = new StringBuilder();
		separator = sep;
		currIdx = 0; 
	}
	public void clear(int capacity, char sep) 
	{ 
		if(capacity < 0) builder = new StringBuilder();
		else builder = new StringBuilder(capacity);
		separator = sep;
		currIdx = 0; 
	}


	public void set(CharSequence seq)
	{
		builder = new StringBuilder(seq);
		currIdx = 0;
	}
	public void set(CharSequence seq, char sep)
	{
		builder = new StringBuilder(seq);
		separator = sep;
		currIdx = 0;
	}
	public void set(String str)
	{
		builder = new StringBuilder(str);
		currIdx = 0;
	}
	public void set(String str, char sep)
	{
		builder = new StringBuilder(str);
		separator = sep;
		currIdx = 0;
	}


	public void addSeparator()
	{
		builder.append(separator);
	}


	public void append(int val)
	{
		builder.append(val);
		addSeparator();
	}
	public void append(boolean val)
	{
		if(val) builder.append('1');
		else builder.append('0');
		addSeparator();
	}


	public String toString()
	{
		return builder.toString();
	}

	public void setFirst()
	{
		currIdx = 0;
	}

	/**
	 * For "12|1|", reading both tokens leaves currIdx at 5, the length, so this returns true.
	 */
	public boolean isEnd()
	{
		return (currIdx >= builder.length()) ? true : false;
	}

	/**
	 * Scans from currIdx to the next separator and moves the cursor one past it. If no separator
	 * follows, endIdx stays at startIdx. The call then returns "" and moves the cursor one
	 * character, so a trailing unterminated token is never returned whole.
	 */
	private String nextToken()
	{
		int max = builder.length();
		if(currIdx < max)
		{
			int startIdx = currIdx;
			int endIdx = startIdx;
			for(int i = startIdx; i < max; i++)
			{
				if(builder.charAt(i) == separator)
				{
					endIdx = i;
					break;
				}
			}
			currIdx = endIdx + 1;
			return builder.substring(startIdx, endIdx);
		}
		else
		{
			return null;
		}
		
	}

	public String getNextString()
	{
		return nextToken();
	}

	public int getNextInt()
	{
		return getNextInt(0);
	}

	public int getNextInt(int defaultValue)
	{
		String next = nextToken();
		if(null != next)
		{
			// A token that is not a decimal int, "" included, makes Integer.valueOf throw
			// NumberFormatException. defaultValue comes back only when no token remains.
			Integer integer = Integer.valueOf(next);
			if(null != integer) return integer;
			else return defaultValue;
		}
		else
		{
			return defaultValue;
		}
	}

	public boolean getNextBoolean()
	{
		boolean defaultValue = false;
		String next = nextToken();
		// Only a token whose first char is '1' reads as true: "1" and "10" give true, while "0",
		// "" and no token give false.
		return (null != next) ? (0<next.length())&&('1'==next.charAt(0)) : 
			defaultValue;
	}
}
