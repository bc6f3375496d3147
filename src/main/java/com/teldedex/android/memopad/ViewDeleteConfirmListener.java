/*
 * Confirm handler: deletes the note through the activity, dismisses the dialog, then finishes the
 * activity so the screen for the deleted note closes.
 */
package com.teldedex.android.memopad;

import android.content.DialogInterface;

class ViewDeleteConfirmListener implements DialogInterface.OnClickListener {
	
	final ViewActivity activity;
	
	ViewDeleteConfirmListener(ViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.deleteNote();
		dialog.dismiss();
		activity.finish();
	}
}
