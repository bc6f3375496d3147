/*
 * Keeps the draw-line radio buttons exclusive: when the button it listens to becomes checked, it
 * clears the text and none buttons.
 */
package com.teldedex.android.memopad.config;

import android.app.Dialog;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.teldedex.android.memopad.R;

class UncheckTextAndNoneListener implements CompoundButton.OnCheckedChangeListener {
    private final Dialog dialog;
    final DrawLineConfigItem owner;
    
    UncheckTextAndNoneListener(DrawLineConfigItem owner, Dialog dialog) {
    	this.owner = owner;
        this.dialog = dialog;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        RadioButton rb = (RadioButton)this.dialog.findViewById(R.id.radio_draw_line_text);
        // b is the new checked state; each uncheck here fires the other button's listener with
        // false, which skips all work, so no loop follows.
        if(b) {
            if(rb.isChecked()) {
                rb.setChecked(false);
            }
        }
        // rb is reused for the none button, and it is cleared only if it is currently checked.
        rb = (RadioButton)this.dialog.findViewById(R.id.radio_draw_line_none);
        if(b) {
            if(rb.isChecked()) {
                rb.setChecked(false);
            }
        }
    }
}
