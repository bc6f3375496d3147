/*
 * Ties a clickable about-section row to its owning section. The section supplies both the activity
 * used to restyle the tapped row and the dialog it opens for that view.
 */
package com.teldedex.android.memopad.config;

import android.view.View;
import android.view.View.OnClickListener;

import com.teldedex.android.memopad.R;

class AboutItemClickListener implements OnClickListener {

   final AboutSection owner;

   AboutItemClickListener(final AboutSection owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(final View v) {
      // Changes the tapped row's background before opening the about dialog.
      owner.activity.setViewBackground(v.getId(), R.drawable.monotone);
      owner.showAboutDialog(v);
   }
}
