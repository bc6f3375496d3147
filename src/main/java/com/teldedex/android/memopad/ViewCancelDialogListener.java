/*
 * Dialog button handler that only dismisses the dialog, for whichever button it is attached to;
 * nothing else changes.
 */
package com.teldedex.android.memopad;

import android.content.DialogInterface;

class ViewCancelDialogListener implements DialogInterface.OnClickListener {
	
	final ViewActivity activity;
	
	ViewCancelDialogListener(ViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
