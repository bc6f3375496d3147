package com.teldedex.android.memopad;

import android.view.MotionEvent;
import android.view.View;

class ViewShareTouchListener implements View.OnTouchListener {
	
	final ViewActivity activity;
	
	ViewShareTouchListener(ViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the event unconsumed, so the click listener still fires.
		activity.setButtonBackground(R.id.share_button, R.drawable.share_button_onclick);
		return false;
	}
}
