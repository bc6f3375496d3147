/*
 * On every touch event, sets the touched view's own background to the pressed monotone image, and
 * returns false so click handling still runs.
 */
package com.teldedex.android.memopad;

import android.view.MotionEvent;
import android.view.View;

class ConfigThemeTouchListener implements View.OnTouchListener {
	
	final ConfigActivity activity;
	
	ConfigThemeTouchListener(ConfigActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.setViewBackground(v.getId(), R.drawable.monotone_onclick);
		return false;
	}
}
