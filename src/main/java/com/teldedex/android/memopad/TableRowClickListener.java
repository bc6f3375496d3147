/*
 * Gives a tapped table row a fixed background color and records it as the owning activity's
 * selected view.
 */
package com.teldedex.android.memopad;

import android.view.View;

class TableRowClickListener implements View.OnClickListener {

	final TableListActivity owner;

	TableRowClickListener(TableListActivity owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		v.setBackgroundColor(0xFFFFC864);
		owner.setSelectedView(v);
	}
	
}
