/*
 * Runs a boss obstacle as a timed state machine. proc() advances the current state using the time
 * since setState stamped stateTime: a straight walk, a wait, an attack, then a new walk. Touches
 * drive the catch-and-throw path: onTouchDown catches it, onTouchMove drags it and records recent
 * points, and onTouchUP either flings it or puts it down. While flying, each subclass's
 * checkBump() clamps it to the field through checkBump(int, int, int, int), which counts charges
 * and can end the fight. Subclasses supply the animations, the hit box and the character's effect;
 * render draws the current animation at (x, y).
 */
package com.peltaria.game.actionsachuneng2;

import android.graphics.Canvas;

import com.peltaria.galib.graphic.GAAni;
import com.peltaria.galib.util.GAField;

/**
 * A boss that walks (MOVE_DURATION_TIME), waits (WAIT_DURATION_TIME) and attacks, round after
 * round. The player catches it, drags it and flings it: each bump into the field's edge is a
 * charge; maxCharge charges or CATCH_CHARGE_COMPLET_COUNT catches beat it. With the matching
 * character owned, the first bump calls the character, whose animation makes the kill.
 * (x, y) is the boss's centre in field coordinates.
 */
public abstract class ObsBossBase extends ObsBase {
	/**
	 * The states are numbered in this order, and onTouchDown depends on it: one comparison rejects
	 * every state above STATE_THROW_DELAY, which are the character and death states.
	 */
	private static final int STATE_MOVE = 0;
	private static final int STATE_WAIT = 1;
	private static final int STATE_ATTACK = 2;
	private static final int STATE_CATCHED = 3;
	private static final int STATE_THROW = 4;
	private static final int STATE_THROW_DELAY = 5;
	private static final int STATE_CHARIC = 6;
	private static final int STATE_DEAD = 7;

	protected GAAni aniLeftNormal, aniRightNormal, aniLeftAttack, aniRightAttack, aniLeftCatched, aniRightCatched;
	protected GAAni aniLeftThrowFly, aniRightThrowFly, aniLeftThrowDelay, aniRightThrowDelay, aniDeadLeft, aniDeadRight;
	protected GAAni aniNormal;
	protected GAAni aniCharic;
	protected int direction;
	protected int x, y;
	protected int maxCharge;
	protected int charicExcuteTick;
	protected int charicExctueEffectType;

	/**
	 * stateTime is the timer reading when the current state began; proc() measures every duration
	 * from it.
	 */
	private int state;
	private long stateTime;
	private int charge, catchCount;
	private int fromX, fromY, toX, toY;
	private float flyDirX, flyDirY;
	/**
	 * flyTime is the previous flight frame, so each step covers only the time since then. bumpTime
	 * is the last bump that counted as a charge.
	 */
	private long flyTime, bumpTime;
	// last touches while catched, oldest first
	private int[] lastTouchX = new int[GameDefine.Obstacle.Constant.Boss.THROW_LAST_TOUCH_MAX_SIZE];
	private int[] lastTouchY = new int[GameDefine.Obstacle.Constant.Boss.THROW_LAST_TOUCH_MAX_SIZE];
	private long[] lastTouchTime = new long[GameDefine.Obstacle.Constant.Boss.THROW_LAST_TOUCH_MAX_SIZE];
	/**
	 * Number of valid entries in the three touch arrays, from 0 to their length.
	 */
	private int lastTouchCount;

	public ObsBossBase(ObsMgr mgr, int hier) {
		super(mgr, hier);
	}

	public int getMaxCharge() {
		return GameDefine.Obstacle.Constant.Boss.CHARGE_COMPLET_COUNT;
	}

	@Override
	public void onAppear() {
		GAField area = mgr.getObsArea();
		// Picks a spot at least 50 px inside each edge. On the 480x504 field, x falls in 50..429.
		// The field must be more than 100 px wide and tall, or nextInt throws.
		x = area.left + 50 + random.nextInt(area.width - 100);
		y = area.top + 50 + random.nextInt(area.height - 100);
		charge = 0;
		catchCount = 0;
		aniCharic = null;
		// startMove reads the x and y just chosen as the walk's start, so it must run after them.
		// super.onAppear then marks the boss running and visible.
		startMove();
		super.onAppear();
	}

	@Override
	public void onReappear() {
		// A returning boss gets a fresh position, and its charge and catch counts drop back to
		// zero.
		onAppear();
	}

	@Override
	public boolean isNotValidPixel(int tx, int ty) {
		// The test is relative to (x, y): a touch at (x+10, y-5) asks the animation about pixel
		// (10, -5). With no animation set, nothing is hit.
		return aniNormal == null || aniNormal.isValidPixel(tx - x, ty - y) == false;
	}

	/** Beaten: plays the death (the subclass picks the animation), then disappears. */
	@Override
	public void clearAbnormalStatus() {
		// Only the state changes here. proc() then waits for any character animation and for
		// aniNormal to end before calling onDisappear().
		state = STATE_DEAD;
	}

	@Override
	public void clear() {
		super.clear();
		aniNormal = null;
		aniCharic = null;
	}

