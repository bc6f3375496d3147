/*
 * Every touch event shows the pressed right-arrow footer image; returning false leaves the event
 * unconsumed, so listeners such as ViewLatterLongClickListener still run.
 */
package com.teldedex.android.memopad;

import android.view.MotionEvent;
import android.view.View;

class ViewLatterTouchListener implements View.OnTouchListener {
	
	final ViewActivity activity;
	
	ViewLatterTouchListener(ViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.setButtonBackground(R.id.latter_text_button, R.drawable.footer_arrow_right_onclick);
		return false;
	}
}
