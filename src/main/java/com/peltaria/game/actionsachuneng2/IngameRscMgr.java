package com.peltaria.game.actionsachuneng2;

import android.content.res.Resources;
import android.graphics.Color;

import com.peltaria.galib.graphic.GAAni;
import com.peltaria.galib.graphic.GAAniMgr;
import com.peltaria.galib.graphic.GAImg;
import com.peltaria.galib.graphic.GAImgMgr;

/**
 * Holds the image and animation sets of the in-game stage. The constructor only builds the sets;
 * init2() loads the sets kept for the whole run. BossModeRsc loads in start() and frees in end(),
 * and the skin images of ViewRsc follow the user's current skins (startSkin()).
 */
public class IngameRscMgr {

	// manager
	private Resources res = PregameMgr.instance().getContext().getResources();
	private GAImgMgr imgMgr = PregameMgr.instance().getImgMgr();
	private GAAniMgr aniMgr = PregameMgr.instance().getAniMgr();

	// images drawn around a centre point
	private static final int ALIGN_CENTER = GAImg.Align.W_CENTER | GAImg.Align.H_CENTER;

	private MahjongRsc mahjongRsc;
	private ComboRsc comboRsc;
	private IngameProcRsc ingameProcRsc;
	private BossModeRsc bossModeRsc;
	private ViewRsc viewRsc;
	private MenuRsc menuRsc;

	public IngameRscMgr() {
		mahjongRsc = new MahjongRsc();
		comboRsc = new ComboRsc();
		ingameProcRsc = new IngameProcRsc();
		bossModeRsc = new BossModeRsc();
		viewRsc = new ViewRsc();
		menuRsc = new MenuRsc();
	}

	/**
	 * Loads the sets that stay for the whole run (called once, on entering the logo stage).
	 */
	public void init2() {
		mahjongRsc.start();
		comboRsc.start();
		ingameProcRsc.start();
		viewRsc.start();
		menuRsc.start();
	}

	public MahjongRsc getMahjongRsc() { return mahjongRsc; }
	public ComboRsc getComboRsc() { return comboRsc; }
	public IngameProcRsc getIngameProcRsc() { return ingameProcRsc; }
	public BossModeRsc getBossModeRsc() { return bossModeRsc; }
	public ViewRsc getViewRsc() { return viewRsc; }
	public MenuRsc getMenuRsc() { return menuRsc; }

	private GAImg makeCenterImage(int rscID) {
		GAImg img = imgMgr.makeImage(res, rscID);
		img.setAlign(ALIGN_CENTER);
		return img;
	}

	/**
	 * Tile images. Every image here is centre aligned: the tiles and the effects are drawn at a
	 * cell's centre. imgMahjongs is a sheet of MAHJONG_W_COUNT x MAHJONG_H_COUNT cells of
	 * SITU_WIDTH x SITU_HEIGHT, kind k at column k % 10, row k / 10.
	 */
	public class MahjongRsc {
		GAImg imgMahjongs;
		GAImg imgMahjongGiftBox;
		GAImg imgMahjongRegenS;
		GAImg imgMahjongRegenM;
		GAImg imgMahjongSelected;
		GAImg imgMahjongStone;
		GAImg imgMahjongIce;
		GAImg imgMahjongBack;
		GAImg imgMahjongCookies[];	// 1, 2, 3 cookies (kinds 1100..1102)

		public void start() {
			imgMahjongs = makeCenterImage(R.drawable.game_mahjong);
			imgMahjongGiftBox = makeCenterImage(R.drawable.game_mahjong_giftbox);
			imgMahjongRegenS = makeCenterImage(R.drawable.game_mahjong_regen_s);
			imgMahjongRegenM = makeCenterImage(R.drawable.game_mahjong_regen_m);
			imgMahjongSelected = makeCenterImage(R.drawable.game_mahjong_select);
			imgMahjongStone = makeCenterImage(R.drawable.game_mahjong_stone);
			imgMahjongIce = makeCenterImage(R.drawable.game_mahjong_ice);
			imgMahjongBack = makeCenterImage(R.drawable.game_mahjong_back);
			imgMahjongCookies = new GAImg[3];
			imgMahjongCookies[0] = makeCenterImage(R.drawable.game_mahjong_cookie01);
			imgMahjongCookies[1] = makeCenterImage(R.drawable.game_mahjong_cookie02);
			imgMahjongCookies[2] = makeCenterImage(R.drawable.game_mahjong_cookie03);
		}
	}

