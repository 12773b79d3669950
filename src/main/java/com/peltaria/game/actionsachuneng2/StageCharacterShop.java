/*
 * Shows the character room: the selected character large with its name, a grid of ten faces, and a
 * bottom box with the price or owned mark beside an all-characters cash button. start() takes the
 * images from the room's resource set and end() releases them, so render() and the touch handlers
 * need start() to have run first. Touch-up checks the back, buy and all-characters buttons in
 * turn, then selects a face. Purchases and already-owned notices go through PregameUtil's dialogs.
 * Every ownership and price lookup maps the slot index to an item type through SLOT_ITEM_TYPES.
 */
package com.peltaria.game.actionsachuneng2;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.peltaria.galib.graphic.GAImg;
import com.peltaria.galib.util.GAString;

/**
 * Character room. Ten faces in two rows of five; the picked one is shown large with its name.
 * Buy takes cookies for the picked character, the button in the bottom box sells all of them
 * for cash. An owned character helps against its obstacle in game; there is nothing to wear.
 */
public class StageCharacterShop extends StageBase {
	/**
	 * Must equal the length of SLOT_ITEM_TYPES and the number of faces, because end() deletes
	 * exactly this many.
	 */
	public static final int CHR_MAXSIZE = 10;
	public static final int CHR_COLUMN = 5;

	/**
	 * Item type (1..10) of each slot. Slot k shows main_char_shop_icon_(k+1), the icon
	 * CommonRsc gives to this type.
	 */
	public static final int[] SLOT_ITEM_TYPES = {10, 2, 7, 3, 1, 4, 5, 8, 6, 9};

	GAImg[] imgChrFaces;
	GAImg imgBlockBox;
	GAImg imgHoldIcon;
	GAImg imgChrName;
	GAImg imgBottomBox;
	GAImg imgBottonAllChrBuy;

	/**
	 * This is a slot index from 0 to 9, not an item type. It is reset only in the constructor.
	 */
	int chrIdx;

	Paint PaintBlack = new Paint();

	public StageCharacterShop() {
		PaintBlack.setTextSize(20);
		PaintBlack.setAntiAlias(true);

		// The back and buy buttons live in PregameUtil, so each new shop instance moves them to
		// its own positions.
		PregameUtil.instance().onTopAni();
		PregameUtil.instance().buttonPrev.setLocation(PregameUtil.LOCATOIN_LEFT);
		PregameUtil.instance().buttonBuy.setLocation(PregameUtil.LOCATOIN_CENTER);
		chrIdx = 0;
	}

	@Override
	public int getStageType() {
		return 12;
	}

	@Override
	public void start() {
		super.start();
		PregameMgr.instance().getPregameRscMgr().getChrRoomRsc().start();
		PregameRscMgr.ChrRoomRsc rsc = PregameMgr.instance().getPregameRscMgr().getChrRoomRsc();
		imgChrFaces = rsc.getChrFaceImgs();
		imgBlockBox = rsc.imgBlockBox;
		imgHoldIcon = rsc.imgHoldIcon;
		imgChrName = rsc.imgChrName;
		imgBottomBox = rsc.imgBottomBox;
		imgBottonAllChrBuy = rsc.imgBottonAllChrBuy;
	}

	@Override
	public void end() {
		super.end();
		PregameMgr.instance().getPregameRscMgr().getChrRoomRsc().end();
		// The faces are ours to release.
		for (int i = 0; i < CHR_MAXSIZE; i++) {
			// Releases each face by its resource id. This reads imgChrFaces, so it needs start()
			// to have filled the array.
			PregameMgr.instance().getImgMgr().delete(imgChrFaces[i].getRscID());
		}
		imgChrFaces = null;
		imgBlockBox = null;
		imgHoldIcon = null;
		imgChrName = null;
		imgBottomBox = null;
		imgBottonAllChrBuy = null;
	}

	@Override
	public void proc() {
		PregameUtil.instance().procCookie();
		PregameUtil.instance().procFocus();
	}

