/*
 * Holds the state of one stage and its score: map id, map and shape records, time limit, and
 * counts of remaining and regenerating tiles. initStageData, or initStageDataOneMinute for
 * one-minute mode, loads the map records, sets up the mahjong manager and matrix, and derives the
 * tile counts from the shape size. Most getters read these fields, so they are valid only after a
 * stage init. ScoreData holds per-game results; it is reset by initGame and updated by other game
 * objects such as IngameCombo, which writes the best combo into it.
 */
package com.peltaria.game.actionsachuneng2;

public class IngameData {
	private GameDataMgr gameData;
	
	private ScoreData scoreData;
	
	private int mapID;
	private GameRscMgr.MapDataBase mapData;
	private GameRscMgr.MapShapeDataBase mapShapeData;
	
	private int mapMaxMahjongSituCount;	
	private long mapTime;
	private int remainCountMahjong;
	private int remainCountRegenMahjong;

	public IngameData()
	{
		// Cached at construction, so IngameMgr must already hold its data manager.
		gameData = IngameMgr.instance().getGameDataMgr();
		scoreData = new ScoreData();
	}
	
	public int getMapID() {
		return mapID;
	}
	
	public int getGameMode()
	{
		// Reads the mode from PregameMgr's data manager, not from the cached gameData field.
		return PregameMgr.instance().getGameDataMgr().getCurrentData().getGameMode();
	}
	
	public boolean isOneMinute()
	{
		return getGameMode() == GameDefine.GameMode.ONE_MINUTE;
	}
	
	public long getMapTime() {
		return mapTime;
	}
	
	public int getMapMaxMahjongSituCount() {
		return mapMaxMahjongSituCount;
	}
	
	public int getRemainCountMahjong() {
		return remainCountMahjong;
	}
	
	public void setRemainCountMahjong(int remain) {
		remainCountMahjong = remain;
	}
	
	/**
	 * Clamped at 0, so taking more than remain leaves 0: with 3 left, add(-5) returns 0.
	 */
	public int addRemainMahjong(int add) {
		remainCountMahjong += add;
		if (remainCountMahjong < 0) {
			remainCountMahjong = 0;
		}
		return remainCountMahjong;
	}
	
	public int getRemainCountRegenMahjong() {
		return remainCountRegenMahjong;
	}
	
	public void setRemainCountRegenMahjong(int remain) {
		remainCountRegenMahjong = remain;
	}
	
	public int addRemainRegenMahjong(int add) {
		remainCountRegenMahjong += add;
		if (remainCountRegenMahjong < 0) {
			remainCountRegenMahjong = 0;
		}
		return remainCountRegenMahjong;
	}
	
	public boolean isRemainRegenMahjong() {
		return remainCountRegenMahjong > 0;
	}
	
	public GameDataMgr getGameData() {
		return gameData;
	}
	
	public GameRscMgr.MapDataBase getMapData() {
		return mapData;
	}
	
	public boolean isBossMap() {
		// Only ids from 1 to MAP_MAX_COUNT qualify; within them the last map of each page is the
		// boss, for example ids N and 2N when a page holds N maps.
		if (mapID > 0 && mapID <= GameDefine.MapMgr.MAP_MAX_COUNT) {
			return (mapID % GameDefine.MapMgr.COUNT_MAP_FOR_PAGE == 0);
		}
		return false;
	}
	
	public boolean isRegenMap() {
		// Reads mapData, so a stage init must run first.
		return mapData.getRegenCount() >= 1;
	}

	public void initGame() {
		scoreData.init();
	}
	
	public void initStageData(int i_mapID) {
		mapID = i_mapID;
		
		GameRscMgr rscMgr = IngameMgr.instance().getGameRscMgr();
		
		mapData = rscMgr.getMapDataBase(mapID);
		int mapShapeID = mapData.getMapShapeID();
		mapShapeData = rscMgr.getMapShapeDataBase(mapShapeID);
		
		mapMaxMahjongSituCount = mapShapeData.getSize();
		// The stored limit is the map's limit times 100.
		mapTime = mapData.getTimeLimit() * 100;
		
		IngameMahjongMgr mahjongMgr = IngameMgr.instance().getIngameMahjongMgr();
		mahjongMgr.setGameType(mapID);
		
		IngameMatrix matrix = IngameMgr.instance().getIngameMatrix();
		matrix.initGameMatrix(mapShapeID);

		// refresh count
		if (mapData.getRegenCount() == GameDefine.GameRegenCount.REGEN1) {
			remainCountMahjong = mapMaxMahjongSituCount * 2;
			remainCountRegenMahjong = mapMaxMahjongSituCount;
		} else {
			remainCountMahjong = mapMaxMahjongSituCount;
			remainCountRegenMahjong = 0;
		}
	}
	
