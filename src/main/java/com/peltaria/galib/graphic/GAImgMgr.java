package com.peltaria.galib.graphic;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;

/**
 * Bitmap cache per resource id with a reference count. Each makeImage adds one and returns a new
 * GAImg over the shared Bitmap, so callers may set align, scale and alpha per instance; each delete
 * takes one away, and the Bitmap is dropped at zero.
 */
public class GAImgMgr
{
	private static class CachedBmp
	{
		Bitmap bmp;
		int count;
	}

	private Activity mainAct;
	private String packageName;

	private HashMap<Integer, CachedBmp> bmps;

	public GAImgMgr(Activity act, String packageName)
	{
		mainAct = act;
		this.packageName = packageName;

		bmps = new HashMap<Integer, CachedBmp>();
	}

	public GAImg makeImage(int rscID)
	{
		return makeImage(mainAct.getResources(), rscID);
	}

	/**
	 * Decoded at the file's own pixel size (no density scaling): the layout is a fixed 480x800.
	 */
	public GAImg makeImage(Resources res, int rscID)
	{
		CachedBmp cached = bmps.get(rscID);
		if(cached == null)
		{
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inScaled = false;

			cached = new CachedBmp();
			cached.bmp = BitmapFactory.decodeResource(res, rscID, opts);
			bmps.put(rscID, cached);
		}
		cached.count++;

		return new GAImg(rscID, cached.bmp);
	}

	/**
	 * name is a drawable name without its extension; the GAImg's rscID is the id it resolves to.
	 */
	public GAImg makeImage(Resources res, String name)
	{
		int rscID = res.getIdentifier(name, "drawable", packageName);
		return makeImage(res, rscID);
	}

	public void delete(int rscID)
	{
		CachedBmp cached = bmps.get(rscID);
		if(cached == null)
			return;

		cached.count--;
		if(cached.count <= 0)
			bmps.remove(rscID);
	}

	public void delete(GAImg img)
	{
		delete(img.getRscID());
	}
}
