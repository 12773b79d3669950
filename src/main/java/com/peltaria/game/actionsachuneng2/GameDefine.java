/*
 * Gathers the game's fixed settings and numeric codes into nested static holder classes, with a
 * few static methods that work out build flags from them. The System methods combine the private
 * DEBUG_FLAG, GAMEMODE and SERVICE_COMPANY constants. isSaveStressTest and isArm check isDebug
 * first. getAID and isArm branch on the service company and the mode, and isView_SKT_AD also reads
 * the mutable outer field isNormalScale. Network.getIpPeltariaServer picks a server host from a
 * JVM system property before falling back on the debug flag. The other nested classes hold
 * constants that the rest of the game reads as ids, durations, sizes and rates.
 */
package com.peltaria.game.actionsachuneng2;

public class GameDefine {
	
	/**
	 * Inside GameDefine this nested class hides java.lang.System. Any code here that needs the JDK
	 * class, such as the property lookup in Network, must write it fully qualified.
	 */
	public static final class System {
		
		/**
		 * isDebug returns this switch. isSaveStressTest, isArm and Network.getIpPeltariaServer
		 * branch on it, so setting it to true changes all three results at once.
		 */
		private static final boolean DEBUG_FLAG = false;

		public static final int MODE_FREE = 0;
		public static final int MODE_PREMIUM = 1;
		public static final int MODE_TEST = -1;
				
		/**
		 * Fixed at MODE_FREE, so getGameMode returns 0 and no MODE_PREMIUM branch in this class is
		 * taken with the current values.
		 */
		private static final int GAMEMODE = MODE_FREE;
		/**
		 * The System. qualifier lets this forward reference to COMPANY_FOREIGN, declared below,
		 * compile. As a constant expression it resolves to 3. With 3, getAID falls to its default
		 * branch, and isArm and isView_SKT_AD both return false.
		 */
		private static final int SERVICE_COMPANY = System.COMPANY_FOREIGN;
		public static final int COMPANY_SKT = 0;
		public static final int COMPANY_KT = 1;
		public static final int COMPANY_LGT = 2;
		public static final int COMPANY_FOREIGN = 3;
		private static final boolean TRY_FLAG = false;
		private static final boolean RANKING_VIEW = false;
		/**
		 * Has effect only when isDebug is true, because isSaveStressTest checks the debug flag
		 * before reading it.
		 */
		private static final boolean SAVE_STRESS_TEST = false;
		private static final boolean VIEW_ONE_MINUTE_MODE = false;
		
		@SuppressWarnings("unused")
		public static boolean isDebug(){
			return DEBUG_FLAG;
		}
		
		public static int getGameMode(){
			return GAMEMODE;
		}
		
		public static int getServiceCompany(){
			return SERVICE_COMPANY;
		}
		
		public static boolean isViewOneMinuteMode() {
			return VIEW_ONE_MINUTE_MODE;
		}
		
		/**
		 * Returns SAVE_STRESS_TEST only in debug builds and false in all other cases, whatever
		 * that flag holds. With both flags false the result is false.
		 */
		public static boolean isSaveStressTest(){
			if (isDebug())
				return SAVE_STRESS_TEST;
			else 
				return false;
		}
		
		public static boolean isRankingView(){
			return RANKING_VIEW;
		}
		
		/**
		 * Starts from an empty result and fills it only for COMPANY_SKT. COMPANY_KT, COMPANY_LGT
		 * and the current COMPANY_FOREIGN all reach the default branch and return the initial
		 * value unchanged.
		 */
		public static String getAID(){
			String result = "";
			
			switch (getServiceCompany()) {
			case COMPANY_SKT:
			{
				// Only MODE_PREMIUM selects the premium id. MODE_FREE and MODE_TEST (-1) both fall
				// to the else and get SKT_FREE.
				if (getGameMode() == MODE_PREMIUM)
					result = AID.SKT_PREMIUM;
				else 
					result = AID.SKT_FREE;
				break;
			}
			default:
				break;
			}
			return result;
		}
		
		/**
		 * The debug check comes first, so a debug build returns false even for an SKT premium
		 * setup. Otherwise the result is true only when the company is SKT and the mode is
		 * premium. SKT with MODE_FREE gives false.
		 */
		public static boolean isArm() {
			if (isDebug())
				return false;
			
			if (getServiceCompany() == COMPANY_SKT && getGameMode() == MODE_PREMIUM)
				return true;
			return false;
		}
				
		
		/**
		 * Three gates in order: the mutable isNormalScale, then company SKT, then mode free. With
		 * the current constants and isNormalScale left true, the second gate returns false because
		 * the company is COMPANY_FOREIGN.
		 */
		public static boolean isView_SKT_AD(){
			if (!GameDefine.isNormalScale)
				return false;
			
			if (getServiceCompany() != COMPANY_SKT)
				return false;
			
			if (getGameMode() == MODE_FREE)
				return true;
			else 
				return false;
		}
			
		/**
		 * Returns true unconditionally, ignoring company, mode and isNormalScale.
		 */
		public static boolean isView_ADMob(){
			return true;
		}
		
		public static boolean useTry(){
			return TRY_FLAG;
		}
		
		/**
		 * The entries are private, so code outside GameDefine reaches them only through getAID,
		 * which reads the two SKT entries.
		 */
		public static final class AID{
			private static final String DEFAULT = "";

			//Your App ID here
			private static final String SKT_FREE = "YOUR_SKT_FREE_AID";
			private static final String SKT_PREMIUM = "YOUR_SKT_PREMIUM_AID";
			private static final String KTF_FREE = "";
			private static final String KTF_PREMIUM = "";
			private static final String LGT_FREE = "";
			private static final String LGT_PREMIUM = "";
		}
		
		public static class AdMob
		{
			public final static String PUBLISHER_ID = "YOUR_ADMOB_PUBLISHER_ID";
		}
	}

	
	
	/**
	 * Both terms are 30. The units are not stated in this class.
	 */
	public static final int PROC_TERM = 30;
	public static final int FRAME_TERM = 30;
	public static final long MAHJONG_TOUCH_TIME = 600;
	/**
	 * The only non-final static in GameDefine, so other code can change it at run time.
	 * isView_SKT_AD reads it on every call, so setting it to false makes that method return false
	 * immediately.
	 */
	public static boolean isNormalScale = true;
	
