package com.peltaria.game.actionsachuneng2;

/**
 * Game tables kept in code: maps, map shapes, stocks, skin bonuses and the try rule.
 *
 * Maps: ids 1..405 (45 pages of 9) and 9998 (one-minute map).
 * Map shapes: ids 0..171 (MapMgr.MAPSHAPE_MAX_COUNT); they repeat SHAPE_PATTERNS in turn.
 *
 * Stock ids:
 *   31        one page, bought with cookies (func 1, the page is opened by onePageBuyCookie)
 *   32..35    all maps / all characters / all BG skins / all time skins (cash, func 2..5)
 *   46..51    cookie packs 31000 / 15000 / 10000 / 4000 / 2200 / 1000 (cash, item 36)
 *   52        try (func 7), 53 item set (cash, func 6)
 *   101..135  one stock per item type bought with cookies: id = STOCK_ITEM_BASE + item type
 *             (101..110 characters 1..10, 111..120 BG skins 11..20, 121..130 time skins 21..30,
 *              131..135 use-item packs 31..35); getItemStockID(itemType) gives the id.
 */
public class GameRscMgr {
	public static final int STOCK_ONE_PAGE = 31;
	public static final int STOCK_ALL_MAPS = 32;
	public static final int STOCK_ALL_CHARACTERS = 33;
	public static final int STOCK_ALL_BG_SKINS = 34;
	public static final int STOCK_ALL_TIME_SKINS = 35;
	public static final int STOCK_TRY = 52;
	public static final int STOCK_ITEM_SET = 53;
	public static final int STOCK_ITEM_BASE = 100;

	public static final int ITEM_PACK_COUNT = 5;

	/** Obstacle type of the footprint (cat) obstacle, as ObsFootprint.getType() gives it. */
	public static final int OBS_TYPE_FOOTPRINT = 11;

	/**
	 * Cookie stock of one item type 1..35.
	 */
	public static int getItemStockID(int itemType) {
		return STOCK_ITEM_BASE + itemType;
	}

	// ---------------------------------------------------------------------------------------
	// Map data

	public static class MapDataBase {
		private int[] levelScore;
		private int clearLevel;
		private short starDifficult;
		private int mapShapeID;
		private int timeLimit;
		private int regenCount;
		private int obsType;

		MapDataBase(int[] levelScore, int clearLevel, short starDifficult, int mapShapeID, int timeLimit, int regenCount, int obsType) {
			this.levelScore = levelScore;
			this.clearLevel = clearLevel;
			this.starDifficult = starDifficult;
			this.mapShapeID = mapShapeID;
			this.timeLimit = timeLimit;
			this.regenCount = regenCount;
			this.obsType = obsType;
		}

		/** Seven score thresholds, one per rank 0 (D) .. 6 (gold). */
		public int[] getLevelScore() { return levelScore; }
		/** Rank needed to open the next map. */
		public int getClearLevel() { return clearLevel; }
		public short getStarDifficult() { return starDifficult; }
		public int getMapShapeID() { return mapShapeID; }
		/** Time limit in tenths of a second. */
		public int getTimeLimit() { return timeLimit; }
		public int getRegenCount() { return regenCount; }
		/** 0 = none, else Obstacle.ObstacleType GLASS (3), DEVIL (7, boss) or OBS_TYPE_FOOTPRINT (11). */
		public int getObsType() { return obsType; }
	}

	public static class MapShapeDataBase {
		/** 9 columns x 8 rows, row by row; 0 = no cell, 1 = a tile cell. */
		public int[] mapdata;
		private int size;

		MapShapeDataBase(int[] mapdata) {
			this.mapdata = mapdata;
			size = 0;
			for (int cell : mapdata) {
				if (cell != 0) size++;
			}
		}

		/** Number of tile cells (always even). */
		public int getSize() { return size; }
	}

