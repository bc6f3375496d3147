/*
 * Shows and saves the textLink setting, a string of "0"/"1" flags for phone, e-mail and web links.
 * addItem finds or inserts the row and hands its value to the row's click listener.
 * showTextLinkDialog checks the boxes from that value, and saveTextLinks writes the new flag
 * string to the row, then reloads the activity's settings and table.
 */
package com.teldedex.android.memopad.config;

import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.teldedex.android.memopad.ConfigActivity;
import com.teldedex.android.memopad.ConfigColumns;
import com.teldedex.android.memopad.R;

import java.util.List;

public class TextLinkConfigItem implements ConfigItem {

   final ConfigActivity activity;

   public TextLinkConfigItem(ConfigActivity activity) {
      this.activity = activity;
   }

   public void showTextLinkDialog(View view, String textLinkVal) {
      Dialog dialog = new Dialog(activity);
      dialog.setContentView(R.layout.text_link_dialog);
      dialog.setTitle(R.string.config_text_link_label);

      // each character is a flag: phone, e-mail, web
      for (int cnt = 0;cnt < textLinkVal.length();cnt++) {
         String linkChck = textLinkVal.substring(cnt, cnt + 1);

         // Only "1" checks a box and only positions 0 to 2 have one; for example "010" checks
         // e-mail alone, extra characters are ignored, and a null value throws.
         if ("1".equals(linkChck)) {
            switch (cnt) {
               case 0:
                  CheckBox phoneCheck = (CheckBox)dialog.findViewById(R.id.phone_check);
                  phoneCheck.setChecked(true);
                  break;
               case 1:
                  CheckBox emailCheck = (CheckBox)dialog.findViewById(R.id.email_check);
                  emailCheck.setChecked(true);
                  break;
               case 2:
                  CheckBox webCheck = (CheckBox)dialog.findViewById(R.id.web_check);
                  webCheck.setChecked(true);
                  break;
            }
         }
      }

      // OK's listener is given the clicked row view, whose id addresses the config row on save.
      Button okButton = (Button)dialog.findViewById(R.id.text_link_ok_button);
      okButton.setOnClickListener(new TextLinkOkListener(this, dialog, view));

      Button cancelButton = (Button)dialog.findViewById(R.id.text_link_cancel_button);
      cancelButton.setOnClickListener(new TextLinkCancelListener(this, dialog));

      dialog.show();
   }

   /**
    * Turns the flags into a string, one character each in array order; for example {true, false,
    * true} gives "101". A null element throws on unboxing.
    */
   public void saveTextLinks(View view, Boolean[] linkChecks) {
      StringBuilder sb = new StringBuilder();

      for (Boolean check : linkChecks) {
         if (check) {
            sb.append("1");
         } else {
            sb.append("0");
         }
      }

      ContentValues values = new ContentValues();
      values.put("key", "textLink");
      values.put("value", sb.toString());
      // The clicked row's view id is used as the config row id; settings are reloaded and the
      // table refreshed only after the update.
      activity.getContentResolver().update(ContentUris.withAppendedId(
            ConfigColumns.CONTENT_URI, view.getId()), values, null, null);

      activity.loadSettings();
      activity.refreshTable();
   }

   @Override
   public void addItem(TableLayout table, List dbVal) {
      Integer rowId = null;
      // Default when no textLink row exists: all three link types off.
      String textLink = "000";
      
      for (int cnt = 0; cnt < dbVal.size(); cnt++) {
          ConfigEntry entry = (ConfigEntry)dbVal.get(cnt);
          
          if ("textLink".equals(entry.getKey())) {
              textLink = entry.getValue();
              rowId = entry.getId();
              // First match wins; later textLink entries are ignored.
              break;
          }
      }
      
      // A new row is stored as "000", matching the default; Integer.valueOf throws
      // NumberFormatException if its id does not fit in an int.
      if (rowId == null) {
          ContentValues values = new ContentValues();
          values.put("key", "textLink");
          values.put("value", "000");
          
          Uri newUri = activity.getContentResolver().insert(ConfigColumns.CONTENT_URI, values);
          rowId = Integer.valueOf(Long.toString(ContentUris.parseId(newUri)));
      }
      
      TableRow tr = activity.addConfigRow(table, R.string.config_text_link_label, R.string.config_text_link_details, null, rowId);
      tr.setOnClickListener(new TextLinkClickListener(this, textLink));
  }
}
