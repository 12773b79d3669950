/*
 * Builds, from a fixed table, the list of achievement missions and their levels, and gives each
 * level its goal, reward and display text. Each group of rows in the static table becomes one
 * mission type, numbered from 1 in table order. Each row becomes one MissionRscBaseData level.
 * When a level is built, it looks up its goal sentence from the mission type and its reward texts
 * from the reward type. Callers fetch a mission's levels by type number through getMissionRscData,
 * or get null for a number outside 1 to 24.
 */
package com.peltaria.game.actionsachuneng2;

import java.util.ArrayList;

/**
 * Every instance rebuilds its own level objects from the shared static table, so two instances
 * hold separate but equal lists.
 */
public class MissionRscData {

	/**
	 * Zero is never a valid mission type: every range check here requires a type above 0.
	 */
	public final static int achtNone = 0; 
	/**
	 * Equals the type the constructor gives the first table group, whose counter starts at 0 and
	 * is raised before its first use.
	 */
	public final static int achtStartIdx = 1;
	/**
	 * Each mission type code equals its group's position in the table plus one, so
	 * achtTryClearCount = 2 selects the second group and the list at index 1.
	 */
	public final static int achtMatchMajongCount = 1;
	public final static int achtTryClearCount = 2;	
	public final static int achtMapClearCount = 3;
	public final static int achtGetCharic = 4;
	public final static int achtEraseFootprintCount = 5;
	public final static int achtHuntingChickCount = 6;
	public final static int achtHuntingPenguinCount = 7;
	public final static int achtCutCactusCount = 8;
	public final static int achtBreakGlassCount = 9;
	public final static int achtEraseTurtleCount = 10;
	public final static int achtEraseSuccuCount = 11;
	public final static int achtEraseRockCount = 12;
	public final static int achtEraseSlimeCount = 13;
	public final static int achtEraseDevilCount = 14;
	public final static int achtGetCookieCount = 15;
	public final static int achtRunThisGameCount = 16;
	public final static int achtGetMedalCount = 17;
	public final static int achtGetGoldCount = 18;
	public final static int achtGetbgSkinCount = 19;
	public final static int achtGetTimeSkinCount = 20;
	public final static int achtGetTotalGamePoint = 21;
	public final static int achtAllClearCount = 22;
	public final static int achtSuperClearCount = 23;
	/**
	 * This type's group has a single row, which is also its last row, so its text always comes
	 * from the master sentence; its slot in missionHighSentence is null.
	 */
	public final static int achtGetAllAchieve = 24;
	
	/**
	 * One past the last mission type, used as the exclusive upper bound in the three range checks;
	 * both sentence arrays have 25 slots, so index 24 is the highest one these checks allow.
	 */
	public final static int achtMax = 25;
	
	//reward types
	public final static int achrtNone = 0;
	/**
	 * Reward codes fall in ranges: 1–10 are characters, 11–20 background skins, 21–30 time skins,
	 * 31–35 items and 36 cash. makeLowSentence picks its text by these ranges, and makeRewordStr
	 * adds the reward value only for codes 31–36.
	 */
	public final static int achrtCharic_Clean = 1;
	public final static int achrtCharic_Sowrdman = 2;
	public final static int achrtCharic_Hammer = 3;
	public final static int achrtCharic_Knight = 4;
	public final static int achrtCharic_Thunder = 5;
	public final static int achrtCharic_Fan = 6;
	public final static int achrtCharic_Priest = 7;
	public final static int achrtCharic_Handsome = 8;
	public final static int achrtCharic_Miner = 9;
	public final static int achrtCharic_Flame = 10;
	public final static int achrtBGSkin01 = 11;
	public final static int achrtBGSkin02 = 12;
	public final static int achrtBGSkin03 = 13;
	public final static int achrtBGSkin04 = 14;
	public final static int achrtBGSkin05 = 15;
	public final static int achrtBGSkin06 = 16;
	public final static int achrtBGSkin07 = 17;
	public final static int achrtBGSkin08 = 18;
	public final static int achrtBGSkin09 = 19;
	public final static int achrtBGSkin10 = 20;
	public final static int achrtTimeSkin01 = 21;
	public final static int achrtTimeSkin02 = 22;
	public final static int achrtTimeSkin03 = 23;
	public final static int achrtTimeSkin04 = 24;
	public final static int achrtTimeSkin05 = 25;
	public final static int achrtTimeSkin06 = 26;
	public final static int achrtTimeSkin07 = 27;
	public final static int achrtTimeSkin08 = 28;
	public final static int achrtTimeSkin09 = 29;
	public final static int achrtTimeSkin10 = 30;
	/**
	 * For item codes the row's reward value is a count, and the reward text shows it, e.g. "Eraser
	 * 30".
	 */
	public final static int achrtItem_Eraser = 31;
	public final static int achrtItem_Shuffle = 32;
	public final static int achrtItem_Hint = 33;
	public final static int achrtItem_Time = 34;
	public final static int achrtItem_Bomber = 35;
	/**
	 * Cash rewards are shown as cookies, e.g. a reward value of 10 gives "Cookies 10".
	 */
	public final static int achrtCash = 36;
	
