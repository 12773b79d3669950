/*
 * Keeps all of the game's records in memory and moves them to and from Android SharedPreferences,
 * with each persisted section using its own preferences file. GameDataMgr.init must run first
 * because it stores the activity that every load, save and clear call uses, and then it runs each
 * section's init, which loads the stored data or migrates it. Map, user and mission sections write
 * version 2 data as GAStringStream strings and rewrite version 0 or 1 data in that form; options
 * and one-minute records use plain keys. Missions read map ranks, page clear counts and item
 * counts to decide which tiers are reached, and cookie gains feed a mission counter.
 */
package com.peltaria.game.actionsachuneng2;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.peltaria.galib.util.GAStringStream;
import com.peltaria.galib.util.GATimeUtil;
import com.peltaria.galib.util.IGetValue;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 게임 기록 데이터 통합 관리자
 * 게임의 모든 데이터를 관리한하는 클래스
 */
public class GameDataMgr {
	/**
	 * Held only in memory: no preferences file is written for it, and its init resets every field.
	 */
	private CurrentData currentData = new CurrentData(); // 현재 게임 플레이 데이터
	private MapData mapData = new MapData(); // 맵 기록 데이터
	private UserData userData = new UserData(); // 유저 아이템 기록 데이터
	/**
	 * Built when GameDataMgr is constructed, and its constructor asks PregameMgr for the mission
	 * resource count, so those resources must be ready before this manager is created.
	 */
	private MissionData missionData = new MissionData(); // 업적 기록 데이터
	/**
	 * Option fetches the SoundMgr from PregameMgr in its field initializer, so that manager must
	 * also exist when GameDataMgr is constructed.
	 */
	private Option option = new Option(); // 옵션 데이타
	private OneMinute oneMinute = new OneMinute(); // 원 미니트 기록 데이터
	/**
	 * Set by init and used by every section's load, save and system_clearAllSaveData to open its
	 * preferences file; any of those calls made before init throws a NullPointerException.
	 */
	private GameAct act;

	/**
	 * 현재 게임 진행 데이터 접속 class 얻기
	 * @return 현재 게임 진행 데이터 접속 class
	 */
	public CurrentData getCurrentData() { return currentData; }

	/**
	 * 맵 기록 데이터 접속 class 얻기
	 * @return 맵 기록 데이터 접속 class
	 */
	public MapData getMapData() { return mapData; }

	/**
	 * 유저 아이템 및 인적 사항의 데이터 접속 class얻기
	 * 
	 * @return 유저 아이템 데이터 접속 class
	 */
	public UserData getUserData() { return userData; }

	/**
	 * 업적 데이터 접속 class 얻기
	 * @return 업적 데이터 접속 class
	 */
	public MissionData getMissionData() {return missionData;}
	
	/**
	 * 옵션 데이터 class 객체 얻기
	 * @return 옵션 데이터 class
	 */
	public Option getOptionData() {return option;}

	/**
	 * One mode 기록 데이터 얻기
	 * @return One mode 기록 데이터 객체
	 */
	public OneMinute getOneMinute() {return oneMinute;}

	/**
	 * 데이터 매니저 초기화 메소드
	 */
	public void init(GameAct act) {
		// The activity must be stored before the section inits below, because each of them loads
		// through it.
		this.act = act;

		// Order matters: missionData.init runs after mapData and userData have loaded, because
		// building and checking missions reads map ranks, clear counts and item counts. Any cookie
		// added while userData loads is not counted toward missions, since the mission map is
		// still empty until missionData.init fills it.
		currentData.init();
		mapData.init();
		userData.init();
		missionData.init();
		option.init();
		oneMinute.init();
	}

	/**
	 * 모든 저장 자료의 삭제 메소드 시스템용(디버그용)
	 */
	public void system_allClearSaveData() {
		// Only the stored preference files are emptied; the values in memory stay until each
		// section loads again. CurrentData has no file and is left as is.
		oneMinute.system_clearAllSaveData();
		option.system_clearAllSaveData();
		missionData.system_clearAllSaveData();
		userData.system_clearAllSaveData();
		mapData.system_clearAllSaveData();
	}

	/**
	 * 현제 게임 진행에 관련된 데이터를 관리하는 클래스
	 * 
	 */
	class CurrentData {
		/**
		 * Map IDs start at 1, so 1 is the first map.
		 */
		private int currentMapID = 1; // 현재 맵 ID
		private int gameMode; // 게임 모드 (일반 게임 모드, 시험 주행 모드)
		/**
		 * Filled by callers for test-drive play and reset by init; nothing here persists it.
		 */
		private TryData tryData = new TryData(); // 시험 주행 모드 클래스

		/**
		 * 시험 주행 데이터 class
		 * 
		 */
		class TryData {
			int selectedMapIdx;
			int goal;
			int reward;
			boolean isTry;
		}

		/**
		 * 시험 주행 데이터 접속 메소드
		 * @return 시험 주행 데이터 접속 객체
		 */
		public TryData getTryData() {
			return tryData;
		}

		/**
		 * 현재 게임 진행 데이터 객체 초기화
		 */
		public void init() {
			// Restores the start state: first map, mode 0 and an empty test-drive record.
			currentMapID = 1;
			gameMode = 0;
			tryData.isTry = false;
			tryData.selectedMapIdx = 0;
			tryData.goal = 0;
			tryData.reward = 0;
		}

		/**
		 * 현재 페이지(스테이지) ID 얻기
		 * @return 현재 페이지(스테이지) ID
		 */
		public int getCurrentPage() {
			// The page is derived from the current map each time, so only the map ID is stored.
			return Util.mapID2Page(currentMapID);
		}

		/**
		 * 현재 페이지 설정
		 * 
		 * @param page
		 *            설정할 페이지 ID
		 * 
		 * @see Util#mapID2Page(int)
		 */
		public void setCurrentPage(int page) {
			// The page is turned into its first map ID, and the current map changes only when it
			// is not already within that map ID and the eight IDs after it.
			int mapID = Util.Page2MapID(page);

			// Example: if Util.Page2MapID(page) gives 10, a current map of 14 is kept; a current
			// map of 5 (less than 10) or of 20 (at least 19) is replaced by 10, so changing page
			// keeps a map already on that page.
			if (mapID > currentMapID || currentMapID >= (mapID + 9)) {
				currentMapID = mapID;
			}
		}

		/**
		 * 현재 맵 ID 얻기
		 * @return 현재 맵 ID
		 */
		public int getCurrentMapID() {
			return currentMapID;
		}

		/**
		 * 현재 맵 ID 설정
		 * 
		 * @param mapID
		 *            설정할 ID
		 */
		public void setCurrentMapID(int mapID) {
			currentMapID = mapID;
		}

		/**
		 * 현재 게임 모드 얻기
		 * 
		 * @return 게임 모드
		 */
		public int getGameMode() {
			return gameMode;
		}

		/**
		 * 현재 게임 모드 설정
		 * @param gameMode 게임 모드
		 */
		public void setGameMode(int gameMode) {
			this.gameMode = gameMode;
		}

	}

	/**
	 * 스테이지 기록 데이터를 관리하는 클래스
	 * 
	 */
	class MapData {
		/**
		 * Name of the preferences file that holds all map and page records.
		 */
		private static final String XML_MAP = "actionsachun_map";
		private static final String KEY_VERSION = "key_version";
		/**
		 * Version 1 stored one int per array index under these formatted keys, so index 7 becomes
		 * key_map_007; version 2 stores each whole array as one string under the *_STRING keys
		 * below.
		 */
		private static final String KEY_MAPS = "key_map_%03d";
		private static final String KEY_CLEARS = "key_clear_%03d";
		private static final String KEY_PAGES = "key_page_%03d";
		private static final String KEY_RANKS = "key_rank_%03d";
		private static final String KEY_MAPS_STRING = "key_maps";
		private static final String KEY_CLEARS_STRING = "key_clears";
		private static final String KEY_PAGES_STRING = "key_pages";
		private static final String KEY_RANKS_STRING = "key_ranks";
		private static final int VERSION_DEFAULT = 0;
		/**
		 * Version written by every save; load treats 0 (no key present) and 1 as older data to
		 * convert.
		 */
		private static final int VERSION_CURRENT = 2;

		/**
		 * One map's record; mapID is 1-based and always equals its index in maps plus one.
		 */
		private class Map {
			private int mapID;
			boolean opened;
			boolean played;
			int bestScore;
			int rank;

			/**
			 * Packed layout for version 1: bits 0 to 23 hold the best score, bits 24 to 27 the
			 * rank, bit 28 the played flag and bit 29 the opened flag.
			 */
			private static final int SCORE_MASK = 0xffffff;
			private static final int RANK_MASK = 0xf000000;
			private static final int PLAYED_MASK = 0x10000000;
			private static final int OPENED_MASK = 0x20000000;

			public Map(int id) {
				mapID = id;
			}

			/**
			 * 유효한 값의 유무 검사 후 유효한 값이면 데이타 초기화
			 * 
			 * @param savedata
			 *            백업 데이터
			 */
			public void init(int savedata) {
				// Restores the record from a packed version 1 int; see setInt for how a missing
				// value is handled.
				setInt(savedata);
			}

			/**
			 * Sets every field directly; loadDefault uses it with zero score, closed, unplayed and
			 * rank 0.
			 */
			public void init(int bestScore, boolean opened, boolean played,
					int rank) {
				this.bestScore = bestScore;
				this.opened = opened;
				this.rank = rank;
				this.played = played;
			}

			public void setInt(int savedData) {
				int data = savedData;
				// A negative value means nothing was stored, because loadVer1 passes -1 as the
				// default, so the map is reset to closed, unplayed, score 0 and rank 0 instead of
				// being decoded.
				if (data >= 0) {
					bestScore = data & SCORE_MASK;
					opened = (data & OPENED_MASK) > 0 ? true : false;
					played = (data & PLAYED_MASK) > 0 ? true : false;
					// Moves the rank bits down so that 0x2000000 becomes rank 2.
					rank = (data & RANK_MASK) >> 24;
				} else {
					bestScore = 0;
					opened = false;
					played = false;
					rank = 0;
				}
			}

			/**
			 * Packs the record into one int, the reverse of setInt. Example: score 1500 (0x5DC),
			 * opened, played and rank 2 give 0x5DC + 0x20000000 + 0x10000000 + 0x2000000 =
			 * 0x320005DC, and setInt on that value returns the same four fields.
			 */
			public int toInt() {
				int data = bestScore;

				if (opened) {
					data += OPENED_MASK;
				}

				if (played) {
					data += PLAYED_MASK;
				}

				// The parts are added rather than masked, so the round trip holds only while the
				// score fits in 24 bits and the rank in 4; larger values run into the neighbouring
				// fields.
				data += (rank << 24);

				return data;
			}

			/**
			 * Reads score, opened, played and rank in exactly the order save appends them;
			 * changing one order without the other shifts every later map's values.
			 */
			public void load(GAStringStream stream) {
				bestScore = stream.getNextInt();
				opened = stream.getNextBoolean();
				played = stream.getNextBoolean();
				rank = stream.getNextInt();
			}

