/*
 * Handles a click on the list screen's search button: it starts the search, then restores the
 * theme's unpressed button image.
 */
package com.teldedex.android.memopad;

import android.view.View;

/**
 * アクティビティ{@link MainActivity}の検索ボタンのリスナー
 *
 */
class SearchTextClickListener implements View.OnClickListener {
	
	final MainActivity activity;

	SearchTextClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// 検索開始処理の呼出し。
		activity.startSearch(view);
		activity.setButtonBackground(R.id.search_text_button, activity.theme.searchButton);
		// The redraw makes the restored image appear at once.
		activity.currentView.invalidate();
    }
}
