/*
 * A shop for background themes, with the parts that differ between theme shops behind the
 * protected methods in the first section. StageSkinTime overrides these to reuse the layout and
 * touch logic. skinIdx is the theme shown, and it starts at the one being worn. Purchases and
 * equips go through PregameUtil and the user data, and isHave is checked on every frame and touch,
 * so Equip appears as soon as a theme is owned. start() loads the resources that render and the
 * touch handlers depend on, and end() releases them.
 */
package com.peltaria.game.actionsachuneng2;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.peltaria.galib.graphic.GAImg;
import com.peltaria.galib.ui.OnResultListener;
import com.peltaria.galib.util.GAString;

/**
 * Background theme shop. The arrows page through the ten themes (wrapping), Buy takes cookies
 * for the shown theme, Equip wears an owned one, and the box at the bottom sells all themes for
 * cash. StageSkinTime is the same screen for the time bar themes.
 */
public class StageSkinBg extends StageBase {
	/**
	 * The number of themes. It is also the number of rows in the name strip and the modulus for
	 * paging.
	 */
	public static final int SKIN_MAXSIZE = 10;

	GAImg imgNumberBg;
	GAImg imgNumber;
	GAImg imgBottomBox;
	GAImg imgEquip;
	GAImg imgSkinName;
	GAImg imgSoldOut;
	GAImg imgAllBuy;

	String strTip;
	String strEquip;
	String strEquipOk;

	int skinIdx;

	Paint PaintBlack = new Paint();

	public StageSkinBg() {
		PaintBlack.setTextSize(18);
		PaintBlack.setAntiAlias(true);

		PregameUtil.instance().onTopAni();
		PregameUtil.instance().buttonPrev.setLocation(PregameUtil.LOCATOIN_LEFT);
		PregameUtil.instance().buttonBuy.setLocation(PregameUtil.LOCATOIN_CENTER);
		PregameUtil.instance().buttonEquip.setLocation(PregameUtil.LOCATOIN_RIGHT);

		// The shop opens on the theme being worn.
		skinIdx = getCurrSkin();
	}

	// ---------- what differs between the two theme shops ----------

	protected void startRsc() {
		PregameMgr.instance().getPregameRscMgr().getSkinBgRsc().start();
		PregameRscMgr.SkinBgRsc rsc = PregameMgr.instance().getPregameRscMgr().getSkinBgRsc();
		imgNumberBg = rsc.imgNumberBg;
		imgNumber = rsc.imgNumber;
		imgBottomBox = rsc.imgBottomBox;
		imgEquip = rsc.imgEquip;
		imgSkinName = rsc.imgSkinName;
		imgSoldOut = rsc.imgSoldOut;
		strTip = rsc.strTip;
		strEquip = rsc.strEquip;
		strEquipOk = rsc.strEquipOk;
	}

	protected void endRsc() {
		PregameMgr.instance().getPregameRscMgr().getSkinBgRsc().end();
	}

	protected GAImg getPreviewImg(int idx) {
		return PregameMgr.instance().getPregameRscMgr().getSkinBgRsc().imgSkins[idx];
	}

	// Theme idx (0..9) is item type 11 + idx.
	protected int getItemType(int idx) {
		return 11 + idx;
	}

	protected boolean isHave(int idx) {
		return userData().isHaveSkinBg(idx);
	}

	protected boolean isHaveAll() {
		return userData().isHaveSkinBgAll();
	}

	protected int getCurrSkin() {
		return userData().getCurrBGSkin();
	}

	protected void setCurrSkin(int idx) {
		userData().setCurrBGSkin(idx);
	}

	protected int getStockAllID() {
		return GameRscMgr.STOCK_ALL_BG_SKINS;
	}

	protected int getStageNameIdx() {
		return PregameRscMgr.CommonRsc.MENE_FONT1_SKIN_BG;
	}

	@Override
	public int getStageType() {
		return 10;
	}

	// ---------- stage ----------

	@Override
	public void start() {
		super.start();
		startRsc();
		// Kept outside startRsc because both theme shops share the all-themes button, so end()
		// deletes it by its resource id.
		imgAllBuy = PregameMgr.instance().getImgMgr().makeImage(R.drawable.button_allskin_buy);
	}

