package com.peltaria.game.actionsachuneng2;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.peltaria.galib.graphic.GAImg;
import com.peltaria.galib.util.GAString;

/**
 * Item shop. Six products in two rows of three: packs of the five play items (eraser, shuffle,
 * hint, time, bomb) for cookies and the item set for cash. A tap picks a product, Buy buys it;
 * the strip at the bottom shows the items held.
 */
public class StageItemShop extends StageBase {
	public static final int PRODUCT_MAXSIZE = 6;
	public static final int PRODUCT_COLUMN = 3;
	// Product k < 5 is item type 31 + k; the last is the item set.
	public static final int PRODUCT_SET = 5;
	public static final int ITEM_HOLD_MAXSIZE = 5;

	GAImg imgItem;
	GAImg imgItemBg;
	GAImg imgBottomBox;
	GAImg imgBottomItem;
	GAImg imgItemNumber;

	int productIdx;

	Paint PaintBlack = new Paint();

	public StageItemShop() {
		PaintBlack.setTextSize(18);
		PaintBlack.setAntiAlias(true);

		PregameUtil.instance().onTopAni();
		PregameUtil.instance().buttonPrev.setLocation(PregameUtil.LOCATOIN_LEFT);
		PregameUtil.instance().buttonBuy.setLocation(PregameUtil.LOCATOIN_CENTER);
		productIdx = 0;
	}

	@Override
	public int getStageType() {
		return 13;
	}

	@Override
	public void start() {
		super.start();
		PregameMgr.instance().getPregameRscMgr().getItemShopRsc().start();
		PregameRscMgr.ItemShopRsc rsc = PregameMgr.instance().getPregameRscMgr().getItemShopRsc();
		imgItem = rsc.imgItem;
		imgItemBg = rsc.imgItemBg;
		imgBottomBox = rsc.imgBottomBox;
		imgBottomItem = rsc.imgBottomItem;
		imgItemNumber = rsc.imgItemNumber;
	}

	@Override
	public void end() {
		super.end();
		PregameMgr.instance().getPregameRscMgr().getItemShopRsc().end();
		imgItem = null;
		imgItemBg = null;
		imgBottomBox = null;
		imgBottomItem = null;
		imgItemNumber = null;
	}

	@Override
	public void proc() {
		PregameUtil.instance().procCookie();
		PregameUtil.instance().procFocus();
	}

	// Centre of product card k: three columns 145 px apart, two rows 150 px apart.
	private int cardX(int k) {
		return 240 + (k % PRODUCT_COLUMN - 1) * 145;
	}

	private int cardY(int k) {
		return 310 + (k / PRODUCT_COLUMN) * 150;
	}

	@Override
	public void render(Canvas canvas, int basex, int basey) {
		PregameUtil.instance().drawStageName(canvas, basex + PregameUtil.STAGE_NAME_POS_X, basey + PregameUtil.STAGE_NAME_POS_Y, PregameRscMgr.CommonRsc.MENE_FONT1_ITEMSHOP);
		PregameUtil.instance().drawCookie(canvas, basex + PregameUtil.COOKIE_POS_X, basey + PregameUtil.COOKIE_POS_Y);

		imgItemBg.draw(canvas, basex + (480 - imgItemBg.getBmp().getWidth()) / 2, basey + 225);

		// Cards are frames of main_shop_item, a strip of ITEM_IMG_MAXSIZE equal rows; card k is
		// row k.
		final int cardW = imgItem.getBmp().getWidth();
		final int cardH = imgItem.getBmp().getHeight() / PregameRscMgr.ItemShopRsc.ITEM_IMG_MAXSIZE;
		for (int k = 0; k < PRODUCT_MAXSIZE; k++) {
			imgItem.drawFromSrc(canvas, basex + cardX(k) - cardW / 2, basey + cardY(k) - cardH / 2, 0, cardH * k, cardW, cardH);
		}
		PregameUtil.instance().drawHandFocus(canvas, basex + cardX(productIdx), basey + cardY(productIdx));

		// What the picked product is and costs.
		int boxX = basex + (480 - imgBottomBox.getBmp().getWidth()) / 2;
		int boxY = basey + 530;
		imgBottomBox.draw(canvas, boxX, boxY);
		GameRscMgr.StockRsc stock = getStock(productIdx);
		String info = (productIdx == PRODUCT_SET) ? stock.getItemExplanation()
				: String.format("%s : %d Cookies", stock.getName(), stock.getPrice());
		GAString.drawMultyLineText(canvas, info, boxX + 15, boxY + 5, imgBottomBox.getBmp().getWidth() - 30, PaintBlack);

		// Items held, laid out as in the lobby.
		imgBottomItem.draw(canvas, basex + (480 - imgBottomItem.getBmp().getWidth()) / 2, basey + 610);
		for (int i = 0; i < ITEM_HOLD_MAXSIZE; i++) {
			PregameUtil.instance().DrawImgNumber(canvas, basex + i * 77 + 60, basey + 670, imgItemNumber,
					PregameMgr.instance().getGameDataMgr().getUserData().getItemCount(31 + i), PregameUtil.ALIGN_LEFT, 0);
		}

		PregameUtil.instance().buttonPrev.draw(canvas, basex, basey);
		PregameUtil.instance().buttonBuy.draw(canvas, basex, basey);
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
		if (PregameUtil.instance().buttonPrev.touchUp(tx, ty)) {
			PregameUtil.instance().goPrevStage();
			return true;
		}
		if (PregameUtil.instance().buttonBuy.touchUp(tx, ty)) {
			executeBuy();
			return true;
		}
		// Cards: 130 x 140 around each centre.
		for (int k = 0; k < PRODUCT_MAXSIZE; k++) {
			if (Math.abs(tx - cardX(k)) <= 65 && Math.abs(ty - cardY(k)) <= 70) {
				productIdx = k;
				PregameMgr.instance().getSoundMgr().playEffectSound(GameDefine.EffectSoundType.CURSOR_MOVE);
				break;
			}
		}
		return true;
	}

	GameRscMgr.StockRsc getStock(int k) {
		final int stockID = (k == PRODUCT_SET) ? GameRscMgr.STOCK_ITEM_SET : GameRscMgr.getItemStockID(31 + k);
		return PregameMgr.instance().getGameRscMgr().getStockRsc(stockID);
	}

	void executeBuy() {
		if (productIdx == PRODUCT_SET) {
			PregameUtil.instance().contentBuyCash(GameRscMgr.STOCK_ITEM_SET);
			return;
		}
		GameRscMgr.StockRsc stock = getStock(productIdx);
		PregameUtil.instance().contentBuyCookie(stock.getName(), 31 + productIdx, stock.getCount(), stock.getPrice(), null);
	}
}
