/*
 * Loads, holds and releases the bitmaps, animations and text used by the pregame menu screens,
 * with one inner class per screen. init() builds every group; CommonRsc and DialogRsc load
 * graphics in their constructors, while the others wait for start() or load lazily in getters.
 * Every group reads the same Resources and the same image and animation managers, taken from
 * PregameMgr when this object is created. Each end() or delete method hands its assets back to the
 * manager and nulls the fields, and most of them dereference those fields without checking, so
 * each needs a matching start() or getter call first.
 */
package com.peltaria.game.actionsachuneng2;

import android.content.res.Resources;

import com.peltaria.galib.graphic.GAAni;
import com.peltaria.galib.graphic.GAAniMgr;
import com.peltaria.galib.graphic.GAImg;
import com.peltaria.galib.graphic.GAImgMgr;

/**
 * Must be constructed only after PregameMgr.instance() can supply a context and its image and
 * animation managers, because the three field initializers below read them while this object is
 * being built.
 */
public class PregameRscMgr {

	// manager
	private Resources res = PregameMgr.instance().getContext().getResources();
	/**
	 * The inner classes are non-static, so every group reaches this one manager through the
	 * enclosing instance; all images in this class are created and deleted through it.
	 */
	private GAImgMgr imgMgr = PregameMgr.instance().getImgMgr();
	/**
	 * Shared animation manager; animations are released by passing either their animation data or
	 * that data's resource ID back to it.
	 */
	private GAAniMgr aniMgr = PregameMgr.instance().getAniMgr();

    /**
     * Every group field stays null until init() runs, and each getter below returns that null if
     * called earlier.
     */
    private CommonRsc commonRsc;
    private MapSelectRsc mapSelectRsc;
    private LobbyRsc lobbyRsc;
    private ClearRsc clearRsc;
    private OverRsc overRsc;
    private SkinBgRsc skinBgRsc;
    private SkinTimeRsc skinTimeRsc;
    private ChrRoomRsc chrRoomRsc;
    private ItemShopRsc itemShopRsc;
    private DialogRsc dialogRsc;
    private CookieRsc cookieRsc;
    private GameHelpRsc gameHelpRsc;
    private MissionRsc missionRsc;
    private OptionRsc optionRsc;
    private LogoRsc logoRsc;
    private IntroRsc introRsc;
    private RankRsc rankRsc;
    private TutorialRsc tutorialRsc;
    
	/**
	 * Constructing CommonRsc and DialogRsc loads images at once, so init() itself allocates
	 * graphics. The other constructors only fill ID tables or strings, and those groups allocate
	 * nothing until their start() or lazy getters are called.
	 */
	public void init() {

		commonRsc = new CommonRsc();
		mapSelectRsc = new MapSelectRsc();
		lobbyRsc = new LobbyRsc();
        clearRsc = new ClearRsc();
        overRsc = new OverRsc();
        skinBgRsc = new SkinBgRsc();
        skinTimeRsc = new SkinTimeRsc();
        chrRoomRsc = new ChrRoomRsc();
        itemShopRsc = new ItemShopRsc();
        dialogRsc = new DialogRsc();
        cookieRsc = new CookieRsc();
        gameHelpRsc = new GameHelpRsc();
        missionRsc = new MissionRsc();
        optionRsc = new OptionRsc();
        logoRsc = new LogoRsc();
        introRsc = new IntroRsc();
        rankRsc = new RankRsc();
        tutorialRsc = new TutorialRsc();
	}

    /**
     * Each getter returns the instance made by the last init(), not a fresh one, so state cached
     * inside a group (current icon type, current character index) is shared by every caller.
     */
    public CommonRsc getCommonRsc() { return commonRsc; }
    public MapSelectRsc getMapSelectRsc() { return mapSelectRsc; }
    public LobbyRsc getLobbyRsc() { return lobbyRsc; }
    public ClearRsc getClearRsc() { return clearRsc; }
    public OverRsc getOverRsc() { return overRsc; }
    public SkinBgRsc getSkinBgRsc() { return skinBgRsc; }
    public SkinTimeRsc getSkinTimeRsc() { return skinTimeRsc; }
    public ChrRoomRsc getChrRoomRsc() { return chrRoomRsc; }
    public ItemShopRsc getItemShopRsc() { return itemShopRsc; }
    public DialogRsc getDialogRsc() { return dialogRsc; }
    public CookieRsc getCookieRsc() { return cookieRsc; }
    public GameHelpRsc getGameHelpRsc() { return gameHelpRsc; }
    public MissionRsc getMissionRsc() { return missionRsc; }
    public OptionRsc getOptionRsc() { return optionRsc; }
    public LogoRsc getLogoRsc() { return logoRsc; }
    public IntroRsc getIntroRsc() { return introRsc; }
    public RankRsc getRankRsc() { return rankRsc; }
    public TutorialRsc getTutorialRsc() { return tutorialRsc; }
    
    /**
     * Assets used by many menu screens. The constructor calls start(), so these images exist as
     * soon as init() has run. end() releases what start() loaded plus the lazily made top
     * animation, and start() can be called again afterwards to reload them.
     */
    public class CommonRsc {

        /**
         * Menu font row ids run from 1 to 23, with GO_GAME taking 0, so MAXSIZE 24 is the count of
         * ids 0 to 23.
         */
        public static final int MENE_FONT1_GAMESTART        = 1;
        public static final int MENE_FONT1_ITEMZONE         = 2;
        public static final int MENE_FONT1_OPTION            = 3;
        public static final int MENE_FONT1_GAMEHELP            = 4;
        public static final int MENE_FONT1_MAINMENU            = 5;
        public static final int MENE_FONT1_GAMEEXIT            = 6;
        public static final int MENE_FONT1_MISSION            = 7;
        public static final int MENE_FONT1_COMMUNITY        = 8;
        public static final int MENE_FONT1_GAMEPLAY         = 9;
        public static final int MENE_FONT1_MAP                = 10;
        public static final int MENE_FONT1_LOBBY            = 11;
        public static final int MENE_FONT1_SKIN_BG            = 12;
        public static final int MENE_FONT1_SKIN_TIME        = 13;
        public static final int MENE_FONT1_CHAR_ROOM        = 14;
        public static final int MENE_FONT1_ITEMSHOP            = 15;
        public static final int MENE_FONT1_COOKIE_CHARGE    = 16;
        public static final int MENE_FONT1_COOKIE_GIVE        = 17;
        public static final int MENE_FONT1_COOKIE_RECEIVE    = 18;
        public static final int MENE_FONT1_RANK_ALL            = 19;
        public static final int MENE_FONT1_RANK                = 20;
        public static final int MENE_FONT1_GAMEZONE            = 21;
        public static final int MENE_FONT1_GAMEGIVE            = 22;
        public static final int MENE_FONT1_RANK_WEEK        = 23;
        public static final int MENE_FONT1_MAXSIZE            = 24;
        public static final int MENE_FONT1_GO_GAME            = 0;

        public static final int MAIN_BUTTON_MAXSIZE            = 2;
        public static final int MAIN_ARRAW_MAXSIZE            = 4;

        public static final int MENE_NONE_NORMAL            = 0;
        public static final int MENE_NONE_ONEMODE            = 1;
        public static final int MENE_NONE_MAXSIZE            = 5;

        /**
         * Navigation font ids leave gaps (0, 2, 3, 7, 10, 11); MAXSIZE 12 spans the whole range 0
         * to 11, gaps included.
         */
        public static final int NAVI_FONT1_EQUIP            = 0;
        public static final int NAVI_FONT1_BUY                = 2;
        public static final int NAVI_FONT1_OK                = 3;
        public static final int NAVI_FONT1_PREV                = 7;
        public static final int NAVI_FONT1_NEXT                = 10;
        public static final int NAVI_FONT1_SIGN_UP            = 11;
        public static final int NAVI_FONT1_MAXSIZE            = 12;

        /**
         * Same four values and size as DialogRsc.TEXT04_*, which index the same kind of navigation
         * strip.
         */
        public static final int NAVI_FONT4_ITEM                = 0;
        public static final int NAVI_FONT4_NO                = 1;
        public static final int NAVI_FONT4_RECHALLENGE        = 2;
        public static final int NAVI_FONT4_RMY_RANKING        = 3;
        public static final int NAVI_FONT4_MAXSIZE            = 4;

        // 미션결과창에 나타나는 아이템들의 정보
        private GAImg imgMissionResultCurrIcon = null;
        /**
         * Type of the icon now cached in imgMissionResultCurrIcon; 0 means nothing is cached,
         * because valid types are 1 to 36.
         */
        private int missionResultCurrIconType = 0;
        /**
         * Maps a mission result type to a drawable ID. Slot 0 is never read because the getter
         * rejects type 0, and the constructor fills slots 1 to 36.
         */
        private int missionResultIconRscIDs[] = new int[37];
        /**
         * Keeps at most one mission result icon alive. Asking for a new type deletes the old image
         * before loading the new one, so a reference the caller got for an earlier type must not
         * be drawn after asking for another type.
         */
        public GAImg getMissionResultItemIcon( int type ) {
            // Out-of-range types return null without touching the cache; for example, type 37 or
            // -1 leaves the current icon loaded.
            if( type <= 0 || type >= 37) return null;
            // Asking again for the cached type returns the same image without reloading it.
            if( missionResultCurrIconType != type ) {
                deleteMissionResultItemIcon();
                missionResultCurrIconType = type;
                // When the table has no positive ID for the type, this returns the field just
                // cleared by deleteMissionResultItemIcon(), which is null, while the type is still
                // recorded as current.
                if( missionResultIconRscIDs[type] <= 0 ) return imgMissionResultCurrIcon;
                imgMissionResultCurrIcon = imgMgr.makeImage(missionResultIconRscIDs[type]);
                // Types 31 to 35 (the item_01..05 images) keep their default alignment; every
                // other type gets alignment 5. For example, type 33 loads item_03 unaligned, while
                // type 36 loads main_cookie with alignment 5.
                if( (31 <= type && type <= 35) == false )
                    imgMissionResultCurrIcon.setAlign(5);
                // Skin preview types 11 to 20 are also drawn at 70 percent size; for example, type
                // 12 gives skin_preview02 with alignment 5 and scale 0.7.
                if( 11 <= type && type <= 20 )
                    imgMissionResultCurrIcon.setScale(0.7f);
            }
            return imgMissionResultCurrIcon;
        }
        /**
         * Deletes the cached icon and resets the type to 0. Since 0 never matches a valid type,
         * the next getMissionResultItemIcon call always loads a fresh image.
         */
        public void deleteMissionResultItemIcon() {
            if( imgMissionResultCurrIcon != null )
                imgMgr.delete(imgMissionResultCurrIcon);
            imgMissionResultCurrIcon = null;
            missionResultCurrIconType = 0;
        }

