/*
 * On OK in the title dialog, stores "ok" and the typed title in the editor's dialogResults map,
 * then closes the dialog and finishes the editor.
 */
package com.teldedex.android.memopad;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * アクティビティ{@link EditActivity}のタイトル入力ダイアログのOKボタンのクリックリスナー
 * 
 */
class TitleDialogOkListener implements DialogInterface.OnClickListener {
	
	private final EditText editText;

	final EditActivity activity;
	
	TitleDialogOkListener(EditActivity activity, EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.dialogResults.put("result", "ok");
		// Both entries are written before finish runs, so they are already in the map when the
		// editor closes.
		activity.dialogResults.put("title", editText.getText().toString());
		// ダイアログを閉じる。
		dialog.dismiss();
		// 編集画面を閉じる。
		activity.finish();
	}
}
