package com.peltaria.game.actionsachuneng2;

import com.peltaria.galib.util.GATimer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * Makes tiles and takes them back into a pool. A map plays with one row of the tile sheet
 * (MAHJONG_W_COUNT kinds, the row chosen by the map's page); the one-minute map plays with the
 * first kinds, as many as GameRscMgr's one-minute kind count.
 */
public class IngameMahjongMgr {
	private ArrayList<IngameMahjong> pool = new ArrayList<IngameMahjong>(GameDefine.MapSize.MAX_SITU_COUNT * 2);
	private Random random = new Random(GATimer.getSystemAbsoluteTime());

	private short firstKind = 0;
	private int kindCount = GameDefine.GameSituPiexel.MAHJONG_W_COUNT;

	public void setGameType(int mapID) {
		if (mapID == GameDefine.OneMinute.MAP_ID) {
			firstKind = 0;
			kindCount = IngameMgr.instance().getGameRscMgr().debug_get1MinModeMahjongKindCount();
		} else {
			int row = (Util.mapID2Page(mapID) - 1) % GameDefine.GameSituPiexel.MAHJONG_H_COUNT;
			firstKind = (short) (row * GameDefine.GameSituPiexel.MAHJONG_W_COUNT);
			kindCount = GameDefine.GameSituPiexel.MAHJONG_W_COUNT;
		}
		if (kindCount < 1) kindCount = 1;
	}

	private IngameMahjong makeMahjong(short kind) {
		IngameMahjong mahjong;
		if (pool.isEmpty()) {
			mahjong = new IngameMahjong();
		} else {
			mahjong = pool.remove(pool.size() - 1);
		}
		mahjong.pooled = false;
		mahjong.init(kind);
		return mahjong;
	}

	/**
	 * Returns a new list of count tiles (count / 2 same-kind pairs, the kinds spread evenly from a
	 * random start), in random order. The caller may clear the list.
	 */
	public ArrayList<IngameMahjong> generateNewRandomMahjongs(int count) {
		ArrayList<IngameMahjong> mahjongs = new ArrayList<IngameMahjong>(count);
		int offset = random.nextInt(kindCount);
		for (int pair = 0; pair < count / 2; pair++) {
			short kind = (short) (firstKind + (offset + pair) % kindCount);
			mahjongs.add(makeMahjong(kind));
			mahjongs.add(makeMahjong(kind));
		}
		Collections.shuffle(mahjongs, random);
		return mahjongs;
	}

	public ArrayList<IngameMahjong> generateNewStoneMahjongs(int count) {
		ArrayList<IngameMahjong> mahjongs = new ArrayList<IngameMahjong>(count);
		for (int index = 0; index < count; index++) {
			mahjongs.add(makeMahjong(IngameMahjong.KIND_STONE));
		}
		return mahjongs;
	}

	public void deleteMahjong(IngameMahjong mahjong) {
		if (mahjong.pooled) return;
		mahjong.pooled = true;
		pool.add(mahjong);
	}
}