	//mission rsc datas
	private final static int[][][] rscMissionRscBaseDatas = {
		// columns: id, condition value, score, reward type, reward value
		// 1 struct MatchMajong
		{ 
			{1,		50,		50,		achrtCash, 10},
			{2,		100,	100,	achrtItem_Shuffle, 1},
			{3,		300,	200,	achrtItem_Hint, 1},
			{4,		500,	300,	achrtCash, 20},
			{5,		700,	400,	achrtCash, 20},
			{6,		1000,	500,	achrtCash, 20},
			{7,		3000,	600,	achrtCash, 20},
			{8,		5000,	700,	achrtItem_Shuffle, 2},
			{9,		7000,	800,	achrtItem_Hint, 2},
			{10,	10000,	900,	achrtCash, 30},
			{11,	30000,	1000,	achrtCash, 30},
			{12,	50000,	1100,	achrtCash, 30},
			{13,	70000,	1200,	achrtCash, 30},
			{14,	100000,	1300,	achrtBGSkin06, 1},
			{15,	300000,	1400,	achrtCash, 30},
			{16,	500000,	1500,	achrtCash, 30},
			{17,	1000000,1600,	achrtCash, 100},			
		},
		// 2 struct TryClear
		{ 
			{1,		1,		50,		achrtCash, 10},
			{2,		3,		100,	achrtItem_Shuffle, 2},
			{3,		5,		200,	achrtItem_Hint, 2},
			{4,		7,		300,	achrtCash, 40},
			{5,		10,		400,	achrtCash, 50},
			{6,		20,		500,	achrtCash, 60},
			{7,		30,		600,	achrtCash, 70},
			{8,		40,		700,	achrtCash, 80},
			{9,		50,		800,	achrtCash, 90},
			{10,	60,		900,	achrtCash, 100},
			{11,	70,		1000,	achrtCash, 100},
			{12,	80,		1100,	achrtCash, 100},
			{13,	90,		1200,	achrtCash, 300},
			{14,	100,	1300,	achrtItem_Eraser, 30},
		},
		// 3 struct MapClear
		{ 
			{1,		3,		50,		achrtCash, 10},
			{2,		10,		100,	achrtTimeSkin02, 1},
			{3,		20,		200,	achrtCash, 20},
			{4,		30,		300,	achrtCash, 20},
			{5,		40,		400,	achrtCash, 20},
			{6,		50,		500,	achrtCash, 20},
			{7,		60,		600,	achrtCash, 20},
			{8,		70,		700,	achrtCash, 20},
			{9,		80,		800,	achrtCash, 20},
			{10,	90,		900,	achrtCash, 20},
			{11,	100,	1000,	achrtCash, 30},
			{12,	200,	1100,	achrtCash, 30},
			{13,	300,	1200,	achrtCash, 30},
			{14,	400,	1300,	achrtCharic_Priest, 1},
		},
		// 4 struct GetCharic
		{ 
			{1,		1,		50,		achrtCash, 10},
			{2,		3,		100,	achrtCash, 10},
			{3,		5,		300,	achrtCash, 10},
			{4,		7,		500,	achrtCash, 10},
			{5,		10,		1000,	achrtCash, 100},
		},
		// 5 struct EraseFootprint
		{  
			{1,		10,		50,		achrtCash, 10},
			{2,		30,		100,	achrtBGSkin02, 1},
			{3,		50,		200,	achrtCash, 20},
			{4,		70,		300,	achrtCash, 20},
			{5,		100,	400,	achrtCash, 20},
			{6,		300,	500,	achrtCash, 20},
			{7,		500,	600,	achrtCash, 20},
			{8,		700,	700,	achrtCash, 20},
			{9,		1000,	800,	achrtCash, 30},
			{10,	2000,	900,	achrtCash, 30},
			{11,	3000,	1000,	achrtCash, 100},
		},
		// 6 struct HuntingPungster
		{  
			{1,		5,		50,		achrtCash, 10},
			{2,		15,		100,	achrtCash, 10},
			{3,		25,		200,	achrtCash, 20},
			{4,		35,		300,	achrtCash, 20},
			{5,		50,		400,	achrtBGSkin03, 1},
			{6,		150,	500,	achrtCash, 20},
			{7,		250,	600,	achrtCash, 20},
			{8,		350,	700,	achrtCash, 20},
			{9,		500,	800,	achrtCash, 30},
			{10,	1000,	900,	achrtCash, 30},
			{11,	1500,	1000,	achrtCash, 100},
		},
		// 7 struct HuntingPenguin
		{  
			{1,		10,		50,		achrtCash, 10},
			{2,		30,		100,	achrtCharic_Fan, 1},
			{3,		50,		200,	achrtCash, 20},
			{4,		70,		300,	achrtCash, 20},
			{5,		100,	400,	achrtCash, 20},
			{6,		300,	500,	achrtCash, 20},
			{7,		500,	600,	achrtCash, 20},
			{8,		700,	700,	achrtCash, 20},
			{9,		1000,	800,	achrtCash, 30},
			{10,	2000,	900,	achrtCash, 30},
			{11,	3000,	1000,	achrtCash, 100},
		},

		// 8 struct CutCactus
		{  
			{1,		10,		50,		achrtCash, 10},
			{2,		30,		100,	achrtCash, 20},
			{3,		50,		200,	achrtCash, 20},
			{4,		70,		300,	achrtCash, 20},
			{5,		100,	400,	achrtCash, 20},
			{6,		300,	500,	achrtTimeSkin03, 1},
			{7,		500,	600,	achrtCash, 20},
			{8,		700,	700,	achrtCash, 20},
			{9,		1000,	800,	achrtCash, 30},
			{10,	2000,	900,	achrtCash, 30},
			{11,	3000,	1000,	achrtCash, 100},
		},

		// 9 struct BreakGlass
		{  
			{1,		10,		50,		achrtCash, 10},
			{2,		30,		100,	achrtCash, 20},
			{3,		50,		200,	achrtCash, 20},
			{4,		70,		300,	achrtCash, 20},
			{5,		100,	400,	achrtCash, 20},
			{6,		300,	500,	achrtCash, 20},
			{7,		500,	600,	achrtCash, 20},
			{8,		700,	700,	achrtBGSkin04, 1},
			{9,		1000,	800,	achrtCash, 30},
			{10,	2000,	900,	achrtCash, 30},
			{11,	3000,	1000,	achrtCash, 100},
		},

		// 10 struct EraseTurtle
		{  
			{1,		5,		50,		achrtCash, 10},
			{2,		15,		100,	achrtCash, 20},
			{3,		25,		200,	achrtCash, 20},
			{4,		35,		300,	achrtCash, 20},
			{5,		50,		400,	achrtCash, 20},
			{6,		150,	500,	achrtCash, 20},
			{7,		250,	600,	achrtCash, 20},
			{8,		350,	700,	achrtCash, 20},
			{9,		500,	800,	achrtCash, 30},
			{10,	1000,	900,	achrtTimeSkin04, 1},
			{11,	1500,	1000,	achrtCash, 100},
		},

		// 11 struct EraseSuccu
		{  
			{1,		5,		50,		achrtCash, 20},
			{2,		15,		100,	achrtCash, 20},
			{3,		25,		200,	achrtCash, 20},
			{4,		35,		300,	achrtCash, 20},
			{5,		50,		400,	achrtCash, 20},
			{6,		150,	500,	achrtCash, 20},
			{7,		250,	600,	achrtCash, 20},
			{8,		350,	700,	achrtCash, 20},
			{9,		500,	800,	achrtCash, 30},
			{10,	1000,	900,	achrtCash, 30},
			{11,	1500,	1000,	achrtCash, 100},
		},

		// 12 struct EraseRock
		{  
			{1,		5,		50,		achrtCash, 20},
			{2,		15,		100,	achrtCash, 20},
			{3,		25,		200,	achrtCash, 20},
			{4,		35,		300,	achrtCash, 20},
			{5,		50,		400,	achrtCash, 20},
			{6,		150,	500,	achrtCash, 20},
			{7,		250,	600,	achrtCash, 20},
			{8,		350,	700,	achrtCash, 20},
			{9,		500,	800,	achrtCash, 30},
			{10,	1000,	900,	achrtCash, 30},
			{11,	1500,	1000,	achrtCash, 100},
		},

		// 13 struct EraseSlime
		{  
			{1,		5,		50,		achrtCash, 20},
			{2,		15,		100,	achrtCash, 20},
			{3,		25,		200,	achrtCash, 20},
			{4,		35,		300,	achrtCash, 20},
			{5,		50,		400,	achrtCash, 20},
			{6,		150,	500,	achrtCash, 20},
			{7,		250,	600,	achrtCash, 20},
			{8,		350,	700,	achrtCash, 20},
			{9,		500,	800,	achrtCash, 30},
			{10,	1000,	900,	achrtCash, 30},
			{11,	1500,	1000,	achrtCash, 100},
		},

		// 14 struct EraseDevil
		{  
			{1,		5,		50,		achrtCash, 20},
			{2,		15,		100,	achrtCash, 20},
			{3,		25,		200,	achrtCash, 20},
			{4,		35,		300,	achrtCash, 20},
			{5,		50,		400,	achrtCash, 20},
			{6,		150,	500,	achrtCash, 20},
			{7,		250,	600,	achrtCash, 20},
			{8,		350,	700,	achrtCash, 20},
			{9,		500,	800,	achrtCash, 30},
			{10,	1000,	900,	achrtCash, 30},
			{11,	1500,	1000,	achrtCash, 100},
		},

		// 15 struct GetCookies
		{  
			{1,		1000,	50,		achrtItem_Bomber, 1},
			{2,		2000,	100,	achrtItem_Time, 1},
			{3,		3000,	200,	achrtItem_Hint, 1},
			{4,		4000,	300,	achrtItem_Shuffle, 1},
			{5,		5000,	400,	achrtItem_Eraser, 1},
			{6,		6000,	500,	achrtItem_Bomber, 2},
			{7,		7000,	600,	achrtItem_Time, 2},
			{8,		8000,	700,	achrtItem_Hint, 2},
			{9,		9000,	800,	achrtItem_Shuffle, 2},
			{10,	10000,	900,	achrtItem_Eraser, 2},
			{11,	20000,	1000,	achrtItem_Bomber, 5},
			{12,	30000,	1100,	achrtItem_Time, 5},
			{13,	40000,	1200,	achrtItem_Hint, 5},
			{14,	50000,	1300,	achrtItem_Shuffle, 5},
			{15,	100000,	1400,	achrtItem_Eraser, 10},
		},

		// 16 struct RunThisGame
		{  
			{1,		1,		50,		achrtItem_Bomber, 1},
			{2,		3,		100,	achrtItem_Time, 1},
			{3,		5,		200,	achrtItem_Hint, 1},
			{4,		10,		300,	achrtItem_Shuffle, 1},
			{5,		20,		400,	achrtItem_Eraser, 1},
			{6,		30,		500,	achrtItem_Bomber, 2},
			{7,		50,		600,	achrtItem_Time, 2},
			{8,		100,	700,	achrtItem_Hint, 5},
			{9,		200,	800,	achrtItem_Shuffle, 5},
			{10,	365,	900,	achrtItem_Eraser, 5},
		},

		// 17 struct GetMedal
		{  
			{1,		1,		50,		achrtCash, 20},
			{2,		3,		100,	achrtCash, 20},
			{3,		5,		200,	achrtCash, 20},
			{4,		7,		300,	achrtCash, 20},
			{5,		10,		400,	achrtCash, 20},
			{6,		20,		500,	achrtBGSkin05, 1},
			{7,		30,		600,	achrtCash, 20},
			{8,		50,		700,	achrtCash, 20},
			{9,		70,		800,	achrtCash, 20},
			{10,	100,	900,	achrtCash, 30},
			{11,	200,	1000,	achrtCash, 30},
			{12,	300,	1100,	achrtCash, 30},
			{13,	400,	1200,	achrtCash, 30},
		},

		// 18 struct GetGold
		{  
			{1,		1,		50,		achrtCash, 30},
			{2,		3,		100,	achrtCash, 30},
			{3,		5,		200,	achrtTimeSkin05, 1},
			{4,		7,		300,	achrtCash, 30},
			{5,		10,		400,	achrtCash, 30},
			{6,		20,		500,	achrtCash, 30},
			{7,		30,		600,	achrtCash, 30},
			{8,		50,		700,	achrtCash, 30},
			{9,		70,		800,	achrtCash, 30},
			{10,	100,	900,	achrtCash, 30},
			{11,	200,	1000,	achrtCash, 30},
			{12,	300,	1100,	achrtCash, 30},
			{13,	400,	1200,	achrtCash, 30},
		},

		// 19 struct GetBgSkin
		{  
			{1,		3,		50,		achrtCash, 10},
			{2,		5,		100,	achrtCash, 10},
			{3,		7,		300,	achrtCash, 10},
			{4,		10,		500,	achrtCash, 100},
		},

		// 20 struct GetTimeSkin
		{  
			{1,		3,		50,		achrtCash, 10},
			{2,		5,		100,	achrtCash, 10},
			{3,		7,		300,	achrtCash, 10},
			{4,		10,		500,	achrtCash, 100},
		},

		// 21 struct GetTotalGamePoint
		{  
			{1,		3000,	50,		achrtItem_Bomber, 1},
			{2,		10000,	100,	achrtItem_Time, 1},
			{3,		30000,	200,	achrtItem_Hint, 1},
			{4,		50000,	300,	achrtItem_Shuffle, 1},
			{5,		100000,	400,	achrtItem_Eraser, 1},
			{6,		300000,	500,	achrtItem_Bomber, 2},
			{7,		500000,	600,	achrtItem_Time, 2},
			{8,		1000000,700,	achrtItem_Hint, 2},
			{9,		3000000,800,	achrtItem_Shuffle, 2},
			{10,	5000000,900,	achrtItem_Eraser, 5},
		},

		// 22 struct AllClear
		{  
			{1,		1,		50,		achrtCash, 30},
			{2,		3,		100,	achrtCash, 30},
			{3,		5,		200,	achrtCash, 30},
			{4,		7,		300,	achrtCash, 30},
			{5,		10,		400,	achrtCash, 30},
			{6,		20,		500,	achrtCash, 30},
			{7,		45,		600,	achrtCash, 200},
		},
		// 23 struct SupperClear
		{  
			{1,		1,		50,		achrtCash, 20},
			{2,		3,		100,	achrtCash, 20},
			{3,		5,		200,	achrtCash, 20},
			{4,		7,		300,	achrtCash, 20},
			{5,		10,		400,	achrtCash, 20},
			{6,		20,		500,	achrtCash, 20},
			{7,		45,		600,	achrtCash, 300},
		},
		// 24 struct GetAllAchtievement
		{  
			{1,		1,		2000,	achrtCash, 1000},
		},
	};

