/*
 * On click, runs the activity's back handler, then restores the theme's normal back image that
 * ViewBackTouchListener's press replaced, and redraws activity.clickedView.
 */
package com.teldedex.android.memopad;

import android.view.View;

class ViewBackClickListener implements View.OnClickListener {
	
	final ViewActivity activity;
	
	ViewBackClickListener(ViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackClick(v);
		activity.setButtonBackground(R.id.view_back_button, activity.theme.backButton);
		activity.clickedView.invalidate();
	}
}