        /**
         * Created on first use by getTopAni(), not by start(), and released in deleteTopAni(),
         * which end() calls.
         */
        private GAAni aniTopCharacter = null;
        public GAAni getTopAni() {
            // The animation is built and started only once; later calls return it in whatever
            // frame it has reached.
            if( aniTopCharacter == null ) {
                aniTopCharacter = aniMgr.makeAnimation(R.raw.ani_menu_top_ani);
                aniTopCharacter.start(true);
            }
            return aniTopCharacter;
        }
        /**
         * Checks for null itself, so it can be called whether or not getTopAni() was ever used,
         * and it can be called twice.
         */
        public void deleteTopAni() {
            if( aniTopCharacter != null ) {
                // The animation is stopped before its data is handed back to the manager, so it no
                // longer runs on data that has been deleted.
                aniTopCharacter.stop();
                aniMgr.delete(aniTopCharacter.getAniData());
                // Clearing the field lets a later getTopAni() build and start a new animation.
                aniTopCharacter = null;
            }
        }
        
        // try
        GAAni aniTryIcon;                    // 도전중 아이콘
        /**
         * aniTryIcon, aniTrySuccess and aniTryFail are loaded in start() and released in end().
         */
        GAAni aniTrySuccess;                // 도전 성공시
        GAAni aniTryFail;                    // 도전 실패시
        
		GAImg imgBg;
		GAImg imgTopBg;
		GAImg imgMenufont1;
		GAImg imgMenufont1StageName;
		GAImg imgMenuArrow1;
		GAImg imgMenuButton;
		GAImg imgMenuNavigation;
		GAImg imgMenuNavigation2;
		GAImg imgCookieStr;
		GAImg imgCookieNumber;
		GAImg imgPageNumber;
        GAImg imgPageSign;
        GAImg imgMenuNone;
        GAImg imgMenuBanner;
        GAImg imgOneModeLock;
        String stringHold = "The items that you have already purchased.";
        
        GAImg imgBottomRightBox;
        
        GAImg appIcon;
        
        String strNotTstoreApp = "해당 폰에서는 이용할 수 없는 기능 입니다.";
        String stringBonusTime = "You operate at 8-9 AM and 6-7 PM. Here is a bonus for you. (10 Cookies)";
        
        /**
         * Message texts for the special pages 43 to 45; the unlock rules they describe are not
         * checked anywhere in this class.
         */
        String stringSpesialPage43 = "This page will automatically open if you open the first 42 pages.";
        String stringSpesialPage44 = "All cleared to the 43th page, this page will be opened.";
        String stringSpesialPage45 = "This map will be unlocked if you clear all maps with medals.";
        String stringSpesialPage43Open = "Page 43 unlocked";
        String stringSpesialPage44Open = "Page 44 unlocked";
        String stringSpesialPage45Open = "Page 45 unlocked";
        
        String stringOneModeTodayLock = "1분 모드는 잠김이 풀리기 전까지 1일 3회만 이용할 수 있습니다. 풀림조건: 맵 페이지 20개 오픈시 무제한 이용 가능";
        
        // hand
		GAAni aniHandFocus;
		/**
		 * aniHandFocus, touchCursor and aniCookie are built once in the constructor and are
		 * outside the start()/end() cycle, so end() leaves them loaded.
		 */
		GAAni touchCursor;
		GAAni aniCookie;
  
		/**
		 * Builds the three cursor and cookie animations, loads every start() asset, then fills the
		 * mission icon table. The table is needed before the first getMissionResultItemIcon call.
		 */
		public CommonRsc() {
		    aniHandFocus = aniMgr.makeAnimation(R.raw.ani_cursor_01);
		    aniCookie = aniMgr.makeAnimation(R.raw.ani_cookie_ani);
		    touchCursor = aniMgr.makeAnimation(R.raw.ani_touch_cursor);
			// Calling start() here means a CommonRsc is fully loaded once init() returns, with no
			// separate start() call needed.
			start();
			
			imgMissionResultCurrIcon = null;
			missionResultCurrIconType = 0;
            // Clears every slot to 0 before filling; slot 0 stays 0 and slots 1 to 36 are all
            // assigned below.
            for( int idx = 0; idx < 37; idx++ )
                missionResultIconRscIDs[idx] = 0;
		    
			// Type 36 is the cookie icon; 36 is also the highest type the getter accepts.
			missionResultIconRscIDs[36] = R.drawable.main_cookie;
		    
		    // items
		    missionResultIconRscIDs[31] = R.drawable.item_01;
		    missionResultIconRscIDs[32] = R.drawable.item_02;    
		    missionResultIconRscIDs[33] = R.drawable.item_03;    
		    missionResultIconRscIDs[34] = R.drawable.item_04;    
		    missionResultIconRscIDs[35] = R.drawable.item_05;

		    // Types 1 to 10 map to the character shop icons in a permuted order, not to icon
		    // (type): type 1 gives icon_05 and type 10 gives icon_01, while type 2 gives icon_02.
		    // To find the matching ChrRoomRsc index, subtract 1 from the icon number, not from the
		    // type; for example, type 1 gives icon_05, which is chrIds[4].
		    missionResultIconRscIDs[1] = R.drawable.main_char_shop_icon_05;
		    missionResultIconRscIDs[2] = R.drawable.main_char_shop_icon_02;
		    missionResultIconRscIDs[3] = R.drawable.main_char_shop_icon_04;
		    missionResultIconRscIDs[4] = R.drawable.main_char_shop_icon_06;
		    missionResultIconRscIDs[5] = R.drawable.main_char_shop_icon_07;
		    missionResultIconRscIDs[6] = R.drawable.main_char_shop_icon_09;
		    missionResultIconRscIDs[7] = R.drawable.main_char_shop_icon_03;
		    missionResultIconRscIDs[8] = R.drawable.main_char_shop_icon_08;
		    missionResultIconRscIDs[9] = R.drawable.main_char_shop_icon_10;
		    missionResultIconRscIDs[10] = R.drawable.main_char_shop_icon_01;
 
		    // Types 11 to 20 are skin_preview01..10 in order, the same images as
		    // SkinBgRsc.imgSkins, so type equals skin index plus 11; for example, imgSkins[3] is
		    // skin_preview04, which is type 14.
		    missionResultIconRscIDs[11] = R.drawable.skin_preview01;
		    missionResultIconRscIDs[12] = R.drawable.skin_preview02;
		    missionResultIconRscIDs[13] = R.drawable.skin_preview03;
		    missionResultIconRscIDs[14] = R.drawable.skin_preview04;
		    missionResultIconRscIDs[15] = R.drawable.skin_preview05;
		    missionResultIconRscIDs[16] = R.drawable.skin_preview06;
		    missionResultIconRscIDs[17] = R.drawable.skin_preview07;
		    missionResultIconRscIDs[18] = R.drawable.skin_preview08;
		    missionResultIconRscIDs[19] = R.drawable.skin_preview09;
		    missionResultIconRscIDs[20] = R.drawable.skin_preview10;

		    // Types 21 to 30 all share one drawable, the same one SkinTimeRsc loads for the time
		    // bar skin.
		    missionResultIconRscIDs[21] = R.drawable.time_bar_cash_icon;
		    missionResultIconRscIDs[22] = R.drawable.time_bar_cash_icon;
		    missionResultIconRscIDs[23] = R.drawable.time_bar_cash_icon;
		    missionResultIconRscIDs[24] = R.drawable.time_bar_cash_icon;
		    missionResultIconRscIDs[25] = R.drawable.time_bar_cash_icon;
		    missionResultIconRscIDs[26] = R.drawable.time_bar_cash_icon;
		    missionResultIconRscIDs[27] = R.drawable.time_bar_cash_icon;
		    missionResultIconRscIDs[28] = R.drawable.time_bar_cash_icon;
		    missionResultIconRscIDs[29] = R.drawable.time_bar_cash_icon;
		    missionResultIconRscIDs[30] = R.drawable.time_bar_cash_icon;
		}

		/**
		 * Loads the three challenge animations and the shared menu images. Calling it again
		 * without end() first would overwrite the fields and drop the references to the earlier
		 * objects.
		 */
		public void start() {
		    aniTryIcon = aniMgr.makeAnimation(R.raw.ani_challenge);
		    aniTrySuccess = aniMgr.makeAnimation(R.raw.ani_challenge_clear);
		    aniTryFail = aniMgr.makeAnimation(R.raw.ani_challenge_fail);
			// CommonRsc passes the Resources along with the drawable ID; some other groups use the
			// one-argument makeImage(id) form instead.
			imgBg = imgMgr.makeImage(res, R.drawable.main_bg);
			imgTopBg = imgMgr.makeImage(res, R.drawable.title_bg_02);
			imgMenufont1 = imgMgr.makeImage(res, R.drawable.main_mainmenu_font01);
            imgMenufont1StageName = imgMgr.makeImage(res, R.drawable.main_mainmenu_font01_02);
            imgMenuArrow1 = imgMgr.makeImage(res, R.drawable.main_arrow01);
            imgMenuButton = imgMgr.makeImage(res, R.drawable.main_navigation_bg);
            imgMenuNavigation = imgMgr.makeImage(res, R.drawable.main_navigation_font_01);
            imgMenuNavigation2 = imgMgr.makeImage(res, R.drawable.main_navigation_font_04);
            imgCookieStr = imgMgr.makeImage(res, R.drawable.main_cookie_font_01);
            imgCookieNumber = imgMgr.makeImage(res, R.drawable.main_number_01);
            imgPageNumber = imgMgr.makeImage(res, R.drawable.main_number_02);
            imgPageSign = imgMgr.makeImage(res, R.drawable.main_number_03);
            imgMenuBanner = imgMgr.makeImage(res, R.drawable.banner_main);
            imgMenuNone = imgMgr.makeImage(res, R.drawable.mode_txt);
            imgBottomRightBox = imgMgr.makeImage(res, R.drawable.minute_icon);
            appIcon = imgMgr.makeImage(res, R.drawable.icon);
            
            imgOneModeLock = imgMgr.makeImage(res, R.drawable.onemin_lock);
		}

