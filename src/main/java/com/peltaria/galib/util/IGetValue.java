/*
 * A single int supplied on demand through getValue().
 */
package com.peltaria.galib.util;

public interface IGetValue
{
	int getValue();
}