	public static final class SoundDefine{
		/**
		 * Both defaults lie within VOLUME_MIN to VOLUME_MAX. The effect default of 5.0 equals the
		 * maximum, and the BGM default of 4.0 sits one step below it.
		 */
		public static final float EFFECT_DEFAULT = 5.0f;
		public static final float BGM_DEFAULT = 4.0f;
		public static final float VOLUME_MIN = 0.0f;
		public static final float VOLUME_MAX = 5.0f;
	}
	
	public static final class AD{
		/**
		 * With these values the visible time plus the invisible time, 10000 + 10000, equals
		 * AD_VISIBLE_CYCLE_TIME of 20000. Changing one without the others breaks that sum.
		 */
		public static final int VISIBLE_TIME = 10000;
		public static final int AD_INVISIBLE_TIME = 10000;
		public static final int AD_VISIBLE_CYCLE_TIME = 20000;
	}
	
	public static final class AidlDefine{
		public static final int ERROR_CODE_FAIL_CREATE = -16777215;
		public static final String errorTitle = "\uc778\uc99d \uc2e4\ud328";
		/**
		 * The %h specifier prints Integer.toHexString(arg.hashCode()). For an Integer argument
		 * that is its value in lowercase hex, so String.format with 255 yields "ff" at the end of
		 * the message.
		 */
		public static final String errorUnknown = "\uc54c\uc218 \uc5c6\ub294 \uc5d0\ub7ec\uc785\ub2c8\ub2e4. \uc790\uc138\ud55c \uc0ac\ud56d\uc740 \uace0\uac1c\uc13c\ud130\ub85c \ubb38\uc758\ubc14\ub78d\ub2c8\ub2e4. error code : %h";
		public static final String errorFailCreate = "\uc54c\uc218 \uc5c6\ub294 \uc5d0\ub7ec\uc785\ub2c8\ub2e4. \uc790\uc138\ud55c \uc0ac\ud56d\uc740 \uace0\uac1c\uc13c\ud130\ub85c \ubb38\uc758\ubc14\ub78d\ub2c8\ub2e4. error code : %h";
		/**
		 * Holds eleven messages addressed by position 0 to 10. An index outside that range throws
		 * ArrayIndexOutOfBoundsException, so callers must map their codes to a valid slot.
		 */
		public static final String[] errorMsgs = {
			"\uc77c\uc2dc\uc801\uc778 \uc7a5\uc560\ub85c \ub77c\uc774\uc120\uc2a4 \ubc1c\uae09\uc5d0 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4. \uc7a0\uc2dc\ud6c4\uc5d0 \ub2e4\uc2dc \uc2dc\ub3c4\ud574 \uc8fc\uc2ed\uc2dc\uc694.(04)",
			"\uc77c\uc2dc\uc801\uc778 \uc7a5\uc560\ub85c \ub77c\uc774\uc120\uc2a4 \ubc1c\uae09\uc5d0 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4. \uc7a0\uc2dc\ud6c4\uc5d0 \ub2e4\uc2dc \uc2dc\ub3c4\ud574 \uc8fc\uc2ed\uc2dc\uc694.(08)",
			"\uc77c\uc2dc\uc801\uc778 \uc7a5\uc560\ub85c \ub77c\uc774\uc120\uc2a4 \ubc1c\uae09\uc5d0 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4. \uc7a0\uc2dc\ud6c4\uc5d0 \ub2e4\uc2dc \uc2dc\ub3c4\ud574 \uc8fc\uc2ed\uc2dc\uc694.(0E)",
			"\uc0c1\ud488 \uad6c\ub9e4\ub0b4\uc5ed \ud655\uc778\uc5d0 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4. \uc790\uc138\ud55c \uc0ac\ud56d\uc740 \uace0\uac1d\uc13c\ud130\ub85c \ubb38\uc758 \ubc14\ub78d\ub2c8\ub2e4.(09)",
			"Tstore \ubbf8\uac00\uc785\ub41c \ub2e8\ub9d0\uc785\ub2c8\ub2e4. \uac00\uc785 \ud6c4 \uc774\uc6a9\uc744 \ud574\uc8fc\uc2dc\uae30 \ubc14\ub78d\ub2c8\ub2e4.(0A)",
			"\uc77c\uc2dc\uc801\uc778 \uc7a5\uc560\ub85c \ub77c\uc774\uc120\uc2a4 \ubc1c\uae09\uc5d0 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4. \uc7a0\uc2dc\ud6c4\uc5d0 \ub2e4\uc2dc \uc2dc\ub3c4\ud574 \uc8fc\uc2ed\uc2dc\uc694.(0C)",
			"\uc5b4\ud50c\ub9ac\ucf00\uc774\uc158\uc758 \ub77c\uc774\uc120\uc2a4 \uc815\ubcf4 \ud655\uc778\uc774 \ubd88\uac00\ub2a5\ud569\ub2c8\ub2e4. \uc790\uc138\ud55c \uc0ac\ud56d\uc740 \uace0\uac1d\uc13c\ud130\ub85c \ubb38\uc758 \ubc14\ub78d\ub2c8\ub2e4.(0D)",
			"\ud578\ub4dc\ud3f0 \ubc88\ud638\ub97c \ud655\uc778\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4. USIM \uc7a5\ucc29\uc5ec\ubd80 \ud655\uc778 \ubc0f USIM \uc7a0\uae08\uc774 \ub41c \uacbd\uc6b0 \ud574\uc81c\ub97c \ud574\uc8fc\uc2dc\uae30 \ubc14\ub78d\ub2c8\ub2e4. (11)",
			"\uc5b4\ud50c\ub9ac\ucf00\uc774\uc158\uc758 \uc815\ubcf4 \ud655\uc778\uc774 \ubd88\uac00\ub2a5\ud569\ub2c8\ub2e4. \uc790\uc138\ud55c \uc0ac\ud56d\uc740 \uace0\uac1d\uc13c\ud130\ub85c \ubb38\uc758 \ubc14\ub78d\ub2c8\ub2e4.(12)",
			"\ud578\ub4dc\ud3f0\uc5d0\uc11c \ub370\uc774\ud0c0\ud1b5\uc2de(3G, WIFI)\uc774 \ub418\uace0 \uc788\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4. \ud578\ub4dc\ud3f0\uc758 \ub370\ud130 \ud1b5\uc2de \uc124\uc815\ubd80\ubd84\uc744 \ud655\uc778 \ud6c4 \uc7ac \uc2e4\ud589\uc744 \ud574 \uc8fc\uc2ed\uc2dc\uc694. (13)",
			"Tstore \uc804\uc6a9\ud504\ub85c\uadf8\ub7a8\uc774 \uc124\uce58 \ub418\uc5b4 \uc788\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4. Tstore \uc804\uc6a9\ud504\ub85c\uadf8\ub7a8\uc744 \uc124\uce58\ud558\uc2de \ud6c4 \uc7ac \uc2e4\ud589\uc744 \ud574 \uc8fc\uc2ed\uc2dc\uc694. (14)"
		};
	}
	
