package com.teldedex.android.memopad;

import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;

/**
 * アクティビティ{@link MainActivity}のメモ削除確認時のキャンセルボタンのクリックリスナー
 *
 */
class CancelDeleteListener implements DialogInterface.OnClickListener {
	
	final MainActivity activity;

	private final View targetView;

	CancelDeleteListener(MainActivity activity, View targetView) {
		this.activity = activity;
		this.targetView = targetView;
	}

	/**
	 * Color.TRANSPARENT clears the long-press highlight. Cancelling leaves the
	 * record untouched.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// ダイアログを閉じる。
		dialog.dismiss();
		
		// 長押し時に変えた要素の背景色を元に戻す。
		targetView.setBackgroundColor(Color.TRANSPARENT);
	}
}
