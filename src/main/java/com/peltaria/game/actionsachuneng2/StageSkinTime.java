/*
 * Feeds the time-bar theme shop's resources and user-data hooks into the shared StageSkinBg
 * screen. startRsc loads the skin-time resource set and copies its images and strings into the
 * inherited fields, and endRsc releases the set. The other overrides map a theme index to its item
 * type, ownership and the current selection, and name the all-themes stock.
 */
package com.peltaria.game.actionsachuneng2;

import com.peltaria.galib.graphic.GAImg;

/**
 * Time bar theme shop: StageSkinBg's screen over items 21..30, with one preview image for all
 * ten themes.
 */
public class StageSkinTime extends StageSkinBg {

	@Override
	protected void startRsc() {
		// The set is started before its fields are read, and endRsc's end() call is the matching
		// release.
		PregameMgr.instance().getPregameRscMgr().getSkinTimeRsc().start();
		PregameRscMgr.SkinTimeRsc rsc = PregameMgr.instance().getPregameRscMgr().getSkinTimeRsc();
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

	@Override
	protected void endRsc() {
		PregameMgr.instance().getPregameRscMgr().getSkinTimeRsc().end();
	}

	@Override
	protected GAImg getPreviewImg(int idx) {
		// idx is ignored, so every theme previews with the same imgSkinTime image.
		return PregameMgr.instance().getPregameRscMgr().getSkinTimeRsc().imgSkinTime;
	}

	// Theme idx (0..9) is item type 21 + idx.
	@Override
	protected int getItemType(int idx) {
		return 21 + idx;
	}

	@Override
	protected boolean isHave(int idx) {
		return userData().isHaveSkinTime(idx);
	}

	@Override
	protected boolean isHaveAll() {
		return userData().isHaveSkinTimeAll();
	}

	@Override
	protected int getCurrSkin() {
		return userData().getCurrTimeSkin();
	}

	@Override
	protected void setCurrSkin(int idx) {
		userData().setCurrTimeSkin(idx);
	}

	@Override
	protected int getStockAllID() {
		return GameRscMgr.STOCK_ALL_TIME_SKINS;
	}

	@Override
	protected int getStageNameIdx() {
		return PregameRscMgr.CommonRsc.MENE_FONT1_SKIN_TIME;
	}

	@Override
	public int getStageType() {
		return 11;
	}
}
