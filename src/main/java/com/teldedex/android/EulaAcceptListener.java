/*
 * Handles the accept button: it reports acceptance to the EulaDialog's callback first, then
 * dismisses the dialog.
 */
package com.teldedex.android;

import android.content.DialogInterface;

class EulaAcceptListener implements DialogInterface.OnClickListener {

	final EulaDialog dialog;

	EulaAcceptListener(EulaDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialog.listener.onAccept();
		dialogInterface.dismiss();
	}
}
