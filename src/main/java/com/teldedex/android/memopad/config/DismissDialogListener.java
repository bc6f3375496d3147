/*
 * Closes the dialog it was built with whenever the view it is attached to is clicked.
 */
package com.teldedex.android.memopad.config;

import android.app.Dialog;
import android.view.View;

/**
 * ダイアログを閉じる為のクラス
 *
 */
class DismissDialogListener implements View.OnClickListener {

	final ListSortConfigItem controller;

	private final Dialog dialog;

	DismissDialogListener(ListSortConfigItem controller, Dialog dialog) {
		this.controller = controller;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
