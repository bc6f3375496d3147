/*
 * Every touch event shows the pressed left-arrow footer image; returning false leaves the event
 * unconsumed, so listeners such as ViewFormerLongClickListener still run.
 */
package com.teldedex.android.memopad;

import android.view.MotionEvent;
import android.view.View;

class ViewFormerTouchListener implements View.OnTouchListener {
	
	final ViewActivity activity;
	
	ViewFormerTouchListener(ViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.setButtonBackground(R.id.former_text_button, R.drawable.footer_arrow_left_onclick);
		return false;
	}
}
