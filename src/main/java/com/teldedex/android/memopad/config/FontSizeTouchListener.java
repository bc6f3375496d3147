/*
 * Gives a size view in the font size dialog a short grey highlight while it is touched.
 */
package com.teldedex.android.memopad.config;

import android.app.Dialog;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.teldedex.android.memopad.TextWriterProvider;

class FontSizeTouchListener implements View.OnTouchListener {
	final FontSizeConfigItem owner;
    private final Dialog dialog;
    private final int position;

    FontSizeTouchListener(FontSizeConfigItem owner, Dialog dialog, int position) {
        this.owner = owner;
        this.dialog = dialog;
        this.position = position;
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Highlight the touched row, then clear the highlight after a second
        this.owner.activity.setDialogViewBackground(this.dialog, TextWriterProvider.FONT_SIZE_IDS[this.position], 0xFF777777);
        this.owner.activity.scheduleViewColor(this.dialog, TextWriterProvider.FONT_SIZE_IDS[this.position], Color.TRANSPARENT, 1000L);
        // Returning false leaves the event unconsumed, so the view's click listener still receives
        // the tap.
        return false;
    }
}
