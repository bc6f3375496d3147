/*
 * Runs the activity's create handler, then puts back the theme's normal create image that
 * ViewCreateTouchListener replaced, and redraws activity.clickedView.
 */
package com.teldedex.android.memopad;

import android.view.View;

class ViewCreateClickListener implements View.OnClickListener {
	
	final ViewActivity activity;
	
	ViewCreateClickListener(ViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.onCreateClick(v);
		activity.setButtonBackground(R.id.view_create_text_button, activity.theme.createButton);
		activity.clickedView.invalidate();
	}

}