			public void save(GAStringStream stream) {
				// In stress-test mode a nine-digit score is written in place of the real one, so
				// the saved string has its largest form; the other fields are the real values.
				if (GameDefine.System.isSaveStressTest()) {
					stream.append(999999999);
					stream.append(opened);
					stream.append(played);
					stream.append(rank);
				} else {
					stream.append(bestScore);
					stream.append(opened);
					stream.append(played);
					stream.append(rank);
				}
			}

			public int getMapID() {
				return mapID;
			}
		}

		/**
		 * One page's record; pageID is 1-based and equals its index in pages plus one.
		 */
		private class Page {
			/**
			 * Packed layout for version 1: the low 8 bits hold the clear type and bit 8 the opened
			 * flag, so an opened page with clear type 2 packs to 0x102, which is 258.
			 */
			private static final int OPENED_MASK = 0x100;
			private static final int CLEAR_TYPE_MASK = 0xff;

			private int pageID;
			private boolean opened;
			int clearType;

			public Page(int id) {
				pageID = id;
			}

			/**
			 * 유효한 값의 유무 검사 후 유효한 값이면 데이타 초기화
			 * 
			 * @param saveddata
			 *            백업 데이터
			 */
			public void init(int saveddata) {
				setInt(saveddata);
			}

			public void init(boolean opened, int clearKind) {
				this.opened = opened;
				clearType = clearKind;
			}

			public void setInt(int savedData) {
				int data = savedData;
				// As with Map, a negative value marks a missing entry and resets the page to
				// closed with clear type 0.
				if (data >= 0) {
					clearType = data & CLEAR_TYPE_MASK;
					opened = (data & OPENED_MASK) > 0 ? true : false;
				} else {
					clearType = 0;
					opened = false;
				}
			}

			public int toInt() {
				int data = clearType;

				if (opened) {
					data += OPENED_MASK;
				}

				return data;
			}

			/**
			 * Reads clear type then opened, the same order save writes them.
			 */
			public void load(GAStringStream stream) {
				clearType = stream.getNextInt();
				opened = stream.getNextBoolean();
			}

			public void save(GAStringStream stream) {
				stream.append(clearType);
				stream.append(opened);
			}

			public int getPageID() {
				return pageID;
			}
		}

		/**
		 * Indexed by map ID minus one; every getter and setter taking an id does that subtraction,
		 * so an id of 0 or above the map count throws an ArrayIndexOutOfBoundsException.
		 */
		private Map[] maps;

		/**
		 * Not saved; rebuilt from the maps by checkMapPlayedCount during load and after
		 * setMapPlayed.
		 */
		private int mapPlayedCount; // 맵 플레이한 횟수

		/**
		 * Not saved; rebuilt from the maps by checkMapOpendCount during load and after
		 * setMapOpend.
		 */
		private int mapOpendCount; // 열린 맵 개수

		private Page[] pages;

		/**
		 * Number of played maps holding each rank value, indexed by rank; rebuilt by
		 * checkRankCount.
		 */
		private int[] rankCounts;

		/**
		 * Number of opened pages, among the first 45, holding each clear type, indexed by clear
		 * type; rebuilt by checkPageClearTypeCount.
		 */
		private int[] pageClearTypeCounts;
		
		/**
		 * Holds the version last read by load or written by save.
		 */
		private int version;

		/**
		 * 맵 관련 초기화 코드
		 */
		public MapData() {
			// Creates one record per map and one per full page, all opened; load then replaces
			// these values from storage or defaults.
			int mapMaxCount = GameDefine.MapMgr.MAP_MAX_COUNT;
			maps = new Map[mapMaxCount];
			for (int i = 0; i < mapMaxCount; i++) {
				maps[i] = new Map(i + 1);
				maps[i].opened = true;
			}

			// Integer division, so maps left over after the last full page belong to no page
			// record.
			int pageMaxCount = mapMaxCount / GameDefine.MapMgr.COUNT_MAP_FOR_PAGE;
			pages = new Page[pageMaxCount];
			for (int i = 0; i < pageMaxCount; i++) {
				pages[i] = new Page(i + 1);
				pages[i].opened = true;
			}

			rankCounts = new int[GameDefine.MapRankType.MAX];
			pageClearTypeCounts = new int[GameDefine.PageClearType.MAX];
		}

		/**
		 * 초기화 코드
		 */
		public void init() {
			// Runs load, so the outer init must already have stored the activity.
			load();
		}

		/**
		 * 지정된 맵의 최고 기록 점수 얻기
		 * 
		 * @param id
		 *            맵 ID
		 * @return 맵 ID의 최고 기록 점수.
		 */
		public int getMapBestScore(int id) {
			return maps[(id - 1)].bestScore;
		}

		/**
		 * 지정된 맵의 최고 기록 점수 기록
		 * 
		 * @param id
		 *            맵 ID
		 * @param newRecode
		 *            기록할 점수
		 */
		public void setMapBestScore(int id, int newRecode) {
			// The new score is stored as given, without comparison; callers decide whether it
			// beats the old record, and getTotalScore sums these values.
			maps[(id - 1)].bestScore = newRecode;
		}

		/**
		 * 지정된 맵이 열려 있는지 확인.
		 * 
		 * @param id
		 *            맵 ID
		 * @return 열려 있다면 true, 아니면 false.
		 */
		public boolean getMapOpend(int id) {
			return maps[(id - 1)].opened;
		}

		/**
		 * 지정된 맵을 열기.<br>
		 * 한 번 연 맵은 이후 다시 닫을 수 없음.
		 * 
		 * @param id
		 *            맵 ID
		 */
		public void setMapOpend(int id) {
			// Opening is one-way through this method, and the opened-map count is recounted at
			// once.
			maps[(id - 1)].opened = true;
			checkMapOpendCount();
		}

		/**
		 * 지정된 맵을 플레이한 적 있는지 확인.
		 * 
		 * @param id
		 *            맵 ID
		 * @return 플레이한 적이 있다면 true, 아니면 false
		 */
		public boolean getMapPlayed(int id) {
			return maps[(id - 1)].played;
		}
		/**
		 * 지정된 맵을 플레이한 상태로 변경.
		 * 
		 * @param id
		 *            맵 ID
		 */
		public void setMapPlayed(int id) {
			// Marks the map played and recounts played maps, which feeds the map-clear mission
			// value.
			maps[(id - 1)].played = true;
			checkMapPlayedCount();
		}

		/**
		 * 지정된 맵의 랭크를 얻기.
		 * 
		 * @param id
		 *            맵 ID
		 * @return 랭크
		 */
		public int getMapRank(int id) {
			return maps[(id - 1)].rank;
		}
		
		/**
		 * 지정된 맵의 랭크 이미지 정보 기록.
		 * 
		 * @param id
		 *            맵 ID
		 * @param newRank
		 *            기록할 랭크 정보
		 */
		public void setMapRank(int id, int newRank) {
			// After the rank is stored, three derived values are rebuilt in order: rank counts,
			// the clear type of the page holding this map, then the per-clear-type page counts.
			// The page's type must be set before the counts are rebuilt, or the counts would miss
			// this change.
			maps[(id - 1)].rank = newRank;
			checkRankCount();
			checkPageClearType(Util.mapID2Page(id));
			checkPageClearTypeCount();
		}

		/**
		 * 전체 맵의 최고 기록 합산 얻기
		 * 
		 * @return 모든 맵의 최고 기록의 합산
		 */
		public int getTotalScore() {
			// Adds every map's best score, played or not; a map without a record contributes 0.
			int result = 0;
			for (Map map : maps) {
				result += map.bestScore;
			}

			return result;
		}

		/**
		 * 플레이 된 맵의 수 검색
		 * 
		 * @return 플레이 된 맵의 수
		 */
		public int getMapPlayedCount() {
			// Reflects the last recount, done by load and setMapPlayed.
			return mapPlayedCount;
		}

		/** 랭크 갯수 카운트 체크 */
		private void checkRankCount() {
			// Zeroes every bucket first and then counts only played maps, so an unplayed map's
			// rank is ignored; each played map's rank must be less than MapRankType.MAX because it
			// is used as an index.
			int max = GameDefine.MapMgr.MAP_MAX_COUNT;

			for (int j = 0; j < GameDefine.MapRankType.MAX; j++) {
				rankCounts[j] = 0;
			}

			for (int i = 0; i < max; i++) {
				if (maps[i].played) {
					rankCounts[maps[i].rank]++;
				}
			}
		}

		/**
		 * 지정된 랭크를 받은 맵의 수 검색.
		 * 
		 * @param rankType
		 *            랭크 Type
		 * @return 지정된 타입의 랭크를 받은 맵의 수
		 */
		public int getRankCount(int rankType) {
			// rankType is used directly as an index and must be between 0 and MapRankType.MAX - 1.
			return rankCounts[rankType];
		}

		/** 열린 map 검사 */
		private void checkMapOpendCount() {
			// Recounts from scratch, so the result is correct however many maps changed.
			mapOpendCount = 0;
			for (Map map : maps) {
				if (map.opened) {
					mapOpendCount++;
				}
			}
		}

		/** 플레이 한 map 개수 검사 */
		private void checkMapPlayedCount() {
			mapPlayedCount = 0;
			for (Map map : maps) {
				if (map.played) {
					mapPlayedCount++;
				}
			}
		}

		/**
		 * 지정된 페이지가 열려 있는지 확인한다.
		 * 
		 * @param id
		 *            페이지 ID
		 * @return 열려있다면 true, 아니면 false를 반환한다.
		 */
		public boolean getPageOpend(int id) {
			// Page IDs are 1-based like map IDs.
			return pages[(id - 1)].opened;
		}

		/**
		 * 지정된 페이지를 닫는다.(디버그 모드용)
		 * 
		 * @param id
		 *            페이지 ID
		 */
		public void setPageClosed(int id) {
			// Outside debug mode the call does nothing; in debug mode the page counts are rebuilt,
			// because closed pages drop out of them.
			if (GameDefine.System.isDebug()) {
				pages[(id - 1)].opened = false;
				checkPageClearTypeCount();
			}
		}

		/**
		 * 지정된 페이지의 상태 설정
		 * 
		 * @param id
		 *            페이지의 ID
		 * @param clearType
		 *            설정할 클리어 상태값
		 */
		public void setPageClearType(int id, int clearType) {
			// Only the stored type changes; pageClearTypeCounts is not rebuilt here, but
			// setMapRank and load rebuild it afterwards.
			pages[(id - 1)].clearType = clearType;
		}

		/**
		 * 모든 페이지가 열려있는지 확인
		 * 
		 * @return 모든 페이지가 열려 있다면 true, 아니면 false
		 */
		public boolean getPageAllOpend() {
			// Only the first 45 pages are checked, so pages must hold at least 45 entries; pages
			// beyond that do not affect the result.
			int pageMax = 45;

			for (int i = 0; i < pageMax; i++) {
				if (!pages[i].opened) {
					return false;
				}
			}

			return true;
		}

		/**
		 * 지정된 페이지를 연다.<br>
		 * 열었던 페이지는 다시 닫힐 수 없다.
		 * 
		 * @param id
		 *            페이지 ID
		 */
		public void setPageOpend(int id) {
			// Unlike setMapOpend, no count is rebuilt here.
			pages[(id - 1)].opened = true;
		}

