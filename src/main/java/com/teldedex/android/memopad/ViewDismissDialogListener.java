/*
 * Closes the dialog for whichever button it is attached to, and does nothing else.
 */
package com.teldedex.android.memopad;

import android.content.DialogInterface;

class ViewDismissDialogListener implements DialogInterface.OnClickListener {
	
	final ViewActivity activity;
	
	ViewDismissDialogListener(ViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
