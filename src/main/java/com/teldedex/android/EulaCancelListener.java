/*
 * Finishes the EulaDialog's activity when the dialog is cancelled rather than answered, so leaving
 * the agreement unanswered also closes the screen.
 */
package com.teldedex.android;

import android.content.DialogInterface;

/**
 * ダイアログをキャンセルした場合は終了する
 * 
 */
class EulaCancelListener implements DialogInterface.OnCancelListener {
	final EulaDialog dialog;

	EulaCancelListener(EulaDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * ダイアログをキャンセルした場合は終了する
	 * 
	 * @param dialog
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		this.dialog.activity.finish();
	}

}
