/*
 * Passes clicks to the activity's edit handler; unlike the other click listeners, it restores no
 * button image afterwards.
 */
package com.teldedex.android.memopad;

import android.view.View;

class ViewEditClickListener implements View.OnClickListener {
	
	final ViewActivity activity;
	
	ViewEditClickListener(ViewActivity activity) {
		this.activity = activity;
	}     	

	@Override
	public void onClick(View v) {
		activity.onEditClick(v);
	}
}