	@Override
	public void end() {
		super.end();
		endRsc();
		PregameMgr.instance().getImgMgr().delete(imgAllBuy.getRscID());
		imgAllBuy = null;
		imgNumberBg = null;
		imgNumber = null;
		imgBottomBox = null;
		imgEquip = null;
		imgSkinName = null;
		imgSoldOut = null;
	}

	@Override
	public void proc() {
		PregameUtil.instance().procCookie();
		PregameUtil.instance().procArrow(getTimer());
	}

	@Override
	public void render(Canvas canvas, int basex, int basey) {
		PregameUtil.instance().drawStageName(canvas, basex + PregameUtil.STAGE_NAME_POS_X, basey + PregameUtil.STAGE_NAME_POS_Y, getStageNameIdx());
		PregameUtil.instance().drawCookie(canvas, basex + PregameUtil.COOKIE_POS_X, basey + PregameUtil.COOKIE_POS_Y);

		// Name strip: ten equal rows, one per theme.
		int nameW = imgSkinName.getBmp().getWidth();
		// Each row is a fixed fraction of the height. For example, a 600 px strip gives 60 px
		// rows, and theme 3 is read from y 180.
		int nameH = imgSkinName.getBmp().getHeight() / SKIN_MAXSIZE;
		imgSkinName.drawFromSrc(canvas, basex + (480 - nameW) / 2, basey + 225, 0, nameH * skinIdx, nameW, nameH);

		// Preview centred on the arrows' line.
		GAImg imgPreview = getPreviewImg(skinIdx);
		int px = basex + (480 - imgPreview.getBmp().getWidth()) / 2;
		int py = basey + PregameUtil.MAIN_ARRAW_POSY - imgPreview.getBmp().getHeight() / 2;
		imgPreview.draw(canvas, px, py);

		// The equipped mark is drawn over the preview's top-left corner, so it shows only while
		// the theme being worn is on screen.
		if (skinIdx == getCurrSkin()) {
			imgEquip.draw(canvas, px, py);
		}

		int belowY = py + imgPreview.getBmp().getHeight() + 10;
		// An owned theme shows the sold-out badge in the preview's top-right corner instead of a
		// price tag.
		if (isHave(skinIdx)) {
			imgSoldOut.draw(canvas, px + imgPreview.getBmp().getWidth() - imgSoldOut.getBmp().getWidth(), py);
		} else {
			// Price tag under the preview.
			int tagX = basex + (480 - imgNumberBg.getBmp().getWidth()) / 2;
			imgNumberBg.draw(canvas, tagX, belowY);
			PregameUtil.instance().DrawImgNumber(canvas, basex + 240, belowY + (imgNumberBg.getBmp().getHeight() - imgNumber.getBmp().getHeight()) / 2,
					imgNumber, getStock(skinIdx).getPrice(), PregameUtil.ALIGN_CENTER, -6);
		}

		// Bottom box: the tip, and the all-themes button at its right end.
		int boxX = basex + (480 - imgBottomBox.getBmp().getWidth()) / 2;
		int boxY = basey + 620;
		imgBottomBox.draw(canvas, boxX, boxY);
		imgAllBuy.draw(canvas, getAllBuyLeft(), getAllBuyTop());
		// The tip's text width stops 15 px short of the all-themes button, so the two never
		// overlap.
		GAString.drawMultyLineText(canvas, strTip, boxX + 15, boxY + 5, getAllBuyLeft() - boxX - 30, PaintBlack);

		PregameUtil.instance().drawArrow(canvas, basex, basey);
		PregameUtil.instance().buttonPrev.draw(canvas, basex, basey);
		PregameUtil.instance().buttonBuy.draw(canvas, basex, basey);
		if (isHave(skinIdx)) {
			PregameUtil.instance().buttonEquip.draw(canvas, basex, basey);
		}
	}

	private int getAllBuyLeft() {
		// Right edge of the centred box, minus the button and a 10 px margin. For example, a 440
		// px box and a 100 px button give (480 + 440) / 2 - 100 - 10 = 350. Neither this nor
		// getAllBuyTop adds basex, and render and onTouchUp both use the values as they are.
		return (480 + imgBottomBox.getBmp().getWidth()) / 2 - imgAllBuy.getBmp().getWidth() - 10;
	}