	public static final class AppExit{
		public static final String TITLE = "Quit";
		public static final String MESSAGE = "Are you sure you want to quit?";
		public static final String OK = "yes";
		public static final String CANCEKL = "no";
	}
	
	
	public static class ActCode
	{
		/**
		 * Two distinct codes, 0 and 1, so a caller can tell the two cases apart with an int
		 * comparison.
		 */
		public static final int GAME = 0;
		public static final int ACCOUNT = 1;		
	}
	
	public static class Account
	{
		/**
		 * The fail and success codes are 0 and 1.
		 */
		public static final int END_FAIL = 0;
		public static final int END_SUCCESS = 1;
	}

	public static final class BGMType{
		/**
		 * The ids start at 100, so they never overlap EffectSoundType's 0 to 35 range. They run
		 * contiguously to CLEAR at 106, and MAX is one past the end, giving MAX - NONE = 7
		 * entries.
		 */
		public static final int NONE = 100;
		public static final int MENU = 101;
		public static final int GAME = 102;
		public static final int FEVER = 103;
		public static final int OVER = 104;
		public static final int NOTIME = 105;
		public static final int CLEAR = 106;
		public static final int MAX = 107;
	}
	
	public static final class EffectSoundType{
		/**
		 * The ids run contiguously from 0 to 34 with MAX = 35 one past TIME_OVER. NONE_03 fills
		 * slot 3 so the numbering has no gap. A new sound needs a value before MAX and a larger
		 * MAX.
		 */
		public static final int NONE = 0;
		public static final int CURSOR_MOVE = 1;
		public static final int SELECT = 2;
		public static final int NONE_03 = 3; 
		public static final int FEVER = 4; 
		public static final int START = 5; 
		public static final int GOOD = 6; 
		public static final int TIMEUP = 7;
		public static final int BONUS = 8;
		public static final int COOKIE = 9; 
		public static final int BOMB = 10; 
		public static final int HIT = 11; 
		public static final int CUT = 12; 
		public static final int LIGHT = 13; 
		public static final int CLEAN	 = 14; 
		public static final int HIT3 = 15; 
		public static final int FLIP = 16; 
		public static final int FIRE	 = 17; 
		public static final int WHIP	 = 18; 
		public static final int UHU	 = 19; 
		public static final int DEVIL = 20; 
		public static final int MAGIC = 21; 
		public static final int STONE	 = 22; 
		public static final int ICE = 23; 
		public static final int SHUFFLE = 24; 
		public static final int ERASER = 25; 
		public static final int HINT = 26; 
		public static final int MAHJONG	 = 27;
		public static final int FEVER_2ND = 28;
		public static final int FEVER_3RD = 29;
		public static final int FEVER_4TH = 30;
		public static final int FEVER_5TH = 31;
		public static final int FEVER_6TH = 32;
		public static final int FEVER_7TH = 33;
		public static final int TIME_OVER = 34;
		public static final int MAX = 35;
	}	
	
	public static final class OneMinute 
	{
		/**
		 * Fixed parameters for the ONE_MINUTE game mode.
		 */
		public static final short MAHJONG_KIND = 6; 
		public static final short OBS_PATTERN = 17;
		public static final short OBS_DIFFICULT = 9;
		/**
		 * The obstacle windows run in increasing order: the first from 10000 to 25000 and the
		 * second from 45000 to 60000, each 15000 long. The third appearance time is far beyond
		 * both.
		 */
		public static final long OBS_FIRST_APPEAR = 10000;
		public static final long OBS_FIRST_DISAPPEAR = 25000;
		public static final long OBS_SECOND_APPEAR = 45000;
		public static final long OBS_SECOND_DISAPPEAR = 60000;
		public static final long OBS_THIRD_APPEAR = 99999000;
		
		/**
		 * 9998 lies outside the 0 to 404 range implied by MapMgr.MAP_MAX_COUNT of 405.
		 * MAP_SHAPE_IDX 154 lies below MapMgr.MAPSHAPE_MAX_COUNT of 172.
		 */
		public static final int MAP_ID = 9998; 
		public static final int MAP_SHAPE_IDX = 154;
		
		public static final int TIME_LIMITE = 600;
		
		/**
		 * 99 matches GameRegenCount.ONE_MINUTE.
		 */
		public static final short REGEN_COUNT = 99;
		/**
		 * Four of the five cooldowns are 10000. COOLTIME_TIMEUP alone is -1.
		 */
		public static final long COOLTIME_SHUFFLE = 10000;
		public static final long COOLTIME_ERASER = 10000;
		public static final long COOLTIME_HINT = 10000;
		public static final long COOLTIME_BOMB = 10000;
		public static final long COOLTIME_TIMEUP = -1;
		
		public static final long TIMEUP_DURATION = 10000;
		public static final long TIMEUP_GIFTBOX_DURATION = 5000;
	}
	
