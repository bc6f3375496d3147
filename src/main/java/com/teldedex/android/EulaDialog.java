/*
 * Builds and shows the agreement alert. Accepting runs the callback, while refusing or cancelling
 * finishes the activity. The activity and callback fields are package-visible so that the three
 * listeners can reach them.
 */
package com.teldedex.android;

import android.app.Activity;
import android.app.AlertDialog;

import com.teldedex.android.memopad.R;

public class EulaDialog {

	final EulaCallback listener;

	final Activity activity;

	/**
	 * コンストラクタ
	 * 
	 * @param activity
	 * @param listener
	 */
	public EulaDialog(Activity activity, EulaCallback listener) {
		this.activity = activity;
		this.listener = listener;
	}

	/**
	 * EULAを表示します
	 */
	public void show2() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		builder.setTitle(R.string.eula_title);
		builder.setCancelable(true);
		builder.setPositiveButton(R.string.eula_accept_button,
				new EulaAcceptListener(this));
		builder.setNegativeButton(R.string.eula_refuse_button,
				new EulaRefuseListener(this));
		// Cancelling is handled like refusing, so closing the dialog without pressing a button
		// cannot skip the agreement.
		builder.setOnCancelListener(new EulaCancelListener(this));
		builder.setMessage(R.string.eula_message);

		builder.create().show();
	}

}
