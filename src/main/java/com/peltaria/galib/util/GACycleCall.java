package com.peltaria.galib.util;

import android.os.Handler;

import java.util.ArrayList;

/**
 * 
 * Main 이 아닌 다른 Loop가 필요할때 정해진 시간 동안 반복시행 해주는 클래스. <br>
 * 정해진 시간은 최대값이 된다. 내부에 진행되는 작업이 정해진 시간보다 길면 그냥 바로 시작 <br>
 * 멀티로 사용할 수 있지만 되도록이면 Main 하나만 사용하면 되겠다.
 * 
 */
public class GACycleCall implements Runnable
{
	/**
	 * The Handler binds to the constructing thread. run() and its sleep therefore block that
	 * thread.
	 */
	private Handler handler = new Handler();
	private GATimer timer;
	private Runnable runner;
	private boolean running;
	private int maxCount;
	private long maxTime;
	private ArrayList<Long> checkers = new ArrayList<Long>();

	/** 루프를 사용할 준비를 한다.
	 * @param timer
	 * @param runner
	 * @param count
	 */
	public void start(GATimer timer, Runnable runner, int count, long maxTime)
	{
		this.timer = new GATimer(timer);
		this.runner = runner;
		this.maxCount = count;
		this.maxTime = maxTime;
		if(null==checkers)	checkers = new ArrayList<Long>(count);
		else 				checkers.clear();

		handler.removeCallbacks(this);
		handler.post(this);
		running = true;
	}

	/** 동작을 멈춘다. */
	public void pause()
	{
		running = false;
		timer.pause();
	}

	/** 동작을 재개한다. */
	public void resume()
	{
		timer.resume();
		running = true;
		handler.removeCallbacks(this);
		handler.post(this);
	}

	/** 종료한다. */
	public void stop()
	{
		running = false;
	}

	/** 루프를 종료한다. 캔버스를 잃을 때 잘 처리해야 함. */
	public void destory()
	{
		running = false;
	}

	
	/**
	 * Runs once per post and reposts itself while running; start and resume post the first pass,
	 * in place of any pass still waiting, so one loop runs.
	 * The sleep pads each pass up to maxTime. For example, with maxTime 33 and a runner taking 20,
	 * it sleeps 13.
	 */
	@Override
	public void run()
	{
		if(running)
		{
			long startTime = timer.getCurrentTime();
			runner.run();
			long endTime = timer.getCurrentTime();
			long delaytime = maxTime - (endTime - startTime);
			
			try
			{
				// 작업이 정해진 시간보다 길면 기다리지 않는다.
				if(delaytime > 0) Thread.sleep(delaytime);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			handler.post(this);
		}
	}
	
	/**
	 * Divides by checkers.size(), so an empty list throws ArithmeticException.
	 */
	private long getAvgTime()
	{
		long val = 0;
		for(long t : checkers)
		{
			val += t;
		}
		return val/checkers.size();
	}
}