	public void initStageDataOneMinute() {
		mapID = GameDefine.OneMinute.MAP_ID;
		
		GameRscMgr rscMgr = IngameMgr.instance().getGameRscMgr();
		
		mapData = rscMgr.getMapDataBase(mapID);
		int mapShapeID = mapData.getMapShapeID();
		mapShapeData = rscMgr.getMapShapeDataBase(mapShapeID);
		
		mapMaxMahjongSituCount = mapShapeData.getSize();
		mapTime = mapData.getTimeLimit() * 100;
		
		IngameMahjongMgr mahjongMgr = IngameMgr.instance().getIngameMahjongMgr();
		mahjongMgr.setGameType(mapID);
		
		IngameMatrix matrix = IngameMgr.instance().getIngameMatrix();
		matrix.initGameMatrix(mapShapeID);

		// refresh count
		remainCountMahjong = mapMaxMahjongSituCount * (mapData.getRegenCount() + 1);
		remainCountRegenMahjong = mapMaxMahjongSituCount * mapData.getRegenCount();
	}
	
	public ScoreData getScoreData() {
		return scoreData;
	}
	
	public int getItemCount(int idx) {
		// Valid indexes are 0 to COUNT-1, offset into the user's item table; any other index
		// returns -1.
		if (-1 < idx && idx < GameDefine.ItemDefine.UseItemType.COUNT) {
			return gameData.getUserData().getItemCount(idx + GameDefine.ItemDefine.START_INDEX_USEITEM);
		}
		
		return -1;
	}
	
	public void useItem(int idx) {
	    // Takes one item from the user's stock at the same offset as getItemCount, with no range
	    // check.
	    gameData.getUserData().addItemCount(idx + GameDefine.ItemDefine.START_INDEX_USEITEM, -1);
	}
	
	/**
	 * Inner class, so each instance belongs to its IngameData and is reached through getScoreData.
	 */
	public class ScoreData {
		private int comboMax;
		private int score;
		private int cookie;
		private int pairCount;
		private long remainTime;
		private int[] obsTerminatedCounts;
		
		public ScoreData() {
			// Sized once to ObstacleType.MAX; init clears it in place without reallocating.
			obsTerminatedCounts = new int[GameDefine.Obstacle.ObstacleType.MAX];
		}
		
		public int getComboMax() {
			return comboMax;
		}
		
		public void setComboMax(int max) {
			comboMax = max;
		}
		
		public int getScore() {
			return score;
		}
		
		public void setScore(int score) {
			this.score = score;
		}
		
		/**
		 * The score effect starts only for positive additions; zero or negative changes update
		 * silently.
		 */
		public void addScore(int add) {
			this.score += add;
			
			if (add > 0) {
				IngameMgr.instance().getIngameView().startScoreEffect(add);
			}
		}
		
		public int getCookie() {
			return cookie;
		}
		
		public void addCookie(int add) {
			this.cookie += add;
		}
		
		public int getPairCount()
		{
			return pairCount;
		}
		
		public void setPairCount(int count)
		{
			pairCount = count;
			// Clamped so the pair count never goes below 0, as addPairCount does too.
			if (pairCount < 0) {
				pairCount = 0;
			}
		}
		
		public void addPairCount(int addCount)
		{
			pairCount += addCount;
			if (pairCount < 0) {
				pairCount = 0;
			}
		}
		
		public long getRemainTime() {
			return remainTime;
		}
		
		public void setRemainTime(long remain) {
			remainTime = remain;
		}
		
		public int[] getObsTerminatedCounts() {
			return obsTerminatedCounts;
		}
		
		public void addObsTerminatedCount(int obsType, int addValue) {
			// Types outside 1 to MAX-1 are ignored, so slot 0 is never incremented.
			if (obsType > 0 && obsType < GameDefine.Obstacle.ObstacleType.MAX) {
				obsTerminatedCounts[obsType] += addValue;
			}
		}
		
		public void init() {
			comboMax = 0;
			score = 0;
			cookie = 0;
			pairCount = 0;
			remainTime = 0;
			int length = obsTerminatedCounts.length;
			for (int i = 0; i < length; i++) obsTerminatedCounts[i] = 0;
		}
		
		public void addPairScore() {
			// pair score: 10 plus 10 per current combo
			int currCombo = IngameMgr.instance().getIngameCombo().getCount();
			int add = GameDefine.Score.BASE + GameDefine.Score.COMBO * currCombo;
			this.addScore(add);
		}
	}
}
