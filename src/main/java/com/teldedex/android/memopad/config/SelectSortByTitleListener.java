/*
 * Click handler on the title layout that checks the title radio button; that button's
 * UncheckDateListener then clears date, and a repeat tap changes nothing.
 */
package com.teldedex.android.memopad.config;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioButton;

import com.teldedex.android.memopad.R;

class SelectSortByTitleListener implements View.OnClickListener {
    final ListSortConfigItem owner;
    private final Dialog dialog;
    
    SelectSortByTitleListener(ListSortConfigItem owner, Dialog dialog) {
    	this.owner = owner;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        ((RadioButton)this.dialog.findViewById(R.id.radio_sort_by_title)).setChecked(true);
    }
}