	public static class Network
	{
		public static final String IP_LOCAL_PELTARIA_SERVER = "192.168.0.105"; 
		public static final String IP_TEST_PELTARIA_SERVER = "203.0.113.2"; 
		public static final String IP_REAL_PELTARIA_SERVER = "203.0.113.1";
		
		/**
		 * Integer codes paired with the server host and port below.
		 */
		public static final int SERVICE_CODE = 52; 
		public static final int GAME_CODE = 105; 
		public static final int PORT_GAMEBLIC_SERVER = 11011;
		
		
		
		/**
		 * The system property takes priority over both constants, and any non-null value is
		 * returned as is, even an empty one. Otherwise the nested System.isDebug chooses between
		 * the test and real constants. The property is read twice, so the second read returns the
		 * value it has at that moment.
		 */
		public static String getIpPeltariaServer(){
			if (java.lang.System.getProperty("peltaria.server") != null)	// a server on this machine (tests, stand-in)
				return java.lang.System.getProperty("peltaria.server");
			if (System.isDebug())
				return IP_TEST_PELTARIA_SERVER;
			else 
				return IP_REAL_PELTARIA_SERVER;
		}
		
		public static class OpCode{
			/**
			 * The send and receive codes are adjacent, 0x1E and 0x1F. 0x00FA is the response code.
			 */
			public static final int OPC_GAMES_COOKIE_SEND		= 0x001E; 
			public static final int OPC_GAMES_COOKIE_RECV		= 0x001F;
			public static final int OPC_GAMES_RESPONSE			= 0x00FA; 
			
			/**
			 * The rank codes are contiguous from 0x42 to 0x48: insert and search first, then the
			 * five _MIN, _DAY, _WEEK and _HIGH variants.
			 */
			public static final int OPC_ASCS_RANK_INSERT_MIN = 0x0044;
			public static final int OPC_ASCS_RANK_SEARCH_MIN = 0x0045;
			public static final int OPC_ASCS_RANK_SEARCH_DAY = 0x0046;
			public static final int OPC_ASCS_RANK_SEARCH_WEEK = 0x0047;
			public static final int OPC_ASCS_RANK_SEARCH_HIGH = 0x0048;
			
			public static final int OPC_ASCS_RANK_INSERT		= 0x0042; 
			public static final int OPC_ASCS_RANK_SEARCH		= 0x0043;
			
		}

		
		/**
		 * A plain mutable holder with public fields and only the default constructor. A new
		 * instance starts with score and rank 0 and name null.
		 */
		public static class RankData{
			public int score;
			public int rank;
			public String  name;
		}

	}
	
	public static final class Obstacle
	{
	    /**
	     * 18 is one more than OneMinute.OBS_PATTERN of 17.
	     */
	    public static final int APPEAR_PATTERN_MAX_COUNT = 18;
	    
	    public static final class ObstacleType
	    {
	        /**
	         * The ids run 0 to 10 with NONE at 0 and MAX = 11 one past SLIME.
	         */
	        public static final short NONE      = 0;
	        public static final short CAT       = 1;
	        public static final short CHICK     = 2;
	        public static final short GLASS     = 3;
	        public static final short CACTUS    = 4;
	        public static final short TURTLE    = 5;
	        public static final short PENGUIN   = 6;
	        public static final short DEVIL     = 7;
	        public static final short SUCCU     = 8;
	        public static final short ROCK      = 9;
	        public static final short SLIME     = 10;
	        public static final short MAX       = 11;
	    }
	    
	    public static final class CharacterType
	    {
	        /**
	         * MAX = 11 is one past FLAME, while COUNT = 10 leaves out NONE. The values 1 to 10
	         * match ItemDefine's TYPE_CHARIC_ ids and its CHARACTER_COUNT of 10.
	         */
	        public static final short NONE         =0;
	        public static final short CLEAN        =1;
	        public static final short SWORDMAN     =2;
	        public static final short HAMMER       =3;
	        public static final short KNIGHT       =4;
	        public static final short THUNDER      =5;
	        public static final short FAN          =6;
	        public static final short PRIEST       =7;
	        public static final short HANDSOME     =8;
	        public static final short MINER        =9;
	        public static final short FLAME        =10;
	        public static final short MAX          =11;
	        public static final short COUNT        =10;
	    }
	    
	    /**
	     * Each obstacle class below repeats the gift box rates 0.5, 0.1 and 0.10. Changing one
	     * type's rates leaves the others as they are.
	     */
	    public static final class Constant
	    {
	        public static final class Devil
	        {
	            public static final int HIDDEN_COUNT = 2;
	            public static final long HIDDEN_TIME = 15000;
	            /**
	             * The offsets span RIGHT - LEFT = 100 by BOTTOM - TOP = 100 around an origin.
	             */
	            public static final int LEFT = -50;
	            public static final int RIGHT = 50;
	            public static final int TOP = -50;
	            public static final int BOTTOM = 50;
	            public static final float GIFT_BOX_FIRST_APPEAR_RATE  = 0.5f;
	            public static final float GIFT_BOX_SECOND_APPEAR_RATE = 0.1f;
	            public static final float GIFT_BOX_INCREASE_RATE      = 0.10f;
	        }
	        
	        public static final class Base
	        {
	            /**
	             * One at a time: the generate count and the maximum count are both 1.
	             */
	            public static final int MAX_COUNT = 1;
	            public static final int GENERATE_COUNT = 1;
	            public static final long VIBRATE_DURATION = 500;
	            public static final float GIFT_BOX_FIRST_APPEAR_RATE  = 0.5f;
	            public static final float GIFT_BOX_SECOND_APPEAR_RATE = 0.1f;
	            public static final float GIFT_BOX_INCREASE_RATE      = 0.10f;
	        }
	        
