/*
 * Result dialog for a successful try. It supplies DialogResultView with a fixed reward message, no
 * title string, and the reward type and value given to the constructor, and draws its own success
 * title image 5 pixels right of centre.
 */
package com.peltaria.game.actionsachuneng2;

import android.graphics.Canvas;

public class DialogTryResult extends DialogResultView {
	private String rewardText;
	private int rewardType;
	private int rewardValue;

	public DialogTryResult(int rewardType, int rewardValue) {
		this.rewardText = "You've got cookies!";
		this.rewardType = rewardType;	
		this.rewardValue = rewardValue;
	}
	
	@Override
	protected String getTitle() {
		return null;
	}

	@Override
	protected String getRewardStr() {
		return rewardText;
	}

	@Override
	protected int getRewardType() {
		return rewardType;
	}

	@Override
	protected int getRewardValue() {
		return rewardValue;
	}
	
	@Override
	public void drawTitle(Canvas canvas) {
		rscMgr.imtTrySuccessTitle.draw(canvas, centerx + 5, titleCenterY);
    }
}
