/*
 * After every edit of the query text, reruns the activity's search, copies the matched notes' ids
 * into its noteIds array in result order, then has it redraw the result list.
 */
package com.teldedex.android.memopad;

import android.text.Editable;
import android.text.TextWatcher;

import com.teldedex.android.util.AppUtils;

class SearchTextWatcher implements TextWatcher {

	final SearchActivity activity;

	SearchTextWatcher(SearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		activity.results = activity.search(s.toString());

		// With no results noteIds keeps its previous contents; each result must be a NoteRecord or
		// the cast throws.
		if (AppUtils.isNotEmpty(activity.results)) {
			activity.noteIds = new int[activity.results.size()];
			NoteRecord currentResult;
			for (int counter = 0; counter < activity.results.size(); counter++) {
				currentResult = (NoteRecord) activity.results.get(counter);
				activity.noteIds[counter] = currentResult.getId();
			}
		}
		
		activity.refreshResults();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// NOP
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// NOP
	}
	
	
}