		/**
		 * Releases everything start() made, then the lazy top animation. Every field is
		 * dereferenced without a check, so end() needs a prior start() and must not run twice in a
		 * row.
		 */
		public void end() {
            // For animations, the animation data held by each GAAni is what goes back to the
            // manager.
            aniMgr.delete(aniTryIcon.getAniData());
            aniMgr.delete(aniTrySuccess.getAniData());
            aniMgr.delete(aniTryFail.getAniData());
			// CommonRsc deletes images by passing the GAImg itself; most other groups pass
			// img.getRscID() instead.
			imgMgr.delete(imgBg);
			imgMgr.delete(imgTopBg);
			imgMgr.delete(imgMenufont1);
            imgMgr.delete(imgMenufont1StageName);
            imgMgr.delete(imgMenuArrow1);
            imgMgr.delete(imgMenuButton);
            imgMgr.delete(imgMenuNavigation);
            imgMgr.delete(imgMenuNavigation2);
            imgMgr.delete(imgCookieStr);
            imgMgr.delete(imgCookieNumber);
            imgMgr.delete(imgPageNumber);
            imgMgr.delete(imgPageSign);
            imgMgr.delete(imgMenuBanner);
            imgMgr.delete(imgMenuNone);
            imgMgr.delete(imgBottomRightBox);
            imgMgr.delete(appIcon);
            
            imgMgr.delete(imgOneModeLock);
            
            // Nulling the fields after deletion means a stale image is never drawn by accident;
            // the next start() reassigns every one.
            aniTryIcon = null; aniTrySuccess = null; aniTryFail = null;
			imgBg = null; imgTopBg = null; imgMenufont1 = null; imgMenufont1StageName = null; imgMenuArrow1 = null;
			imgMenuButton = null; imgMenuNavigation = null; imgMenuNavigation2 = null; imgCookieStr = null;
			imgCookieNumber = null; imgPageNumber = null; imgPageSign = null; imgMenuBanner = null;
			imgMenuNone = null;	imgBottomRightBox = null; appIcon = null;
			
			imgOneModeLock = null;
			
			// Runs after the other releases and needs no start() pairing of its own, since it
			// checks for null.
			deleteTopAni();
		}
	}

    /**
     * Map selection screen assets, loaded in start() and released in end(), which deletes the
     * images first and then the two clear animations.
     */
    public class MapSelectRsc {

        /**
         * Six stage button slots indexed by stage button number minus one; only slots 0, 4 and 5
         * hold images.
         */
        GAImg imgStages[];    // 페이지

        GAImg imgStageNumber;    // 스테이지 있는 페이지인지.
        GAImg imgPageLock;        // 락 걸린 페이지인지.

        GAImg imgPageLevelStar;
        GAImg imgPageLevelSign;
        GAImg imgPageLevelNumber;

        GAAni aniClearAll;         // 완전일치
        GAAni aniClearSuper;     // 또 일치

        GAImg imgMapRecordBg;
        GAImg imgMapRecordNumber;
        GAImg imgMapRankBg;
        GAImg imgMapRankNumber;
        GAImg imgMapRating;
        GAImg imgMapNumber;
        GAImg imgMapSign;
        GAImg imgMapNew;

        /**
         * [%s] is a format placeholder for the required grade text, to be filled by whoever
         * formats this string.
         */
        String stringLock = "If you want to unlock this map, you must clear the previous map with [%s]th grade.";

        public void start() {

            // star
            aniClearAll = aniMgr.makeAnimation(R.raw.ani_map_allclear);
            aniClearSuper = aniMgr.makeAnimation(R.raw.ani_map_superclear);

            // Slots 1 to 3 are left null, so any code indexing imgStages must not dereference
            // those three.
            imgStages = new GAImg[6];
            imgStages[0] = imgMgr.makeImage(res, R.drawable.main_stage_button_01);
            imgStages[1] = null;
            imgStages[2] = null;
            imgStages[3] = null;
            imgStages[4] = imgMgr.makeImage(res, R.drawable.main_stage_button_05);
            // Slot 5 uses main_stage_button_06 and slot 4 main_stage_button_05, following the
            // index-plus-one numbering.
            imgStages[5] = imgMgr.makeImage(res, R.drawable.main_stage_button_06);

            // bg
            imgMapRecordBg = imgMgr.makeImage(res, R.drawable.map_record);
            imgMapNumber = imgMgr.makeImage(res, R.drawable.map_round_num);
            imgMapSign = imgMgr.makeImage(res, R.drawable.map_round_underbar);
            imgMapRecordNumber = imgMgr.makeImage(res, R.drawable.game_score_font_02);     // 숫자 폰트1
            imgMapRankBg = imgMgr.makeImage(res, R.drawable.map_rank);
            imgMapRankNumber = imgMgr.makeImage(res, R.drawable.main_number_04);
            imgMapNew = imgMgr.makeImage(res, R.drawable.main_font_new);
            imgMapRating = imgMgr.makeImage(res, R.drawable.main_stage_rank_01);

            imgStageNumber = imgMgr.makeImage(res, R.drawable.main_stage_number_01);
            imgPageLock = imgMgr.makeImage(res, R.drawable.main_stage_lock);

            // 크리어 등급
            imgPageLevelStar    = imgMgr.makeImage(res, R.drawable.map_obj_07);
            imgPageLevelSign    = imgMgr.makeImage(res, R.drawable.map_obj_08);
            imgPageLevelNumber    = imgMgr.makeImage(res, R.drawable.main_number_08);
        }

        /**
         * Both delete methods dereference every field unchecked, so end() requires a prior
         * start().
         */
        public void end() {
            deleteMapSelectImg();
            deleteMapSelectAni();
        }

        /**
         * Releases each image by resource ID and nulls it. The stage array is released only at
         * slots 0, 4 and 5, the same slots start() filled, and then the whole array reference is
         * dropped.
         */
        public void deleteMapSelectImg() {
            imgMgr.delete(imgMapRecordBg.getRscID());
            imgMapRecordBg = null;
            imgMgr.delete(imgMapNumber.getRscID());
            imgMapNumber = null;
            imgMgr.delete(imgMapSign.getRscID());
            imgMapSign = null;
            imgMgr.delete(imgMapRecordNumber.getRscID());
            imgMapRecordNumber = null;
            imgMgr.delete(imgMapRankBg.getRscID());
            imgMapRankBg = null;
            imgMgr.delete(imgMapRankNumber.getRscID());
            imgMapRankNumber = null;
            imgMgr.delete(imgMapNew.getRscID());
            imgMapNew = null;
            imgMgr.delete(imgMapRating.getRscID());
            imgMapRating = null;

            imgMgr.delete(imgStageNumber.getRscID());
            imgStageNumber = null;
            imgMgr.delete(imgPageLock.getRscID());
            imgPageLock = null;

            imgMgr.delete(imgPageLevelStar.getRscID());
            imgPageLevelStar = null;
            imgMgr.delete(imgPageLevelSign.getRscID());
            imgPageLevelSign = null;
            imgMgr.delete(imgPageLevelNumber.getRscID());
            imgPageLevelNumber = null;

            // Deleting the null slots 1 to 3 here would throw, so only the three loaded slots are
            // touched.
            imgMgr.delete(imgStages[0].getRscID());
            imgMgr.delete(imgStages[4].getRscID());
            imgMgr.delete(imgStages[5].getRscID());
            imgStages = null;
        }

        /**
         * Animations here are released by the resource ID of their animation data, not by the data
         * object as in CommonRsc.end().
         */
        public void deleteMapSelectAni() {
            aniMgr.delete(aniClearAll.getAniData().getRscID());
            aniClearAll = null;
            aniMgr.delete(aniClearSuper.getAniData().getRscID());
            aniClearSuper = null;
        }
    }

    /**
     * Lobby screen images and the two game start button animations; start() loads them and end()
     * deletes the images and then the animations.
     */
    public class LobbyRsc {

        GAImg imgMenuLine;
        GAImg imgGameStartBg;
        GAImg imgSkinLine;        // 스킨버튼
        GAImg imgBottomItem;    // 아이템 아이콘
        GAImg imgItemNumber;    // 아이템 숫자

        GAAni aniGameStartDirection;
        GAAni aniGameStartRepeat;

        public void start() {

            // anis
            aniGameStartDirection = aniMgr.makeAnimation(R.raw.ani_eng_gamestart_button_01);
            aniGameStartRepeat = aniMgr.makeAnimation(R.raw.ani_eng_gamestart_button_02);

            imgMenuLine = imgMgr.makeImage(res, R.drawable.waitroom_shop);
            imgSkinLine = imgMgr.makeImage(res, R.drawable.waitroom_shop2);
            imgGameStartBg = imgMgr.makeImage(res, R.drawable.main_waiting_room_bg_02);
            imgBottomItem = imgMgr.makeImage(res, R.drawable.waitroom_item);
            // The same digit drawable is also loaded by MapSelectRsc and ItemShopRsc, each group
            // keeping and releasing its own GAImg.
            imgItemNumber = imgMgr.makeImage(res, R.drawable.main_number_04);
        }

        public void end() {
            deleteImgs();
            deleteAnis();
        }

        /**
         * Needs start() first, since every field is dereferenced; each deletion is followed by
         * nulling the field.
         */
        public void deleteImgs() {
            imgMgr.delete(imgMenuLine.getRscID());
            imgMenuLine = null;
            imgMgr.delete(imgSkinLine.getRscID());
            imgSkinLine = null;
            imgMgr.delete(imgGameStartBg.getRscID());
            imgGameStartBg = null;
            imgMgr.delete(imgBottomItem.getRscID());
            imgBottomItem = null;
            imgMgr.delete(imgItemNumber.getRscID());
            imgItemNumber = null;
        }

        public void deleteAnis() {
            aniMgr.delete(aniGameStartDirection.getAniData().getRscID());
            aniGameStartDirection = null;
            aniMgr.delete(aniGameStartRepeat.getAniData().getRscID());
            aniGameStartRepeat = null;
        }
    }

    /**
     * Assets for the stage clear result popup, including the one minute mode score board and its
     * two digit strips.
     */
    public class ClearRsc {

        GAImg imgDisplayBg;
        GAImg imgMapNumber;
        GAImg imgMapSign;
        GAImg imgScoreNumber;
        GAImg imgTotalNumber;
        GAImg imgTotalStr;
        GAImg imgTotalNew;
        GAImg imgRanks;
        GAImg imgCookieStr;
        
        GAImg imgOneMinuteScoreBoard;
        GAImg imgOneMinuteNewScoreIcon;
        GAImg imgOneMinuteSmallScoreNumber;
        GAImg imgOneMinuteBigScoreNumber;
        
        GAImg imgMenuButton;
        GAImg imgMenufont1;    

        GAAni aniGameClearDirection;
        GAAni aniGameClearRepeat;
        GAAni aniGameClearBoom;

        String stringNotPage = "This is the last page. There are no more maps.";
        String stringLockPage = "The next map is locked.";
        /**
         * [%s] is filled with the grade the current map must be cleared with.
         */
        String stringNextMapLock = "The next map is locked. You should clear this map with [%s]th grade.";
        
