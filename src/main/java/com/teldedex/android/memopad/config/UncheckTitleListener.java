/*
 * Keeps the sort radio buttons exclusive: it is set on the date button, and when that button
 * becomes checked it clears the title button.
 */
package com.teldedex.android.memopad.config;

import android.app.Dialog;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.teldedex.android.memopad.R;

class UncheckTitleListener implements CompoundButton.OnCheckedChangeListener {
    private final Dialog dialog;
    final ListSortConfigItem owner;
    
    UncheckTitleListener(ListSortConfigItem owner, Dialog dialog) {
    	this.owner = owner;
        this.dialog = dialog;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        RadioButton rb = (RadioButton)this.dialog.findViewById(R.id.radio_sort_by_title);
        // Acting only when b is true matters: the uncheck fires the title button's own listener
        // with false, which does nothing, so no loop follows.
        if(b) {
            if(rb.isChecked()) {
                rb.setChecked(false);
            }
        }

    }
}