	private void setAni(GAAni left, GAAni right, boolean repeat) {
		if (aniNormal != null) aniNormal.stop();
		// Direction 0 picks the left animation and anything else the right. The old animation is
		// stopped first, so only one plays.
		aniNormal = direction == 0 ? left : right;
		aniNormal.start(repeat);
	}

	private void setState(int st) {
		state = st;
		stateTime = timer.getCurrentTime();
	}

	private void startMove() {
		GAField area = mgr.getObsArea();
		fromX = x;
		fromY = y;
		toX = area.left + 50 + random.nextInt(area.width - 100);
		toY = area.top + 50 + random.nextInt(area.height - 100);
		// The boss faces left (0) when the target lies left of x. It faces right (1) otherwise,
		// including for a target straight above or below.
		direction = toX < x ? 0 : 1;
		setAni(aniLeftNormal, aniRightNormal, true);
		setState(STATE_MOVE);
	}

	void onAttack() {
		setAni(aniLeftAttack, aniRightAttack, false);
		setState(STATE_ATTACK);
	}

	protected void procAttack() {
		aniNormal.proc();
		if (aniNormal.isEnded()) startMove();
	}

	void startCharic() {
		setState(STATE_CHARIC);
	}

	protected abstract void checkBump();

	/** Keeps the box (x+left .. x+right, y+top .. y+bottom) inside the field; hitting an edge bounces and charges. */
	protected void checkBump(int left, int right, int top, int bottom) {
		GAField area = mgr.getObsArea();
		boolean bump = false;
		if (x + left < area.left || x + right > area.right) {
			x = x + left < area.left ? area.left - left : area.right - right;
			flyDirX = -flyDirX;
			bump = true;
		}
		if (y + top < area.top || y + bottom > area.bottom) {
			y = y + top < area.top ? area.top - top : area.bottom - bottom;
			flyDirY = -flyDirY;
			bump = true;
		}
		long currTime = timer.getCurrentTime();
		// Both axes clamped in one call count as a single bump. A bump within
		// THROW_BUMP_DELAY_TIME of the last counted one still bounces but charges nothing.
		if (bump == false || currTime - bumpTime < GameDefine.Obstacle.Constant.Boss.THROW_BUMP_DELAY_TIME) return;
		bumpTime = currTime;
		++charge;
		PregameMgr.instance().getSoundMgr().playEffectSound(GameDefine.EffectSoundType.HIT);
		PregameMgr.instance().getSoundMgr().vibrate(GameDefine.Obstacle.Constant.Base.VIBRATE_DURATION);
		// With the character owned, the first counted bump hands over to the character state.
		// Without it, the fight ends once charge reaches maxCharge counted bumps.
		if (isHaveCharic()) {
			startCharic();
		} else if (charge >= maxCharge) {
			clearAbnormalStatus();
		}
	}

	protected void drawCharic(Canvas canvas, int basex, int basey) {
	}

	protected void setCatchedLoc(int tx, int ty) {
		x = tx;
		y = ty;
	}

	@Override
	public void proc() {
		long currTime = timer.getCurrentTime();
		long passed = currTime - stateTime;
		switch (state) {
		case STATE_MOVE:
			aniNormal.proc();
			// Linear walk: with fromX 100, toX 300 and passed at half of MOVE_DURATION_TIME, x is
			// 100 + 200/2 = 200. At or past the duration, the boss snaps to the target and waits.
			if (passed >= GameDefine.Obstacle.Constant.Boss.MOVE_DURATION_TIME) {
				x = toX;
				y = toY;
				setState(STATE_WAIT);
			} else {
				x = fromX + (int)((toX - fromX) * passed / GameDefine.Obstacle.Constant.Boss.MOVE_DURATION_TIME);
				y = fromY + (int)((toY - fromY) * passed / GameDefine.Obstacle.Constant.Boss.MOVE_DURATION_TIME);
			}
			break;
		case STATE_WAIT:
			aniNormal.proc();
			if (passed >= GameDefine.Obstacle.Constant.Boss.WAIT_DURATION_TIME) onAttack();
			break;
		case STATE_ATTACK:
			procAttack();
			break;
		case STATE_CATCHED:
			aniNormal.proc();
			break;
		case STATE_THROW: {
			aniNormal.proc();
			// speed in px per 100 ms, falling by FLY_DECREASED_SPEED every 100 ms
			float speed = GameDefine.Obstacle.Constant.Boss.FLY_START_SPEED - GameDefine.Obstacle.Constant.Boss.FLY_DECREASED_SPEED * passed / 100f;
			// For example, with a start speed of 20 and a decrease of 2, speed is 20 px per 100 ms
			// at release, 10 after 500 ms, and the flight ends at 1000 ms.
			if (speed <= 0) {
				setAni(aniLeftThrowDelay, aniRightThrowDelay, false);
				setState(STATE_THROW_DELAY);
				break;
			}
			// Distance depends on elapsed time, not frame count: 40 ms at speed 10 moves 4 px
			// along the unit direction.
			float step = speed * (currTime - flyTime) / 100f;
			flyTime = currTime;
			x += (int)(flyDirX * step);
			y += (int)(flyDirY * step);
			// The bump check runs after the move, so the clamped position is the one drawn.
			checkBump();
			break;
		}
		case STATE_THROW_DELAY:
			aniNormal.proc();
			if (passed >= GameDefine.Obstacle.Constant.Boss.THROW_DELAY_TIME) startMove();
			break;
		case STATE_CHARIC:
		case STATE_DEAD:
			aniNormal.proc();
			// In the character state, the kill sound plays and the state turns to dead once the
			// character animation reaches charicExcuteTick or ends. The state check keeps this
			// from repeating. With no character animation, the character state ends at once.
			if (aniCharic != null && aniCharic.isEnded() == false) {
				int tick = aniCharic.proc();
				if (state == STATE_CHARIC && (tick >= charicExcuteTick || aniCharic.isEnded())) {
					PregameMgr.instance().getSoundMgr().playEffectSound(charicExctueEffectType);
					clearAbnormalStatus();
				}
			} else if (state == STATE_CHARIC) {
				clearAbnormalStatus();
			} else if (aniNormal.isEnded()) {
				onDisappear();
			}
			break;
		}
	}

