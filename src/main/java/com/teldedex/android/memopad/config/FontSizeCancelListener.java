/*
 * Click handler for the font size dialog's cancel button: it only dismisses the dialog, so no font
 * size is written.
 */
package com.teldedex.android.memopad.config;

import android.app.Dialog;
import android.view.View;

class FontSizeCancelListener implements View.OnClickListener {
    private final Dialog dialog;
    final FontSizeConfigItem owner;
    
    FontSizeCancelListener(FontSizeConfigItem owner, Dialog dialog) {
    	this.owner = owner;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