	        public static final class Cat
	        {
	            public static final int WALK_SPEED = 4;
	            public static final int FOOTPRINT_MAX_COUNT = 4;
	            /**
	             * Footprint erasing uses a tick limit of 18, a per-step distance of 5 and an
	             * accumulated distance of 700.
	             */
	            public static final int FOOTPRINT_ERASE_CHARIC_MAX_TICK = 18;
	            public static final int FOOTPRINT_ERASE_CHARIC_DIDSTANCE = 5;
	            public static final int FOOTPRINT_ERASE_ACCUM_DIDSTANCE = 700;
	            public static final long CLEAN_SOUND_DURATION = 1000;
	            public static final float GIFT_BOX_FIRST_APPEAR_RATE  = 0.5f;
	            public static final float GIFT_BOX_SECOND_APPEAR_RATE = 0.1f;
	            public static final float GIFT_BOX_INCREASE_RATE      = 0.10f;
	        }
	        
	        public static final class Cactus
	        {
	            /**
	             * Matches Penguin.MAX_HEALTH of 3.
	             */
	            public static final int MAX_HEALTH = 3;
	            public static final float GIFT_BOX_FIRST_APPEAR_RATE  = 0.5f;
	            public static final float GIFT_BOX_SECOND_APPEAR_RATE = 0.1f;
	            public static final float GIFT_BOX_INCREASE_RATE      = 0.10f;
	        }
	        
	        public static final class Chick
	        {
	            public static final float GIFT_BOX_FIRST_APPEAR_RATE  = 0.5f;
	            public static final float GIFT_BOX_SECOND_APPEAR_RATE = 0.1f;
	            public static final float GIFT_BOX_INCREASE_RATE      = 0.10f;
	        }
	        
	        public static final class Glass
	        {
	            public static final float GIFT_BOX_FIRST_APPEAR_RATE  = 0.5f;
	            public static final float GIFT_BOX_SECOND_APPEAR_RATE = 0.1f;
	            public static final float GIFT_BOX_INCREASE_RATE      = 0.10f;
	        }
	        
	        public static final class Penguin
	        {
	            /**
	             * The generate count equals the maximum count, so one generation can reach the cap
	             * of 2.
	             */
	            public static final int GENERATE_COUNT = 2;
	            public static final int MAX_COUNT = 2;
	            public static final int MAX_HEALTH = 3;
	            public static final int SPEED = 4;
	            public static final int SPEED_RANGE = 3;
	            public static final int START_RANGE = 40;
	            public static final float GIFT_BOX_FIRST_APPEAR_RATE  = 0.5f;
	            public static final float GIFT_BOX_SECOND_APPEAR_RATE = 0.1f;
	            public static final float GIFT_BOX_INCREASE_RATE      = 0.10f;
	        }
	        
	        public static final class Rock
	        {
	            public static final int STONE_COUNT = 2;
	            public static final int LEFT = -50;
	            public static final int RIGHT = 50;
	            public static final int TOP = -50;
	            /**
	             * BOTTOM is 100 rather than 50, so the area is 100 wide and 150 tall, extending
	             * further below the origin than above it.
	             */
	            public static final int BOTTOM = 100;
	            public static final float GIFT_BOX_FIRST_APPEAR_RATE  = 0.5f;
	            public static final float GIFT_BOX_SECOND_APPEAR_RATE = 0.1f;
	            public static final float GIFT_BOX_INCREASE_RATE      = 0.10f;
	        }
	        
	        public static final class Slime
	        {
	            public static final int FREEZE_COUNT = 2;
	            /**
	             * The freeze time is 50000, and FREEZE_COUNT gives 2.
	             */
	            public static final int FREEZE_TIME = 50000;
	            public static final int LEFT = -50;
	            public static final int RIGHT = 50;
	            public static final int TOP = -50;
	            public static final int BOTTOM = 50;
	            public static final float GIFT_BOX_FIRST_APPEAR_RATE  = 0.5f;
	            public static final float GIFT_BOX_SECOND_APPEAR_RATE = 0.1f;
	            public static final float GIFT_BOX_INCREASE_RATE      = 0.10f;
	        }
	        
	        public static final class Succu
	        {
	            /**
	             * The swap count is 3, one more than the other obstacles' counts of 2.
	             */
	            public static final int SWAP_COUNT = 3;
	            public static final int LEFT = -50;
	            public static final int RIGHT = 50;
	            public static final int TOP = -50;
	            public static final int BOTTOM = 50;
	            public static final float GIFT_BOX_FIRST_APPEAR_RATE  = 0.5f;
	            public static final float GIFT_BOX_SECOND_APPEAR_RATE = 0.1f;
	            public static final float GIFT_BOX_INCREASE_RATE      = 0.10f;
	        }
	        
	        public static final class Turtle
	        {
	            /**
	             * The fast walk speed of 10 is ten times the slow speed of 1. ATTACK_DRAG_DISTANCE
	             * is 100.
	             */
	            public static final int WALK_SLOW_SPEED = 1;
	            public static final int WALK_FAST_SPEED = 10;
	            public static final int ATTACK_DRAG_DISTANCE = 100;
	            public static final long FAST_SPEED_LONG_TIME = 500000;
	            public static final long FAST_SPEED_TIME = 400;
	            public static final float GIFT_BOX_FIRST_APPEAR_RATE  = 0.5f;
	            public static final float GIFT_BOX_SECOND_APPEAR_RATE = 0.1f;
	            public static final float GIFT_BOX_INCREASE_RATE      = 0.10f;
	        }
	        
	        public static final class Boss
	        {
	            /**
	             * The boss is generated at 1.5 times scale.
	             */
	            public static final float GENERATE_SCALE = 1.5f;
	            public static final int   THROW_DELTA_PIXEL = 50;
	            public static final int   THROW_DISTANCE = 20;
	            public static final int   THROW_LAST_TOUCH_MAX_SIZE = 3;
	            
	            /**
	             * A catch charge needs 5 counts, while the normal charge needs 3.
	             */
	            public static final int   CHARGE_COMPLET_COUNT = 3;
	            public static final int   CATCH_CHARGE_COMPLET_COUNT = 5;
	            public static final long  THROW_DELAY_TIME = 200;
	            public static final long  THROW_MAX_TERM = 200;
	            public static final long  THROW_BUMP_DELAY_TIME = 300;
	            /**
	             * The fly start speed of 150.0 is three times the decrease step of 50.0.
	             */
	            public static final float FLY_START_SPEED = 150.0f;
	            public static final float FLY_DECREASED_SPEED = 50.0f;
	            public static final long  DOWN_DELAY_TIME = 200;
	            
