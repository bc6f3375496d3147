/*
 * Opens a note on a tap: it tints the tapped list item with the same highlight the long press
 * uses, then asks the activity to open it.
 */
package com.teldedex.android.memopad;

import android.view.View;

class NoteClickListener implements View.OnClickListener {
	
	final MainActivity activity;

	NoteClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		view.setBackgroundColor(0xFFFFC864);
		activity.openNote(view);
	}
}
