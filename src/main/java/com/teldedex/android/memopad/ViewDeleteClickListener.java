/*
 * Runs the activity's delete handler, then restores the plain dustbox image, which does not vary
 * by theme, and redraws activity.clickedView.
 */
package com.teldedex.android.memopad;

import android.view.View;

class ViewDeleteClickListener implements View.OnClickListener {
	
	final ViewActivity activity;
	
	ViewDeleteClickListener(ViewActivity activity) {
		this.activity = activity;
	}    	
	
	@Override
	public void onClick(View v) {
		activity.onDeleteClick(v);
		activity.setButtonBackground(R.id.delete_text_button, R.drawable.dustbox);
		activity.clickedView.invalidate();
	}
}
