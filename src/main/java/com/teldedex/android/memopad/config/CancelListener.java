/*
 * Click handler that only dismisses the dialog it was built with; it calls no save method, so no
 * draw-line setting is written.
 */
package com.teldedex.android.memopad.config;

import android.app.Dialog;
import android.view.View;

class CancelListener implements View.OnClickListener {
    private final Dialog dialog;
    final DrawLineConfigItem owner;
    
    CancelListener(DrawLineConfigItem owner, Dialog dialog) {
    	this.owner = owner;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
