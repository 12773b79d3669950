package com.peltaria.game.actionsachuneng2;

import com.peltaria.galib.util.GATimer;

/**
 * The round's time limit in ms. It runs on a child of IngameProc's timer, so the menu (which
 * pauses that timer) stops it too; pauseGame() freezes it at the end of a round.
 */
public class IngameTimer {
	private GATimer timer;
	private boolean started;
	private long totalTime;
	private long limitTime;

	public IngameTimer(GATimer parent)
	{
		timer = new GATimer(parent);
	}

	public void initGame(){
		timer.reset();
		started = false;
		totalTime = 0;
		limitTime = 0;
	}

	// the remaining time is read off the timer, so there is nothing to step
	public void proc(){
	}

	public void startGame(long mapTime){
		timer.reset();
		totalTime = mapTime;
		limitTime = mapTime;
		started = true;
	}

	public void pauseGame(){
		timer.pause();
	}

	/**
	 * Adds time to the limit (time-up item and gift box); the bar's total stays the map time.
	 */
	public void addTime(long add){
		if (started == false || isGameOver()) return;
		limitTime += add;
	}

	public long getRemainTime(){
		if (started == false) return totalTime;
		long remain = limitTime - timer.getCurrentTime();
		return remain < 0 ? 0 : remain;
	}

	public long getTotalTime(){
		return totalTime;
	}

	public boolean isGameOver(){
		return started && getRemainTime() <= 0;
	}
}
