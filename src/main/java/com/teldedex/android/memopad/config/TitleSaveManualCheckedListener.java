/*
 * When the manual radio button becomes checked, unchecks the default and sentence buttons, which
 * are looked up in the dialog on every event. Unchecking them fires their listeners with isChecked
 * false, which do nothing, so the chain stops there.
 */
package com.teldedex.android.memopad.config;

import android.app.Dialog;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RadioButton;

import com.teldedex.android.memopad.R;

class TitleSaveManualCheckedListener implements OnCheckedChangeListener {
    
    final TitleSaveConfigItem owner;
    
    private final Dialog dialog;

    TitleSaveManualCheckedListener(final TitleSaveConfigItem owner, final Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        RadioButton defaultButton = (RadioButton)dialog.findViewById(R.id.radio_title_save_default);

        // The isChecked test keeps an uncheck of manual from touching the others.
        if (isChecked && defaultButton.isChecked()) {
            defaultButton.setChecked(false);
        }

        RadioButton sentenceButton = (RadioButton)dialog.findViewById(R.id.radio_title_save_sentence);

        if (isChecked && sentenceButton.isChecked()) {
            sentenceButton.setChecked(false);
        }
    }
}
