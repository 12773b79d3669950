package com.peltaria.game.actionsachuneng2;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Vibrator;

/**
 * BGM through MediaPlayer, effects through SoundPool, vibration through Vibrator. Volumes are
 * levels 0..5 (GameDefine.SoundDefine); the player volume is level / 5. OptionData loads and saves
 * the levels through this class, which is their only holder.
 */
public class SoundMgr {
	private static final int EFFECT_STREAM_MAX = 4;

	private GameAct act;

	private MediaPlayer bgmPlayer;
	private int bgmType = GameDefine.BGMType.NONE;
	private boolean bgmPausedPlaying;

	private SoundPool soundPool;
	// One silent placeholder serves every effect number.
	private int effectSoundID;

	private float bgmVolume = GameDefine.SoundDefine.BGM_DEFAULT;
	private float effectVolume = GameDefine.SoundDefine.EFFECT_DEFAULT;
	private boolean vibration = true;
	private boolean paused;

	public SoundMgr(GameAct act) {
		this.act = act;
	}

	public void init() {
		soundPool = new SoundPool(EFFECT_STREAM_MAX, AudioManager.STREAM_MUSIC, 0);
		effectSoundID = soundPool.load(act, R.raw.snd_effect, 1);
	}

	public void end() {
		stopBGM();
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
	}

	public void pause() {
		paused = true;
		bgmPausedPlaying = false;
		if (bgmPlayer != null && bgmPlayer.isPlaying()) {
			bgmPlayer.pause();
			bgmPausedPlaying = true;
		}
		if (soundPool != null) soundPool.autoPause();
	}

	public void resume() {
		paused = false;
		if (bgmPlayer != null && bgmPausedPlaying) {
			bgmPlayer.start();
		}
		bgmPausedPlaying = false;
		if (soundPool != null) soundPool.autoResume();
	}

	private static int getBgmRscID(int type) {
		switch (type) {
		case GameDefine.BGMType.MENU:	return R.raw.bgm_menu;
		case GameDefine.BGMType.GAME:	return R.raw.bgm_game;
		case GameDefine.BGMType.FEVER:	return R.raw.bgm_fever;
		case GameDefine.BGMType.OVER:	return R.raw.bgm_over;
		case GameDefine.BGMType.NOTIME:	return R.raw.bgm_notime;
		case GameDefine.BGMType.CLEAR:	return R.raw.bgm_clear;
		default:						return 0;
		}
	}

	/**
	 * type is a GameDefine.BGMType. The same looping BGM already playing is left running, so the
	 * menu music carries on between menu screens.
	 */
	public void playBGM(int type, boolean loop) {
		if (type == bgmType && loop && bgmPlayer != null && bgmPlayer.isLooping()) return;

		stopBGM();

		int rscID = getBgmRscID(type);
		if (rscID == 0) return;

		// create() answers null when the file cannot be opened.
		bgmPlayer = MediaPlayer.create(act, rscID);
		if (bgmPlayer == null) return;

		bgmType = type;
		bgmPlayer.setLooping(loop);
		applyBgmVolume();
		if (paused) bgmPausedPlaying = true;
		else bgmPlayer.start();
	}

	public void stopBGM() {
		if (bgmPlayer != null) {
			bgmPlayer.stop();
			bgmPlayer.release();
			bgmPlayer = null;
		}
		bgmType = GameDefine.BGMType.NONE;
		bgmPausedPlaying = false;
	}

	/**
	 * type is a GameDefine.EffectSoundType; NONE plays nothing.
	 */
	public void playEffectSound(int type) {
		if (soundPool == null || paused) return;
		if (type <= GameDefine.EffectSoundType.NONE || type >= GameDefine.EffectSoundType.MAX) return;

		float volume = effectVolume / GameDefine.SoundDefine.VOLUME_MAX;
		if (volume <= 0) return;
		soundPool.play(effectSoundID, volume, volume, 1, 0, 1.0f);
	}

	private void applyBgmVolume() {
		if (bgmPlayer != null) {
			float volume = bgmVolume / GameDefine.SoundDefine.VOLUME_MAX;
			bgmPlayer.setVolume(volume, volume);
		}
	}

	public float getBgmVolume() {
		return bgmVolume;
	}

	/** level 0..5, applied at once. */
	public void setBgmVolume(float level) {
		bgmVolume = level;
		applyBgmVolume();
	}

	public float getEffectVolume() {
		return effectVolume;
	}

	/** level 0..5. */
	public void setEffectVolume(float level) {
		effectVolume = level;
	}

	public boolean isVibration() {
		return vibration;
	}

	public void setVibration(boolean vibration) {
		this.vibration = vibration;
	}

	public void changeVibration() {
		vibration = !vibration;
	}

	public void vibrate(long ms) {
		if (!vibration) return;
		Vibrator vibrator = (Vibrator) act.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null) vibrator.vibrate(ms);
	}
}
