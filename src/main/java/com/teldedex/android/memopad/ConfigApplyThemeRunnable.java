package com.teldedex.android.memopad;

import android.app.Dialog;

class ConfigApplyThemeRunnable implements Runnable {
	
	final ConfigActivity activity;
	private final Dialog dialog;
	private final int themeId;
	private final int colorId;
	
	ConfigApplyThemeRunnable(ConfigActivity activity, Dialog dialog, int themeId, int colorId) {
		this.activity = activity;
		this.dialog = dialog;
		this.themeId = themeId;
		this.colorId = colorId;
	}
	
	@Override
	public void run() {
		// Colors the given dialog view with themeId and colorId, then shuts down
		// activity.scheduler in the same run.
		activity.setDialogViewBackground(dialog, themeId, colorId);
		activity.scheduler.shutdown();
	}
}