	/**
	 * A non-static inner class, so its constructor can call the enclosing instance's
	 * makeLowSentence and makeRewordStr. All fields are private and only have getters, so a level
	 * does not change after it is built.
	 */
	public class MissionRscBaseData
	{
		/**
		 * The one-based position of the table group this level came from, matching the acht
		 * constants.
		 */
		private int missionType;
		/**
		 * Taken from column 0 of the row; the master flag is decided by the row's position, not by
		 * this id.
		 */
		private int id;
		/**
		 * The goal threshold from column 1, which is also the number placed into the goal
		 * sentence.
		 */
		private int value;
		/**
		 * Score from column 2, kept as given; nothing here adds it up or checks it.
		 */
		private int score;
		private int rewardType;
		private int rewardValue;
		/**
		 * Either the mission's master title, for the last level, or the formatted goal sentence;
		 * null when no sentence exists for the type.
		 */
		private String highStr;
		/**
		 * Null when the reward type is achrtNone or outside the known codes.
		 */
		private String lowStr;
		/**
		 * Null in the same cases as lowStr; otherwise a name, or a name with a count.
		 */
		private String rewardStr;
		public int getMissionType(){return missionType;}
		public int getId(){return id;}
		public int getValue(){return value;}
		public int getScore(){return score;}
		public int getRewardType(){return rewardType;}
		public int getRewardValue(){return rewardValue;}
		public String getHighStr(){return highStr;}
		public String getLowStr(){return lowStr;}
		public String getRewardStr(){return rewardStr;}
		
