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
		// Returning false leaves the event unconsumed, so the click listener still fires. A lift or
		// cancel restores the normal image, also when the finger slid off and no click follows.
		boolean released = event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL;
		activity.setButtonBackground(R.id.share_button, released ? R.drawable.share_button : R.drawable.share_button_onclick);
		return false;
	}
}
