/*
 * Shows a mission's reward in the result-view layout, answering the base class's title, text and
 * reward queries from the mission data passed to the constructor.
 */
package com.peltaria.game.actionsachuneng2;

import android.graphics.Canvas;

public class DialogMissonAward extends DialogResultView {
	
	private MissionRscData.MissionRscBaseData	missionRscData;
	
	
	@Override
	protected String getTitle() {
		return missionRscData.getHighStr();
	}
	
	@Override
	protected String getRewardStr() {
		return missionRscData.getLowStr();
	}
	
	@Override
	protected int getRewardType() {
		return missionRscData.getRewardType();
	}
	
	@Override
	protected int getRewardValue() {
		return missionRscData.getRewardValue();
	}
	
	
	
	public DialogMissonAward(MissionRscData.MissionRscBaseData missionRscData) {
		super();
		// Must be non-null, since every getter reads it.
		this.missionRscData = missionRscData;
	}

	@Override
	public void drawTitle(Canvas canvas) {
		// Draws the mission title image's top-left cell, shifted 5 px left of the center.
		rscMgr.imgMissionTopText.drawFromSrc(canvas, centerx-5, titleCenterY, 0, 0, titleSrcW, titleSrcH);
	}
	
}
