/*
 * Handles the refuse button by finishing the EulaDialog's activity. The callback is never called,
 * and the index of the clicked button is ignored.
 */
package com.teldedex.android;

import android.content.DialogInterface;

/**
 * 拒否するをクリックした場合のリスナ
 * 
 */
class EulaRefuseListener implements DialogInterface.OnClickListener {

	final EulaDialog dialog;

	EulaRefuseListener(EulaDialog dialog) {
		this.dialog = dialog;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see
	 * android.content.DialogInterface.OnClickListener#onClick(android.content
	 * .DialogInterface, int)
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 終了する
		this.dialog.activity.finish();
	}

}