		/**
		 * _master is true only for the last row of a group, which swaps the numeric goal text for
		 * the mission's title.
		 */
		public MissionRscBaseData(int _missionType,	int _id, int _value, int _score, int _rewardType, int _rewardValue, boolean _master)
		{
			missionType = _missionType;
			id = _id;
			value = _value;
			score = _score;
			rewardType = _rewardType;
			rewardValue = _rewardValue;

			// Starts null so that a missing sentence leaves highStr null rather than failing.
			String high = null;
			if( _master )
			{
				// The master title takes no number, so _value is not formatted in here.
				high = getMissionMasterSentence(missionType);
			}
			else
			{
				// rscStr is null for type 24 and for types outside 1 to 24. The check below skips
				// String.format for these, which would throw on a null format.
				String rscStr = getMissionHighSentence(missionType);
				if( rscStr != null )
					high = String.format(rscStr, _value);
			}
			highStr = high;
			// Both reward texts come only from the reward columns, so two levels with the same
			// reward type share the same low sentence.
			lowStr = makeLowSentence(rewardType);
			rewardStr = makeRewordStr(rewardType, rewardValue);
		}
	}

	/**
	 * The outer list is indexed by mission type minus one, and each inner list keeps its table
	 * rows in order; it is filled once, by the constructor.
	 */
	ArrayList<ArrayList<MissionRscBaseData>> missionRscBaseDatas;
	
