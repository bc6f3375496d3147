/*
 * Closes the theme picker when its cancel button is clicked; no config record is written.
 */
package com.teldedex.android.memopad.config;

import android.app.Dialog;
import android.view.View;

class ThemeCancelListener implements View.OnClickListener {

	final ThemeSection section;

	private final Dialog dialog;

	ThemeCancelListener(ThemeSection section, Dialog dialog) {
		this.section = section;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// ダイアログを閉じる。
		dialog.dismiss();
	}
}
