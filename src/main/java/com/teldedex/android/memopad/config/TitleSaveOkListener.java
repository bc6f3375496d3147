/*
 * On OK, saves the mode of each checked radio button through the owning item, using index 0 for
 * default, 1 for sentence and 2 for manual, then closes the dialog. The row view given at
 * creation, not the OK button, addresses the config row.
 */
package com.teldedex.android.memopad.config;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RadioButton;

import com.teldedex.android.memopad.R;

class TitleSaveOkListener implements OnClickListener {
    
    final TitleSaveConfigItem owner;
    
    private final Dialog dialog;

    private final View view;

    TitleSaveOkListener(final TitleSaveConfigItem owner, final Dialog dialog, final View view) {
        this.owner = owner;
        this.dialog = dialog;
        this.view = view;
    }

    @Override
    public void onClick(final View v) {
        RadioButton defaultButton = (RadioButton)dialog.findViewById(R.id.radio_title_save_default);

        if (defaultButton.isChecked()) {
            owner.saveTitleSave(view, 0);
        }

        RadioButton ssButton = (RadioButton)dialog.findViewById(R.id.radio_title_save_sentence);

        if (ssButton.isChecked()) {
            owner.saveTitleSave(view, 1);
        }

        RadioButton manButton = (RadioButton)dialog.findViewById(R.id.radio_title_save_manual);

        if (manButton.isChecked()) {
            owner.saveTitleSave(view, 2);
        }

        // Dismissed even when no button is checked, in which case nothing is saved.
        dialog.dismiss();
    }
}