	/**
	 * Combo box. comboGaecColor is set at construction: IngameCombo reads it in its constructor,
	 * before init2() has run.
	 */
	public class ComboRsc {
		int comboGaecColor;
		GAImg imgComboNum;		// ten-column digit strip
		GAImg imgComboText;
		GAImg imgBGCombo;

		public ComboRsc() {
			comboGaecColor = Color.rgb(255, 200, 40);
		}

		public void start() {
			imgComboNum = imgMgr.makeImage(res, R.drawable.game_combo_num);
			imgComboText = imgMgr.makeImage(res, R.drawable.game_combo_text);
			imgBGCombo = imgMgr.makeImage(res, R.drawable.game_combo_bg);
		}
	}

	/**
	 * Round titles, drawn at the centre of the game band.
	 */
	public class IngameProcRsc {
		GAAni aniStartTitle;
		GAAni aniSuccessTitle;
		GAAni aniOneMinuteEnd;

		public void start() {
			aniStartTitle = aniMgr.makeAnimation(R.raw.ani_game_start_title);
			aniSuccessTitle = aniMgr.makeAnimation(R.raw.ani_game_clear_title);
			aniOneMinuteEnd = aniMgr.makeAnimation(R.raw.ani_game_oneminute_end);
		}
	}

	/**
	 * Boss intro, loaded only for a boss map's preview.
	 */
	public class BossModeRsc {
		GAAni aniBossBG;		// drawn at the game band's top-left
		GAAni aniBossTitle;		// drawn at the game band's centre

		public void start() {
			aniBossBG = aniMgr.makeAnimation(R.raw.ani_game_boss_bg);
			aniBossTitle = aniMgr.makeAnimation(R.raw.ani_game_boss_title);
		}

		public void end() {
			aniBossBG.stop();
			aniMgr.delete(aniBossBG.getAniData());
			aniBossBG = null;
			aniBossTitle.stop();
			aniMgr.delete(aniBossTitle.getAniData());
			aniBossTitle = null;
		}
	}

	/**
	 * The screen around the board. The skin pieces (GameBGDefine HEAD / BODY / TAIL: top band,
	 * lower skin band, bottom band under the time bar and items) and the time bar belong to the
	 * user's current skins; the others are shared.
	 */
	public class ViewRsc {
		private int[] skinBgRscIDs = {
			R.drawable.game_skin_bg01_head, R.drawable.game_skin_bg01_body, R.drawable.game_skin_bg01_tail,
			R.drawable.game_skin_bg02_head, R.drawable.game_skin_bg02_body, R.drawable.game_skin_bg02_tail,
			R.drawable.game_skin_bg03_head, R.drawable.game_skin_bg03_body, R.drawable.game_skin_bg03_tail,
			R.drawable.game_skin_bg04_head, R.drawable.game_skin_bg04_body, R.drawable.game_skin_bg04_tail,
			R.drawable.game_skin_bg05_head, R.drawable.game_skin_bg05_body, R.drawable.game_skin_bg05_tail,
			R.drawable.game_skin_bg06_head, R.drawable.game_skin_bg06_body, R.drawable.game_skin_bg06_tail,
			R.drawable.game_skin_bg07_head, R.drawable.game_skin_bg07_body, R.drawable.game_skin_bg07_tail,
			R.drawable.game_skin_bg08_head, R.drawable.game_skin_bg08_body, R.drawable.game_skin_bg08_tail,
			R.drawable.game_skin_bg09_head, R.drawable.game_skin_bg09_body, R.drawable.game_skin_bg09_tail,
			R.drawable.game_skin_bg10_head, R.drawable.game_skin_bg10_body, R.drawable.game_skin_bg10_tail,
		};
		private int[] timeBarRscIDs = {
			R.drawable.game_time_bar01, R.drawable.game_time_bar02, R.drawable.game_time_bar03,
			R.drawable.game_time_bar04, R.drawable.game_time_bar05, R.drawable.game_time_bar06,
			R.drawable.game_time_bar07, R.drawable.game_time_bar08, R.drawable.game_time_bar09,
			R.drawable.game_time_bar10,
		};
		private int[] feverBgRscIDs = {
			R.drawable.game_fever_bg01, R.drawable.game_fever_bg02, R.drawable.game_fever_bg03,
		};

