/*
 * Click handler on the date layout that checks the date radio button; that button's
 * UncheckTitleListener then clears title, and a repeat tap changes nothing.
 */
package com.teldedex.android.memopad.config;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioButton;

import com.teldedex.android.memopad.R;

class SelectSortByDateListener implements View.OnClickListener {
    final ListSortConfigItem owner;
    private final Dialog dialog;
    
    SelectSortByDateListener(ListSortConfigItem owner, Dialog dialog) {
    	this.owner = owner;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        ((RadioButton)this.dialog.findViewById(R.id.radio_sort_by_date)).setChecked(true);
    }
}