		/**
		 * 지정된 페이지의 상태 얻기
		 * 
		 * @param id
		 *            페이지 ID
		 * @return 클리어 type
		 */
		public int getPageClearType(int id) {
			return pages[(id - 1)].clearType;
		}

		/**
		 * 지정된 클리어 상태를 가진 페이지의 개수
		 * 
		 * @param clearType
		 * @return 클리어 type을 가진 페이지의 개수
		 */
		public int getClearTypeCount(int clearType) {
			// clearType is used directly as an index and must be below PageClearType.MAX.
			return pageClearTypeCounts[clearType];
		}

		/**
		 * 클리어 타입 검사
		 * @param pageID 체크할 페이지의 ID
		 */
		private void checkPageClearType(int pageID) {
			// A page is NONE as soon as one of its maps is unplayed, SUPER when every map is
			// played with a GOLD rank, and ALL otherwise. Example with a three-map page: ranks
			// GOLD, GOLD and SILVER, all played, give ALL; one unplayed map gives NONE without
			// checking the rest.
			int goldMedalCount = 0;
			for (int i = 0; i < GameDefine.MapMgr.COUNT_MAP_FOR_PAGE; i++) {
				// The page's maps are its first map ID and the next COUNT_MAP_FOR_PAGE - 1 IDs.
				int mapID = Util.Page2MapID(pageID) + i;
				if (!getMapPlayed(mapID)) {
					setPageClearType(pageID, GameDefine.PageClearType.NONE);
					return;
				}

				if (GameDefine.MapRankType.GOLD == getMapRank(mapID)) {
					goldMedalCount++;
				}
			}

			if (goldMedalCount == GameDefine.MapMgr.COUNT_MAP_FOR_PAGE) {
				setPageClearType(pageID, GameDefine.PageClearType.SUPER);
			} else {
				setPageClearType(pageID, GameDefine.PageClearType.ALL);
			}
		}

		/**
		 * 페이지 클리어 상태 카운트 체크
		 */
		private void checkPageClearTypeCount() {
			// Like getPageAllOpend, only the first 45 pages are counted.
			int max = 45;

			for (int j = 0; j < GameDefine.PageClearType.MAX; j++) {
				pageClearTypeCounts[j] = 0;
			}

			for (int i = 0; i < max; i++) {
				// Closed pages are skipped, so a page counts toward its clear type only once it is
				// opened.
				if (pages[i].opened)
					pageClearTypeCounts[pages[i].clearType]++;
			}
		}

