/*
 * Tap handler for a sort-setting row. The controller supplies the activity and the dialog, and the
 * label id given at construction is passed along unchanged on every tap.
 */
package com.teldedex.android.memopad.config;

import android.view.View;

import com.teldedex.android.memopad.R;

class ListSortItemClickListener implements View.OnClickListener {

	final ListSortConfigItem controller;

	/**
	 * Boxed Integer, handed as it is to showListSortDialog; nothing here checks it for null.
	 */
	private final Integer labelId;

	ListSortItemClickListener(ListSortConfigItem controller, Integer labelId) {
		this.controller = controller;
		this.labelId = labelId;
	}
	
	@Override
	public void onClick(View v) {
		// ボタンの色を押下時から未押下状態に変更する。
		controller.activity.setViewBackground(v.getId(), R.drawable.monotone);
		// Resets the pressed look first, then opens the sort dialog with the row's current label.
		controller.showListSortDialog(v, labelId);
	}
}
