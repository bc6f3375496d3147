/*
 * Receives the licence acceptance callback and hands it straight to the list activity's
 * acceptEula.
 */
package com.teldedex.android.memopad;

import com.teldedex.android.EulaCallback;

/**
 * アクティビティ{@link MainActivity}の使用許諾契約の同意通知クラス 同意の通知を受けてメインアクティビティに処理を委ねる。
 *
 */
class MainRefresher implements EulaCallback {

	final MainActivity activity;

	MainRefresher(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAccept() {
		activity.acceptEula();
	}
}