		/**
		 * 모든 진행기록과 저장데이터 삭제
		 */
		public void system_clearAllSaveData() {
			// Removes every map and page key, including the version, so the next load takes the
			// default path.
			SharedPreferences preference = act.getSharedPreferences(XML_MAP, Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = preference.edit();
			editor.clear();
			editor.commit();
		}

		/**
		 * Start state for a first run: every map and page closed, unplayed and unranked, with all
		 * counts at zero, after which a number of pages chosen by the system game mode is opened.
		 */
		private void loadDefault(SharedPreferences preference) {
		    int max = maps.length;
		    for (int i = 0; i < max; i++) {
		        maps[i].init(0,false,false,0);
		    }
		    
		    max = pages.length;
		    for (int i = 0; i < max; i++) {
		        pages[i].init(false, 0);
		    }

		    max = rankCounts.length;
		    for (int i = 0; i < max; i++) {
		        rankCounts[i] = 0;
		    }

		    max = pageClearTypeCounts.length;
		    for (int i = 0; i < max; i++) {
		        pageClearTypeCounts[i] = 0;
		    }
		    
		     // Mode 0 opens pages 1 to 3 and mode 1 opens pages 1 to 20, each with its first map;
		     // mode -1 opens every page only in debug mode, and any other mode leaves everything
		     // closed.
		     if (GameDefine.System.getGameMode() == 0) {
		            int pageMax = 3;
		        
		            for (int i = 0; i < pageMax; i++) {
		                int page = i + 1;
		            	// These calls go through IngameMgr's data manager rather than this object,
		            	// and setMapOpend recounts opened maps on each call.
		            	IngameMgr.instance().getGameDataMgr().getMapData().setPageOpend(page);
		            	IngameMgr.instance().getGameDataMgr().getMapData().setMapOpend(Util.Page2MapID(page));
		            }
		        } else if (GameDefine.System.getGameMode() == 1){
		            int pageMax = 20;
		            
		            for (int i = 0; i < pageMax; i++) {
		                int page = i + 1;
		            	IngameMgr.instance().getGameDataMgr().getMapData().setPageOpend(page);
		            	IngameMgr.instance().getGameDataMgr().getMapData().setMapOpend(Util.Page2MapID(page));
		            }
		        } else if (GameDefine.System.getGameMode() == -1){
		            // Outside debug mode this mode returns here with everything still closed.
		            if(!GameDefine.System.isDebug())
		                return;
		            
		            int pageMax = pages.length;
		            
		            for (int i = 0; i < pageMax; i++) {
		                int page = i + 1;
		            	IngameMgr.instance().getGameDataMgr().getMapData().setPageOpend(page);
		            	IngameMgr.instance().getGameDataMgr().getMapData().setMapOpend(Util.Page2MapID(page));
		            }

		        }
		}
		
		/**
		 * Reads the per-index int keys of version 1; a missing map or page key gives -1, which
		 * setInt turns into an empty record.
		 */
		private void loadVer1(SharedPreferences preference) {
		    int max = maps.length;
            for (int i = 0; i < max; i++) {
                String key = String.format(KEY_MAPS, i);
                maps[i].setInt(preference.getInt(key, -1));
            }
    
            max = pages.length;
            for (int i = 0; i < max; i++) {
                String key = String.format(KEY_PAGES, i);
                pages[i].setInt(preference.getInt(key, -1));
            }
    
            max = rankCounts.length;
            for (int i = 0; i < max; i++) {
                String key = String.format(KEY_RANKS, i);
                // The stored counts are read, but load rebuilds both count arrays from the maps
                // and pages right after.
                rankCounts[i] = preference.getInt(key, 0);
            }
    
            max = pageClearTypeCounts.length;
            for (int i = 0; i < max; i++) {
                String key = String.format(KEY_CLEARS, i);
                pageClearTypeCounts[i] = preference.getInt(key, 0);
            }
		}
		
		/**
		 * Reads the four version 2 strings in the same order and with the same lengths that save
		 * writes them; the arrays' sizes must match the stored data.
		 */
		private void loadVer2(SharedPreferences preference) {
		    GAStringStream stream = new GAStringStream(preference.getString(KEY_MAPS_STRING, ""));
		    
		    int max = maps.length;
            for (int i = 0; i < max; i++) {
                maps[i].load(stream);
            }
            
            // The same stream object is pointed at the next stored string instead of creating a
            // new one.
            stream.set(preference.getString(KEY_PAGES_STRING, ""));
            
            max = pages.length;
            for (int i = 0; i < max; i++) {
                pages[i].load(stream);
            }
    
            stream.set(preference.getString(KEY_RANKS_STRING, ""));
            
            max = rankCounts.length;
            for (int i = 0; i < max; i++) {
                rankCounts[i] = stream.getNextInt();
            }

            stream.set(preference.getString(KEY_CLEARS_STRING, ""));
            max = pageClearTypeCounts.length;
            for (int i = 0; i < max; i++) {
                pageClearTypeCounts[i] = stream.getNextInt();
            }
		}

		/**
		 * 데이터 로드 및 복제
		 */
		public void load() {
			SharedPreferences preference = act.getSharedPreferences(XML_MAP, Context.MODE_PRIVATE);

			// A file without a version key reads as 0 and is treated as a new player.
			version = preference.getInt(KEY_VERSION, VERSION_DEFAULT);
			
            // Only current-format data is read without rewriting; version 0 and 1 data is
            // converted and saved as version 2 right away, so it is converted once. Any other
            // stored version loads nothing and keeps the constructor's values, which are then
            // saved.
            if (version == VERSION_CURRENT) {
                loadVer2(preference);
            } else {
                if (version == VERSION_DEFAULT) {
                    loadDefault(preference);
                } else if (version == 1) {
                    loadVer1(preference);
                }
                
                save();
            }

			// The count arrays and counters are always rebuilt from the loaded records, so they
			// match the maps and pages whatever was stored; the migration save above wrote the
			// counts before this rebuild.
			checkRankCount();
			checkMapOpendCount();
			checkMapPlayedCount();
			checkPageClearTypeCount();
		}

		/**
		 * 맵 정보 갱신 및 저장
		 */
		public void save() {
		    // The version is set before the branch below, so the version 2 string format is the
		    // one written.
		    version = VERSION_CURRENT;
			SharedPreferences preference = act.getSharedPreferences(XML_MAP, Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = preference.edit();
			
			version = VERSION_CURRENT;
            editor.putInt(KEY_VERSION, version);
			
            if (version == 1) {
                int max = maps.length;
                for (int i = 0; i < max; i++) {
                    String key = String.format(KEY_MAPS, i);
                    editor.putInt(key, maps[i].toInt());
                }
    
                max = pages.length;
                for (int i = 0; i < max; i++) {
                    String key = String.format(KEY_PAGES, i);
                    editor.putInt(key, pages[i].toInt());
                }
    
                max = rankCounts.length;
                for (int i = 0; i < max; i++) {
                    String key = String.format(KEY_RANKS, i);
                    editor.putInt(key, rankCounts[i]);
                }
    
                max = pageClearTypeCounts.length;
                for (int i = 0; i < max; i++) {
                    String key = String.format(KEY_CLEARS, i);
                    editor.putInt(key, pageClearTypeCounts[i]);
                }
            } else if (version == 2) {
                // Each array is serialized into one string; the stream is cleared between arrays
                // so each key holds only its own values.
                GAStringStream stream = new GAStringStream();
                int max = maps.length;
                for (int i = 0; i < max; i++) {
                    maps[i].save(stream);
                }
                editor.putString(KEY_MAPS_STRING, stream.toString());
                
                max = pages.length;
                stream.clear();
                for (int i = 0; i < max; i++) {
                    pages[i].save(stream);
                }
                editor.putString(KEY_PAGES_STRING, stream.toString());

                max = rankCounts.length;
                stream.clear();
                for (int i = 0; i < max; i++) {
                    // In stress-test mode fixed counts are written in place of the real ones; load
                    // rebuilds the counts from the records anyway.
                    if (GameDefine.System.isSaveStressTest())
                        stream.append(405);
                    else
                        stream.append(rankCounts[i]);
                }
                editor.putString(KEY_RANKS_STRING, stream.toString());

                max = pageClearTypeCounts.length;
                stream.clear();
                for (int i = 0; i < max; i++) {
                    if (GameDefine.System.isSaveStressTest()) 
                        stream.append(45);
                    else
                        stream.append(pageClearTypeCounts[i]);
                }
                editor.putString(KEY_CLEARS_STRING, stream.toString());
            }
			

			// commit writes the changes to storage before it returns.
			editor.commit();
		}
	}

	/**
	 * 미션 정보 관리자 수행 스테이지가 바뀌어도 바뀌지 않는 외부 데이터를 관리한다.
	 * 
	 * 
	 */
	class MissionData{
		/**
		 * Name of the preferences file that holds mission progress and the total mission score.
		 */
		private static final String XML_MISSION 	= "actionsachun_mission";
		private static final String KEY_VERSION 	= "key_version";
		private static final String KEY_SCORE	 	= "key_score";
		private static final String KEY_CLEAREDS 	= "key_cleared_%03d";
		private static final String KEY_VALUES 	= "key_value_%03d";
		private static final String KEY_DATAS	 	= "key_datas";
		private static final int VERSION_DEFAULT 	= 0;
		/**
		 * Version written by every save; load converts version 0 and 1 data by saving right after
		 * reading it.
		 */
		private static final int VERSION_CURRENT 	= 2;
		
		/**
		 * One mission type with an ordered list of tiers from the resource data. cleared is the
		 * index of the highest tier reached, with -1 for none, and the current value is compared
		 * with each tier's threshold to advance it.
		 */
		class MissionBase{
			protected int type;
			/**
			 * Counter used only when the mission has no IGetValue and getValue is not overridden;
			 * callers raise it through addMissionValue.
			 */
			protected int value;
			protected int cleared;
			protected ArrayList<MissionRscData.MissionRscBaseData>	missionRsc;
			/**
			 * When present, supplies a live value read from map or item data instead of the stored
			 * counter.
			 */
			private IGetValue	iGetValue;
			
			/**
			 * Resets progress to no tier reached and a zero counter.
			 */
			public void dataInit(){
				cleared = -1;
				value = 0;
			}
			
			/**
			 * Reads cleared then value, the order saveVer2 writes them; the extra arguments -1 and
			 * 0 are the same starting values dataInit sets.
			 */
			public void loadVer2(GAStringStream stream){
				cleared = stream.getNextInt(-1);
				value = stream.getNextInt(0);
			}
			
			/**
			 * Version 1 keys are formatted with the mission type, not its position, so
			 * key_cleared_005 belongs to type 5.
			 */
			public void loadVer1(SharedPreferences preference){
				String key = String.format(KEY_CLEAREDS, type);
				cleared = preference.getInt(key, -1);
				
				key = String.format(KEY_VALUES, type);
				value = preference.getInt(key, 0);
			}
			
			/**
			 * In stress-test mode a nine-digit counter is written in place of the real one, while
			 * cleared stays real.
			 */
			public void saveVer2(GAStringStream stream){
				if (GameDefine.System.isSaveStressTest()) {
					stream.append(cleared);
					stream.append(999999999);
				} else {
					stream.append(cleared);
					stream.append(value);
				}
			}
			
			public void saveVer1(SharedPreferences.Editor editor){
				String key = String.format(KEY_CLEAREDS, type);
				editor.putInt(key, cleared);
				
				key = String.format(KEY_VALUES, type);
				editor.putInt(key, value);
			}
			
			/**
			 * Registers one display entry per tier in the outer missionList, so that list must
			 * already exist, which the MissionData constructor ensures.
			 */
			public MissionBase(int type, ArrayList<MissionRscData.MissionRscBaseData> rsc,IGetValue iGetValue){
				this.iGetValue = iGetValue;
				this.type = type;
				missionRsc = rsc;
				cleared = -1;
				
				for(MissionRscData.MissionRscBaseData missionRscBaseData: rsc){
					missionList.add(new MissionListData(this, missionRscBaseData));
				}
				
				
			}
			
			public int getType(){
				return type;
			}
			
			/**
			 * The live source wins over the stored counter whenever one was given.
			 */
			public int getValue() {
				if (iGetValue!=null) {
					return iGetValue.getValue();
				} else {
					return value;
				}
			}
			
			/**
			 * The counter never goes below zero: a value of 3 with add -5 ends at 0.
			 */
			public void addValue(int add){
				value += add;
				
				if (value < 0) {
					value = 0;
				}
			}
			
			public int getCleared(){
				return cleared;
			}
			
			/** index가 성공인지 실패인지 조사한다.*/
			public boolean isCleared(int idx){
				// Indexes outside the tier list report false; inside it a tier counts as cleared
				// once the highest reached tier is at or beyond it.
				if(idx < 0 || idx >= missionRsc.size())
					return false;
				
				return idx <= cleared;
			}
			
			/** 성공한 미션의 수를 반환한다*/
			public int getClearedCount(){
				// cleared is a 0-based index, so -1 gives 0 cleared tiers and 2 gives 3.
				return cleared + 1;
			}
			
			/**모든 미션을 성공했는지 체크한다.*/
			public boolean isAllCleared(){
				// A mission with an empty tier list counts as all cleared, since cleared is at
				// least -1.
				return cleared >= missionRsc.size() - 1;
			}
			
			/**
			 * Walks the tiers in list order and stops at the first whose threshold is above the
			 * current value; each tier reached for the first time grants its reward, queues a
			 * dialog and adds its score, and the number of such new tiers is returned. Example:
			 * thresholds 10, 50 and 100, value 60 and cleared -1 clear tiers 0 and 1, set cleared
			 * to 1 and return 2; a second call with the same value returns 0.
			 */
			public int checkClear(){
				int clearCount = 0;
				int max = missionRsc.size();
				int localValue = getValue();
				
				for(int i = 0; i < max; i++){
					MissionRscData.MissionRscBaseData baseData = missionRsc.get(i);
					if (baseData.getValue() > localValue) {
						break;
					}
					
					// Tiers already reached are passed over, so rewards and score are never
					// granted twice for one tier.
					if(cleared < i){
						cleared = i;
						int rewardType = baseData.getRewardType();
						if (rewardType != MissionRscData.achrtNone) {
							addMissionAward(rewardType, baseData.getRewardValue());
						}
						addDialogData(baseData);
						
						clearCount++;
						// Adds to the score of the enclosing MissionData, which save stores under
						// KEY_SCORE.
						score += baseData.getScore();
					}
				}
				
				return clearCount;
			}
			
			/**Debug용 클리어 함수*/
			public void debug_clear(){
				// Outside debug mode nothing happens; in debug mode the mission's progress is
				// reset through dataInit.
				if(!GameDefine.System.isDebug()) return;
				
				dataInit();
			}			
		}
		
		/** 캐릭터 보유 관련 미션들을 계산해주는 클래스 */
		class MissionCharic extends MissionBase{
			public MissionCharic(int type, ArrayList<MissionRscData.MissionRscBaseData> rsc,IGetValue iGetValue) {
				super(type, rsc,iGetValue);
			}
			
			/**
			 * Counts character item types the user owns at least one of, ignoring the stored
			 * counter; getItemCount gives -1 for indexes outside its range, which does not count.
			 */
			public int getValue() {
				int start = GameDefine.ItemDefine.START_INDEX_CHARIC;
				int typeCount = GameDefine.ItemDefine.CHARACTER_COUNT;
				
				int localValue = 0;
				for (int i = start; i < start + typeCount; i++) {
					if(userData.getItemCount(i) > 0){
						localValue += 1;
					}
				}
				
				return localValue;
			}				
		}
		
		/** 배경 스킨 관련 미션들을 계산해주는 클래스 */
		class MissionBGSkin extends MissionBase{
			public MissionBGSkin(int type, ArrayList<MissionRscData.MissionRscBaseData> rsc,IGetValue iGetValue) {
				super(type, rsc,iGetValue);
			}
			
			/**
			 * Counts owned background skin types, ignoring the stored counter.
			 */
			public int getValue() {
				int start = GameDefine.ItemDefine.START_INDEX_SKIN_BG;
				int typeCount = GameDefine.ItemDefine.BG_SKIN_COUNT;
				
				int localValue = 0;
				for (int i = start; i < start + typeCount; i++) {
					if(userData.getItemCount(i) > 0){
						localValue += 1;
					}
				}
				
				return localValue;
			}		
		}
		
		/** 시계 스킨 관련 미션들을 계산해주는 클래스 */
		class MissionTimeSkin extends MissionBase{
			public MissionTimeSkin(int type, ArrayList<MissionRscData.MissionRscBaseData> rsc,IGetValue iGetValue) {
				super(type, rsc,iGetValue);
			}
			
			/**
			 * Counts owned clock skin types, ignoring the stored counter.
			 */
			public int getValue() {
				int start = GameDefine.ItemDefine.START_INDEX_SKIN_TIME;
				int typeCount = GameDefine.ItemDefine.TIME_SKIN_COUNT;
				
				int localValue = 0;
				for (int i = start; i < start + typeCount; i++) {
					if(userData.getItemCount(i) > 0){
						localValue += 1;
					}
				}
				
				return localValue;
			}				
		}		

		class MissionGetAllAchieve extends MissionBase{
			public MissionGetAllAchieve(int type, ArrayList<MissionRscData.MissionRscBaseData> rsc,IGetValue iGetValue) {
				// The IGetValue argument is dropped, so getValue below decides the value.
				super(type, rsc,null);
			}
			
			/**
			 * Always reports all cleared, so MissionData.isAllCleared, which this mission's own
			 * value depends on, is not held back by this mission.
			 */
			public boolean isAllCleared() {
				return true;
			}
			
			public int getValue() {
				// 1 once every other mission has reached its last tier, otherwise 0.
				return MissionData.this.isAllCleared() ? 1 : 0;
			}
		}

		/**
		 * Keyed by mission type; a type whose resource data is missing is stored with a null
		 * value, so every loop here checks for null.
		 */
		private HashMap<Integer, MissionBase> missions;
		/**
		 * Sum of the scores of every tier reached so far; stored under KEY_SCORE.
		 */
		private int score;
		/**
		 * Display entries, one per tier of each created mission, in creation order.
		 */
		private ArrayList<MissionListData>	missionList;
		
		public HashMap<Integer, MissionBase> getMissions() {return missions;}
		public ArrayList<MissionListData> getMissionList()	{return missionList;}
		public int getScore() {return score;}
		
		
		private int version;

		public MissionData() {
			// The resource count only sets the map's starting capacity.
			int count = PregameMgr.instance().getMissionRscData().getMissionRscCount();
			missions = new HashMap<Integer, MissionBase>(count);
			missionList = new ArrayList<MissionListData>(); 
		}
		
		public void init(){
			
			// The try-clear mission is created only when test driving is in use; otherwise that
			// type is skipped entirely and never loaded or saved.
			if(GameDefine.System.useTry()){
				int max = MissionRscData.achtMax;
				
				for(int i = MissionRscData.achtStartIdx; i < max; i++){
					missions.put(i, makeMissionBase(i));
				}
			}else{
				int max = MissionRscData.achtMax;
				
				for(int i = MissionRscData.achtStartIdx; i < max; i++){
					if(i == MissionRscData.achtTryClearCount) continue;
					missions.put(i, makeMissionBase(i));
				}
			}
			// Loading runs after every mission is created, because load fills the existing mission
			// objects and skips types that are absent.
			load();
		}
		
		/**
		 * 미션 데이터와 함께 행동과 관련된 인스턴스 생성.(내부용)
		 * @param type 미션 타입. 어떤 미션을 생성할지를 결정한다.
		 * @return 미션 베이스 데이터
		 */
		private MissionBase makeMissionBase(int type){
			ArrayList<MissionRscData.MissionRscBaseData> rsc = 
					PregameMgr.instance().getMissionRscData().getMissionRscData(type);
			MissionBase 	base = null;
			// Without resource data no mission is created and null is returned, which init stores
			// for that type.
			if(rsc == null) return null;
			
			switch(type){
			case MissionRscData.achtGetCharic:
				base = new MissionCharic(type, rsc, null);
				break;
				
			case MissionRscData.achtGetbgSkinCount:
				base = new MissionBGSkin(type, rsc, null);
				break;
				
			case MissionRscData.achtGetTimeSkinCount:
				base = new MissionTimeSkin(type, rsc, null);
				break;			
				
			case MissionRscData.achtGetAllAchieve:
				base = new MissionGetAllAchieve(type, rsc, null);
				break;		

			case MissionRscData.achtGetTotalGamePoint:
				// Live sum of all maps' best scores.
				base = new MissionBase(type, rsc, new IGetValue() {
					@Override
					public int getValue() {
						return mapData.getTotalScore();
					}
				});
				break;		
				
			case MissionRscData.achtAllClearCount:
				base = new MissionBase(type, rsc, new IGetValue() {
					@Override
					public int getValue() {
						// Pages cleared at either level, since a SUPER page is not also counted as
						// ALL.
						return mapData.getClearTypeCount(GameDefine.PageClearType.ALL) + mapData.getClearTypeCount(GameDefine.PageClearType.SUPER);
					}
				});
				break;		
				
			// 완벽 클리어
			case MissionRscData.achtSuperClearCount:
				base = new MissionBase(type, rsc, new IGetValue() {
					@Override
					public int getValue() {
						return mapData.getClearTypeCount(GameDefine.PageClearType.SUPER);
					}
				});
				break;		
				
			// 완주
			case MissionRscData.achtMapClearCount:
				base = new MissionBase(type, rsc, new IGetValue() {
					@Override
					public int getValue() {
						// Number of maps marked played.
						return mapData.getMapPlayedCount();
					}
				});
				break;	
				
			// 금은동 스테이지
			case MissionRscData.achtGetMedalCount:
				base = new MissionBase(type, rsc, new IGetValue() {
					@Override
					public int getValue() {
						// Played maps holding any of the three medal ranks.
						return mapData.getRankCount(GameDefine.MapRankType.GOLD) + mapData.getRankCount(GameDefine.MapRankType.SILVER)+ mapData.getRankCount(GameDefine.MapRankType.BRONZE);
					}
				});
				break;		
				
			//금메달 스테이지 
			case MissionRscData.achtGetGoldCount:
				base = new MissionBase(type, rsc, new IGetValue() {
					@Override
					public int getValue() {
						return mapData.getRankCount(GameDefine.MapRankType.GOLD);
					}
				});				
				break;
			
			default:
				// Any other type uses its stored counter, raised through addMissionValue.
				base = new MissionBase(type, rsc, null);
				break;
			}
			
			return base;
		}
		
		/**
		 * 미션의 값을 추가한다.
		 * 값은 0 미만으로 내려가지 않으며, 유효한 미션 타입이 아닌 경우 무시된다.
		 * @param missionType 현재 미션 타입
		 * @param addValue 추가할 값
		 */
		public void addMissionValue(int missionType, int addValue){
			// Types not in the map, or stored as null, are ignored.
			MissionBase mission = missions.get(missionType);
			
			if(mission != null)
			    mission.addValue(addValue);

		}
		
		/**
		 * 현재 진행중인 데이터를 기준으로 전체 클리어를 체크한다.
		 */
		public void checkAllMission(){
			// Advances every created mission through checkClear, which grants rewards and queues
			// dialogs for new tiers, and saves afterwards whether or not anything changed.
			int changeCount = 0;
			
			for(int i = MissionRscData.achtStartIdx; i < MissionRscData.achtMax; i++){
				MissionBase mission = missions.get(i);
				if (mission == null) {
					continue;
				}
				
				changeCount += mission.checkClear();
			}
			
			save();
			
		}
		
		public int getClearedCount() {
			int count = 0;
			
			// Sums reached tiers over all created missions.
			for(int i = MissionRscData.achtStartIdx; i < MissionRscData.achtMax; i++){
				MissionBase mission = missions.get(i);
				if (mission == null) {
					continue;
				}
				
				count += mission.getClearedCount();
			}
			
			return count;
		}
		
		/**
		 * True when every created mission has reached its last tier; with no missions created it
		 * is also true.
		 */
		public boolean isAllCleared() {
			
			for(int i = MissionRscData.achtStartIdx; i < MissionRscData.achtMax; i++){
				MissionBase mission = missions.get(i);
				if (mission == null) {
					continue;
				}
				
				if (!mission.isAllCleared()) {
					return false;
				}
			}
			
			return true; 
		}
		
		/**
		 * 미션 달성 리워드를 지급한다.<br>
		 * 1~30번 아이템은 아직 보유하지 않은 경우에만 지급된다.
		 * @param rewardType 리워드 타입
		 * @param value 지급될 값
		 */
		private void addMissionAward(int rewardType, int value){
			// Rewards go to the user data reached through PregameMgr's data manager.
			UserData userData = PregameMgr.instance().getGameDataMgr().getUserData();
			
			switch(rewardType){
				case 1:
	            case 2:
	            case 3:
	            case 4:
	            case 5:
	            case 6:
	            case 7:
	            case 8:
	            case 9:
	            case 10:
	            case 11:
	            case 12:
	            case 13:
	            case 14:
	            case 15:
	            case 16:
	            case 17:
	            case 18:
	            case 19:
	            case 20:
	            case 21:
	            case 22:
	            case 23:
	            case 24:
	            case 25:
	            case 26:
	            case 27:
	            case 28:
	            case 29:
	            case 30:
	            	// Reward types 1 to 30 are granted only while the user holds none of that
	            	// item, so reaching a second tier that gives the same one adds nothing.
	            	if(userData.getItemCount(rewardType) <= 0){
						userData.addItemCount(rewardType, value);
					}
					
					break;
					
				default:				
					// Every other reward type is added each time, as counts.
					userData.addItemCount(rewardType, value);
					break;
			}
		}
		
		private void addDialogData(MissionRscData.MissionRscBaseData rscBaseData) {
			// One award dialog is queued per newly reached tier.
			DialogMissonAward dlg = new DialogMissonAward(rscBaseData);
			PregameMgr.instance().getResultDialogMgr().pushDialog(dlg);
		}

		/**
		 * 미션 데이터와 외부 데이터를 읽어들인다.
		 */
		public void load() {
			SharedPreferences preference = act.getSharedPreferences(XML_MISSION,
														Context.MODE_PRIVATE);
			
			// A missing version key reads as 0, meaning new progress; stored versions other than
			// 0, 1 and 2 leave the starting values unchanged and are not rewritten.
			version = preference.getInt(KEY_VERSION, VERSION_DEFAULT);
			
			if (version == VERSION_CURRENT) {
	            score = preference.getInt(KEY_SCORE, 0);
	            // Missions are read in type order, skipping absent ones, exactly as save writes
	            // them; the set of created missions must be the same as when the data was saved,
	            // or each value moves to the wrong mission.
	            GAStringStream stream = new GAStringStream(preference.getString(KEY_DATAS, ""));
	            
	            for(int i = MissionRscData.achtStartIdx; i < MissionRscData.achtMax; i++){
	                MissionBase mission = missions.get(i);
                    if (mission != null) {
                        mission.loadVer2(stream);
                    }
	            }

            } else if (version == VERSION_DEFAULT) {
                // New progress starts with no score and no tier reached, and is written at once in
                // the current format.
                score = 0;
                for (int i = MissionRscData.achtStartIdx; i < MissionRscData.achtMax; i++) {
                    MissionBase mission = missions.get(i);
                    if (mission != null) {
                        mission.dataInit();
                    }
                }
                
                save();
            } else if (version == 1) {
                score = preference.getInt(KEY_SCORE, 0);
                for (int i = MissionRscData.achtStartIdx; i < MissionRscData.achtMax; i++) {
                    MissionBase mission = missions.get(i);
                    if (mission != null) {
                        mission.loadVer1(preference);
                    }
                }

                // Version 1 data is rewritten in the current format right after reading it.
                save();
            }
		}
		
		/**
		 * 모든 저장 자료의 삭제 메소드 시스템용(디버그용)
		 */
		public void system_clearAllSaveData() {
			SharedPreferences preference = act.getSharedPreferences(XML_MISSION, Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = preference.edit();
			editor.clear();
			editor.commit();
		}
		
		/**
		 * 데이터를 저장한다.
		 */
		public void save() {
			SharedPreferences preference = act.getSharedPreferences(XML_MISSION, 
												Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = preference.edit();

			// The version is set before the branch, so the string format is the one written.
			version = VERSION_CURRENT;
			editor.putInt(KEY_VERSION, version);
			editor.putInt(KEY_SCORE, score);
			
			if (version == VERSION_CURRENT) {
				GAStringStream stream = new GAStringStream();
				
	            for(int i = MissionRscData.achtStartIdx; i < MissionRscData.achtMax; i++){
	                MissionBase mission = missions.get(i);
	                if (mission != null) {
	                    mission.saveVer2(stream);
	                }
	            }
	            
	            // Every mission's cleared index and counter go into this single string, in type
	            // order.
	            editor.putString(KEY_DATAS, stream.toString());
			} else if (version == 1) {
                for (int i = MissionRscData.achtStartIdx; i < MissionRscData.achtMax; i++) {
                    MissionBase mission = missions.get(i);
                    if (mission != null) {
                        mission.saveVer1(editor);
                    }
                }
			}
			
			editor.commit();
		}

	}

	/**
	 * 업적 목록 표시용 데이터 클래스
	 */
	public class MissionListData {
		/**
		 * Links a display entry to its mission and to one tier's resource data.
		 */
		private MissionData.MissionBase missionData;
		private MissionRscData.MissionRscBaseData rscBaseData;
		private String scoreStr;

		public MissionListData(MissionData.MissionBase missionData, MissionRscData.MissionRscBaseData rscBaseData) {
			this.missionData = missionData;
			this.rscBaseData = rscBaseData;
			// The score text is built once here from the tier's score.
			scoreStr = String.format("%d points", rscBaseData.getScore());
		}

		public String getTitle() {return rscBaseData.getHighStr();}
		public String getScore() {return scoreStr;}
		public String getReward() {return rscBaseData.getRewardStr();}

		/** 리소스 ID는 1부터 시작하므로 1을 빼서 index로 사용한다. */
		public boolean isCleared() {
			// Ids outside the mission's tier range report false.
			return missionData.isCleared(rscBaseData.getId() - 1);
		}
	}
	
	/**
	 * 옵션 데이터 관리 클래스
	 * 
	 */
	public class Option {
		/**
		 * Name of the preferences file for options and small flags.
		 */
		private static final String XML_OPTION = "actionsachun_option";
		private static final String KEY_VERSION = "key_version";
        private static final String KEY_VOLUME_BG = "key_volume_bg";
        private static final String KEY_VOLUME_EFF = "key_volume_eff";
        private static final String KEY_VIBRATION = "key_vibration";
        private static final String KEY_BANNER = "key_banner";
        private static final String KEY_BONUS_GET = "key_bonus_get";
        private static final String KEY_USED_PLAY = "key_used_play";
        private static final String KEY_PLAY_COUNT = "key_play_count";
        private static final String KEY_ONEMODE_COUNT = "key_onemode_count";
        private static final int VERSION_DEFAULT = 0;
        private static final int VERSION_CURRENT = 2;
		
		/**
		 * Defaults applied on a first run or when an unknown version is stored.
		 */
		private static final float VOLUME_BG_DEFAULT = 4;
        private static final float VOLUME_EFF_DEFAULT = 5;
        private static final boolean VIBRATION_DEFAULT = true;
        private static final boolean BONUS_GET_DEFAULT = false;
        private static final boolean BANNER_DEFAULT = false;  
        private static final boolean USED_PLAY_DEFAULT = false;
        private static final int PLAY_COUNT_DEFAULT = 0;
        private static final int ONEMODE_COUNT_DEFAULT = 0;
		
        private int version;
		private boolean banner;
		private boolean bonusGet;
		private boolean isUsedPlay;
		/**
		 * Taken from PregameMgr when the object is built; volume and vibration live in that
		 * SoundMgr, not in fields here.
		 */
		private SoundMgr soundMgr = PregameMgr.instance().getSoundMgr();
		private int playCount;
		/**
		 * Stored and restored as is; this class does no daily reset of it.
		 */
		private int OneModeTodayCount;

		/** 배너를 클릭했는지 */
		public boolean isBannerClicked() {return banner;}
		public void setBannerClick() {this.banner = true;}
		
		/** 보너스를 받았는지 */
		public void setBonusGet(boolean bonusGet) {this.bonusGet = bonusGet;}
		public boolean chackBonusGet() {return bonusGet;}
		
		/** 플레이 사용 여부 */
		public boolean isUsedPlay() {return isUsedPlay;}
		public void setUsedPlay() {this.isUsedPlay = true;}
		
		/** play 횟수를 1 증가시킨다. */
		public void addPlayCount(){this.playCount ++;}
		/**
		 * Only save persists the play count; addPlayCount changes memory alone.
		 */
		public int getPlayCount(){return playCount;}
		
		public int getOneModeTodayCount(){return OneModeTodayCount;}
		public void setOneModeTodayCount(int edit){this.OneModeTodayCount = edit;}
		
		public int getVersion() {
            return version;
        }
		
		/**
		 * 옵션 데이터 초기화
		 */
		public void init() { 
			load();
		}
		
		/**
		 * 배경음 볼륨 값을 얻는다.
		 *
		 * @return 설정된 볼륨 값
		 */
		public float getVolumeBG() {
			// Reads back the SoundMgr's current value, so save stores whatever was last set there.
			return soundMgr.getBgmVolume();
		}
		
		/**
		 * 배경음 볼륨 값을 설정한다.
		 *
		 * @param volumeBG 설정할 볼륨 값
		 */
		public void setVolumeBG(float volumeBG) {
			soundMgr.setBgmVolume(volumeBG);
		}
		
		/**
		 * 효과음 볼륨 값을 얻는다.
		 *
		 * @return 설정된 볼륨 값
		 */
		public float getVolumeEff() {
			return soundMgr.getEffectVolume();
		}
		
		/**
		 * 효과음 볼륨 값을 설정한다.
		 *
		 * @param volumeEff 설정할 볼륨 값
		 */
		public void setVolumeEff(int volumeEff) {
			soundMgr.setEffectVolume(volumeEff);
		}
		
		/**
		 * 현재 진동 설정 값을 얻는다.
		 *
		 * @return 진동 효과가 있으면 true, 없으면 false.
		 */
		public boolean isVibration() {
			return soundMgr.isVibration();
		}
		
		/**
		 * 진동 설정 값을 지정한다.
		 *
		 * @param vibration 진동 효과가 있으면 true, 없으면 false.
		 */
		public void setVibration(boolean vibration) {
			soundMgr.setVibration(vibration);
		}
		
		/**
		 * 시스템 메소드.<br>
		 * 모든 데이터를 지운다.
		 */
		public void system_clearAllSaveData() {
			SharedPreferences preference = act.getSharedPreferences(XML_OPTION, Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = preference.edit();
			editor.clear();
			editor.commit();
		}
		
		/**
		 * 외부 데이터를 읽어들임.
		 */
		public void load() {
			SharedPreferences preference = act.getSharedPreferences(XML_OPTION,
													Context.MODE_PRIVATE);
			// A missing version key reads as 0, meaning a first run.
			version = preference.getInt(KEY_VERSION, VERSION_DEFAULT);
			
			if (version == VERSION_DEFAULT) {
			    // A first run applies the defaults and saves them so the next load finds version
			    // 2.
			    setDefault();
			    
			    save();
			} else if (version == VERSION_CURRENT) {
    			// Stored settings are pushed straight into the SoundMgr, and missing keys fall
    			// back to the defaults.
    			soundMgr.setBgmVolume(preference.getFloat(KEY_VOLUME_BG, VOLUME_BG_DEFAULT));
    			soundMgr.setEffectVolume(preference.getFloat(KEY_VOLUME_EFF, VOLUME_EFF_DEFAULT));
    			soundMgr.setVibration(preference.getBoolean(KEY_VIBRATION, VIBRATION_DEFAULT));
    			banner = preference.getBoolean(KEY_BANNER, BANNER_DEFAULT);
    			bonusGet = preference.getBoolean(KEY_BONUS_GET, BONUS_GET_DEFAULT);
    			isUsedPlay = preference.getBoolean(KEY_USED_PLAY, USED_PLAY_DEFAULT);
    			playCount = preference.getInt(KEY_PLAY_COUNT, PLAY_COUNT_DEFAULT);
    			OneModeTodayCount = preference.getInt(KEY_ONEMODE_COUNT, ONEMODE_COUNT_DEFAULT);
			} else {
			    // Any stored version other than 0 and 2 is replaced with the defaults, saved as
			    // version 2.
			    SharedPreferences.Editor editor = preference.edit();
			    editor.clear();
			    
			    setDefault();
			    
			    save();
			}
		}
		
		/**
		 * 설정된 데이터를 저장한다.
		 */
		public void save() {
			SharedPreferences preference = act.getSharedPreferences(XML_OPTION, Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = preference.edit();
			// The version is always written as 2, and the sound settings are read from the
			// SoundMgr at save time.
			version = VERSION_CURRENT;
            editor.putInt(KEY_VERSION, version);
			editor.putFloat(KEY_VOLUME_BG, soundMgr.getBgmVolume());
			editor.putFloat(KEY_VOLUME_EFF, soundMgr.getEffectVolume());
			editor.putBoolean(KEY_VIBRATION, soundMgr.isVibration());
			editor.putBoolean(KEY_BANNER, banner);
			editor.putBoolean(KEY_BONUS_GET, bonusGet);
			editor.putBoolean(KEY_USED_PLAY, isUsedPlay);
			editor.putInt(KEY_PLAY_COUNT, playCount);
			editor.putInt(KEY_ONEMODE_COUNT, OneModeTodayCount);
			editor.commit();
		}
		
        /**
         * Resets both the SoundMgr settings and every flag and counter kept here.
         */
        public void setDefault() {
            soundMgr.setBgmVolume(VOLUME_BG_DEFAULT);
			soundMgr.setEffectVolume(VOLUME_EFF_DEFAULT);
			soundMgr.setVibration(VIBRATION_DEFAULT);
			banner = BANNER_DEFAULT;
			bonusGet = BONUS_GET_DEFAULT;
			isUsedPlay = USED_PLAY_DEFAULT;
			playCount = PLAY_COUNT_DEFAULT;
			OneModeTodayCount = ONEMODE_COUNT_DEFAULT;
        }
	}
	
	/**
	 * 보유 아이템 기록을 관리하는 클래스
	 * 
	 */
	class UserData {
		/**
		 * Name of the preferences file for items, skins, tutorial flags and rank totals.
		 */
		private static final String XML_USER = "actionsachun_user";
		private static final String KEY_VERSION = "key_version";
		private static final String KEY_ITEMS = "key_item_%03d";
		private static final String KEY_RANKS = "key_rank_%03d";
		private static final String KEY_ITEMS_STRING = "key_items";
		private static final String KEY_RANKS_STRING = "key_ranks";
		private static final String KEY_CURR_BG_SKIN = "key_curr_bg_skin";
		private static final String KEY_CURR_TIME_SKIN = "key_curr_time_skin";
		private static final String KEY_TUTORIAL_FLAGS = "key_tutorial_flag_%03d";
		private static final String KEY_TUTORIAL_FLAGS_STRING = "key_tutorial_flags";
		private static final int VERSION_DEFAULT = 0;
        private static final int VERSION_CURRENT = 2;
		
		/**
		 * Indexed by item type; the range-checked accessors reject index 0, while loading, saving
		 * and the cookie methods cover the whole array.
		 */
		private int[] itemCounts = new int[GameDefine.ItemDefine.TYPE_MAX];
		
		/**
		 * Index of the background skin in use; stored and restored as given, without a range
		 * check.
		 */
		private int currBGSkin;
		
		private int currTimeSkin;

		/** 튜토리얼 플래그 */
		private boolean[] obsTutorialFlags = new boolean[GameDefine.Obstacle.ObstacleType.MAX];
		
		/**
		 * Read, written and reset with the rest of the user data; no other method here changes it.
		 */
		private int[] totalRanks = new int[GameDefine.MapRankType.MAX];
		
		private int version;

		/**
		 * 데이터 초기화 메소드
		 */
		public void init() {
			load();
		}

		/**
		 * 지정된 아이템의 수를 검색함.
		 * 
		 * @param idx
		 *            아이템의 index 또는 kind type 값
		 * @return 지정된 아이템의 보유 중인 갯수
		 */
		public int getItemCount(int idx) {
			// Indexes 0 and below, and those at or beyond TYPE_MAX, return -1, so callers
			// comparing with > 0 treat them as not owned.
			if(idx <= 0 || idx >= GameDefine.ItemDefine.TYPE_MAX)
				return -1;
		
			return itemCounts[idx];
		}
		
		/**
		 * 지정된 아이템의 갯수를 변경함 0보다 작아지지 않음.
		 * 
		 * @param idx
		 *            아이템의 index 또는 kind type 값
		 * @param add
		 *            증감 양
		 */
		public void addItemCount(int idx, int add) {
			if(idx <= 0 || idx >= GameDefine.ItemDefine.TYPE_MAX)
				return;
		
			// Counts are clamped at zero, so removing more than is held leaves 0.
			itemCounts[idx] += add;
			
			if(itemCounts[idx] < 0)
				itemCounts[idx] = 0;
			
			// Only cookie increases feed the cookie mission counter; decreases and other items do
			// not.
			if(idx == GameDefine.ItemDefine.TYPE_COOKIE && add > 0){
				GameDataMgr.this.missionData.addMissionValue(MissionRscData.achtGetCookieCount, add);					
			}
		}
		
		/**
		 * 쿠키를 증감시킨다. 0보다 작아지지 않으며,<br>
		 * 증가한 경우에만 미션 값에 반영한다.
		 * 
		 * @param add 쿠키
		 */
		public void addCookie(int add){
			// Same clamping as addItemCount; only a positive add counts toward the cookie mission.
			addCookieWithoutMission(add);
			
			if(add > 0){
				GameDataMgr.this.missionData.addMissionValue(MissionRscData.achtGetCookieCount, add);
			}
		}
		
		public void addCookieWithoutMission(int add){
			// Adjusts cookies directly without any mission update, for callers that must not count
			// the change.
			itemCounts[GameDefine.ItemDefine.TYPE_COOKIE] += add;

			if(itemCounts[GameDefine.ItemDefine.TYPE_COOKIE] < 0){
				itemCounts[GameDefine.ItemDefine.TYPE_COOKIE] = 0;
			}	
		}

		/**
		 * 지정된 캐릭터를 가지고 있는지 확인.
		 * 
		 * @param obstacleType
		 *            장애물 type 값
		 * @return 해당 캐릭터를 가지고 있다면 true, 아니면 false.
		 */
		public boolean isHaveCharic(int obstacleType) {
			boolean have = false;
			// The obstacle type is used directly as the item index, so character items sit at
			// indexes 1 to CharacterType.MAX - 1.
			if(obstacleType <= 0 || obstacleType >= GameDefine.Obstacle.CharacterType.MAX)
				return have;
		
			int itemType = obstacleType;			
			have = itemCounts[itemType] > 0 ? true : false;
			
			return have;
		}
		
		public boolean isHaveCharicAll(){
			int typeMax = GameDefine.Obstacle.CharacterType.MAX;
			
			// Starts at 1 to match isHaveCharic, so index 0 is never required.
			for(int i = 1; i < typeMax; i++)
				if(itemCounts[i] <= 0)
					return false;
			
			return true;
		}

		/**
		 * 배경 스킨 보유 여부를 확인함.
		 * @param skinIdx 스킨 위치 index
		 * @return 지정된 위치의 스킨을 가지고 있다면 true, 아니라면 false
		 */
		public boolean isHaveSkinBg(int skinIdx) {
			boolean have = false;
			if(skinIdx < 0 || skinIdx >= GameDefine.ItemDefine.BG_SKIN_COUNT)
				return have;
		
			// Skin indexes are 0-based and offset into the item array, so index 0 reads item
			// START_INDEX_SKIN_BG.
			int itemType = skinIdx + GameDefine.ItemDefine.START_INDEX_SKIN_BG;
			have = itemCounts[itemType] > 0 ? true : false;
			
			return have;
		}
		
		public boolean isHaveSkinBgAll(){
			for(int i = 0; i < GameDefine.ItemDefine.BG_SKIN_COUNT; i++)
				if(itemCounts[i + GameDefine.ItemDefine.START_INDEX_SKIN_BG]  <= 0)
					return false;
			
			return true;
		}
		
		/**
		 * 시계 스킨 보유 여부를 확인함.
		 * @param skinIdx 스킨 위치 index
		 * @return 지정된 위치의 스킨을 가지고 있다면 true, 아니라면 false
		 */
		public boolean isHaveSkinTime(int skinIdx) {
			boolean have = false;
			if(skinIdx < 0 || skinIdx >= GameDefine.ItemDefine.TIME_SKIN_COUNT)
				return have;
		
			// Same offsetting as background skins, from START_INDEX_SKIN_TIME.
			int itemType = skinIdx + GameDefine.ItemDefine.START_INDEX_SKIN_TIME;
			have = itemCounts[itemType] > 0 ? true : false;
			
			return have;
		}
		
		public boolean isHaveSkinTimeAll(){
			for(int i = 0; i < GameDefine.ItemDefine.TIME_SKIN_COUNT; i++)
				if(itemCounts[i + GameDefine.ItemDefine.START_INDEX_SKIN_TIME] <= 0) 
					return false;
			
			return true;
		}
		
		/**
		 * 지정된 위치의 장애물 tutorial 진행 여부를 확인함.
		 * 
		 * @param type
		 *            장애물 type 값
		 * @return 해당 위치의 장애물이 등장했던 적이 있다면 true, 아직 없다면 false.
		 */
		public boolean isObsTutorialFlag(int type) {
			// Out-of-range types report true, as if their tutorial had already been shown.
			return (type < 0 || type >= GameDefine.Obstacle.ObstacleType.MAX)
					? true : obsTutorialFlags[type];
		}

		/**
		 * 지정된 위치의 장애물 Tutorial 확인 flag 설정 save 하지 않은 상태임에 주의를 요함
		 * 
		 * @param type
		 * @return
		 */
		public boolean setObsTutorialFlag(int type) {
			// Type 0 is never set here, although isObsTutorialFlag accepts it; the flag lives only
			// in memory until a save.
			if(type > 0 && type < GameDefine.Obstacle.ObstacleType.MAX) {
				obsTutorialFlags[type] = true;
			}

			// The result is always true, whether or not a flag was set.
			return true;
		}

		/**
		 * 현재 Tutorial Flag 정보를 배열로 복사한다.<br>
		 * 복사를 원하는 배열의 크기가 ObsTutorialFlag 배열의 크기보다 작으면 복사하지 않는다.
		 * 
		 * @param obsTutorialFlags
		 *            저장 공간 배열
		 */
		public void copyObsTutorialFlag(boolean[] obsTutorialFlags) {
			if(obsTutorialFlags != null) {
				int localMax = obsTutorialFlags.length;
				int max = this.obsTutorialFlags.length;
			
				// A destination shorter than the flag array is left untouched rather than filled
				// in part.
				if(max <= localMax) {
					for(int i = 0; i < max; i++) {
						obsTutorialFlags[i] = this.obsTutorialFlags[i];
					}
				}
			}
		}

		/**
		 * 현재 착용된 배경 스킨 위치 설정
		 * 
		 * @param idx
		 *            설정할 위치
		 */
		public void setCurrBGSkin(int idx) {
			currBGSkin = idx;
		}

		/**
		 * 현재 착용된 배경 스킨 위치 얻기
		 * 
		 * @return 현재 착용된 위치
		 */
		public int getCurrBGSkin() {
			return currBGSkin;
		}

		/**
		 * 현재 착용된 시계 스킨 위치 설정
		 * 
		 * @param idx
		 *            설정할 위치
		 */
		public void setCurrTimeSkin(int idx) {
			currTimeSkin = idx;
		}

		/**
		 * 현재 착용된 시계 스킨 위치 얻기
		 * 
		 * @return 현재 착용된 위치
		 */
		public int getCurrTimeSkin() {
			return currTimeSkin;
		}

		/**
		 * 시스템 메소드.<br>
		 * 모든 데이터를 지운다.
		 */
		public void system_clearAllSaveData() {
			SharedPreferences preference = act.getSharedPreferences(XML_USER, Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = preference.edit();
			editor.clear();
			editor.commit();
		}
		
        private void loadDefault(SharedPreferences preference) {
            // First-run state: no skins selected, every count and flag cleared, then one of the
            // first background skin and the first clock skin granted so both defaults are owned.
            currBGSkin = 0;
            currTimeSkin = 0;

            int obsTutorialFlagMax = GameDefine.Obstacle.ObstacleType.MAX;
            int i;
            int max = GameDefine.ItemDefine.TYPE_MAX;
            for (i = 0; i < max; i++) {
                itemCounts[i] = 0;
            }
            
            max = obsTutorialFlagMax;
            for (i = 0; i < max; i++) {
                obsTutorialFlags[i] = false;
            }

            max = totalRanks.length;
            for (i = 0; i < max; i++) {
                totalRanks[i] = 0;
            }
            
            addItemCount(GameDefine.ItemDefine.START_INDEX_SKIN_BG, 1);
            addItemCount(GameDefine.ItemDefine.START_INDEX_SKIN_TIME, 1);
            
             // In system game mode 1, ten each of items 31 to 35 are also granted, through
             // PregameMgr's data manager rather than this object.
             if (GameDefine.System.getGameMode() == 1) {
                 int add = 10;
                 PregameMgr.instance().getGameDataMgr().getUserData().addItemCount(31, add);
                 PregameMgr.instance().getGameDataMgr().getUserData().addItemCount(32, add);
                 PregameMgr.instance().getGameDataMgr().getUserData().addItemCount(33, add);
                 PregameMgr.instance().getGameDataMgr().getUserData().addItemCount(34, add);
                 PregameMgr.instance().getGameDataMgr().getUserData().addItemCount(35, add);
            }
        }
		
		private void loadVer1(SharedPreferences preference) {
		    // Version 1 used one key per index; missing keys read as 0 or false.
		    currBGSkin = preference.getInt(KEY_CURR_BG_SKIN, 0);
            currTimeSkin = preference.getInt(KEY_CURR_TIME_SKIN, 0);
            
            int max = itemCounts.length;
            for (int i = 0; i < max; i++) {
                String key = String.format(KEY_ITEMS, i);
                itemCounts[i] = preference.getInt(key, 0);
            }
            
            int obsTutorialFlagMax = obsTutorialFlags.length;
            for (int i = 0; i < obsTutorialFlagMax; i++) {
                String key = String.format(KEY_TUTORIAL_FLAGS, i);
                obsTutorialFlags[i] = preference.getBoolean(key, false);
            }
            
            max = totalRanks.length;
            for (int i = 0; i < max; i++) {
                String key = String.format(KEY_RANKS, i);
                totalRanks[i] = preference.getInt(key, 0);
            }
		}
		
		private void loadVer2(SharedPreferences preference) {
		    // Reads the version 2 strings in the order saveVer2 writes them, with array lengths
		    // that must match the stored data.
		    currBGSkin = preference.getInt(KEY_CURR_BG_SKIN, 0);
            currTimeSkin = preference.getInt(KEY_CURR_TIME_SKIN, 0);
            int max = GameDefine.ItemDefine.TYPE_MAX;
            int i;
            GAStringStream stream = new GAStringStream(preference.getString(KEY_ITEMS_STRING, ""));
            
            for (i = 0; i < max; i++) {
                itemCounts[i] = stream.getNextInt();
            }

            max = obsTutorialFlags.length;
            stream.set(preference.getString(KEY_TUTORIAL_FLAGS_STRING, ""));
            
            for (i = 0; i < max; i++) {
                obsTutorialFlags[i] = stream.getNextBoolean();
            }

            max = totalRanks.length;
            stream.set(preference.getString(KEY_RANKS_STRING, ""));
            
            for (i = 0; i < max; i++) {
                totalRanks[i] = stream.getNextInt();
            }
		}

		/**
		 * 데이터를 읽음.
		 */
		public void load() {
			SharedPreferences preference = act.getSharedPreferences(XML_USER, Context.MODE_PRIVATE);

			version = preference.getInt(KEY_VERSION, VERSION_DEFAULT);
			
            // Version 2 is read as is; versions 0 and 1 are converted and saved at once. Any other
            // version keeps the in-memory values, which start at zero, and saves them.
            if (version == VERSION_CURRENT) {
                loadVer2(preference);
            } else if (version == VERSION_DEFAULT) {
                loadDefault(preference);
                
                save();
            } else if (version == 1) {
                loadVer1(preference);
                
                save();
            } else {
                save();
            }
		}
		
		/**
		 * 지정된 data 를 바로 저장함.
		 * 
		 * @param type
		 *            플래그 index
		 */
		public void saveObsTutorialFlag(int type) {
			// Writes the flags immediately under the version 2 key that loadVer2 reads, without
			// rewriting the rest of the user data.
			if(type > 0 && type < GameDefine.Obstacle.ObstacleType.MAX) {
				// The type argument only decides whether to write; the whole flag array is
				// serialized and committed at once.
				SharedPreferences preference = act.getSharedPreferences(XML_USER, Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = preference.edit();
				GAStringStream stream = new GAStringStream();
				for (int i = 0; i < obsTutorialFlags.length; i++) {
					stream.append(obsTutorialFlags[i]);
				}
				editor.putString(KEY_TUTORIAL_FLAGS_STRING, stream.toString());
				editor.commit();
			}
		}

		/**
		 * 유저 아이템 데이터 저장
		 */
		public void saveVer1(SharedPreferences.Editor editor) {
		    // Writes every field under the version 1 per-index keys; save does not reach this
		    // method because it always sets version 2 first.
		    editor.putInt(KEY_CURR_BG_SKIN, currBGSkin);
            editor.putInt(KEY_CURR_TIME_SKIN, currTimeSkin);

            int max = itemCounts.length;
            for (int i = 0; i < max; i++) {
                String key = String.format(KEY_ITEMS, i);
                editor.putInt(key, itemCounts[i]);
            }
            
            max = obsTutorialFlags.length;
            for (int i = 0; i < max; i++) {
                String key = String.format(KEY_TUTORIAL_FLAGS, i);
                editor.putBoolean(key, obsTutorialFlags[i]);
            }

            max = totalRanks.length;
            for (int i = 0; i < max; i++) {
                String key = String.format(KEY_RANKS, i);
                editor.putInt(key, totalRanks[i]);
            }
		}
		
		/**
		 * Writes the skin indexes as ints and the three arrays as one string each, in the order
		 * loadVer2 reads them.
		 */
		public void saveVer2(SharedPreferences.Editor editor) {
            editor.putInt(KEY_CURR_BG_SKIN, currBGSkin);
            editor.putInt(KEY_CURR_TIME_SKIN, currTimeSkin);
            
            int max = GameDefine.ItemDefine.TYPE_MAX;
            GAStringStream stream = new GAStringStream();
            for (int i = 0; i < max; i++) {
                // In stress-test mode every item count is written as a five-digit value; rank
                // totals likewise use a fixed value.
                if (GameDefine.System.isSaveStressTest()) {
                    stream.append(99999);
                } else {
                    stream.append(itemCounts[i]);
                }
            }
            editor.putString(KEY_ITEMS_STRING, stream.toString());

            max = obsTutorialFlags.length;
            stream.clear();
            for (int i = 0; i < max; i++) {
                stream.append(obsTutorialFlags[i]);
            }
            editor.putString(KEY_TUTORIAL_FLAGS_STRING, stream.toString());

            max = totalRanks.length;
            stream.clear();
            for (int i = 0; i < max; i++) {
                if (GameDefine.System.isSaveStressTest()) {
                    stream.append(405);
                } else {
                    stream.append(totalRanks[i]);
                }
            }
            editor.putString(KEY_RANKS_STRING, stream.toString());
		}
		
		/**
		 * 유저 아이템 데이터 저장
		 */
		public void save() {
		    SharedPreferences preference = act.getSharedPreferences(XML_USER, Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = preference.edit();

			// The version is set before the branch, so saveVer2 is the one called.
			version = VERSION_CURRENT;
			editor.putInt(KEY_VERSION, version);
			
            if (version == 1) {
                saveVer1(editor);
            } else if (version == VERSION_CURRENT) {
                saveVer2(editor);
            }

			editor.commit();
		}

		/** 디버그용 : 모든 캐릭터의 사용가능 함 */
		public void debug_useAllCharic(){
			if(!GameDefine.System.isDebug())
				return;
			
			// Outside debug mode nothing changes; the counts are set only in memory until a save.
			for(int i = 0; i < GameDefine.ItemDefine.CHARACTER_COUNT; i++){
				itemCounts[i + GameDefine.ItemDefine.START_INDEX_CHARIC] = 1;
			}
		}
		
		/** 디버그용 : 모든 캐릭터를 사용 불가로 설정한다. */
		public void debug_unuseAllCharic(){
			if(!GameDefine.System.isDebug())
				return;
			
			for(int i = 0; i < GameDefine.ItemDefine.CHARACTER_COUNT; i++){
				itemCounts[i + GameDefine.ItemDefine.START_INDEX_CHARIC] = 0;
			}
		}
		
		/** 디버그용 : 31~35번 아이템을 1000개로 설정한다. */
		public void debug_getItem(){
			if(!GameDefine.System.isDebug())
				return;
			
			// Sets these five item types to 1000 in memory only, without a save.
			itemCounts[GameDefine.ItemDefine.TYPE_ERASER] = 1000;
			itemCounts[GameDefine.ItemDefine.TYPE_SHUFFLE] = 1000;
			itemCounts[GameDefine.ItemDefine.TYPE_HINT] = 1000;
			itemCounts[GameDefine.ItemDefine.TYPE_TIME] = 1000;
			itemCounts[GameDefine.ItemDefine.TYPE_BOMBER] = 1000;
		}
	}
	
	/**
	 * one minute 데이터를 관리하는 클래스<br>
	 * 
	 */
	public class OneMinute {
        /**
         * Name of the preferences file for one-minute mode best scores and when they were made.
         */
        private static final String XML_NAME = "actionsachun_oneminute";
        private static final String KEY_VERSION = "key_version";
        private static final String KEY_BESTSCORE_ALL = "key_bestscore_all";
        private static final String KEY_BESTSCORE_WEEK = "key_bestscore_week";
        private static final String KEY_BESTSCORE_DAY = "key_bestscore_day";
        private static final String KEY_TIME_ALL = "key_time_all";
        private static final String KEY_TIME_WEEK = "key_time_week";
        private static final String KEY_TIME_DAY = "key_time_day";
        private static final int VERSION_DEFAULT = 0;
        /**
         * Version written by save; load reads it but does not branch on it.
         */
        private static final int VERSION_CURRENT = 1;
		
        private int version;
        
		/**
		 * Best score ever, with the time it was set in allTime.
		 */
		private int allScore;
		/**
		 * Best score of the current week; load drops it when weekTime falls in another week.
		 */
		private int weekScore;
		/**
		 * Best score of the current day; load drops it when dayTime falls on another day.
		 */
		private int dayScore;
		
		/**
		 * Milliseconds since the epoch when each record was set; 0 means no record.
		 */
		private long allTime;
		private long weekTime;
		private long dayTime;
		
		/** 데이터 초기화 */
		public void init() { load(); }
		
		/**
		 * 전체 최고 기록을 기록한다. <br>
		 * 기존 기록보다 높을 때만 점수와 시간이 갱신된다.
		 * 
		 * @param score
		 *            응시 스코어
		 */
		public void setAllScore(int score) {
			// Only a strictly higher score replaces the record, and the current time is stamped
			// with it; an equal score keeps the older time.
			if(score > allScore) {
				allScore = score;
				allTime = Calendar.getInstance().getTimeInMillis();
			}
		}
		public int getAllScore() { return allScore; }
		
		/**
		 * 주간 최고 기록을 기록한다. <br>
		 * 기존 기록보다 높을 때만 점수와 시간이 갱신된다.
		 * 
		 * @param score
		 *            응시 스코어
		 */
		public void setWeekScore(int score) {
			if(score > weekScore) {
				weekScore = score;
				weekTime = Calendar.getInstance().getTimeInMillis();
			}
		}
		public int getWeekScore() { return weekScore; }

		/**
		 * 일간 최고 기록을 기록한다. <br>
		 * 기존 기록보다 높을 때만 점수와 시간이 갱신된다.
		 * 
		 * @param score
		 *            응시 스코어
		 */
		public void setDayScore(int score) {
			if(score > dayScore) {
				dayScore = score;
				dayTime = Calendar.getInstance().getTimeInMillis();
			}
		}
		public int getDayScore() { return dayScore; }
		
		/** 저장데이터를 읽어들인다. */
		public void load() {
			SharedPreferences preference = act.getSharedPreferences(XML_NAME, Context.MODE_PRIVATE);

			// Timestamps are read first because each score is restored only when its timestamp is
			// set and still current.
			version = preference.getInt(KEY_VERSION, VERSION_DEFAULT);
			
            allTime = preference.getLong(KEY_TIME_ALL, 0);
            weekTime = preference.getLong(KEY_TIME_WEEK, 0);
            dayTime = preference.getLong(KEY_TIME_DAY, 0);

            allScore = 0;
            // The all-time score is kept whenever a timestamp exists.
            if (allTime > 0) {
                allScore = preference.getInt(KEY_BESTSCORE_ALL, 0);
            }
            
            long currTime = Calendar.getInstance().getTimeInMillis();
            weekScore = 0;
            if (weekTime > 0) {
                // A week record from another week reads as 0, so any positive score this week
                // replaces it; its old timestamp stays until then.
                if (GATimeUtil.isSameWeek(weekTime, currTime)) {
                    weekScore = preference.getInt(KEY_BESTSCORE_WEEK, 0);
                } 
            }
            
            dayScore = 0;
            if (dayTime > 0) {
                // Example: a day record of 300 set yesterday loads as 0 today, and the first game
                // scoring above 0 becomes the new day record.
                if (GATimeUtil.isSameDay(dayTime, currTime)) {
                    dayScore = preference.getInt(KEY_BESTSCORE_DAY, 0);
                } 
            }
            
		}

		/** 데이터를 저장한다. */
		public void save() {
			SharedPreferences preference = act.getSharedPreferences(XML_NAME,
													Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = preference.edit();
			
			version = VERSION_CURRENT;
			// All three scores and timestamps are written every time, including scores load reset
			// to 0.
			editor.putInt(KEY_VERSION, version);
			editor.putInt(KEY_BESTSCORE_ALL, allScore);
			editor.putInt(KEY_BESTSCORE_WEEK, weekScore);
			editor.putInt(KEY_BESTSCORE_DAY, dayScore);
			
            editor.putLong(KEY_TIME_ALL, allTime);
            editor.putLong(KEY_TIME_WEEK, weekTime);
            editor.putLong(KEY_TIME_DAY, dayTime);
			
			editor.commit();
		}

		/**
		 * 시스템 메소드.<br>
		 * 모든 데이터를 지운다.
		 */
		public void system_clearAllSaveData() {
			// Removes every one-minute key, so the next load starts with all scores at 0.
			SharedPreferences preference = act.getSharedPreferences(XML_NAME, Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = preference.edit();
			editor.clear();
			editor.commit();
		}
	}
}