        /**
         * The cookie reward in these texts is wording only; nothing in this class grants it.
         */
        String stringIsReply = "Wait! If you give your review and rating to us, you will get 300 cookies. Your review will be helpful to us. Do you want to review?";
        String stringReplyReword = "Acquire 300 Cookies";

        /**
         * Loads three clear animations first, then the popup images. Four of the images are given
         * an alignment right after loading, so callers get them already aligned.
         */
        public void start() {
            
            L.usedHeap("PregameRscMgr.ClearRsc.start.01 :");
            
            // star
            aniGameClearDirection = aniMgr.makeAnimation(R.raw.ani_clear_font_ani_01);
            aniGameClearRepeat = aniMgr.makeAnimation(R.raw.ani_clear_font_ani_02);
            aniGameClearBoom = aniMgr.makeAnimation(R.raw.ani_clear_boom);

            imgDisplayBg = imgMgr.makeImage(res, R.drawable.clear_popup);
            imgMapNumber = imgMgr.makeImage(res, R.drawable.map_round_num);
            imgMapSign = imgMgr.makeImage(res, R.drawable.map_round_underbar);
            imgScoreNumber = imgMgr.makeImage(res, R.drawable.main_number_08);
            imgTotalNumber = imgMgr.makeImage(res, R.drawable.main_clear_recordfont02);
            imgTotalStr = imgMgr.makeImage(res, R.drawable.main_clear_recordfont01);
            imgTotalNew = imgMgr.makeImage(res, R.drawable.main_font_new);
            imgRanks = imgMgr.makeImage(res, R.drawable.main_clear_rank_01);
            imgCookieStr = imgMgr.makeImage(res, R.drawable.clear_get_cookie);
            
            imgOneMinuteScoreBoard = imgMgr.makeImage(res, R.drawable.onemin_clear);
            // The score board uses alignment 1, unlike the navigation strip images below, which
            // use alignment 5.
            imgOneMinuteScoreBoard.setAlign(1);
            
            imgOneMinuteNewScoreIcon = imgMgr.makeImage(res, R.drawable.onemin_clear_new);
            imgOneMinuteSmallScoreNumber = imgMgr.makeImage(res, R.drawable.onemin_clear_num01);
            imgOneMinuteBigScoreNumber = imgMgr.makeImage(res, R.drawable.onemin_clear_num02);
            
            imgMenufont1 = imgMgr.makeImage(res, R.drawable.myranking_font);
            imgMenuButton = imgMgr.makeImage(res, R.drawable.main_navigation_bg);
            
            // Alignment 5, the same value DialogRsc gives its popup images.
            imgMenufont1.setAlign(5);
            imgMenuButton.setAlign(5);
        }

        /**
         * Deletes images, then animations; both methods need the fields that start() loaded.
         */
        public void end() {
            deleteImgs();
            deleteAnis();
        }

        public void deleteImgs() {
            imgMgr.delete(imgDisplayBg.getRscID());
            imgDisplayBg = null;
            imgMgr.delete(imgMapNumber.getRscID());
            imgMapNumber = null;
            imgMgr.delete(imgMapSign.getRscID());
            imgMapSign = null;
            imgMgr.delete(imgScoreNumber.getRscID());
            imgScoreNumber = null;
            imgMgr.delete(imgTotalNumber.getRscID());
            imgTotalNumber = null;
            imgMgr.delete(imgTotalStr.getRscID());
            imgTotalStr = null;
            imgMgr.delete(imgTotalNew.getRscID());
            imgTotalNew = null;
            imgMgr.delete(imgRanks.getRscID());
            imgRanks = null;
            imgMgr.delete(imgCookieStr.getRscID());
            imgCookieStr = null;
            
            imgMgr.delete(imgOneMinuteScoreBoard.getRscID());
            imgOneMinuteScoreBoard = null;
            imgMgr.delete(imgOneMinuteNewScoreIcon.getRscID());
            imgOneMinuteNewScoreIcon = null;
            imgMgr.delete(imgOneMinuteSmallScoreNumber.getRscID());
            imgOneMinuteSmallScoreNumber = null;
            imgMgr.delete(imgOneMinuteBigScoreNumber.getRscID());
            imgOneMinuteBigScoreNumber = null;
            
            imgMgr.delete(imgMenuButton.getRscID());
            imgMenuButton = null;
            imgMgr.delete(imgMenufont1.getRscID());
            imgMenufont1 = null;
        }

        public void deleteAnis() {
            aniMgr.delete(aniGameClearDirection.getAniData().getRscID());
            aniGameClearDirection = null;
            aniMgr.delete(aniGameClearRepeat.getAniData().getRscID());
            aniGameClearRepeat = null;
            aniMgr.delete(aniGameClearBoom.getAniData().getRscID());
            aniGameClearBoom = null;
        }
    }

    /**
     * Game over screen: four animations and no images.
     */
    public class OverRsc {

        GAAni aniGameOverDoodle;
        GAAni aniGameOverCharacter;
        GAAni aniGameOverDirection;
        GAAni aniGameOverRepeat;

        /**
         * The fields are assigned in a different order than they are declared; each is
         * independent, so the order only affects the sequence of loads.
         */
        public void start() {
            aniGameOverDoodle		= aniMgr.makeAnimation(R.raw.ani_game_over02);
            aniGameOverDirection	= aniMgr.makeAnimation(R.raw.ani_game_over03);
            aniGameOverRepeat		= aniMgr.makeAnimation(R.raw.ani_game_over04);
            aniGameOverCharacter	= aniMgr.makeAnimation(R.raw.ani_game_over05);
        }

        public void end() {
            deleteAnis();
        }

        /**
         * Releases each animation by its data's resource ID and nulls it, so a prior start() is
         * required.
         */
        public void deleteAnis() {
            aniMgr.delete(aniGameOverDoodle.getAniData().getRscID());
            aniGameOverDoodle = null;
            aniMgr.delete(aniGameOverDirection.getAniData().getRscID());
            aniGameOverDirection = null;
            aniMgr.delete(aniGameOverRepeat.getAniData().getRscID());
            aniGameOverRepeat = null;
            aniMgr.delete(aniGameOverCharacter.getAniData().getRscID());
            aniGameOverCharacter = null;
        }
    }

    /**
     * Background theme shop: ten preview images plus the shared number, name, equip and sold-out
     * images.
     */
    public class SkinBgRsc {
        GAImg imgSkins[];
        GAImg imgNumberBg;
        GAImg imgNumber;
        GAImg imgBottomBox;
        GAImg imgEquip;
        GAImg imgSkinName;
        GAImg imgSoldOut;

        String strTip = "If you unlock a theme, you can decorate your background.";
        String strEquip = "Would you like to attach the selected theme?";
        String strEquipOk = "The theme has been attached.";

        public void start() {
            // Index i holds skin_preview0(i+1), the same images CommonRsc maps to mission result
            // types i+11.
            imgSkins = new GAImg[10];
            imgSkins[0] = imgMgr.makeImage(res, R.drawable.skin_preview01);
            imgSkins[1] = imgMgr.makeImage(res, R.drawable.skin_preview02);
            imgSkins[2] = imgMgr.makeImage(res, R.drawable.skin_preview03);
            imgSkins[3] = imgMgr.makeImage(res, R.drawable.skin_preview04);
            imgSkins[4] = imgMgr.makeImage(res, R.drawable.skin_preview05);
            imgSkins[5] = imgMgr.makeImage(res, R.drawable.skin_preview06);
            imgSkins[6] = imgMgr.makeImage(res, R.drawable.skin_preview07);
            imgSkins[7] = imgMgr.makeImage(res, R.drawable.skin_preview08);
            imgSkins[8] = imgMgr.makeImage(res, R.drawable.skin_preview09);
            imgSkins[9] = imgMgr.makeImage(res, R.drawable.skin_preview10);
            imgNumber = imgMgr.makeImage(res, R.drawable.main_number_02);
            imgNumberBg = imgMgr.makeImage(res, R.drawable.main_shop_number_bg);
            imgSkinName = imgMgr.makeImage(res, R.drawable.skin_font);
            imgBottomBox = imgMgr.makeImage(res, R.drawable.waitroom_text_bg);
            imgEquip = imgMgr.makeImage(res, R.drawable.main_shop_wear_icon);
            imgSoldOut = imgMgr.makeImage(res, R.drawable.main_shop_sold_out_icon);
        }

        public void end() {
            deleteImgs();
        }

        /**
         * Each preview slot is released one by one at indices 0 to 9, so resizing imgSkins
         * requires matching edits in both start() and here.
         */
        public void deleteImgs() {
            imgMgr.delete(imgSkins[0].getRscID());
            imgSkins[0] = null;
            imgMgr.delete(imgSkins[1].getRscID());
            imgSkins[1] = null;
            imgMgr.delete(imgSkins[2].getRscID());
            imgSkins[2] = null;
            imgMgr.delete(imgSkins[3].getRscID());
            imgSkins[3] = null;
            imgMgr.delete(imgSkins[4].getRscID());
            imgSkins[4] = null;
            imgMgr.delete(imgSkins[5].getRscID());
            imgSkins[5] = null;
            imgMgr.delete(imgSkins[6].getRscID());
            imgSkins[6] = null;
            imgMgr.delete(imgSkins[7].getRscID());
            imgSkins[7] = null;
            imgMgr.delete(imgSkins[8].getRscID());
            imgSkins[8] = null;
            imgMgr.delete(imgSkins[9].getRscID());
            imgSkins[9] = null;
            imgMgr.delete(imgNumber.getRscID());
            imgNumber = null;
            imgMgr.delete(imgNumberBg.getRscID());
            imgNumberBg = null;
            imgMgr.delete(imgSkinName.getRscID());
            imgSkinName = null;
            imgMgr.delete(imgBottomBox.getRscID());
            imgBottomBox = null;
            imgMgr.delete(imgEquip.getRscID());
            imgEquip = null;
            imgMgr.delete(imgSoldOut.getRscID());
            imgSoldOut = null;
        }
    }

    /**
     * Time bar theme shop, with a single skin image instead of the ten previews used for
     * backgrounds.
     */
    public class SkinTimeRsc {
        GAImg imgSkinTime;
        GAImg imgNumberBg;
        GAImg imgNumber;
        GAImg imgBottomBox;
        GAImg imgEquip;
        GAImg imgSkinName;
        GAImg imgSoldOut;

        String strTip = "If you unlock a theme, you can decorate your time bar.";
        String strEquip = "Do you attach the selected skin?";
        String strEquipOk = "The skin attached.";

