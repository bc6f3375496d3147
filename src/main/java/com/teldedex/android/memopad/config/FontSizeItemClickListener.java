/*
 * Row click handler: it calls setViewBackground with the monotone drawable for the clicked row,
 * then opens the font size dialog with that row as the anchor that saves go to.
 */
package com.teldedex.android.memopad.config;

import android.view.View;

import com.teldedex.android.memopad.R;

class FontSizeItemClickListener implements View.OnClickListener {
    final FontSizeConfigItem owner;
    
    FontSizeItemClickListener(FontSizeConfigItem owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        this.owner.activity.setViewBackground(view.getId(), R.drawable.monotone);
        this.owner.showFontSizeDialog(view);
    }
}