	// Centre of face slot k: five columns 88 px apart, two rows 80 px apart.
	private int slotX(int k) {
		// For slot 0, x is 240 - 2*88 = 64; slot 4 gives 416 and slot 7 gives 240. slotY is 510
		// for slots 0..4 and 590 for 5..9.
		return 240 + (k % CHR_COLUMN - 2) * 88;
	}

	private int slotY(int k) {
		return 510 + (k / CHR_COLUMN) * 80;
	}

	@Override
	public void render(Canvas canvas, int basex, int basey) {
		PregameUtil.instance().drawStageName(canvas, basex + PregameUtil.STAGE_NAME_POS_X, basey + PregameUtil.STAGE_NAME_POS_Y, PregameRscMgr.CommonRsc.MENE_FONT1_CHAR_ROOM);
		PregameUtil.instance().drawCookie(canvas, basex + PregameUtil.COOKIE_POS_X, basey + PregameUtil.COOKIE_POS_Y);

		final boolean have = userData().isHaveCharic(SLOT_ITEM_TYPES[chrIdx]);

		GAImg imgChr = PregameMgr.instance().getPregameRscMgr().getChrRoomRsc().getChrImg(chrIdx);
		// The picture is centred across the 480-px width, with its vertical middle at y 330.
		int cx = basex + (480 - imgChr.getBmp().getWidth()) / 2;
		int cy = basey + 330 - imgChr.getBmp().getHeight() / 2;
		imgChr.draw(canvas, cx, cy);
		if (have) {
			// The owned icon sits at the picture's top-right corner.
			imgHoldIcon.draw(canvas, cx + imgChr.getBmp().getWidth() - imgHoldIcon.getBmp().getWidth(), cy);
		}

		// Name strip: ten equal rows in slot order.
		int nameW = imgChrName.getBmp().getWidth();
		// Integer division drops any leftover rows of pixels. chrIdx 3 draws the band that starts
		// 3*nameH from the top.
		int nameH = imgChrName.getBmp().getHeight() / CHR_MAXSIZE;
		imgChrName.drawFromSrc(canvas, basex + (480 - nameW) / 2, basey + 440, 0, nameH * chrIdx, nameW, nameH);

		for (int k = 0; k < CHR_MAXSIZE; k++) {
			int x = basex + slotX(k);
			int y = basey + slotY(k);
			imgBlockBox.draw(canvas, x - imgBlockBox.getBmp().getWidth() / 2, y - imgBlockBox.getBmp().getHeight() / 2);
			GAImg face = imgChrFaces[k];
			// A character not yet owned shows faded.
			face.setAlpha(userData().isHaveCharic(SLOT_ITEM_TYPES[k]) ? 255 : 90);
			face.draw(canvas, x - face.getBmp().getWidth() / 2, y - face.getBmp().getHeight() / 2);
		}
		PregameUtil.instance().drawHandFocus(canvas, basex + slotX(chrIdx), basey + slotY(chrIdx));

		// Bottom box: the price (or owned) and the all-characters button.
		int boxX = basex + (480 - imgBottomBox.getBmp().getWidth()) / 2;
		int boxY = basey + 645;
		imgBottomBox.draw(canvas, boxX, boxY);
		String info = have ? PregameMgr.instance().getPregameRscMgr().getCommonRsc().stringHold
				: String.format("%s : %d Cookies", getStock(chrIdx).getName(), getStock(chrIdx).getPrice());
		imgBottonAllChrBuy.draw(canvas, getAllBuyLeft(), getAllBuyTop());
		// Text wraps within the space from 15 px inside the box's left edge to 15 px before the
		// all-characters button.
		GAString.drawMultyLineText(canvas, info, boxX + 15, boxY + 5, getAllBuyLeft() - boxX - 30, PaintBlack);

		PregameUtil.instance().buttonPrev.draw(canvas, basex, basey);
		PregameUtil.instance().buttonBuy.draw(canvas, basex, basey);
	}

