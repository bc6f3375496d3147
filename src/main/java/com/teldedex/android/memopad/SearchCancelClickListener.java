/*
 * Handles the cancel-search click: closes the search through the activity, restores the cancel
 * button's normal theme background, then redraws the selected view.
 */
package com.teldedex.android.memopad;

import android.view.View;

class SearchCancelClickListener implements View.OnClickListener {

	final SearchActivity activity;

	SearchCancelClickListener(SearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.closeSearch(v);
		activity.setButtonBackground(R.id.cancel_search_button, activity.theme.createButton);
		activity.selectedView.invalidate();
	}
	
}
