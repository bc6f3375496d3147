/*
 * Every touch event shows the theme's pressed back image; returning false leaves the event
 * unconsumed, so ViewBackClickListener still gets the click.
 */
package com.teldedex.android.memopad;

import android.view.MotionEvent;
import android.view.View;

class ViewBackTouchListener implements View.OnTouchListener {
	
	final ViewActivity activity;
	
	ViewBackTouchListener(ViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.setButtonBackground(R.id.view_back_button, activity.theme.backButtonPressed);
		return false;
	}
}
