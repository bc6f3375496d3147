/*
 * On a click on the plugins row, switches that row's background to the monotone drawable through
 * the activity, then shows the item's plugin message.
 */
package com.teldedex.android.memopad.config;

import android.view.View;
import android.view.View.OnClickListener;

import com.teldedex.android.memopad.R;

class PluginItemClickListener implements OnClickListener {

   final PluginConfigItem owner;

   PluginItemClickListener(PluginConfigItem owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(final View v) {
      owner.activity.setViewBackground(v.getId(), R.drawable.monotone);
      owner.showPluginMessage(v);
   }
}