	public MissionRscData()
	{
		// The table holds 24 groups, one for each mission type 1 to 24.
		int missionCount = rscMissionRscBaseDatas.length;		
		// The outer list is sized to the group count so that the 24 adds below need no regrowth.
		missionRscBaseDatas = new ArrayList<ArrayList<MissionRscBaseData>>(missionCount);
		
		// Raised at the top of each pass, so the first group becomes type 1, matching
		// achtStartIdx.
		int missionType = 0;
		for( int[][] rscs : rscMissionRscBaseDatas )
		{
			missionType++;
			
			int rscCount = rscs.length;
			// The inner list is presized to the group's row count, e.g. 17 for MatchMajong.
			ArrayList<MissionRscBaseData> mission = new ArrayList<MissionRscBaseData>(rscCount); 
			for( int x = 0; x < rscCount; ++x )
			{
				// Each row needs at least five columns, or the reads below throw
				// ArrayIndexOutOfBoundsException.
				int[] rscBase = rscs[x];
				// Columns map in order to id, goal value, score, reward type and reward value. For
				// MatchMajong's 17 rows, only x = 16 gives x + 1 == 17 and so gets the master
				// title.
				mission.add(new MissionRscBaseData(missionType, rscBase[0], rscBase[1], rscBase[2], rscBase[3], rscBase[4], x + 1 == rscCount));
			}
			// Groups are appended in table order, which keeps list index equal to type minus one.
			missionRscBaseDatas.add(mission);
		}
	}
	
