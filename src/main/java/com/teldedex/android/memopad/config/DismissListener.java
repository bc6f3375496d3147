/*
 * Closes the dialog whose button it handles by calling dismiss on the DialogInterface passed to
 * onClick, whichever button was pressed.
 */
package com.teldedex.android.memopad.config;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class DismissListener implements OnClickListener {
   
   final AboutSection owner;

   DismissListener(final AboutSection owner) {
       this.owner = owner;
   }

   @Override
   public void onClick(final DialogInterface dialogInterface, final int which) {
       dialogInterface.dismiss();
   }
}