        public void start() {
            // The same drawable CommonRsc uses for mission result types 21 to 30.
            imgSkinTime = imgMgr.makeImage(res, R.drawable.time_bar_cash_icon);
            imgNumber = imgMgr.makeImage(res, R.drawable.main_number_02);
            imgNumberBg = imgMgr.makeImage(res, R.drawable.main_shop_number_bg);
            imgSkinName = imgMgr.makeImage(res, R.drawable.time_ber_font);
            imgBottomBox = imgMgr.makeImage(res, R.drawable.waitroom_text_bg);
            imgEquip = imgMgr.makeImage(res, R.drawable.main_shop_wear_icon);
            imgSoldOut = imgMgr.makeImage(res, R.drawable.main_shop_sold_out_icon);
        }

        public void end() {
            deleteImgs();
        }

        public void deleteImgs() {
            imgMgr.delete(imgSkinTime.getRscID());
            imgSkinTime = null;
            imgMgr.delete(imgNumber.getRscID());
            imgNumber = null;
            imgMgr.delete(imgNumberBg.getRscID());
            imgNumberBg = null;
            imgMgr.delete(imgSkinName.getRscID());
            imgSkinName = null;
            imgMgr.delete(imgBottomBox.getRscID());
            imgBottomBox = null;
            imgMgr.delete(imgEquip.getRscID());
            imgEquip = null;
            imgMgr.delete(imgSoldOut.getRscID());
            imgSoldOut = null;
        }
    }

    /**
     * Character room assets. The full-size character image is cached one at a time by index, face
     * icons are built on demand, and the remaining images follow the usual start()/end() pair.
     */
    public class ChrRoomRsc {
        /**
         * -1 matches no index, so the first getChrImg call always loads an image.
         */
        private int currChrIdx = -1;
        /**
         * chrIds[i] is main_char_shop_icon_(i+1), filled by the constructor; valid indices are 0
         * to 9.
         */
        private int[] chrIds = new int[10];
        private GAImg imgChr;
        /**
         * Returns the image for character idx, deleting the previously cached one when the index
         * changes, so only one full-size character image is alive at a time. idx must lie between
         * 0 and 9, or the chrIds lookup throws.
         */
        public GAImg getChrImg(int idx) {
            if( currChrIdx != idx ) {
                if( imgChr != null )
                    imgMgr.delete(imgChr.getRscID());
                currChrIdx = idx;
                // currChrIdx is updated before the load, so a second call with the same idx
                // returns the cached image even if the caller kept an older reference.
                imgChr = imgMgr.makeImage(chrIds[currChrIdx]);
            }
            return imgChr;
        }
        /**
         * Builds ten new face icon images on every call and keeps no reference to them, so this
         * class never deletes them; releasing them is up to whoever receives the array.
         */
        public GAImg[] getChrFaceImgs() {
            GAImg[] imgChrFaces = new GAImg[10];
            imgChrFaces[0] = imgMgr.makeImage(res, R.drawable.main_char_shop_icon_mini_01);
            imgChrFaces[1] = imgMgr.makeImage(res, R.drawable.main_char_shop_icon_mini_02);
            imgChrFaces[2] = imgMgr.makeImage(res, R.drawable.main_char_shop_icon_mini_03);
            imgChrFaces[3] = imgMgr.makeImage(res, R.drawable.main_char_shop_icon_mini_04);
            imgChrFaces[4] = imgMgr.makeImage(res, R.drawable.main_char_shop_icon_mini_05);
            imgChrFaces[5] = imgMgr.makeImage(res, R.drawable.main_char_shop_icon_mini_06);
            imgChrFaces[6] = imgMgr.makeImage(res, R.drawable.main_char_shop_icon_mini_07);
            imgChrFaces[7] = imgMgr.makeImage(res, R.drawable.main_char_shop_icon_mini_08);
            imgChrFaces[8] = imgMgr.makeImage(res, R.drawable.main_char_shop_icon_mini_09);
            imgChrFaces[9] = imgMgr.makeImage(res, R.drawable.main_char_shop_icon_mini_10);
            return imgChrFaces;
        }
        /**
         * Fills only the ID table; no image is created until getChrImg, getChrFaceImgs or start()
         * runs.
         */
        public ChrRoomRsc() {
            chrIds[0] = R.drawable.main_char_shop_icon_01;
            chrIds[1] = R.drawable.main_char_shop_icon_02;
            chrIds[2] = R.drawable.main_char_shop_icon_03;
            chrIds[3] = R.drawable.main_char_shop_icon_04;
            chrIds[4] = R.drawable.main_char_shop_icon_05;
            chrIds[5] = R.drawable.main_char_shop_icon_06;
            chrIds[6] = R.drawable.main_char_shop_icon_07;
            chrIds[7] = R.drawable.main_char_shop_icon_08;
            chrIds[8] = R.drawable.main_char_shop_icon_09;
            chrIds[9] = R.drawable.main_char_shop_icon_10;
        }
        
        GAImg imgBottonAllChrBuy;
        GAImg imgChrName;
        GAImg imgBottomBox;
        GAImg imgBlockBox;
        GAImg imgHoldIcon;
        String strTip;

        /**
         * Loads the bottom bar images; the blocked box uses the mini_00 face frame, and the hold
         * icon uses the same sold-out drawable as the skin shops.
         */
        public void start() {
            imgBottonAllChrBuy = imgMgr.makeImage(res, R.drawable.button_allcharacter_buy);
            imgChrName = imgMgr.makeImage(res, R.drawable.character_font);
            imgBottomBox = imgMgr.makeImage(res, R.drawable.waitroom_text_bg);
            imgBlockBox = imgMgr.makeImage(res, R.drawable.main_char_shop_icon_mini_00);
            imgHoldIcon = imgMgr.makeImage(res, R.drawable.main_shop_sold_out_icon);
        }

        public void end() {
            deleteImgs();
        }

        /**
         * Needs a prior start(); the cached imgChr from getChrImg is not part of this release.
         */
        public void deleteImgs() {
            imgMgr.delete(imgBottonAllChrBuy.getRscID());
            imgBottonAllChrBuy = null;
            imgMgr.delete(imgChrName.getRscID());
            imgChrName = null;
            imgMgr.delete(imgBottomBox.getRscID());
            imgBottomBox = null;
            imgMgr.delete(imgBlockBox.getRscID());
            imgBlockBox = null;
            imgMgr.delete(imgHoldIcon.getRscID());
            imgHoldIcon = null;
        }
    }

    /**
     * Item shop screen images, loaded in start() and released by resource ID in end().
     */
    public class ItemShopRsc {

        public static final int ITEM_IMG_MAXSIZE    = 16;

        GAImg imgItem;
        GAImg imgItemBg;
        GAImg imgBottomBox;
        GAImg imgItemNumber;
        GAImg imgBottomItem;
        GAImg imgHoldIcon;

        /**
         * The bottom item image and digit strip are the same drawables LobbyRsc loads, but held as
         * separate GAImg fields here.
         */
        public void start() {
            imgItem = imgMgr.makeImage(res, R.drawable.main_shop_item);
            imgItemBg = imgMgr.makeImage(res, R.drawable.main_shop_bg);
            imgBottomBox = imgMgr.makeImage(res, R.drawable.waitroom_item_txt_bg);
            imgBottomItem = imgMgr.makeImage(res, R.drawable.waitroom_item);
            imgItemNumber = imgMgr.makeImage(res, R.drawable.main_number_04);
            imgHoldIcon = imgMgr.makeImage(res, R.drawable.main_shop_sold_out_icon);
        }

        public void end() {
            deleteImgs();
        }

        public void deleteImgs() {
            imgMgr.delete(imgItem.getRscID());
            imgItem = null;
            imgMgr.delete(imgItemBg.getRscID());
            imgItemBg = null;
            imgMgr.delete(imgBottomBox.getRscID());
            imgBottomBox = null;
            imgMgr.delete(imgBottomItem.getRscID());
            imgBottomItem = null;
            imgMgr.delete(imgItemNumber.getRscID());
            imgItemNumber = null;
            imgMgr.delete(imgHoldIcon.getRscID());
            imgHoldIcon = null;
        }
    }

    /**
     * Ranking screen: three pages of label and value text built in the constructor, and five
     * images loaded by start().
     */
    public class RankRsc {
        
        public static final int RANK_ONE_STR_DAY                = 0;
        public static final int RANK_ONE_STR_WEEK                = 1;
        public static final int RANK_ONE_STR_ALL                = 2;
        public static final int RANK_ONE_STR_MAXSIZE            = 4;
        /**
         * Page count for the label/value arrays below; page 0 holds overall records, page 1 holds
         * monster counts and page 2 holds acquisitions.
         */
        public static final int RANK_PAGE_MAXSIZE                = 3;
        
        GAImg imgMyRecordStr;
        GAImg imgRankBg;
        GAImg imgContentBg;
        GAImg imgRankOneButtonBg;
        GAImg imgRankOneButtonStr;

        /**
         * contentsLeft[p] holds the labels and contentsRight[p] holds the matching format strings
         * for page p. Both use the same line-break tokens in the same places, so each value lines
         * up beside its label.
         */
        String[] contentsLeft = new String[RANK_PAGE_MAXSIZE];
        String[] contentsRight = new String[RANK_PAGE_MAXSIZE];
        
        String strRankRating;    // 등
        String strRankUserNumber;    // %04d userId
        String strRankUser;        // 님
        String strRankMedalGold;
        String strRankMedalSilver;
        String strRankMedalBronze;
        String strRankMedalNumber;    // %03d
        String strRankScoreNumber;    // %d
        String strRankScore;
        