	            /**
	             * The wait time of 1500 plus the move time of 3500 totals 5000.
	             */
	            public static final long  WAIT_DURATION_TIME = 1500;
	            public static final long  MOVE_DURATION_TIME = 3500;
	            public static final float GIFT_BOX_FIRST_APPEAR_RATE  = 0.5f;
	            public static final float GIFT_BOX_SECOND_APPEAR_RATE = 0.1f;
	            public static final float GIFT_BOX_INCREASE_RATE      = 0.10f;
	        }
        }
	    
	}
	
	public static final class MapSize
	{
	    public static final short COLUMN = 9;
	    public static final short ROW = 8;
	    /**
	     * COLUMN*ROW is an int expression. Being a constant of 9 * 8 = 72 that fits in a short, it
	     * is assigned without a cast. A product above 32767 would fail to compile.
	     */
	    public static final short MAX_SITU_COUNT = COLUMN*ROW;
	}	
		
	public static final class MapMgr
	{
		/**
		 * The shape counts are 64 per part and 172 in all, with 27 in debug builds.
		 */
		public static final int MAPSHAPE_PART_COUNT	= 64;
		public static final int MAPSHAPE_MAX_COUNT	= 172;
		public static final int MAPSHAPE_MAX_COUNT_DEBUG = 27;

		/**
		 * 405 maps at COUNT_MAP_FOR_PAGE of 9 gives 45 pages. The free limit of 27 is 3 pages,
		 * matching GameModeDefine.FREE_OPEN_PAGE_COUNT.
		 */
		public static final int MAP_MAX_COUNT = 405;
		public static final int COUNT_MAP_FOR_PAGE = 9;
		
		public static final int MAP_MAX_COUNT_DEBUG = 27;
		public static final int MAP_MAX_COUNT_FREE = 27;
	}


	public static final class MapRankType{
		/**
		 * The ranks run from D at 0 up to GOLD at 6, with MAX = 7 one past the end.
		 */
		public static final short D = 0;
		public static final short C = 1;
		public static final short B = 2;
		public static final short A = 3;
		public static final short BRONZE = 4;
		public static final short SILVER = 5;
		public static final short GOLD = 6;
		
		public static final short MAX = 7;
		
		
		/**
		 * Holds the same value, 6, as GOLD.
		 */
		public static final short REVERSE_STANDARD = 6;
	}

				
	public static final class Regen
	{
		/**
		 * The four running times are all 1000, and FAST_CLEAR_SCORE is 500.
		 */
		public static final int MIN_RUNNING_TIME = 1000;
		public static final int BASE_RUNNING_TIME = 1000;
		public static final int ROLLING_TIME = 1000;
		public static final int LAST_TIME = 1000;
		public static final int FAST_CLEAR_SCORE = 500;
	}
	
	public static final class PageClearType {
		/**
		 * The ids run 0 to 2 with MAX = 3 one past SUPER.
		 */
		public static final int NONE = 0;
		public static final int ALL = 1;
		public static final int SUPER = 2;
		public static final int MAX = 3;
	}
	
	public static final class GiftBoxDefine{
		/**
		 * These values cannot serve as distinct ids because several of them equal 10. The nonzero
		 * ones total 20+10+10+10+10+6+4+10+10+10 = 100, so each reads directly as a share of 100.
		 */
		public static final int ITEM_NONE = 0;
		public static final int ITEM_BONUS_30 = 20;
		public static final int ITEM_BONUS_100 = 10;
		public static final int ITEM_BOMB = 10;
		public static final int ITEM_ERASER = 10;
		public static final int ITEM_COOKIE_1 = 10;
		public static final int ITEM_COOKIE_2 = 6;
		public static final int ITEM_COOKIE_3 = 4;
		public static final int ITEM_SHUFFLE = 10;
		public static final int ITEM_HINT = 10;
		public static final int ITEM_TIMEUP = 10;
		
		/**
		 * Gift box creation uses a maximum time of 600 and a maximum scale of 0.5.
		 */
		public static final long CREATE_MAX_TIME = 600;
		public static final float CREATE_MAX_SCALE = 0.5f;
		
		public static final int COOKIE_1_EXE_TICK = 10;
		public static final int COOKIE_2_EXE_TICK = 10;
		public static final int COOKIE_3_EXE_TICK = 10;
		/**
		 * The bomb runs for 15 ticks. Every other item below runs for 10.
		 */
		public static final int BOMB_EXE_TICK = 15;
		public static final int HINT_EXE_TICK = 10;
		public static final int ERASER_EXE_TICK = 10;
		public static final int SHUFFLE_EXE_TICK = 10;
		public static final int TIMEUP_EXE_TICK = 10;
		
		public static final int BONUS_30_EXE_TICK = 10;
		public static final int BONUS_100_EXE_TICK = 10;
		/**
		 * The score bonuses are 30 and 100.
		 */
		public static final int BONUS_30_SCORE = 30;
		public static final int BONUS_100_SCORE = 100;
	}
	
	public static final class ScreenSize
	{
	    /**
	     * The vertical bands tile the 800 height exactly. Skin high covers 0 to 80, skin low 80 to
	     * 160, score 160 to 200, game 200 to 704, time bar 704 to 720 and items 720 to 800. Every
	     * band is 480 wide.
	     */
	    public static final int WIDTH  = 480;
	    public static final int HEIGHT = 800;
	    
	    public static final int START_X_SKIN = 0;
	    public static final int START_Y_SKIN_LOW = 80;
	    public static final int START_Y_SKIN_HIGH = 0;
	    public static final int WIDTH_SKIN = 480;
	    public static final int HEIGHT_SKIN_LOW = 80;
	    public static final int HEIGHT_SKIN_HIGH = 80;
	    
	    public static final int START_X_SCORE = 0;
	    public static final int START_Y_SCORE = 160;
	    public static final int WIDTH_SCORE = 480;
	    public static final int HEIGHT_SCORE = 40;
	    
