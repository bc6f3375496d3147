/*
 * Adds the plugins row to the config table, creating its config row with key and value "plugins"
 * if none exists, and answers a click on that row with a short toast.
 */
package com.teldedex.android.memopad.config;

import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.Toast;

import com.teldedex.android.memopad.ConfigActivity;
import com.teldedex.android.memopad.ConfigColumns;
import com.teldedex.android.memopad.R;
import com.teldedex.android.util.AppUtils;

import java.util.List;

public class PluginConfigItem implements ConfigItem {

   public static final String TAG = PluginConfigItem.class.getSimpleName();

   final ConfigActivity activity;

   public PluginConfigItem(ConfigActivity activity) {
      this.activity = activity;
   }

   /**
    * Shows no_plugin_msg as a short toast in the activity's context.
    */
   public void showPluginMessage(View view) {
      // the same message is shown whether or not the tool package is installed
      if (AppUtils.hasLauncherActivity(activity, "com.example.memopad.tool")) {
         Toast.makeText(activity, activity.getResources().getString(R.string.no_plugin_msg), Toast.LENGTH_SHORT).show();
      } else {
         Toast.makeText(activity, activity.getResources().getString(R.string.no_plugin_msg), Toast.LENGTH_SHORT).show();
      }
   }

   @Override
   public void addItem(TableLayout table, List dbVal) {
      Integer rowId = null;

      // Only the first entry with key "plugins" is used.
      for (int cnt = 0;cnt < dbVal.size();cnt++) {
         ConfigEntry entry = (ConfigEntry)dbVal.get(cnt);

         if ("plugins".equals(entry.getKey())) {
            rowId = entry.getId();
            break;
         }
      }

      // Inserting only gives the row an id; Integer.valueOf throws NumberFormatException if the
      // new id does not fit in an int.
      if (rowId == null) {
         ContentValues values = new ContentValues();
         values.put("key", "plugins");
         values.put("value", "plugins");

         Uri newUri = activity.getContentResolver().insert(ConfigColumns.CONTENT_URI, values);
         rowId = Integer.valueOf(Long.toString(ContentUris.parseId(newUri)));
      }

      // No current-value label is passed, unlike the other items, and the click listener needs no
      // state besides this item.
      TableRow tr = activity.addConfigRow(table, R.string.config_plugin_label, R.string.config_plugin_details, null, rowId);
      tr.setOnClickListener(new PluginItemClickListener(this));
   }
}