	private int getAllBuyLeft() {
		// The box is centred in 480 px, and the button ends 10 px inside the box's right edge. A
		// 400-px box and a 100-px button give (480+400)/2 - 100 - 10 = 330.
		return (480 + imgBottomBox.getBmp().getWidth()) / 2 - imgBottonAllChrBuy.getBmp().getWidth() - 10;
	}

	private int getAllBuyTop() {
		// The button is centred vertically in the box, whose top is at y 645.
		return 645 + (imgBottomBox.getBmp().getHeight() - imgBottonAllChrBuy.getBmp().getHeight()) / 2;
	}

	@Override
	public boolean onTouchDown(int tx, int ty) {
		PregameUtil.instance().buttonPrev.touchDown(tx, ty);
		PregameUtil.instance().buttonBuy.touchDown(tx, ty);
		return true;
	}

	@Override
	public boolean onTouchMove(int tx, int ty) {
		PregameUtil.instance().buttonPrev.touchMove(tx, ty);
		PregameUtil.instance().buttonBuy.touchMove(tx, ty);
		return true;
	}

	@Override
	public boolean onTouchUp(int tx, int ty) {
		// The first control that takes the release wins, so a release on a button never changes
		// the selection.
		if (PregameUtil.instance().buttonPrev.touchUp(tx, ty)) {
			PregameUtil.instance().goPrevStage();
			return true;
		}
		if (PregameUtil.instance().buttonBuy.touchUp(tx, ty)) {
			executeBuy();
			return true;
		}
		// The hit box uses inclusive edges and the same position render uses.
		if (tx >= getAllBuyLeft() && tx <= getAllBuyLeft() + imgBottonAllChrBuy.getBmp().getWidth()
				&& ty >= getAllBuyTop() && ty <= getAllBuyTop() + imgBottonAllChrBuy.getBmp().getHeight()) {
			PregameMgr.instance().getSoundMgr().playEffectSound(GameDefine.EffectSoundType.CURSOR_MOVE);
			// If all characters are owned, the owned notice shows instead of a purchase.
			if (userData().isHaveCharicAll()) {
				PregameUtil.instance().holdContent();
			} else {
				PregameUtil.instance().contentBuyCash(GameRscMgr.STOCK_ALL_CHARACTERS);
			}
			return true;
		}
		// Faces: 80 x 80 around each slot centre.
		for (int k = 0; k < CHR_MAXSIZE; k++) {
			// The hit box runs ±40 px around each centre, inclusive. Centres are 88 px apart, so
			// at most one face matches; (100,540) selects slot 0, whose centre is (64,510).
			if (Math.abs(tx - slotX(k)) <= 40 && Math.abs(ty - slotY(k)) <= 40) {
				chrIdx = k;
				PregameMgr.instance().getSoundMgr().playEffectSound(GameDefine.EffectSoundType.CURSOR_MOVE);
				break;
			}
		}
		return true;
	}

	GameRscMgr.StockRsc getStock(int slot) {
		// Slot to item type to stock id: slot 0 looks up the stock of item type 10.
		return PregameMgr.instance().getGameRscMgr().getStockRsc(GameRscMgr.getItemStockID(SLOT_ITEM_TYPES[slot]));
	}

	void executeBuy() {
		final int type = SLOT_ITEM_TYPES[chrIdx];
		// An owned character opens the owned notice, not a second purchase.
		if (userData().isHaveCharic(type)) {
			PregameUtil.instance().holdContent();
			return;
		}
		GameRscMgr.StockRsc stock = getStock(chrIdx);
		// Asks PregameUtil to buy one of this type at the stock's cookie price.
		PregameUtil.instance().contentBuyCookie(stock.getName(), type, 1, stock.getPrice(), null);
	}

	static GameDataMgr.UserData userData() {
		return PregameMgr.instance().getGameDataMgr().getUserData();
	}
}