	@Override
	public void render(Canvas canvas, int basex, int basey) {
		if (aniNormal != null) aniNormal.draw(canvas, basex + x, basey + y);
	}

	@Override
	public void renderAfter(Canvas canvas, int basex, int basey) {
		drawCharic(canvas, basex, basey);
	}

	private void addTouch(int tx, int ty) {
		// Sliding window of the latest touches: when full, everything shifts left one place, so
		// with four slots [a,b,c,d] plus e becomes [b,c,d,e].
		final int max = lastTouchX.length;
		if (lastTouchCount == max) {
			System.arraycopy(lastTouchX, 1, lastTouchX, 0, max - 1);
			System.arraycopy(lastTouchY, 1, lastTouchY, 0, max - 1);
			System.arraycopy(lastTouchTime, 1, lastTouchTime, 0, max - 1);
			--lastTouchCount;
		}
		lastTouchX[lastTouchCount] = tx;
		lastTouchY[lastTouchCount] = ty;
		lastTouchTime[lastTouchCount] = timer.getCurrentTime();
		++lastTouchCount;
	}

	@Override
	public boolean onTouchDown(int tx, int ty) {
		super.onTouchDown(tx, ty);
		// Ignores touches during flight, the character and death states, and touches off the
		// boss's pixels. Returning true leaves the touch to others. A boss can be caught while
		// walking, waiting, attacking or resting after a throw.
		if (state > STATE_THROW_DELAY || state == STATE_THROW || isNotValidPixel(tx, ty)) return true;
		setAni(aniLeftCatched, aniRightCatched, true);
		setState(STATE_CATCHED);
		// Clears the history so a throw is judged only on this drag.
		lastTouchCount = 0;
		addTouch(tx, ty);
		PregameMgr.instance().getSoundMgr().vibrate(GameDefine.Obstacle.Constant.Base.VIBRATE_DURATION);
		// Every catch counts, so enough catches end the fight without a single throw.
		if (++catchCount >= GameDefine.Obstacle.Constant.Boss.CATCH_CHARGE_COMPLET_COUNT) clearAbnormalStatus();
		return false;
	}

	@Override
	public boolean onTouchMove(int tx, int ty) {
		if (state != STATE_CATCHED) return true;
		setCatchedLoc(tx, ty);
		addTouch(tx, ty);
		return false;
	}

	/**
	 * A release flings the boss when the last touches moved THROW_DELTA_PIXEL or more within
	 * THROW_MAX_TERM; otherwise it is put down and walks on.
	 */
	@Override
	public boolean onTouchUP(int tx, int ty) {
		if (state != STATE_CATCHED) return true;
		addTouch(tx, ty);
		// Measures from the oldest kept touch to the release. With an oldest point of (100,100)
		// and a release at (130,140), dist is 50, the direction is (0.6, 0.8) and the boss faces
		// right.
		int dx = tx - lastTouchX[0];
		int dy = ty - lastTouchY[0];
		float dist = (float)Math.sqrt(dx * dx + dy * dy);
		if (dist >= GameDefine.Obstacle.Constant.Boss.THROW_DELTA_PIXEL
				&& lastTouchTime[lastTouchCount - 1] - lastTouchTime[0] <= GameDefine.Obstacle.Constant.Boss.THROW_MAX_TERM) {
			flyDirX = dx / dist;
			flyDirY = dy / dist;
			direction = dx < 0 ? 0 : 1;
			setAni(aniLeftThrowFly, aniRightThrowFly, true);
			setState(STATE_THROW);
			// The first flight step then measures from the release time.
			flyTime = stateTime;
		} else {
			// A slow or short release keeps the catch animation through THROW_DELAY_TIME. The boss
			// then walks on from where it was dropped.
			setState(STATE_THROW_DELAY);
		}
		return false;
	}
}
