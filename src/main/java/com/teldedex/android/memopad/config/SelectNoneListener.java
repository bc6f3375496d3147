/*
 * Click handler that checks the none draw-line radio button; setChecked fires that button's change
 * listener only when its state changes, so a repeat tap does nothing more.
 */
package com.teldedex.android.memopad.config;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioButton;

import com.teldedex.android.memopad.R;

class SelectNoneListener implements View.OnClickListener {
    private final Dialog dialog;
    final DrawLineConfigItem owner;
    
    SelectNoneListener(DrawLineConfigItem owner, Dialog dialog) {
    	this.owner = owner;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        ((RadioButton)this.dialog.findViewById(R.id.radio_draw_line_none)).setChecked(true);
    }
}