	/**
	 * The shapes keep the outer ring empty, since a pairing path never leaves the 9x8 grid.
	 * Sizes: 28, 26, 30, 36, 36, 42.
	 */
	private static final String[][] SHAPE_PATTERNS = {
		{	"000000000",
			"000000000",
			"011111110",
			"011111110",
			"011111110",
			"011111110",
			"000000000",
			"000000000" },
		{	"000000000",
			"000111000",
			"000111000",
			"011111110",
			"011111110",
			"000111000",
			"000111000",
			"000000000" },
		{	"000000000",
			"000111000",
			"001111100",
			"011111110",
			"011111110",
			"001111100",
			"000111000",
			"000000000" },
		{	"000000000",
			"011101110",
			"011101110",
			"011101110",
			"011101110",
			"011101110",
			"011101110",
			"000000000" },
		{	"000000000",
			"011111110",
			"011111110",
			"011000110",
			"011000110",
			"011111110",
			"011111110",
			"000000000" },
		{	"000000000",
			"011111110",
			"011111110",
			"011111110",
			"011111110",
			"011111110",
			"011111110",
			"000000000" },
	};

	private static final int[] LEVEL_SCORE_PER_PAIR = {0, 10, 20, 30, 45, 60, 80};

	// ---------------------------------------------------------------------------------------
	// Stocks

	public static class StockRsc {
		private String name;
		private int price;
		private int func;
		private int itemType;
		private int count;
		private String itemExplanation;

		StockRsc(String name, int price, int func, int itemType, int count, String itemExplanation) {
			this.name = name;
			this.price = price;
			this.func = func;
			this.itemType = itemType;
			this.count = count;
			this.itemExplanation = itemExplanation;
		}

		public String getName() { return name; }
		/** Price in cookies (0 for cash stocks). */
		public int getPrice() { return price; }
		/** PregameUtil.applyStock: 0 add count of itemType, 1 none, 2 all pages, 3..5 all characters / BG / time skins, 6 item set, 7 try. */
		public int getFunc() { return func; }
		public int getItemType() { return itemType; }
		public int getCount() { return count; }
		public String getItemExplanation() { return itemExplanation; }
	}

	private static final String[] CHARACTER_NAMES = {
		"Clean", "Sword", "Hammer", "Knight", "Lightning", "Fan", "Priest", "Handsome", "Miner", "Flame"
	};
	private static final String[] USE_ITEM_NAMES = {"Eraser", "Shuffle", "Hint", "Time", "Bomb"};
	private static final int CHARACTER_PRICE = 2000;
	private static final int BG_SKIN_PRICE = 1000;
	private static final int TIME_SKIN_PRICE = 800;
	private static final int ITEM_PACK_SIZE = 5;
	private static final int[] ITEM_PACK_PRICES = {150, 100, 100, 150, 200};
	private static final int[] COOKIE_PACKS = {31000, 15000, 10000, 4000, 2200, 1000};

	// ---------------------------------------------------------------------------------------
	// Skin bonuses

	public static class SkinBonus {
		private int combo;

		SkinBonus(int combo) { this.combo = combo; }

		/** Milliseconds added to the combo time. */
		public int getCombo() { return combo; }
	}

	private static final int[] BG_SKIN_COMBO_BONUS = {0, 100, 150, 200, 250, 300, 350, 400, 450, 500};
	private static final int[] TIME_SKIN_COMBO_BONUS = {0, 50, 100, 150, 200, 250, 300, 350, 400, 450};

	/** Score added to the best score for a try goal, by the map's rank 0..6. */
	private static final int[] TRY_ADD_SCORE_RULE = {200, 300, 400, 500, 600, 800, 1000};

	private MapDataBase[] maps;
	private MapDataBase oneMinuteMap;
	private MapShapeDataBase[] shapes;
	private StockRsc[] stocks;
	private SkinBonus[] bgSkinBonus;
	private SkinBonus[] timeSkinBonus;
	private short oneMinuteMahjongKindCount = GameDefine.OneMinute.MAHJONG_KIND;

