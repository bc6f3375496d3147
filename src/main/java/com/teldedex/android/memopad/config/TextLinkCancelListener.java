/*
 * Dismisses the text-link dialog without saving, so the stored textLink value and the table stay
 * unchanged.
 */
package com.teldedex.android.memopad.config;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

class TextLinkCancelListener implements OnClickListener {
    
    final TextLinkConfigItem owner;
    
    private final Dialog dialog;

    TextLinkCancelListener(final TextLinkConfigItem owner, final Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        dialog.dismiss();
    }
}