	/**
	 * Returns the levels of one mission type, in table order.
	 */
	public ArrayList<MissionRscBaseData> getMissionRscData( int missionType )
	{
		// Accepts types 1 to 24 and maps them to indices 0 to 23, so 2 returns the TryClear list
		// of 14 levels, and 0 or 25 return null. The stored list itself is returned, so a caller's
		// change to it is seen by every later caller of this instance.
		return (missionType > 0 && missionType < achtMax) ? missionRscBaseDatas.get(missionType - 1) : null;
	}
	
	public int getMissionRscCount()
	{
		// Always 24: the number of table groups, which is one less than achtMax and equals the
		// highest valid mission type.
		return  rscMissionRscBaseDatas.length;
	}
	
	/**
	 * Builds the short reward label. Character and skin rewards give only a name; item and cash
	 * rewards add the reward value.
	 */
	public String makeRewordStr( int rewardType, int rewardValue )
	{
		String result = null;
		switch(rewardType)
		{
		// achrtNone, like any code not listed, leaves the result null.
		case achrtNone:
			break;
		// Character rewards ignore rewardValue; the table always gives them 1.
		case achrtCharic_Clean:
			result = "Clean"; 
			break;
		case achrtCharic_Sowrdman:
			result = "Sword";	
			break;
		case achrtCharic_Hammer:
			result = "Hammer";	
			break;
		case achrtCharic_Knight:
			result = "Knight";	
			break;
		case achrtCharic_Thunder: 
			result = "Lightning";	
			break;
		case achrtCharic_Fan:
			result = "Fan";	
			break;
		case achrtCharic_Priest:
			result = "Priest";	
			break;
		case achrtCharic_Handsome:
			result = "Handsome";	
			break;
		case achrtCharic_Miner:
			result = "Miner";	
			break;		
		case achrtCharic_Flame:
			result = "Flame";	
			break;
		// Background skin labels number the skin, not the reward value, so achrtBGSkin06 with
		// value 1 gives "BG6 Skin".
		case achrtBGSkin01:
			result = "BG1 Skin";	
			break;
		case achrtBGSkin02:
			result = "BG2 Skin";	
			break;
		case achrtBGSkin03:
			result = "BG3 Skin";	
			break;
		case achrtBGSkin04:
			result = "BG4 Skin";	
			break;
		case achrtBGSkin05:
			result = "BG5 Skin";	
			break;
		case achrtBGSkin06:
			result = "BG6 Skin";	
			break;
		case achrtBGSkin07:
			result = "BG7 Skin";	
			break;
		case achrtBGSkin08:
			result = "BG8 Skin";	
			break;
		case achrtBGSkin09:
			result = "BG9 Skin";	
			break;
		case achrtBGSkin10:
			result = "BG10 Skin";	
			break;
		// Time skin labels also ignore rewardValue, e.g. achrtTimeSkin02 gives "Time2 Skin".
		case achrtTimeSkin01:
			result = "Time1 Skin";	
			break;
		case achrtTimeSkin02:
			result = "Time2 Skin";	
			break;
		case achrtTimeSkin03:
			result = "Time3 Skin";	
			break;
		case achrtTimeSkin04:
			result = "Time4 Skin";	
			break;
		case achrtTimeSkin05:
			result = "Time5 Skin";	
			break;
		case achrtTimeSkin06:
			result = "Time6 Skin";	
			break;
		case achrtTimeSkin07:
			result = "Time7 Skin";	
			break;
		case achrtTimeSkin08:
			result = "Time8 Skin";	
			break;
		case achrtTimeSkin09:
			result = "Time9 Skin";	
			break;
		case achrtTimeSkin10:
			result = "Time10 Skin";	
			break;
		// Item labels end with a space and the count, e.g. achrtItem_Shuffle with 2 gives "Shuffle
		// 2".
		case achrtItem_Eraser:
			result = "Eraser " + rewardValue;	
			break;
		case achrtItem_Shuffle:
			result = "Shuffle " + rewardValue;	
			break;
		case achrtItem_Hint:
			result = "Hint " + rewardValue;	
			break;
		case achrtItem_Time:
			result = "Time " + rewardValue;	
			break;
		case achrtItem_Bomber:
			result = "Bomb " + rewardValue;	
			break;
		// Cash is labelled as cookies, e.g. the single GetAllAchieve row gives "Cookies 1000".
		case achrtCash:
			result = "Cookies " + rewardValue;	
			break;
		}
		return result;
	}

