/*
 * Handles a tap on one size in the font size dialog.
 */
package com.teldedex.android.memopad.config;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;

import com.teldedex.android.memopad.TextWriterProvider;

class FontSizeSelectListener implements View.OnClickListener {
	final FontSizeConfigItem owner;
    private final Dialog dialog;
    private final int position;
    private final View anchor;
    
    FontSizeSelectListener(FontSizeConfigItem owner, Dialog dialog, int position, View anchor) {
        this.owner = owner;
        this.dialog = dialog;
        this.position = position;
        this.anchor = anchor;
    }

    /**
     * Resets the tapped view's background to transparent, clearing the grey set by the touch
     * listener, saves FONT_SIZES at this position to the anchor row, and then closes the dialog.
     */
    public void onClick(View view) {
        this.owner.activity.setDialogViewBackground(this.dialog, TextWriterProvider.FONT_SIZE_IDS[this.position], Color.TRANSPARENT);
        owner.saveFontSize(this.anchor, this.position);
        this.dialog.dismiss();
    }
}