	private int getAllBuyTop() {
		return 620 + (imgBottomBox.getBmp().getHeight() - imgAllBuy.getBmp().getHeight()) / 2;
	}

	@Override
	public boolean onTouchDown(int tx, int ty) {
		PregameUtil.instance().buttonPrev.touchDown(tx, ty);
		PregameUtil.instance().buttonBuy.touchDown(tx, ty);
		if (isHave(skinIdx)) {
			PregameUtil.instance().buttonEquip.touchDown(tx, ty);
		}
		return true;
	}

	@Override
	public boolean onTouchMove(int tx, int ty) {
		PregameUtil.instance().buttonPrev.touchMove(tx, ty);
		PregameUtil.instance().buttonBuy.touchMove(tx, ty);
		if (isHave(skinIdx)) {
			PregameUtil.instance().buttonEquip.touchMove(tx, ty);
		}
		return true;
	}

	@Override
	public boolean onTouchUp(int tx, int ty) {
		// The first matching control handles the tap, with the arrows checked before the buttons.
		// Paging wraps both ways: from theme 0, left goes to (0 + 10 - 1) % 10 = 9.
		if (PregameUtil.instance().touchUpArrowLeft(getTimer(), tx, ty)) {
			skinIdx = (skinIdx + SKIN_MAXSIZE - 1) % SKIN_MAXSIZE;
		} else if (PregameUtil.instance().touchUpArrowRight(getTimer(), tx, ty)) {
			skinIdx = (skinIdx + 1) % SKIN_MAXSIZE;
		} else if (PregameUtil.instance().buttonPrev.touchUp(tx, ty)) {
			PregameUtil.instance().goPrevStage();
		} else if (PregameUtil.instance().buttonBuy.touchUp(tx, ty)) {
			executeBuy();
		} else if (isHave(skinIdx) && PregameUtil.instance().buttonEquip.touchUp(tx, ty)) {
			executeEquip();
		} else if (tx >= getAllBuyLeft() && tx <= getAllBuyLeft() + imgAllBuy.getBmp().getWidth()
				&& ty >= getAllBuyTop() && ty <= getAllBuyTop() + imgAllBuy.getBmp().getHeight()) {
			PregameMgr.instance().getSoundMgr().playEffectSound(GameDefine.EffectSoundType.CURSOR_MOVE);
			executeBuyAll();
		}
		return true;
	}

	GameRscMgr.StockRsc getStock(int idx) {
		// Maps a theme to its item type, then to its shop stock, so the price and name follow
		// getItemType in a subclass.
		return PregameMgr.instance().getGameRscMgr().getStockRsc(GameRscMgr.getItemStockID(getItemType(idx)));
	}

	void executeBuy() {
		if (isHave(skinIdx)) {
			// Buying a theme already owned only calls holdContent and starts no purchase.
			PregameUtil.instance().holdContent();
			return;
		}
		GameRscMgr.StockRsc stock = getStock(skinIdx);
		// A theme is bought singly, with a count of 1 at the stock's cookie price.
		PregameUtil.instance().contentBuyCookie(stock.getName(), getItemType(skinIdx), 1, stock.getPrice(), null);
	}

	void executeEquip() {
		// The theme and message are fixed when the dialog opens, so paging while it is open does
		// not change which theme is equipped.
		final int idx = skinIdx;
		final String okStr = strEquipOk;
		new DialogOKCancel().start(strEquip, new OnResultListener() {
			@Override
			public void onResult(int resultCode, Object etcData) {
				if (resultCode == 0) {
					setCurrSkin(idx);
					// The choice is saved as soon as it is set, before the confirmation shows.
					userData().save();
					new DialogConfirm().start(okStr);
				}
			}
		});
	}

	void executeBuyAll() {
		if (isHaveAll()) {
			PregameUtil.instance().holdContent();
		} else {
			// The all-themes stock is a cash purchase, unlike single themes, which are bought with
			// cookies.
			PregameUtil.instance().contentBuyCash(getStockAllID());
		}
	}

	static GameDataMgr.UserData userData() {
		return PregameMgr.instance().getGameDataMgr().getUserData();
	}
}
