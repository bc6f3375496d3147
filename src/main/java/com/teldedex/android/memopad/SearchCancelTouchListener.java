/*
 * On any touch of the cancel-search button, switches it to the theme's pressed background and
 * returns false so the click listener still receives the event.
 */
package com.teldedex.android.memopad;

import android.view.MotionEvent;
import android.view.View;

class SearchCancelTouchListener implements View.OnTouchListener {

	final SearchActivity activity;

	SearchCancelTouchListener(SearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.setButtonBackground(R.id.cancel_search_button, activity.theme.createButtonPressed);
		return false;
	}
	
}
