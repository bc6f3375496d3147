/*
 * Keeps the sort radio buttons exclusive: it is set on the title button, and when that button
 * becomes checked it clears the date button.
 */
package com.teldedex.android.memopad.config;

import android.app.Dialog;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.teldedex.android.memopad.R;

class UncheckDateListener implements CompoundButton.OnCheckedChangeListener {
    private final Dialog dialog;
    final ListSortConfigItem owner;
    
    UncheckDateListener(ListSortConfigItem owner, Dialog dialog) {
    	this.owner = owner;
        this.dialog = dialog;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        RadioButton rb = (RadioButton)this.dialog.findViewById(R.id.radio_sort_by_date);
        // Acting only when b is true matters: the uncheck fires the date button's own listener
        // with false, which does nothing, so no loop follows.
        if(b) {
            if(rb.isChecked()) {
                rb.setChecked(false);
            }
        }

    }
}