	public GameRscMgr() {
		initShapes();
		initMaps();
		initStocks();

		bgSkinBonus = new SkinBonus[BG_SKIN_COMBO_BONUS.length];
		timeSkinBonus = new SkinBonus[TIME_SKIN_COMBO_BONUS.length];
		for (int i = 0; i < bgSkinBonus.length; i++) bgSkinBonus[i] = new SkinBonus(BG_SKIN_COMBO_BONUS[i]);
		for (int i = 0; i < timeSkinBonus.length; i++) timeSkinBonus[i] = new SkinBonus(TIME_SKIN_COMBO_BONUS[i]);
	}

	private void initShapes() {
		shapes = new MapShapeDataBase[GameDefine.MapMgr.MAPSHAPE_MAX_COUNT];
		for (int id = 0; id < shapes.length; id++) {
			String[] rows = SHAPE_PATTERNS[id % SHAPE_PATTERNS.length];
			int[] data = new int[GameDefine.MapSize.MAX_SITU_COUNT];
			for (int y = 0; y < GameDefine.MapSize.ROW; y++) {
				for (int x = 0; x < GameDefine.MapSize.COLUMN; x++) {
					data[y * GameDefine.MapSize.COLUMN + x] = rows[y].charAt(x) - '0';
				}
			}
			shapes[id] = new MapShapeDataBase(data);
		}
	}

	private void initMaps() {
		maps = new MapDataBase[GameDefine.MapMgr.MAP_MAX_COUNT + 1];
		for (int mapID = 1; mapID <= GameDefine.MapMgr.MAP_MAX_COUNT; mapID++) {
			int page = Util.mapID2Page(mapID);
			int slot = (mapID - 1) % GameDefine.MapMgr.COUNT_MAP_FOR_PAGE;

			int shapeID = (mapID - 1) % GameDefine.MapMgr.MAPSHAPE_MAX_COUNT;
			int regen = (page >= 5 && slot == 6) ? GameDefine.GameRegenCount.REGEN1 : GameDefine.GameRegenCount.DEFAULT;
			int tiles = shapes[shapeID].getSize() * (1 + regen);

			// harder pages: higher thresholds, less time per tile
			int[] levelScore = makeLevelScore(tiles / 2, 100 + 2 * (page - 1));
			int timeLimit = tiles * (30 - (page - 1) / 5);

			int clearLevel;
			if (page <= 15) clearLevel = GameDefine.MapRankType.C;
			else if (page <= 30) clearLevel = GameDefine.MapRankType.B;
			else clearLevel = GameDefine.MapRankType.A;

			short star = (short) (1 + (page - 1) / 9);

			int obsType = GameDefine.Obstacle.ObstacleType.NONE;
			if (slot == 8) obsType = GameDefine.Obstacle.ObstacleType.DEVIL;
			else if (mapID > 9 && (slot == 2 || slot == 5)) obsType = (page % 2 == 0) ? GameDefine.Obstacle.ObstacleType.GLASS : OBS_TYPE_FOOTPRINT;

			maps[mapID] = new MapDataBase(levelScore, clearLevel, star, shapeID, timeLimit, regen, obsType);
		}

		int shapeID = GameDefine.OneMinute.MAP_SHAPE_IDX;
		oneMinuteMap = new MapDataBase(makeLevelScore(shapes[shapeID].getSize() / 2, 100),
				GameDefine.MapRankType.D, (short) 1, shapeID,
				GameDefine.OneMinute.TIME_LIMITE, GameDefine.OneMinute.REGEN_COUNT,
				GameDefine.Obstacle.ObstacleType.GLASS);
	}

	private static int[] makeLevelScore(int pairs, int percent) {
		int[] levelScore = new int[GameDefine.MapRankType.MAX];
		for (int i = 0; i < levelScore.length; i++) {
			levelScore[i] = pairs * LEVEL_SCORE_PER_PAIR[i] * percent / 100;
		}
		return levelScore;
	}

