/*
 * Click handler that checks the full draw-line radio button; setChecked fires that button's change
 * listener only when its state changes, so a repeat tap does nothing more.
 */
package com.teldedex.android.memopad.config;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioButton;

import com.teldedex.android.memopad.R;

class SelectFullListener implements View.OnClickListener {
    private final Dialog dialog;
    final DrawLineConfigItem owner;
    
    SelectFullListener(DrawLineConfigItem owner, Dialog dialog) {
    	this.owner = owner;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        ((RadioButton)this.dialog.findViewById(R.id.radio_draw_line_full)).setChecked(true);
    }
}
