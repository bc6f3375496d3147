/*
 * Confirms the draw-line dialog: it reads which of the three radio buttons is checked, passes the
 * matching code to the owner's saveDrawLine with the anchor row, then closes the dialog.
 */
package com.teldedex.android.memopad.config;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioButton;

import com.teldedex.android.memopad.R;

class DrawLineOkListener implements View.OnClickListener {
    private final Dialog dialog;
    final DrawLineConfigItem owner;
    private final View anchor;
    
    DrawLineOkListener(DrawLineConfigItem owner, Dialog dialog, View anchor) {
    	this.owner = owner;
        this.dialog = dialog;
        this.anchor = anchor;
    }

    /**
     * The codes are 0 for full, 1 for text and 2 for none; the checks are separate ifs, so if no
     * button is checked nothing is saved and the dialog still closes.
     */
    public void onClick(View view) {
        if(((RadioButton)this.dialog.findViewById(R.id.radio_draw_line_full)).isChecked()) {
        	owner.saveDrawLine(this.anchor, 0);
        }

        if(((RadioButton)this.dialog.findViewById(R.id.radio_draw_line_text)).isChecked()) {
        	owner.saveDrawLine(this.anchor, 1);
        }

        if(((RadioButton)this.dialog.findViewById(R.id.radio_draw_line_none)).isChecked()) {
        	owner.saveDrawLine(this.anchor, 2);
        }

        this.dialog.dismiss();
    }
}
