/*
 * Reads the three checkboxes of the text-link dialog into flags in phone, e-mail, web order, the
 * same positions showTextLinkDialog reads. It saves them through the owning item with the row view
 * captured when the dialog was built, then closes the dialog.
 */
package com.teldedex.android.memopad.config;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;

import com.teldedex.android.memopad.R;

class TextLinkOkListener implements OnClickListener {

   final TextLinkConfigItem owner;

   private final Dialog dialog;

   private final View view;

   TextLinkOkListener(final TextLinkConfigItem owner, final Dialog dialog, final View view) {
      this.owner = owner;
      this.dialog = dialog;
      this.view = view;
   }

   @Override
   public void onClick(final View v) {
      // Every flag starts false, so an unchecked box leaves "0" in the saved string.
      Boolean[] linkChecks = {Boolean.valueOf(false), Boolean.valueOf(false), Boolean.valueOf(false)};
      CheckBox phoneCheck = (CheckBox)dialog.findViewById(R.id.phone_check);

      if (phoneCheck.isChecked()) {
         linkChecks[0] = Boolean.TRUE;
      }

      CheckBox emailCheck = (CheckBox)dialog.findViewById(R.id.email_check);

      if (emailCheck.isChecked()) {
         linkChecks[1] = Boolean.TRUE;
      }

      CheckBox webCheck = (CheckBox)dialog.findViewById(R.id.web_check);

      if (webCheck.isChecked()) {
         linkChecks[2] = Boolean.TRUE;
      }

      // The captured row view is passed, not the OK button v, so its id addresses the config row.
      owner.saveTextLinks(view, linkChecks);
      dialog.dismiss();
   }
}
