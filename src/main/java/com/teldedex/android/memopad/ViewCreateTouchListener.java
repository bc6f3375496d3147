/*
 * Every touch event shows the theme's pressed create image; returning false leaves the event
 * unconsumed, so ViewCreateClickListener still receives the click.
 */
package com.teldedex.android.memopad;

import android.view.MotionEvent;
import android.view.View;

class ViewCreateTouchListener implements View.OnTouchListener {
	
	final ViewActivity activity;
	
	ViewCreateTouchListener(ViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.setButtonBackground(R.id.view_create_text_button, activity.theme.createButtonPressed);
		return false;
	}
}
