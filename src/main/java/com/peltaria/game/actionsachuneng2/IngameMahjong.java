package com.peltaria.game.actionsachuneng2;

import android.graphics.Canvas;

import com.peltaria.galib.graphic.GAImg;

/**
 * One tile. Kinds 0..KIND_COUNT-1 are ordinary tiles, 1001 a gift box, 1100/1101/1102 give 1/2/3
 * cookies, and -2 is a stone (negative kinds are not tiles). A tile may be frozen (not selectable
 * until FREEZE_MAX_HEALTH touches or the time runs out), hidden (shows its back, still selectable)
 * or hinted (pulses). IngameMahjongMgr pools the objects: init() resets everything.
 */
public class IngameMahjong {
	public static final short KIND_STONE = -2;
	public static final short KIND_GIFTBOX = 1001;
	public static final short KIND_COOKIE_1 = 1100;
	public static final short KIND_COOKIE_3 = 1102;

	// a hidden start with no duration only flips the tile over for this long
	private static final long FLIP_TIME = 300;
	// time from breakStone() until the stone leaves its cell
	private static final long STONE_BREAK_TIME = 300;

	// hint pulse: up and back down, one step every HINT_SCALE_TIME ms
	private static final float HINT_SCALES[] = {
		GameDefine.Mahjong.HINT_SCALE_00, GameDefine.Mahjong.HINT_SCALE_01, GameDefine.Mahjong.HINT_SCALE_02,
		GameDefine.Mahjong.HINT_SCALE_03, GameDefine.Mahjong.HINT_SCALE_04, GameDefine.Mahjong.HINT_SCALE_03,
		GameDefine.Mahjong.HINT_SCALE_02, GameDefine.Mahjong.HINT_SCALE_01,
	};

	private short kind;
	private short health;

	private boolean frozen;
	private long freezeEndTime;

	private boolean stone;
	private boolean stoneBreaking;
	private long stoneBreakStartTime;

	private boolean hidden;
	private long hiddenEndTime;

	private boolean hinting;
	private long hintStartTime;
	private long hintEndTime;
	private float hintScale;

	boolean pooled;		// set while the tile sits in IngameMahjongMgr's pool

	public void init(short kind) {
		this.kind = kind;
		health = GameDefine.Mahjong.MAX_HEALTH;
		frozen = false;
		stone = false;
		stoneBreaking = false;
		hidden = false;
		hinting = false;
		hintScale = 1.0f;
	}

	public short getKind() { return kind; }

	public void changeKind(short kind) { this.kind = kind; }

	/**
	 * Only ordinary tiles can turn into a gift box or cookies.
	 */
	public boolean isChangeGiftBox() {
		return kind >= 0 && kind < GameDefine.GameSituPiexel.KIND_COUNT;
	}

	public void startHidden(long currTime, long duration) {
		hidden = true;
		hiddenEndTime = currTime + (duration > 0 ? duration : FLIP_TIME);
	}

	public boolean isHidden() { return hidden; }

	public void startFreeze(long currTime, long duration) {
		frozen = true;
		health = GameDefine.Mahjong.FREEZE_MAX_HEALTH;
		freezeEndTime = currTime + duration;
	}

	public void startHint(long currTime, long duration) {
		hinting = true;
		hintStartTime = currTime;
		hintEndTime = currTime + duration;
		hintScale = HINT_SCALES[0];
	}

	public boolean isSelectable() {
		return kind >= 0 && frozen == false;
	}

	public boolean isEraseable() {
		return isSelectable();
	}

	public boolean isOK(IngameMahjong other) {
		if (other == null || other == this) return false;
		return kind == other.kind && isSelectable() && other.isSelectable();
	}

	public void startGame(long currTime) {
		hinting = false;
	}

	/**
	 * Stones and frozen tiles refuse to be destroyed by a pair.
	 */
	public boolean destory() {
		return isSelectable();
	}

	public void destoryStone() {
		stone = false;
		stoneBreaking = false;
	}

	public void startStone() {
		stone = true;
		stoneBreaking = false;
		health = GameDefine.Mahjong.STONE_MAX_HEALTH;
	}

	/**
	 * The stone cracks now and leaves its cell (situ.destoryStone()) STONE_BREAK_TIME later.
	 */
	public void breakStone() {
		if (stone == false || stoneBreaking) return;
		stoneBreaking = true;
		stoneBreakStartTime = -1;
		PregameMgr.instance().getSoundMgr().playEffectSound(GameDefine.EffectSoundType.STONE);
	}

	public void clearAbnormalStatus() {
		frozen = false;
		hidden = false;
	}