	private void initStocks() {
		stocks = new StockRsc[STOCK_ITEM_BASE + 36];

		stocks[STOCK_ONE_PAGE] = new StockRsc("One page", 1000, 1, 0, 1, "open one page");
		stocks[STOCK_ALL_MAPS] = new StockRsc("All maps", 0, 2, 0, 1, "open all maps");
		stocks[STOCK_ALL_CHARACTERS] = new StockRsc("All characters", 0, 3, 0, 1, "get all characters");
		stocks[STOCK_ALL_BG_SKINS] = new StockRsc("All background skins", 0, 4, 0, 1, "get all background skins");
		stocks[STOCK_ALL_TIME_SKINS] = new StockRsc("All time skins", 0, 5, 0, 1, "get all time skins");
		for (int i = 0; i < COOKIE_PACKS.length; i++) {
			stocks[46 + i] = new StockRsc(COOKIE_PACKS[i] + " Cookies", 0, 0, GameDefine.ItemDefine.TYPE_COOKIE, COOKIE_PACKS[i], String.valueOf(COOKIE_PACKS[i]));
		}
		stocks[STOCK_TRY] = new StockRsc("Challenge", 0, 7, 0, 1, "a challenge");
		stocks[STOCK_ITEM_SET] = new StockRsc("Item set", 0, 6, 0, 30, "30 of each item");

		for (int i = 0; i < 10; i++) {
			int type = GameDefine.ItemDefine.START_INDEX_CHARIC + i;
			stocks[STOCK_ITEM_BASE + type] = new StockRsc(CHARACTER_NAMES[i], CHARACTER_PRICE, 0, type, 1, CHARACTER_NAMES[i]);
			type = GameDefine.ItemDefine.START_INDEX_SKIN_BG + i;
			String name = "BG" + (i + 1) + " Skin";
			stocks[STOCK_ITEM_BASE + type] = new StockRsc(name, BG_SKIN_PRICE, 0, type, 1, name);
			type = GameDefine.ItemDefine.START_INDEX_SKIN_TIME + i;
			name = "Time" + (i + 1) + " Skin";
			stocks[STOCK_ITEM_BASE + type] = new StockRsc(name, TIME_SKIN_PRICE, 0, type, 1, name);
		}
		for (int i = 0; i < ITEM_PACK_COUNT; i++) {
			int type = GameDefine.ItemDefine.START_INDEX_USEITEM + i;
			String name = USE_ITEM_NAMES[i] + " " + ITEM_PACK_SIZE;
			stocks[STOCK_ITEM_BASE + type] = new StockRsc(name, ITEM_PACK_PRICES[i], 0, type, ITEM_PACK_SIZE, name);
		}
	}

	/**
	 * Maps 1..405 and 9998 (the one-minute map); null for any other id.
	 */
	public MapDataBase getMapDataBase(int mapID) {
		if (mapID == GameDefine.OneMinute.MAP_ID) return oneMinuteMap;
		if (mapID < 1 || mapID > GameDefine.MapMgr.MAP_MAX_COUNT) return null;
		return maps[mapID];
	}

	/**
	 * Shapes 0..171.
	 */
	public MapShapeDataBase getMapShapeDataBase(int id) {
		return shapes[id];
	}

	/**
	 * Null for an unknown stock id.
	 */
	public StockRsc getStockRsc(int id) {
		if (id < 0 || id >= stocks.length) return null;
		return stocks[id];
	}

	/** skin 1..10 */
	public SkinBonus getBGSkinBonus(int skin) {
		return bgSkinBonus[skin - 1];
	}

	/** skin 1..10 */
	public SkinBonus getTimeSkinBonus(int skin) {
		return timeSkinBonus[skin - 1];
	}

	/** rank 0..6; 0 for any other. */
	public int getTryAddScoreRule(int rank) {
		if (rank < 0 || rank >= TRY_ADD_SCORE_RULE.length) return 0;
		return TRY_ADD_SCORE_RULE[rank];
	}

	public short debug_get1MinModeMahjongKindCount() {
		return oneMinuteMahjongKindCount;
	}

	public void debug_set1MinModeMahjongKindCount(short count) {
		oneMinuteMahjongKindCount = count;
	}
}
