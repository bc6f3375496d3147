/*
 * Dismisses the title-save dialog without saving; radio button changes made in it are discarded
 * and the stored titleSave value stays as it was.
 */
package com.teldedex.android.memopad.config;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

class TitleSaveCancelListener implements OnClickListener {
    
    final TitleSaveConfigItem owner;
    
    private final Dialog dialog;

    TitleSaveCancelListener(final TitleSaveConfigItem owner, final Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        dialog.dismiss();
    }
}
