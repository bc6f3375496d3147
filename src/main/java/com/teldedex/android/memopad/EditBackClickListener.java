/*
 * Handles a click on the editor's back button: it closes the editor, restores the theme's
 * unpressed back image and redraws the current view so the image shows.
 */
package com.teldedex.android.memopad;

import android.view.View;

/**
 * アクティビティ{@link EditActivity}の戻るボタンクリック時のリスナー
 * 
 */
class EditBackClickListener implements View.OnClickListener {

	final EditActivity activity;

	EditBackClickListener(EditActivity activity) {
		this.activity = activity;
	}

	/**
	 * 編集アクティビティを閉じ、ボタンの画像を元に戻す。
	 */
	@Override
    public void onClick(View view) {
		activity.closeEditor(view);
		activity.setButtonBackground(R.id.edit_back_button, activity.theme.backButton);
		activity.currentView.invalidate();
    }
}