	    public static final int START_X_TIMEBAR = 0;
	    public static final int START_Y_TIMEBAR = 704;
	    public static final int WIDTH_TIMEBAR = 480;
	    public static final int HEIGHT_TIMEBAR = 16;
	    
	    public static final int START_X_GAME = 0;
	    public static final int START_Y_GAME = 200;
	    public static final int WIDTH_GAME = 480;
	    public static final int HEIGHT_GAME = 504;
	    
	    /**
	     * The combo box margins are 10 on x and 8 on y.
	     */
	    public static final int COMBOBOX_TERMX = 10;
	    public static final int COMBOBOX_TERMY = 8;
	    
	    public static final int START_X_ITEM = 0;
	    public static final int START_Y_ITEM = 720;
	    public static final int WIDTH_ITEM = 480;
	    public static final int HEIGHT_ITEM = 80;
	}
		

	public static final class GameMode{
		/**
		 * The ids are 0 and 1 with MAX = 2 one past ONE_MINUTE.
		 */
		public static final short NORMAL = 0;
		public static final short ONE_MINUTE = 1;
		public static final short MAX = 2;
	}
	
	public static final class GameModeDefine { 
		/**
		 * At COUNT_MAP_FOR_PAGE of 9, three free pages give 27 maps and twenty premium pages give
		 * 180.
		 */
		public static final int FREE_OPEN_PAGE_COUNT = 3;
		public static final int PREMIUM_OPEN_PAGE_COUNT = 20;
		
		public static final int PREMIUM_ITEM_ADD_COUNT = 10;

	}
	
	public static final class TryData {
		/**
		 * Each %d takes one int. String.format(REWARD_TEXT, REWARD_COOKIE) yields "If successful:
		 * 300 Cookies awarded".
		 */
		public static final String GOAL_TEXT = "Your Goal: %d scores";
		public static final String REWARD_TEXT = "If successful: %d Cookies awarded";
		public static final String EXPLAIN_TEXT = "If you purchase this attempt, $XX will be charged. This transaction cannot be undone, and refunds cannot be given. Would you still like to purchase?";
		public static final int REWARD_COOKIE = 300;
	}
	
	public static final class GameRegenCount{
		/**
		 * 99 matches OneMinute.REGEN_COUNT. The other entries are 1 and a default of 0.
		 */
		public static final short ONE_MINUTE = 99;
		public static final short REGEN1 = 1;
		public static final short DEFAULT = 0;
	}
	
	public static final class GameSituPiexel{ 
		/**
		 * With MapSize's 9 columns and 8 rows, slots of 52 by 60 from the 6, 10 origin end at x
		 * 474 and y 490. Both fit inside the 480 by 504 game area. Each 41 by 55 tile leaves 11
		 * and 5 spare inside its slot.
		 */
		public static final int START_X = 6;
		public static final int START_Y = 10;
		
		public static final int MAHJONG_WIDTH = 41;
		public static final int MAHJONG_HEIGHT = 55;
		public static final int SITU_WIDTH = 52;
		public static final int SITU_HEIGHT = 60;
		public static final int MAHJONG_W_COUNT = 10; 
		public static final int MAHJONG_H_COUNT = 12;
		
		/**
		 * 120 equals MAHJONG_W_COUNT * MAHJONG_H_COUNT = 10 * 12.
		 */
		public static final short KIND_COUNT = 120;
		
		public static final float MAHJONG_DOWN_SCALE = 1.3f;
		/**
		 * Shares the 1.3 scale with Mahjong.HINT_SCALE_04 and moves 30 up.
		 */
		public static final int MAHJONG_DOWN_OFFSET_Y = -30;
	}
	
	public static final class GameBGDefine{
		/**
		 * The three skin positions are 0 to 2 with MAX = 3.
		 */
		public static final int SKIN_LOC_HEAD = 0;
		public static final int SKIN_LOC_BODY = 1;
		public static final int SKIN_LOC_TAIL = 2;
		public static final int SKIN_LOC_MAX = 3;
	}
	
	public static final class Fever{
		public static final long TIME_MAX = 7500;
		public static final int GAGE_MAX = 100;
		/**
		 * Steps of 20 fill the gauge of 100 in five increments. Fever lasts a maximum of 7500, and
		 * its backgrounds are 0 to 2 with BG_MAX = 3.
		 */
		public static final int GAGE_UP = 20;
		public static final int BG_IDX00 = 0;
		public static final int BG_IDX01 = 1;
		public static final int BG_IDX02 = 2;
		public static final int BG_MAX = 3;
	}

	
	public static final class Combo{
		/**
		 * The combo time maximum is 3000 with a gauge of 100. The vibration of 500 matches
		 * Obstacle.Constant.Base.VIBRATE_DURATION.
		 */
		public static final long TIME_MAX = 3000;
		public static final int GAGE_MAX = 100;
		public static final long VIBRATE_DURATION = 500;
	}
	
	public static final class Score{
		/**
		 * The base score and the combo score are both 10.
		 */
		public static final int BASE = 10;
		public static final int COMBO = 10;
	}
		
	public static final class ItemDefine{ 
		public static final int CHARACTER_COUNT = 10;
		
		public static final int BG_SKIN_COUNT = 10;
		public static final int TIME_SKIN_COUNT = 10;
		
		/**
		 * Each start index is the previous one plus 10. Characters run 1 to 10, background skins
		 * 11 to 20, time skins 21 to 30 and use items from 31, which keeps every TYPE_ id below
		 * TYPE_MAX of 37 unique.
		 */
		public static final int START_INDEX_CHARIC = 1;
		public static final int START_INDEX_SKIN_BG = 11;
		public static final int START_INDEX_SKIN_TIME = 21;
		public static final int START_INDEX_USEITEM = 31;
		
		/**
		 * The item functions run 0 to 7, with NONE at 0.
		 */
		public static final int ITEM_FUNC_NONE = 0;
		public static final int ITEM_FUNC_ONE_PAGE = 1;
		public static final int ITEM_FUNC_ALL_MAP = 2;
		public static final int ITEM_FUNC_ALL_CHARIC = 3;
		public static final int ITEM_FUNC_ALL_BG_SKIN = 4;
		public static final int ITEM_FUNC_ALL_TIME_SKIN = 5;
		public static final int ITEM_FUNC_ITEMSET = 6;
		public static final int ITEM_FUNC_TRY = 7;
		