        public RankRsc() {
            // The line breaks are written as the literal characters /r/n, with forward slashes,
            // not Java escapes, and page 0 puts two of them between each pair of entries.
            contentsLeft[0] = "Total Score :/r/n/r/nMedal :/r/n/r/nAccomplishment :/r/n/r/nMatching tiles :/r/n/r/n"
                            + "Mission accomplished :/r/n/r/nMap cleared :/r/n/r/nAll cleared :/r/n/r/nSuper cleared :";
            contentsLeft[1] = "Footprints earased :/r/n"
                            + "Pungsters hunted :/r/n"
                            + "Penguins hunted :/r/n" 
                            + "Cactuses cut :/r/n"
                            + "Glass ladies smashed :/r/n/r/n" 
                            + "Turtles removed :/r/n"
                            + "Succubi removed :/r/n"
                            + "Glems removed :/r/n"
                            + "Slime removed :/r/n"
                            + "Demons removed  :";
            // GameDefine.System.useTry() is read once, here in the constructor (run by init()); it
            // decides whether page 2 starts with the challenge count line. A later change of that
            // setting is not reflected until a new RankRsc is made.
            if( GameDefine.System.useTry() == true ) {
                contentsLeft[2] = "Challenges Succeeded :/r/n/r/n"
                                + "Background  acquired :/r/n/r/n" 
                                + "Time themes acquired :/r/n/r/n" 
                                + "Characters acquired :/r/n/r/n"
                                + "Cookies acquired :/r/n/r/n"
                                + "Medals awarded :/r/n/r/n"
                                + "Hot hour bonuses received :";    
            }
            else {
                contentsLeft[2] = "Background  acquired :/r/n/r/n" 
                    + "Time themes acquired :/r/n/r/n" 
                    + "Characters acquired :/r/n/r/n"
                    + "Cookies acquired :/r/n/r/n"
                    + "Medals awarded :/r/n/r/n"
                    + "Hot hour bonuses received :"; 
            }

            // Page 0 consumes 14 format arguments: 1 total score, 3 medal counts padded to three
            // digits, 1 accomplishment, 1 tile count, then 4 pairs of %d/%d. For example, a gold
            // count of 7 prints as 007.
            contentsRight[0] = "%d/r/n/r/n"    // total score
                            + "G : %03d, S : %03d, B : %03d/r/n/r/n"    // medal
                            + "%d/r/n/r/n"    // accomplish
                            + "%d/r/n/r/n"    // tiles
                            + "%d/%d/r/n/r/n"    // mission
                            + "%d/%d/r/n/r/n"    // map
                            + "%d/%d/r/n/r/n"    // all
                            + "%d/%d";    // super
            // Page 1 takes 10 integers, one per label, with the extra blank line after the fifth,
            // matching the double break after the glass lady label.
            contentsRight[1] = "%d/r/n"    // touch
                            + "%d/r/n"    // pungsters
                            + "%d/r/n" 
                            + "%d/r/n"
                            + "%d/r/n/r/n"
                            + "%d/r/n"
                            + "%d/r/n"
                            + "%d/r/n"
                            + "%d/r/n"
                            + "%d";
            // Must mirror the useTry() branch above: with challenges, page 2 takes 11 arguments
            // (the leading count plus 10); without, it takes 10. The labels must switch the same
            // way, or labels and values fall out of step.
            if( GameDefine.System.useTry() == true )
            {
                contentsRight[2] = "%d/r/n/r/n"    // try
                                + "%d/%d/r/n/r/n"    // background
                                + "%d/%d/r/n/r/n" 
                                + "%d/%d/r/n/r/n"
                                + "%d/r/n/r/n" 
                                + "%d/%d/r/n/r/n"
                                + "%d";
            }
            else
            {
                contentsRight[2] = "%d/%d/r/n/r/n"    // background
                                + "%d/%d/r/n/r/n" 
                                + "%d/%d/r/n/r/n"
                                + "%d/r/n/r/n" 
                                + "%d/%d/r/n/r/n"
                                + "%d";
            }
            
            strRankRating = "등";
            // %04d pads a user number to four digits; for example, 42 becomes 0042.
            strRankUserNumber = "%04d";
            strRankUser = "님";
            strRankMedalGold = "Gold : ";
            strRankMedalSilver = "Silver : ";
            strRankMedalBronze = "Bronze : ";
            // Medal counts are zero-padded to three digits, as in the page 0 format;
            // strRankScoreNumber prints the score unpadded.
            strRankMedalNumber = "%03d";
            strRankScoreNumber = "%d";
            strRankScore = "Points";
        }

        /**
         * Loads the five ranking images; the one-button background and font are the same drawables
         * DialogRsc and ClearRsc use.
         */
        public void start() {
            imgMyRecordStr = imgMgr.makeImage(res, R.drawable.myrank);
            imgContentBg = imgMgr.makeImage(res, R.drawable.info_bg);
            imgRankBg = imgMgr.makeImage(res, R.drawable.myranking);
            imgRankOneButtonBg = imgMgr.makeImage(res, R.drawable.main_popup_navigation_bg);
            imgRankOneButtonStr = imgMgr.makeImage(res, R.drawable.myranking_font);
        }

        public void end() {
            deleteImgs();
        }

        /**
         * Needs a prior start(); the strings built in the constructor stay alive, since only
         * images are released.
         */
        public void deleteImgs() {
            imgMgr.delete(imgMyRecordStr.getRscID());
            imgMyRecordStr = null;
            imgMgr.delete(imgContentBg.getRscID());
            imgContentBg = null;
            imgMgr.delete(imgRankBg.getRscID());
            imgRankBg = null;
            imgMgr.delete(imgRankOneButtonBg.getRscID());
            imgRankOneButtonBg = null;
            imgMgr.delete(imgRankOneButtonStr.getRscID());
            imgRankOneButtonStr = null;
        }
    }
    
	/**
	 * Title screen assets, each created lazily by its getter and released by its own delete
	 * method, so the three can be freed at different times.
	 */
	public class IntroRsc {
		
        private GAImg imgLogoBg;    // 시작화면 배경
        private GAImg imgBottomCompany;    // 하단때기
        private GAAni aniTouchStr;    // 터치를 해 주세용~
        
        
		/**
		 * Built on first call and cached; unlike CommonRsc.getTopAni, no start() is called on the
		 * animation here.
		 */
		public GAAni getTouchStr() {
            if( aniTouchStr == null )
                aniTouchStr = aniMgr.makeAnimation(R.raw.ani_touch);
            return aniTouchStr;
		}
		/**
		 * Dereferences the animation unchecked, so it requires a prior getTouchStr() call, and
		 * calling it twice in a row would throw.
		 */
		public void deleteTitleStartAnis() {
            aniMgr.delete(aniTouchStr.getAniData().getRscID());
            aniTouchStr = null;
        }
		
		/**
		 * Lazily loads the title background with the one-argument makeImage; LogoRsc loads the
		 * same drawable into its own separate field.
		 */
		public GAImg getLogoBGImg() {
            if( imgLogoBg == null )
                imgLogoBg = imgMgr.makeImage(R.drawable.title_bg);
            return imgLogoBg;
		}
		/**
		 * Requires a prior getLogoBGImg(); nulling the field lets the getter reload later.
		 */
		public void deleteLogoBGImg() {
            imgMgr.delete(imgLogoBg.getRscID());
            imgLogoBg = null;
        }
		
		/**
		 * Same lazy pattern as the other title images; deleteBottomCompanyImg() must only follow a
		 * call to this getter.
		 */
		public GAImg getBottomCompanyImg() {
            if( imgBottomCompany == null )
                imgBottomCompany= imgMgr.makeImage(R.drawable.main_corp);
            return imgBottomCompany;
		}
		public void deleteBottomCompanyImg() {
            imgMgr.delete(imgBottomCompany.getRscID());
            imgBottomCompany = null;
        }
	}
	
	/**
	 * Logo screen images, both lazy, released together by deleteAllImgs().
	 */
	public class LogoRsc {
		
        private GAImg imgLogoBg;
        private GAImg imgCompanyLogo;
        
		public GAImg getLogoBGImg() {
            if( imgLogoBg == null )
    		    imgLogoBg = imgMgr.makeImage(R.drawable.title_bg);
            return imgLogoBg;
		}
		
		public GAImg getCompanyLogoImg() {
            if( imgCompanyLogo == null )
                imgCompanyLogo = imgMgr.makeImage(R.drawable.gambliclogo);
            return imgCompanyLogo;
		}
		
		/**
		 * Dereferences both fields, so both getters must have been called at least once since the
		 * last release.
		 */
		public void deleteAllImgs() {
            imgMgr.delete(imgLogoBg.getRscID());
            imgLogoBg = null;
            imgMgr.delete(imgCompanyLogo.getRscID());
            imgCompanyLogo = null;
		}
	}
	
    /**
     * Option screen images. Going by the drawables, imgArrow holds main_setup_bg and imgBox holds
     * main_setup_bg2.
     */
    public class OptionRsc {

        GAImg imgBox;
        GAImg imgArrow;
        GAImg imgOtionStr;    // 옵션
        GAImg imgNumber;
        GAImg imgOnOff;

        /**
         * Uses the one-argument makeImage form for every image, unlike most other groups.
         */
        public void start() {
            imgOtionStr = imgMgr.makeImage(R.drawable.main_setup_font_01);
            imgArrow = imgMgr.makeImage(R.drawable.main_setup_bg);
            imgBox = imgMgr.makeImage(R.drawable.main_setup_bg2);
            imgNumber = imgMgr.makeImage(R.drawable.main_number_02);
             imgOnOff = imgMgr.makeImage(R.drawable.option_font);
        }

        public void end() {
            deleteImgs();
        }

        /**
         * Needs a prior start(); releases in the same field order that start() assigned them,
         * apart from imgOtionStr coming first in both.
         */
        public void deleteImgs() {
            imgMgr.delete(imgOtionStr.getRscID());
            imgOtionStr = null;
            imgMgr.delete(imgArrow.getRscID());
            imgArrow = null;
            imgMgr.delete(imgBox.getRscID());
            imgBox = null;
            imgMgr.delete(imgNumber.getRscID());
            imgNumber = null;
            imgMgr.delete(imgOnOff.getRscID());
            imgOnOff = null;
        }
    }

    /**
     * Cookie charge and gift screen: six purchase option images, a banner, a background, and
     * validation message texts.
     */
    public class CookieRsc {

        /**
         * Sizes imgCookies; start() fills and deleteImgs() releases indices 0 to 5 one by one, so
         * changing it needs matching edits in both methods.
         */
        public static final int COOKIE_OBJECT_MAXSIZE = 6;

        GAImg[] imgCookies;

        String stringTipCharge = "How many Cookies do you want to charge?";
        String stringBannerCookie = "200 쿠키가 획득하였습니다.";

        GAImg imgBannerCookieFT;
        GAImg imgBg;

        /**
         * The limits quoted in these messages (minimum 2000, maximum 99999, 11 digits) are text
         * only; nothing in this class enforces them.
         */
        String strTipGive = "Enter the number of cookies to send and the phone number of the recipient. "
                         + "You can check the cookies to be received in \"Receiving cookies\"";
        String strWrongHoldCookieNumber = "Invalid number of cookies. Please try again";
        String strMinimumGiveCookieNumber = "You must present a minimum of 2000 Cookies";
        String strWrongPhoneNumber = "Invalid phone number. Please try again!";
        String strMaxCookieNumber = "The maximum number of Cookies you can send is 99999";
        String strMaxPhoneNumber = "전화번호는 숫자 11자까지 사용할 수 있습니다.";
        String strMyPhoneNumber = "You cannot present Cookies with your phone number.";

