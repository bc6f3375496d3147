/*
 * Every touch event shows the pressed dustbox image, which is the same for all themes; returning
 * false lets ViewDeleteClickListener still fire.
 */
package com.teldedex.android.memopad;

import android.view.MotionEvent;
import android.view.View;

class ViewDeleteTouchListener implements View.OnTouchListener {
	
	final ViewActivity activity;
	
	ViewDeleteTouchListener(ViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.setButtonBackground(R.id.delete_text_button, R.drawable.dustbox_onclick);
		return false;
	}
}
