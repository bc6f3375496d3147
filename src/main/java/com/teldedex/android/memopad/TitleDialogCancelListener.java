/*
 * Records "cancel" under the "result" key of the editor's dialogResults map and closes the title
 * dialog. The editor itself stays open.
 */
package com.teldedex.android.memopad;

import android.content.DialogInterface;

/**
 * アクティビティ{@link EditActivity}のタイトル入力ダイアログ「キャンセル」ボタンのクリックリスナー
 * 
 */
class TitleDialogCancelListener implements DialogInterface.OnClickListener {

	final EditActivity activity;
	
	TitleDialogCancelListener(EditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.dialogResults.put("result", "cancel");
		// ダイアログを閉じる。
		dialog.dismiss();
    }
}
