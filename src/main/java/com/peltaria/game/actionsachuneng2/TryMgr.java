package com.peltaria.game.actionsachuneng2;

/**
 * Challenge ("try") flow: map select marks a try (setTry), the lobby sets its goal and reward
 * (setTryData), the bought try stock runs excute(), and the result stages read isExcuted() and
 * then init(). Nothing calls MapObject.setTry() in this build, so the flow stays off.
 */
public class TryMgr {
	private boolean tring;
	private boolean excuted;
	private int goal;
	private int reward;

	public TryMgr() {
		init();
	}

	public void init() {
		tring = false;
		excuted = false;
		goal = 0;
		reward = 0;
	}

	/** The selected map is played as a challenge. */
	public void setTry() {
		tring = true;
	}

	public boolean isTring() {
		return tring;
	}

	public void setTryData(int mapID, int goal, int reward) {
		this.goal = goal;
		this.reward = reward;
	}

	public int getGoal() {
		return goal;
	}

	public int getReward() {
		return reward;
	}

	/** The challenge was bought (stock func 7) for the try set up by setTry. */
	public void excute() {
		if (tring) excuted = true;
	}

	public boolean isExcuted() {
		return excuted;
	}
}
