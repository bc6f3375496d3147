/*
 * Handles a tap on the manual option's layout by checking its radio button; that button's
 * checked-change listener then clears the default and sentence buttons.
 */
package com.teldedex.android.memopad.config;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RadioButton;

import com.teldedex.android.memopad.R;

class TitleSaveManualClickListener implements OnClickListener {

   final TitleSaveConfigItem owner;
   
   private final Dialog dialog;

   TitleSaveManualClickListener(final TitleSaveConfigItem owner, final Dialog dialog) {
      this.owner = owner;
      this.dialog = dialog;
   }

   @Override
   public void onClick(final View v) {
      RadioButton manualButton = (RadioButton)dialog.findViewById(R.id.radio_title_save_manual);
      manualButton.setChecked(true);
   }
}