        public void start() {

            // A new array is made on each start(), replacing the one deleteImgs() cleared.
            imgCookies = new GAImg[COOKIE_OBJECT_MAXSIZE];

            imgCookies[0] = imgMgr.makeImage(R.drawable.cookie_buy_01);
            imgCookies[1] = imgMgr.makeImage(R.drawable.cookie_buy_02);
            imgCookies[2] = imgMgr.makeImage(R.drawable.cookie_buy_03);
            imgCookies[3] = imgMgr.makeImage(R.drawable.cookie_buy_04);
            imgCookies[4] = imgMgr.makeImage(R.drawable.cookie_buy_05);
            imgCookies[5] = imgMgr.makeImage(R.drawable.cookie_buy_06);
            imgBannerCookieFT = imgMgr.makeImage(R.drawable.banner_cookie);
            imgBg = imgMgr.makeImage(R.drawable.cookie_charging);
        }

        public void end() {
            deleteImgs();
        }

        /**
         * Requires start() first; every array slot and image field is dereferenced unchecked.
         */
        public void deleteImgs() {
            imgMgr.delete(imgCookies[0].getRscID());
            imgCookies[0] = null;
            imgMgr.delete(imgCookies[1].getRscID());
            imgCookies[1] = null;
            imgMgr.delete(imgCookies[2].getRscID());
            imgCookies[2] = null;
            imgMgr.delete(imgCookies[3].getRscID());
            imgCookies[3] = null;
            imgMgr.delete(imgCookies[4].getRscID());
            imgCookies[4] = null;
            imgMgr.delete(imgCookies[5].getRscID());
            imgCookies[5] = null;
            imgMgr.delete(imgBannerCookieFT.getRscID());
            imgBannerCookieFT = null;
            imgMgr.delete(imgBg.getRscID());
            imgBg = null;
        }
    }

    /**
     * Popup dialog assets, loaded in the constructor so they exist from init() onward with no
     * start()/end() pair, plus a single cached obstacle tutorial image.
     */
    public class DialogRsc {

        /**
         * Row indices into the navigation font strip held by imgText; TEXT_TERM_HEIGHT is a pixel
         * spacing value kept with them.
         */
        public static final int TEXT_EQUIP = 0;
        public static final int TEXT_DELETE = 1;
        public static final int TEXT_BUY = 2;
        public static final int TEXT_CONFIRM = 3;
        public static final int TEXT_SELECT = 4;
        public static final int TEXT_MENU = 5;
        public static final int TEXT_START = 6;
        public static final int TEXT_BACK = 7;
        public static final int TEXT_CANCEL = 8;
        public static final int TEXT_YES = 9;
        public static final int TEXT_NEXT = 10;
        public static final int TEXT_REGIST = 11;
        public static final int TEXT_TERM_HEIGHT = 45;

        /**
         * Same four entries as CommonRsc.NAVI_FONT4_*, used for the imgText04 strip.
         */
        public static final int TEXT04_MAX = 4;
        public static final int TEXT04_ITEM = 0;
        public static final int TEXT04_NO = 1;
        public static final int TEXT04_RECHALLENGE = 2;
        public static final int TEXT04_RMY_RANKING = 3;
        public static final int TEXT04_TERM_HEIGHT = 34;

        /**
         * Rows of the imgText05 strip: three entries, so TEXT05_MAX is 3.
         */
        public static final int TEXT05_TIME_CHARGE = 0;
        public static final int TEXT05_RANKING = 1;
        public static final int TEXT05_STOP_VIEW = 2;
        public static final int TEXT05_MAX = 3;
        public static final int TEXT05_TERM_HEIGHT = 34;

        GAImg imgButton;
        GAImg imgText;
        GAImg imgText04;
        GAImg imgText05;
        GAImg imgCommonBG;

        // 맵 선택창
        GAImg imgMapSelectAll;
        GAImg imgMapSelectNow;
        GAImg imgMapSelectNext;
        
        GAImg imgMissionTopText;
        GAImg imgNumber;
        GAImg imgSign;
        
        GAImg imgTryTitle;
        GAImg imtTrySuccessTitle;

        /**
         * Loads every popup image and sets most to alignment 5; imgNumber and imgSign keep their
         * default alignment. It then fills the obstacle tutorial ID table and marks no tutorial
         * image as cached.
         */
        public DialogRsc() {
            imgButton = imgMgr.makeImage(R.drawable.main_popup_navigation_bg);
            imgButton.setAlign(5);
            imgText = imgMgr.makeImage(R.drawable.main_navigation_font_01);
            imgText.setAlign(5);
            // This one image is loaded with the Resources argument; the rest of the constructor
            // uses the one-argument form.
            imgText04 = imgMgr.makeImage(res, R.drawable.main_navigation_font_04);
            imgText04.setAlign(5);
            imgText05 = imgMgr.makeImage(R.drawable.main_navigation_font_05);
            imgText05.setAlign(5);
            imgCommonBG = imgMgr.makeImage(R.drawable.main_popup_bg);
            imgCommonBG.setAlign(5);
            imgMapSelectAll = imgMgr.makeImage(R.drawable.page_open_all);
            imgMapSelectAll.setAlign(5);
            imgMapSelectNow = imgMgr.makeImage(R.drawable.page_open_now);
            imgMapSelectNow.setAlign(5);
            imgMapSelectNext = imgMgr.makeImage(R.drawable.page_open_next);
            imgMapSelectNext.setAlign(5);
            imgMissionTopText = imgMgr.makeImage(R.drawable.mission_popup_topfont);
            imgMissionTopText.setAlign(5);
            imgNumber = imgMgr.makeImage(R.drawable.popup_num);
            imgSign = imgMgr.makeImage(R.drawable.popup_num_2);
            imgTryTitle = imgMgr.makeImage(R.drawable.popup_challenge);
            imgTryTitle.setAlign(5);
            imtTrySuccessTitle = imgMgr.makeImage(R.drawable.popup_challenge_clear);
            imtTrySuccessTitle.setAlign(5);
            
            // The table order does not follow the numbers in the drawable names: index 2 is
            // popup_6_glass, index 4 is popup_3_turtle and index 8 is popup_10_golem, so callers
            // must use these table positions, not the file numbers.
            imgObsTutorialIds = new int[10];
            int idx = 0;
            imgObsTutorialIds[idx++] = R.drawable.tutorial_popup_1_cat;
            imgObsTutorialIds[idx++] = R.drawable.tutorial_popup_2_chick;
            imgObsTutorialIds[idx++] = R.drawable.tutorial_popup_6_glass;
            imgObsTutorialIds[idx++] = R.drawable.tutorial_popup_5_cactus;
            imgObsTutorialIds[idx++] = R.drawable.tutorial_popup_3_turtle;
            imgObsTutorialIds[idx++] = R.drawable.tutorial_popup_4_penguin;
            imgObsTutorialIds[idx++] = R.drawable.tutorial_popup_7_devil;
            imgObsTutorialIds[idx++] = R.drawable.tutorial_popup_8_succubus;
            imgObsTutorialIds[idx++] = R.drawable.tutorial_popup_10_golem;
            imgObsTutorialIds[idx++] = R.drawable.tutorial_popup_9_slime;
            idx++;
            // -1 matches no table index, so the first getObsTutorialImg call always loads.
            imgObsTutorialIdx = -1;
            imgObsTutorial = null;
        }
        
        /**
         * These three fields have no initializers, so the values assigned in the constructor above
         * are the ones they start with.
         */
        private GAImg imgObsTutorial;
        private int imgObsTutorialIdx;
        private int[] imgObsTutorialIds;
        /**
         * Caches one obstacle tutorial image by table index, deleting the previous one when the
         * index changes; for example, getObsTutorialImg(3) loads tutorial_popup_5_cactus. idx must
         * be 0 to 9.
         */
        public GAImg getObsTutorialImg(int idx) {
            if( imgObsTutorialIdx != idx ) {
                // The index is recorded before the old image is deleted and the new one loaded, so
                // repeated calls with the same idx reuse the cached image.
                imgObsTutorialIdx = idx;
                if( imgObsTutorial != null )
                    imgMgr.delete(imgObsTutorial.getRscID());
                imgObsTutorial = imgMgr.makeImage(res, imgObsTutorialIds[imgObsTutorialIdx]);
            }
            return imgObsTutorial;
        }
        /**
         * Checks for null, so it can run whether or not an image was ever requested; resetting to
         * -1 forces the next request to load.
         */
        public void deleteObsTutorialImg() {
            if( imgObsTutorial != null )
                imgMgr.delete(imgObsTutorial);
            imgObsTutorial = null;
            imgObsTutorialIdx = -1;
        }
    }

    /**
     * Help screen: sixteen text pages built in the constructor and two images loaded by start().
     */
    public class GameHelpRsc {
        
        public static final int GAMEHELP_PAGE_MAXSIZE          = 16;

        GAImg imgGamePlayRating;

        /**
         * One entry per help page, indexed 0 to 15; each begins with a bracketed title followed by
         * two /r/n tokens.
         */
        String contents[] = new String[GAMEHELP_PAGE_MAXSIZE];
        GAImg imgContentBg;

