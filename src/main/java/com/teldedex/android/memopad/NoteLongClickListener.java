/*
 * Highlights a long-pressed list item and asks the activity to confirm deletion. The cancel
 * listener clears the highlight.
 */
package com.teldedex.android.memopad;

import android.view.View;

/**
 * アクティビティ{@link MainActivity}の一覧画面において、要素を長押しした際のリスナー 要素の色を変えて反応を表示し、確認のダイアログを表示する。
 * 
 */
class NoteLongClickListener implements View.OnLongClickListener {
	
	final MainActivity activity;

	NoteLongClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View view) {
		// 要素の色を#FFFFC864にセットする。
		view.setBackgroundColor(0xFFFFC864);
		// ダイアログの表示。
		activity.confirmDelete(view);
		// True consumes the long press, so releasing the finger does not also open the note.
		return true;
	}

}
