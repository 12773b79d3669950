/*
 * Plays back one GAAniData as a tick-driven animation. start picks a tick, proc advances it by one
 * per call, and draw paints the frame the data returns for the current tick. Playback state is
 * PLAY_STATE_NONE, PLAY or PAUSE, together with currTick and currFrame, and stop resets all of it.
 * isRunning lets only PLAY tick, while isDrawing also admits PAUSE, so a paused animation keeps
 * showing its frame without advancing. The GAAniData is fixed for the object's life and may be
 * shared with other GAAni instances.
 */
package com.peltaria.galib.graphic;

import android.graphics.Canvas;

public class GAAni
{
    /**
     * State : 플레이 안함
     */
    public static final int PLAY_STATE_NONE = 0;
    /**
     * State : 플레이 중
     */
    public static final int PLAY_STATE_PLAY = 1;
    /**
     * State : 일시정지
     */
    public static final int PLAY_STATE_PAUSE = 2;

    /**
     * Ani Data
     */
    private final GAAniData aniData;

    /**
     * Repeat (true=Repeat, false=Once)
     */
    private boolean repeat;
    /**
     * 플레이 설정
     */
    private int playState;

    /**
     * 표시 여부
     */
    private boolean show;
    /**
     * 현재 틱
     */
    private int currTick;
    /**
     * 현재 프레임
     */
    private GAAniFrame currFrame;

    public GAAniData getAniData()
    {
        return aniData;
    }

    public GAAni(GAAniData aniData)
    {
        this.aniData = aniData;

        initProcData();
    }

    public int getWidth()
    {
        return aniData.getWidth();
    }

    public int getHeight()
    {
        return aniData.getHeight();
    }

    public int getCurrTick()
    {
        return currTick;
    }

    public boolean isRepeat()
    {
        return repeat;
    }

    private void initProcData()
    {
        //이미지의 위치와 동작 프로세스의 초기화
        repeat = false;
        playState = PLAY_STATE_NONE;
        show = true;

        // -1 means no tick, and isRunning, isDrawing and isEnded all treat any negative tick as
        // not playing.
        currTick = -1;
        currFrame = null;
    }

    public void setCurrFrame(GAAniFrame currFrame)
    {
        this.currFrame = currFrame;
    }

    public GAAniFrame getCurrFrame()
    {
        return currFrame;
    }

    public boolean isRunning()
    {
        if (playState != PLAY_STATE_PLAY) return false;
        if (currTick < 0) return false;
        if (currFrame == null) return false;
        return true;
    }

    public boolean isDrawing()
    {
        if (!show) return false;
        if (playState != PLAY_STATE_PLAY && playState != PLAY_STATE_PAUSE) return false;
        if (currTick < 0) return false;
        if (currFrame == null) return false;
        return true;
    }

    public boolean isEnded()
    {
        if (playState == PLAY_STATE_NONE) return true;
        // Valid ticks run from 0 to getMaxTick()-1, so with maxTick 10 a tick of 10 already counts
        // as ended.
        if (currTick < 0 || currTick >= aniData.getMaxTick()) return true;
        return false;
    }

    public void start(boolean repeat)
    {
        start(0, repeat);
    }

    public void start(int startTick, boolean repeat)
    {
        // Live playback is reset first, so the new run starts from cleared state instead of mixing
        // in old flags.
        if (!isEnded()) stop();

        currTick = startTick;
        this.repeat = repeat;
        show = true;
        playState = PLAY_STATE_PLAY;

        // The frame for startTick is looked up now, so a draw before the first proc already shows
        // it.
        onChangeFrame();
    }

    /**
     * Copies playback state from src, but looks the frame up in this instance's own data, so both
     * should share the same tick range.
     */
    public void start(GAAni src)
    {
        currTick = src.currTick;
        repeat = src.repeat;
        show = src.show;
        playState = src.playState;

        onChangeFrame();
    }

    public void pause()
    {
        // PAUSE is set from any state, while resume only moves out of PAUSE.
        playState = PLAY_STATE_PAUSE;
    }

    public void resume()
    {
        if (playState == PLAY_STATE_PAUSE) playState = PLAY_STATE_PLAY;
    }

    public void stop()
    {
        initProcData();
    }

    public void onChangeFrame()
    {
        currFrame = aniData.GetFrame(currTick);
    }

    /**
     * Advances one tick and returns the new tick, or -1 when nothing is playing or playback has
     * just finished. With maxTick 10 at tick 9 the tick becomes 10: with repeat it wraps to 0,
     * reloads the frame and returns 0; without repeat, stop() sets currTick to -1 and that -1 is
     * returned.
     */
    public int proc()
    {
        if (!isRunning()) return -1;

        currTick++;
        // isRunning already requires a tick of at least 0, so this is reached only when the
        // increment wraps past Integer.MAX_VALUE.
        if (currTick < 0) return -1;

        if (currTick >= aniData.getMaxTick())
        {
            if (repeat)
            {
                currTick = 0;
                onChangeFrame();
            }
            else
            {
                stop();
                return currTick;
            }
        }
        else
        {
            if (currFrame != null) onChangeFrame();

            // Reloads the frame once the tick reaches the end of the current frame's span, which
            // is its start tick plus its tick count.
            if (currTick >= currFrame.getStartTick() + currFrame.getMaxTick()) onChangeFrame();
        }

        return currTick;
    }

    public void draw(Canvas canvas, int x, int y)
    {
        if (isDrawing()) currFrame.draw(canvas, x, y);
    }

    /**
     * Hit test in the frame's coordinates; it answers false whenever the animation would not be
     * drawn.
     */
    public boolean isValidPixel(int x, int y)
    {
        if (!isDrawing()) return false;

        if (currFrame == null) return false;

        return currFrame.isValidPixel(x, y);
    }
}
