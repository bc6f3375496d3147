package com.teldedex.android.memopad;

import android.view.MotionEvent;
import android.view.View;

class ConfigBackTouchListener implements View.OnTouchListener {
	
	final ConfigActivity activity;
	
	ConfigBackTouchListener(ConfigActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Uses the default theme's pressed back image, matching ConfigBackClickListener's
		// restore. Returning false keeps click handling.
		activity.setButtonBackground(R.id.config_back_button, R.drawable.header_back_button_onclick);
		return false;
	}
}