		private int currBgSkin = -1;
		private int currTimeSkin = -1;

		GAImg imgSkinBg[] = new GAImg[GameDefine.GameBGDefine.SKIN_LOC_MAX];
		GAImg imgTimeBar;
		GAImg imgFeverBg[];
		GAImg imgBoardBg;
		GAImg imgScoreBg;
		GAImg imgScoreNum;		// ten-column digit strip
		GAImg imgTimeBarBg;
		GAImg imgMenuButton;
		GAImg imgCookie;
		GAImg imgRegen;
		GAImg imgFastClear;

		public void start() {
			imgFeverBg = new GAImg[GameDefine.Fever.BG_MAX];
			for (int i = 0; i < GameDefine.Fever.BG_MAX; i++)
				imgFeverBg[i] = imgMgr.makeImage(res, feverBgRscIDs[i]);
			imgBoardBg = imgMgr.makeImage(res, R.drawable.game_board_bg);
			imgScoreBg = imgMgr.makeImage(res, R.drawable.game_score_bg);
			imgScoreNum = imgMgr.makeImage(res, R.drawable.game_score_num);
			imgTimeBarBg = imgMgr.makeImage(res, R.drawable.game_time_bar_bg);
			imgMenuButton = imgMgr.makeImage(res, R.drawable.game_menu_button);
			imgCookie = makeCenterImage(R.drawable.game_cookie_get);
			imgRegen = makeCenterImage(R.drawable.game_regen_title);
			imgFastClear = makeCenterImage(R.drawable.game_fast_clear);
		}

		/**
		 * Loads the pieces of BG skin bgSkin and time skin timeSkin (0..9), freeing those of a
		 * skin worn before. Images of the skins already loaded are kept.
		 */
		public void startSkin(int bgSkin, int timeSkin) {
			if (bgSkin != currBgSkin) {
				for (int loc = 0; loc < GameDefine.GameBGDefine.SKIN_LOC_MAX; loc++) {
					if (imgSkinBg[loc] != null) imgMgr.delete(imgSkinBg[loc]);
					imgSkinBg[loc] = imgMgr.makeImage(res, skinBgRscIDs[bgSkin * GameDefine.GameBGDefine.SKIN_LOC_MAX + loc]);
				}
				currBgSkin = bgSkin;
			}
			if (timeSkin != currTimeSkin) {
				if (imgTimeBar != null) imgMgr.delete(imgTimeBar);
				imgTimeBar = imgMgr.makeImage(res, timeBarRscIDs[timeSkin]);
				currTimeSkin = timeSkin;
			}
		}
	}

	/**
	 * Pause panel. Positions are IngameMenu's.
	 */
	public class MenuRsc {
		GAImg imgPanel;
		GAImg imgResume;
		GAImg imgQuit;

		public void start() {
			imgPanel = imgMgr.makeImage(res, R.drawable.game_menu_panel);
			imgResume = imgMgr.makeImage(res, R.drawable.game_menu_resume);
			imgQuit = imgMgr.makeImage(res, R.drawable.game_menu_quit);
		}
	}
}
