/*
 * Draws one frame: it clears to black and then, if a stage exists and is shown, draws the
 * background, the stage and the top animations in that order. The touch cursor is drawn last on
 * every frame, with or without a stage.
 */
package com.peltaria.game.actionsachuneng2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;

public class PregameView 
{
	public PregameView(Context context)
	{
	}
	
	public void init()
	{
		
	}
	
	

	public void render(Canvas canvas) 
	{
		canvas.drawColor(Color.BLACK);
		
		int basex = 0, basey = 0;
		
		StageBase stage = PregameMgr.instance().getCurrStage();
		if(stage != null)
		{
			if(stage.isShow())
			{
				PregameUtil.instance().drawBg(canvas, basex, basey);
				
				stage.render(canvas, basex, basey);
				
				//최상위 에니 렌더링
				PregameUtil.instance().drawTopAni(canvas,basex,basey);
			}
		}	
		
		PregameUtil.instance().drawTouchCursor(canvas, basex, basey);
	}
}