        /**
         * Every page slot from 0 to GAMEHELP_PAGE_MAXSIZE minus 1 is filled, so no page is null;
         * adding a page means raising the constant as well.
         */
        public GameHelpRsc() {
            contents[0] = "[Action Mahjong!]]/r/n/r/n"
                    + "Now released, the all new \"Action Mahjong!\"" 
                    + "There are various elements of action and cute characters in Action Mahjong which guarantee your enjoyment.";
            contents[1] = "[Action element 1]/r/n/r/n"
                    + "You meet 10 kinds of monsters such as the elegant cat, the pungster, or demon during the game./r/n"
                    + "Remove them ASAP and  match the tiles.";
            contents[2] = "[Action element 2]/r/n/r/n"
                    + "-An Elegant Cat-/r/n"
                    + "Rub the cat's footprints off with your finger from side to side three times./r/n"
                    + "-Pungster-/r/n"
                    + "Cut the rope of the pungster's balloon with your finger from side to side./r/n"
                    + "-Sometimes Quick Turtle--/r/n"
                    + "Move your finger toward the turtle's tail up and down once to flash the lightning.";
            contents[3] = "[Action element 3]/r/n/r/n"
                    + "-Flying Penguin-/r/n"
                    + "Hit the penguin three times to drop him./r/n"
                    + "-Mr. Cactus-/r/n"
                    + "Cut the cactus' body moving your finger up and down on the cactus./r/n"
                    + "-Glass Lady-/r/n"
                    + "Smash the Glass Lady by hitting her face with your finger three times.";
            contents[4] = "[Action element 4]/r/n/r/n"
                    + "-Lovely Demon-/r/n"
                    + "The demon walks around, turning tiles over so you can't see it./r/n"
                    + "As time goes by, the tiles will flip back over. You can drag demon's body around the background or throw it./r/n"
                    + "-Succubus-/r/nThe succubus shuffles tiles. You can drag her body around the background or throw her.";
            contents[5] = "[Action element 5]/r/n/r/n"
                    + "-Chilly Slime-/r/nSlime freezes tiles. You can drag the slime around the background or throw it./r/n"
                    + "-Golem-/r/n"
                    + "Golems tile your path by spreading stones./r/n"
                    + "The stones can be removed by tapping on them 3 times. You can drag the golem around or throw it.";
            contents[6] = "[Character, theme, item1]/r/n/r/n"
                    + "If you collect characters, you can remove the various monsters quickly during a game./r/n"
                    + "If you open the background theme, you can decorate your game screen./r/n"
                    + "If you open the time theme,  you can decorate your time bar.";
            contents[7] = "[Character, theme, item2]/r/n/r/n"
                    + "If you meet some requirements, you can get some characters and themes./r/n"
                    + "The background theme or time bar theme extends the time available for your combos and fevers./r/n"
                    + "your combos and fevers.Some items give you an advantage during the game.";
            contents[8] = "[Select a stage]/r/n/r/n"
                    + "When you unlock a new page, you can enjoy a new gaming environment./r/n"
                    + "Each page has 9 maps. You can unlock a page with Cookies./r/n"
                    + "Enjoy the vast variety of maps as you progressively clear and unlock them!!";
            contents[9] = "[Mission]/r/n/r/n"
                    + "You can accomplish various missions while gaming./r/n"
                    + "You can check your completed missions on the menu./r/n"
                    + "If you accomplish your missions, "
                    + "you can acquire characters, themes, Cookies, and items./r/n";
            contents[10] = "[Cookies]/r/n/r/n"
                    + "You can open a new page, a character, or a theme with Cookies appearing on the screen during your game./r/n"
                    + "You can acquire Cookies by opening a gift box or matching Cookie tiles./r/n"
                    + "gift box or matching Cookie tiles.Save up your Cookies and you will be rich!";
            contents[11] = "[Combo/Fever1]/r/n/r/n"
                    + "You can perform combos by matching tiles rapidly./r/n"
                    + "If you perform 5 combos, you will activate a situation called fever!!/r/n"
                    + "While in the first fever, if you perform a combo, you get 2 points./r/n"
                    + "During the second fever, if you perform a combo, you get 3 points.";
            contents[12] = "[Combo/Fever2]/r/n/r/n"
                    + "The more combos you perform, "
                    + "the more points you will get./r/n"
                    + "Attack the high scores with combo and fever.";
            contents[13] = "[Regeneration]/r/n/r/n"
                    + "Some tiles overlap each other. "
                    + "When you eliminate the tile on top, another tile appears from below.";
            contents[14] = "[Grade]/r/n/r/n"
                    + "Per every map, your results are graded gold, silver,"
                    + " bronze, A, B, C, or D according to your score./r/n"
                    + "You can check your grade in the map choice page.";
            contents[15] = "[Ranking]/r/n/r/n"
                    + "You can check other users' records./r/n"
                    + "Challenge others in the ranking ladder by breaking a record!";
        }

        /**
         * Loads the info image and the text background; the background is the same drawable
         * RankRsc uses for its content area.
         */
        public void start() {
            imgGamePlayRating = imgMgr.makeImage(res, R.drawable.info);
           imgContentBg = imgMgr.makeImage(res, R.drawable.info_bg);
        }

        public void end() {
            deleteImgs();
        }

        /**
         * Needs start() first; the help strings are untouched and stay available after release.
         */
        public void deleteImgs() {
            imgMgr.delete(imgGamePlayRating.getRscID());
            imgGamePlayRating = null;
            imgMgr.delete(imgContentBg.getRscID());
            imgContentBg = null;
        }
    }

    /**
     * Message texts for gift and ranking server operations. init() never creates a GiftRsc and
     * there is no getter for one; its members are compile-time constants reached through the class
     * name.
     */
    public class GiftRsc {

        public static final String MSG_TAKE_EMPTY = "There is no gift to be receivedThere is no gift to be received";
        public static final String MSG_TAKE_CONFIRM = "Would you like to accept a gift?";
        /**
         * Format string that takes the cookie count as an integer first and the sender as a string
         * second.
         */
        public static final String MSG_TAKE_SUCCESS = "You have received %d cookies from %s";
        public static final String MSG_GIFT_SUCCESS = "The gift has been sent.";

        public static final String MSG_COMMON_PROGRESS_SERVER_WAIT = "Connecting to the server. Please wait!";
        public static final String MSG_TAKE_PROGRESS_TITLE = "Receiving cookies";
        public static final String MSG_GIFT_PROGRESS_TITLE = "Sending Cookies";
        public static final String MSG_COMMON_INVALID_PHONE_NUMBER = "Invalid phone number!";
        /**
         * Takes the unrecognised operation code as an integer argument.
         */
        public static final String MSG_COMMON_UNKNOWN_OP_CODE = "Unknown op code : %d";

        public static final String MSG_NORMAL_RANKING_SIGNUP = "Record your ranking";
        public static final String MSG_NORMAL_RANKING_INSERT_PROGRESS_TITLE = "Recording your ranking";
        public static final String MSG_NORMAL_RANKING_SEARCH_PROGRESS_TITLE = "Checking top ranking";

    }

    /**
     * Mission screen: a background and lock/unlock marker images, loaded by start() and released
     * by end().
     */
    class MissionRsc {
        
        public GAImg imgMissionBg;
        public GAImg imgMissionLock;
        public GAImg imgMissionOpen;
        
        public MissionRsc() { }
        
        public void start() {
            imgMissionBg = imgMgr.makeImage(R.drawable.misson_bg);
            imgMissionLock = imgMgr.makeImage(R.drawable.main_mission_lock);
            imgMissionOpen = imgMgr.makeImage(R.drawable.main_mission_unlock);
        }
        
        public void end() {
            deleteImgs();
        }
        
        /**
         * Requires a prior start(); each image goes back to the manager by resource ID and is then
         * nulled.
         */
        public void deleteImgs() {
            imgMgr.delete(imgMissionBg.getRscID());
            imgMissionBg = null;
            imgMgr.delete(imgMissionLock.getRscID());
            imgMissionLock = null;
            imgMgr.delete(imgMissionOpen.getRscID());
            imgMissionOpen = null;
        }
    }

    /**
     * Tutorial screen: five tip texts built in the constructor and nine images loaded by start(),
     * including a start and end character pose.
     */
    public class TutorialRsc {
        
        /**
         * Size of strContent; the TOTORIAL_BTN_STR_* values are rows 0 to 3 of the button font
         * strip, with MAXSIZE 4 as their count.
         */
        public static final int TOTORIAL_STR_TIP_MAXSIZE    = 5;
        public static final int TOTORIAL_BTN_STR_HELP            = 0;
        public static final int TOTORIAL_BTN_STR_IKNOW        = 1;
        public static final int TOTORIAL_BTN_STR_OK            = 2;
        public static final int TOTORIAL_BTN_STR_ONEMOER    = 3;
        public static final int TOTORIAL_BTN_STR_MAXSIZE    = 4;
        
        public GAImg imgTutorialBg;
        public GAImg imgTutorialStr;
        public GAImg imgTutorial1;
        public GAImg imgTutorial2;
        public GAImg imgTutorial3;
        public GAImg imgButton;
        public GAImg imgButtonStr;
        
        public GAImg imgHandsomeStart;
        public GAImg imgHandsomeEnd;
        
        /**
         * One tip text per tutorial step, indexed 0 to 4; every slot is assigned in the
         * constructor.
         */
        String[] strContent = new String[TOTORIAL_STR_TIP_MAXSIZE];
        
        /**
         * Tips 1 and 2 hold the same text, so two consecutive steps show the same wording.
         */
        public TutorialRsc(){
            strContent[0] = "Welcome to \"Action Mahjong!\"/r/n/r/n"
                           +"Do you know how to play this game?";
            strContent[1] = "- You eliminate pairs of identical tiles by tapping them."
                           +"However, they must be separated by a path consisting of 2 bends or less.";
            strContent[2] = "- You eliminate pairs of identical tiles by tapping them."
                           +"However, they must be separated by a path consisting of 2 bends or less.";
            strContent[3] = "- If the line is bent more than 3 times or it is blocked by other tiles, you cannot eliminate the tiles.";
            strContent[4] = "- Isn't it a cinch? Do you understand how to play?";
        }
        
        /**
         * Loads the tutorial background, the three step pictures, the navigation bar and its font,
         * then the two character pose images.
         */
        public void start(){
            
            imgTutorialBg = imgMgr.makeImage(R.drawable.tutorial_bg);
            imgTutorialStr = imgMgr.makeImage(R.drawable.tutorial_font);
            imgTutorial1 = imgMgr.makeImage(R.drawable.tutorial_001);
            imgTutorial2 = imgMgr.makeImage(R.drawable.tutorial_002);
            imgTutorial3 = imgMgr.makeImage(R.drawable.tutorial_003);
            imgButton = imgMgr.makeImage(R.drawable.tutorial_navibar);
            imgButtonStr = imgMgr.makeImage(R.drawable.tutorial_navibar_font);
            
            imgHandsomeStart = imgMgr.makeImage(R.drawable.cha_handsome_05);
            imgHandsomeEnd = imgMgr.makeImage(R.drawable.cha_handsome_02);
        }
        
        public void end(){
            deleteImgs();
        }
        
        /**
         * Releases all nine images that start() loaded, by resource ID, so it needs a prior
         * start() and must not run twice without one in between.
         */
        public void deleteImgs(){
            imgMgr.delete(imgTutorialBg.getRscID());
            imgTutorialBg = null;
            imgMgr.delete(imgTutorialStr.getRscID());
            imgTutorialStr = null;
            imgMgr.delete(imgTutorial1.getRscID());
            imgTutorial1 = null;
            imgMgr.delete(imgTutorial2.getRscID());
            imgTutorial2 = null;
            imgMgr.delete(imgTutorial3.getRscID());
            imgTutorial3 = null;
            imgMgr.delete(imgButton.getRscID());
            imgButton = null;
            imgMgr.delete(imgButtonStr.getRscID());
            imgButtonStr = null;
            
            imgMgr.delete(imgHandsomeStart.getRscID());
            imgHandsomeStart = null;
            imgMgr.delete(imgHandsomeEnd.getRscID());
            imgHandsomeEnd = null;
        }
    }
}