		public static final int TYPE_NONE = 0;
		public static final int TYPE_CHARIC_CLEAN = 1;
		public static final int TYPE_CHARIC_SWORDMAN = 2;
		public static final int TYPE_CHARIC_HAMMER = 3;
		public static final int TYPE_CHARIC_KNIGHT = 4;
		public static final int TYPE_CHARIC_THUNDER = 5;
		public static final int TYPE_CHARIC_FAN = 6;
		public static final int TYPE_CHARIC_PRIEST = 7;
		public static final int TYPE_CHARIC_HANDSOME = 8;
		public static final int TYPE_CHARIC_MINER = 9;
		public static final int TYPE_CHARIC_FLAME = 10;
		
		public static final int TYPE_SKIN_BG_01 = 11;
		public static final int TYPE_SKIN_BG_02 = 12;
		public static final int TYPE_SKIN_BG_03 = 13;
		public static final int TYPE_SKIN_BG_04 = 14;
		public static final int TYPE_SKIN_BG_05 = 15;
		public static final int TYPE_SKIN_BG_06 = 16;
		public static final int TYPE_SKIN_BG_07 = 17;
		public static final int TYPE_SKIN_BG_08 = 18;
		public static final int TYPE_SKIN_BG_09 = 19;
		public static final int TYPE_SKIN_BG_10 = 20;
		
		public static final int TYPE_SKIN_TIME_01 = 21;
		public static final int TYPE_SKIN_TIME_02 = 22;
		public static final int TYPE_SKIN_TIME_03 = 23;
		public static final int TYPE_SKIN_TIME_04 = 24;
		public static final int TYPE_SKIN_TIME_05 = 25;
		public static final int TYPE_SKIN_TIME_06 = 26;
		public static final int TYPE_SKIN_TIME_07 = 27;
		public static final int TYPE_SKIN_TIME_08 = 28;
		public static final int TYPE_SKIN_TIME_09 = 29;
		public static final int TYPE_SKIN_TIME_10 = 30;
		
		/**
		 * Subtracting START_INDEX_USEITEM gives the UseItemType index: HINT at 33 - 31 = 2.
		 * TYPE_COOKIE at 36 gives 5, which equals UseItemType.COUNT and so is not a valid use-item
		 * slot.
		 */
		public static final int TYPE_ERASER = 31;
		public static final int TYPE_SHUFFLE = 32;
		public static final int TYPE_HINT = 33;
		public static final int TYPE_TIME = 34;
		public static final int TYPE_BOMBER = 35;
		public static final int TYPE_COOKIE = 36;
				
		public static final int TYPE_MAX = 37;
		
		public static final class UseItemType{
			/**
			 * The five slots run 0 to 4 and COUNT = 5 sizes them. NONE = -1 lies outside the range
			 * and marks no selection.
			 */
			public static final int EREASER = 0;
			public static final int SHUFFLE = 1;
			public static final int HINT = 2;
			public static final int TIMEUP = 3;
			public static final int BOMBER = 4;
			
			public static final int NONE = -1;
			
			public static final int COUNT = 5;
		}
		
		public static final class IngameItem{
			/**
			 * HINT_PAIR_COUNT is 3. TIMEUP_DURATION is 30000, three times
			 * OneMinute.TIMEUP_DURATION.
			 */
			public static final long USE_DELAY = 500;
			public static final int BOMB_EXCUTE_TICK = 10;
			public static final int HINT_PAIR_COUNT = 3;
			public static final int HINT_MAX_TIME = 1000;
			public static final int TIMEUP_DURATION = 30000;
			public static final int TIMEUP_EXCUTE_TICK = 10;
			
			
			
			/**
			 * The item field is 80 by 80 and starts at x 40.
			 */
			public static final int FIELD_WIDTH = 80;
			public static final int FIELD_HEIGHT = 80;
			public static final int FIELD_STARTX = 40;
			
			/**
			 * The cursor and focus both shift by -8 on each axis.
			 */
			public static final int CURSOR_OFFSET_X = -8;
			public static final int CURSOR_OFFSET_Y = -8;
			public static final int FOCUS_OFFSET_X = -8;
			public static final int FOCUS_OFFSET_Y = -8;
			public static final int NAME_OFFSET_X = -5;
			public static final int NAME_OFFSET_Y = 10;
			
			/**
			 * The count label shifts by -25 on x and -15 on y.
			 */
			public static final int COUNT_OFFSET_X = -25;
			public static final int COUNT_OFFSET_Y = -15;
		}
				
		/**
		 * The bronze, silver and gold cookie values step 1, 2, 3. The CASH_ codes are 0 to 2, with
		 * NONE at 0.
		 */
		public static final int COOKIE_BRONZE_VALUE = 1;
		public static final int COOKIE_SILVER_VALUE = 2;
		public static final int COOKIE_GOLD_VALUE = 3;
				
		public static final int CASH_NONE = 0;
		public static final int CASH_COOKINE = 1;
		public static final int CASH_CASH = 2;		
	}
	
	public static final class Mahjong{
		/**
		 * A normal tile has health 1, while frozen and stone tiles take 3.
		 */
		public static final short MAX_HEALTH = 1;
		public static final short FREEZE_MAX_HEALTH = 3;
		public static final short STONE_MAX_HEALTH = 3;
		
		/**
		 * 127 is about half of the usual 0 to 255 alpha range.
		 */
		public static final short CURSOR_ALPHA = 127;
		
		/**
		 * The hint scales rise in five steps from 1.0 to 1.3, with a HINT_SCALE_TIME of 50.
		 */
		public static final float HINT_SCALE_00 = 1.0f;
		public static final float HINT_SCALE_01 = 1.05f;
		public static final float HINT_SCALE_02 = 1.1f;
		public static final float HINT_SCALE_03 = 1.2f;
		public static final float HINT_SCALE_04 = 1.3f;
		public static final int HINT_SCALE_TIME = 50;
	}	
}