	/**
	 * Gives the message that goes with a reward, chosen only by the reward's category; the value
	 * plays no part.
	 */
	public String makeLowSentence( int rewardType )
	{
		String result = null;
		switch(rewardType)
		{
		// As in makeRewordStr, achrtNone and unknown codes give null.
		case achrtNone:
			break;
		// achrtCharic_Clean has its own case, apart from the other character codes, so it has its
		// own message string.
		case achrtCharic_Clean:
			result = "You've got the character!"; 
			break;
		case achrtCharic_Sowrdman:
		case achrtCharic_Hammer:
		case achrtCharic_Knight:
		case achrtCharic_Thunder:
		case achrtCharic_Fan:
		case achrtCharic_Priest:
		case achrtCharic_Handsome:
		case achrtCharic_Miner:
		case achrtCharic_Flame:
			result = "You've got the Character!"; 
			break;
		case achrtBGSkin01:
		case achrtBGSkin02:
		case achrtBGSkin03:
		case achrtBGSkin04:
		case achrtBGSkin05:
		case achrtBGSkin06:
		case achrtBGSkin07:
		case achrtBGSkin08:
		case achrtBGSkin09:
		case achrtBGSkin10: 
			result = "You've got the Background theme!";
			break; 
		case achrtTimeSkin01:
		case achrtTimeSkin02:
		case achrtTimeSkin03:
		case achrtTimeSkin04:
		case achrtTimeSkin05:
		case achrtTimeSkin06:
		case achrtTimeSkin07:
		case achrtTimeSkin08:
		case achrtTimeSkin09:
		case achrtTimeSkin10:
			result = "You got the Time theme!";	
			break;
		// All five item codes give the same message, so the reward text is what tells them apart.
		case achrtItem_Eraser:
			result = "You've got the item!";	
			break;
		case achrtItem_Shuffle:
			result = "You've got the item!";	
			break;
		case achrtItem_Hint:
			result = "You've got the item!";	
			break;
		case achrtItem_Time:
			result = "You've got the item!";	
			break;
		case achrtItem_Bomber:
			result = "You've got the item!";	
			break;
		case achrtCash:
			result = "You've got cookies!";	
			break;
		}
		return result;
	}

