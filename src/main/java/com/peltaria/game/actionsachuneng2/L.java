/*
 * Sends warning-level lines to the Android log under one fixed tag, including a heap-usage line.
 */
package com.peltaria.game.actionsachuneng2;

import android.util.Log;

/**
 * Log helper with the game's tag.
 */
public class L {
	private static final String TAG = "ActionSachun";

	public static void w(String msg) {
		Log.w(TAG, msg);
	}

	public static void usedHeap(String prefix) {
		Runtime rt = Runtime.getRuntime();
		// Used heap is total minus free runtime memory; integer division truncates, so 2047 bytes
		// show as 1 KB.
		long used = (rt.totalMemory() - rt.freeMemory()) / 1024;
		Log.w(TAG, prefix + " heap used(KB) : " + used);
	}
}
