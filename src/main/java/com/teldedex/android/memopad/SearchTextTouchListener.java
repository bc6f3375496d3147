/*
 * Shows the theme's pressed image on the search button when it is touched. The click listener
 * later restores the normal one.
 */
package com.teldedex.android.memopad;

import android.view.MotionEvent;
import android.view.View;

class SearchTextTouchListener implements View.OnTouchListener {
	
	final MainActivity activity;

	SearchTextTouchListener(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * 「検索」ボタンを未押下から押下状態に変更する。
	 */
	@Override
    public boolean onTouch(View v, MotionEvent event) {
		activity.setButtonBackground(R.id.search_text_button, activity.theme.searchButtonPressed);
		// False leaves the event unconsumed, so the click still fires.
		return false;
    }
}
