/*
 * Opens the text-link dialog for the clicked row after setting its background to monotone, passing
 * along the textLink value read when the row was built.
 */
package com.teldedex.android.memopad.config;

import android.view.View;
import android.view.View.OnClickListener;

import com.teldedex.android.memopad.R;

class TextLinkClickListener implements OnClickListener {

   final TextLinkConfigItem owner;

   private final String textLinkVal;

   TextLinkClickListener(final TextLinkConfigItem owner, final String textLinkVal) {
      this.owner = owner;
      this.textLinkVal = textLinkVal;
   }

   @Override
   public void onClick(final View v) {
      owner.activity.setViewBackground(v.getId(), R.drawable.monotone);
      owner.showTextLinkDialog(v, textLinkVal);
   }
}