	public void proc(long currTime, IngameSitu situ) {
		if (stoneBreaking) {
			if (stoneBreakStartTime < 0) {
				stoneBreakStartTime = currTime;
			} else if (currTime - stoneBreakStartTime >= STONE_BREAK_TIME) {
				situ.destoryStone();
				return;
			}
		}
		if (hidden && currTime >= hiddenEndTime) hidden = false;
		if (frozen && currTime >= freezeEndTime) frozen = false;
		if (hinting) {
			if (currTime >= hintEndTime) {
				hinting = false;
			} else {
				int step = (int) ((currTime - hintStartTime) / GameDefine.Mahjong.HINT_SCALE_TIME);
				hintScale = HINT_SCALES[step % HINT_SCALES.length];
			}
		}
	}

	/**
	 * Draws the tile face (or back, stone, ice) centred at (cx, cy).
	 */
	private void draw(Canvas canvas, int cx, int cy, float scale) {
		IngameRscMgr.MahjongRsc rsc = IngameMgr.instance().getIngameRscMgr().getMahjongRsc();

		GAImg img = null;
		if (kind == KIND_STONE) {
			img = rsc.imgMahjongStone;
		} else if (hidden) {
			img = rsc.imgMahjongBack;
		} else if (kind == KIND_GIFTBOX) {
			img = rsc.imgMahjongGiftBox;
		} else if (kind >= KIND_COOKIE_1 && kind <= KIND_COOKIE_3) {
			img = rsc.imgMahjongCookies[kind - KIND_COOKIE_1];
		}

		if (img != null) {
			float oldScale = img.getScale();
			img.setScale(scale);
			if (stoneBreaking) img.setAlpha(128);
			img.draw(canvas, cx, cy);
			if (stoneBreaking) img.setAlpha(255);
			img.setScale(oldScale);
		} else if (kind >= 0 && kind < GameDefine.GameSituPiexel.KIND_COUNT) {
			final int w = GameDefine.GameSituPiexel.SITU_WIDTH;
			final int h = GameDefine.GameSituPiexel.SITU_HEIGHT;
			int srcx = (kind % GameDefine.GameSituPiexel.MAHJONG_W_COUNT) * w;
			int srcy = (kind / GameDefine.GameSituPiexel.MAHJONG_W_COUNT) * h;

			GAImg sheet = rsc.imgMahjongs;
			float oldScale = sheet.getScale();
			sheet.setScale(scale);
			sheet.draw(canvas, srcx, srcy, w, h, cx, cy, w, h);
			sheet.setScale(oldScale);
		}

		if (frozen) {
			GAImg ice = rsc.imgMahjongIce;
			float oldScale = ice.getScale();
			ice.setScale(scale);
			ice.draw(canvas, cx, cy);
			ice.setScale(oldScale);
		}
	}

	/**
	 * (dstx, dsty) is the cell's top-left.
	 */
	public void render(Canvas canvas, int dstx, int dsty) {
		draw(canvas, dstx + GameDefine.GameSituPiexel.SITU_WIDTH / 2, dsty + GameDefine.GameSituPiexel.SITU_HEIGHT / 2, 1.0f);
	}

	/**
	 * Pressed tile, enlarged. IngameSitu.drawDown passes the cursor corner (cell - 2) already
	 * raised by MAHJONG_DOWN_OFFSET_Y.
	 */
	public void renderDown(Canvas canvas, int dstx, int dsty) {
		draw(canvas, dstx + 2 + GameDefine.GameSituPiexel.SITU_WIDTH / 2, dsty + 2 + GameDefine.GameSituPiexel.SITU_HEIGHT / 2,
				GameDefine.GameSituPiexel.MAHJONG_DOWN_SCALE);
	}

	public void renderHint(Canvas canvas, int dstx, int dsty) {
		if (hinting == false) return;
		draw(canvas, dstx + GameDefine.GameSituPiexel.SITU_WIDTH / 2, dsty + GameDefine.GameSituPiexel.SITU_HEIGHT / 2, hintScale);
	}

	/**
	 * A touch on a tile that cannot be selected: chips the ice or the stone. Returns true when
	 * something was hit.
	 */
	public boolean onTouch() {
		if (stone) {
			if (stoneBreaking) return false;
			if (--health <= 0) breakStone();
			else PregameMgr.instance().getSoundMgr().playEffectSound(GameDefine.EffectSoundType.STONE);
			return true;
		}
		if (frozen) {
			PregameMgr.instance().getSoundMgr().playEffectSound(GameDefine.EffectSoundType.ICE);
			if (--health <= 0) {
				frozen = false;
				health = GameDefine.Mahjong.MAX_HEALTH;
			}
			return true;
		}
		return false;
	}

	public boolean onSelect(long currTime) {
		return isSelectable();
	}
}