	/**
	 * Titles shown instead of the goal sentence on each mission's last level; slot 0 is null, so
	 * the array can be indexed directly by mission type.
	 */
	final static private String[] missionMasterSentence = {
		null,
		"Tile matching master", 
		"I live one challenge at a time",
		"Map clearing master",
		"All units, move out!",
		"The footprint cleaner",
 		"A distinguished pungster hunter",
 		"All that falls has wings",
 		"The Southwestern Bladehunter",
 		"Why hello there, glass lady", 
 		"The hot-rodded turtle",
 		"Succubus likes handsome men",
 		"Legendary stonemason",
 		"Destroyer of slime",
 		"The exorcist",
 		"A Cookie millionare",
 		"I never miss class!",
 		"Super medalist",
 		"Super gold medalist",
 		"Village fashionista",
 		"Time is gold!",
 		"Yes, I have no life",
 		"Genghis Khan",
 		"Tap Tap Master",
 		"My work here is done",
	};
	
	/**
	 * Returns the title for types 1 to 24 and null for any other value, so a bad type never
	 * indexes past the 25-slot array.
	 */
	public static String getMissionMasterSentence(int missionType)
	{
		// The bounds match getMissionRscData, so any type that has levels also has a title.
		return (missionType > 0 && missionType < achtMax) ? missionMasterSentence[missionType] : null ;
	}
	
	//need %d 
	final static private String[] missionHighSentence = {
		null,
		"Match %d tiles",
		"Accomplish %d challenges",
		"Clear %d maps",
		"Collect %d characters",
		"Erase %d footprints",
 		"Hunt %d pungsters",
 		"Remove %d penguins",
 		"Cut %d cactuses",
 		"Smash %d glass ladies", 
 		"Remove %d turtles",
 		"Remove %d succubi",
 		"Remove %d golems",
 		"Remove %d slime",
 		"Remove %d demons",
 		"Acquire %d Cookies",
 		"Receive %d hot hour bonuses",
 		"Collect %d medals",
 		"Collect %d gold medals",
 		"Collect %d background themes",
 		"Collect %d time themes",
 		"Exceed %d points",
 		"All clear %d pages",
 		"Super clear %d pages",
 		null,
	};
	
	/**
	 * Returns a format with one %d for the goal value. It is null for type 24, whose only level
	 * uses the master title, and for types outside 1 to 24.
	 */
	public static String getMissionHighSentence(int missionType)
	{ 
    	// The caller must still check for null, because slot 24 passes the range check yet holds
    	// null.
    	return (missionType > 0 && missionType < achtMax) ? missionHighSentence[missionType] : null ; 
	}
	
}
