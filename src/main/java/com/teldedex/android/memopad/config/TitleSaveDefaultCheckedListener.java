/*
 * When the default radio button becomes checked, unchecks the sentence and manual buttons of the
 * same dialog. Those unchecks fire their own listeners with isChecked false, which then change
 * nothing, so no loop arises.
 */
package com.teldedex.android.memopad.config;

import android.app.Dialog;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RadioButton;

import com.teldedex.android.memopad.R;

class TitleSaveDefaultCheckedListener implements OnCheckedChangeListener {

   final TitleSaveConfigItem owner;
   
   private final Dialog dialog;

   TitleSaveDefaultCheckedListener(final TitleSaveConfigItem owner, final Dialog dialog) {
      this.owner = owner;
      this.dialog = dialog;
   }

   @Override
   public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
      RadioButton sentenceButton = (RadioButton)dialog.findViewById(R.id.radio_title_save_sentence);

      // Only acts on a check, never on an uncheck.
      if (isChecked && sentenceButton.isChecked()) {
         sentenceButton.setChecked(false);
      }

      RadioButton manualButton = (RadioButton)dialog.findViewById(R.id.radio_title_save_manual);

      if (isChecked && manualButton.isChecked()) {
         manualButton.setChecked(false);
      }
   }
}
