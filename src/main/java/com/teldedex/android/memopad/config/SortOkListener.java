/*
 * OK handler for the list sort dialog: if title is checked it saves index 1 of SORT_ORDERS, and
 * anything else, even neither button checked, saves index 0.
 */
package com.teldedex.android.memopad.config;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioButton;

import com.teldedex.android.memopad.R;

class SortOkListener implements View.OnClickListener {
    private final Dialog dialog;
    final ListSortConfigItem owner;
    private final View anchor;
    
    SortOkListener(ListSortConfigItem owner, Dialog dialog, View anchor) {
    	this.owner = owner;
        this.dialog = dialog;
        this.anchor = anchor;
    }

    public void onClick(View view) {
        if (((RadioButton) this.dialog.findViewById(R.id.radio_sort_by_title)).isChecked()){
        	owner.saveSortOrder(this.anchor, 1);
        } else {
        	owner.saveSortOrder(this.anchor, 0);
        }
        // The dialog closes only after the save and the table refresh it triggers have run.
        this.dialog.dismiss();
    }
}
