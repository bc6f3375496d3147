package com.teldedex.android.memopad;

import android.view.MotionEvent;
import android.view.View;

class ViewMailTouchListener implements View.OnTouchListener {
	
	final ViewActivity activity;
	
	ViewMailTouchListener(ViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the event unconsumed, so the click listener still fires.
		activity.setButtonBackground(R.id.send_mail_button, R.drawable.mail_button_onclick);
		return false;
	}
}
