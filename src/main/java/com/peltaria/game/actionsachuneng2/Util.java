package com.peltaria.game.actionsachuneng2;

/**
 * Page and map id conversion. A page holds maps (page-1)*9+1 .. page*9, both 1-based.
 */
public class Util {
	public static int Page2MapID(int page) {
		return (page - 1) * 9 + 1;
	}

	public static int mapID2Page(int mapID) {
		return (mapID - 1) / 9 + 1;
	}
}
