/*
 * Deferred task that holds everything needed to recolor one dialog view: the config activity, the
 * dialog, the view id and the color. All four are fixed at construction, so run takes no arguments
 * and can be run later.
 */
package com.teldedex.android.memopad;

import android.app.Dialog;

class ConfigViewColorRunnable implements Runnable {
	
	final ConfigActivity activity;
	private final Dialog dialog;
	private final int viewId;
	private final int color;
	
	ConfigViewColorRunnable(ConfigActivity activity, Dialog dialog, int viewId, int color) {
		this.activity = activity;
		this.dialog = dialog;
		this.viewId = viewId;
		this.color = color;
	}
	
	@Override
	public void run() {
		// Colors the dialog view viewId with color, then shuts down
		// activity.scheduler in the same run.
		activity.setDialogViewBackground(dialog, viewId, color);
		activity.scheduler.shutdown();
	}
}
