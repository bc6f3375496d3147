/*
 * Runs when the user confirms deleting a note in the list. It deletes the record whose id is the
 * long-pressed view's id, under the activity's intent data URI, then reloads the notes and the
 * list, shows a toast, and tells the backup helper that data changed.
 */
package com.teldedex.android.memopad;

import android.content.ContentUris;
import android.content.DialogInterface;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

class DeleteNoteListener implements DialogInterface.OnClickListener {
	
	final MainActivity activity;

	private final View targetView;

	DeleteNoteListener(MainActivity activity, View targetView) {
		this.activity = activity;
		this.targetView = targetView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// ダイアログを閉じる。
		dialog.dismiss();
		// URIのpathの末尾に対象のIDを付加する。
		Uri uri = ContentUris.withAppendedId(activity.getIntent().getData(), targetView.getId());
		// データベースから指定のレコードを削除。
		activity.getContentResolver().delete(uri, null, null);

		// 一覧を読み込み直す。
		activity.refreshNotes();
		// refreshNotes runs before refreshList, so the list is rebuilt after the notes are
		// reloaded.
		activity.refreshList();

		// 削除しましたのToast表示。
		Toast.makeText(activity, activity.getString(R.string.delete_toast_msg), Toast.LENGTH_LONG).show();
		// backupHelper may be null; in that case no backup change notice is sent and nothing is
		// logged.
		if (activity.backupHelper != null) {
			activity.backupHelper.notifyDataChanged();
			Log.d(activity.tag , "data changed.");
		}
	}
}
