/*
 * Shows and saves the titleSave setting, whose stored value is one of TextWriterProvider.MODES.
 * addItem finds or inserts the row, checks its value against MODES and maps it to one of three
 * labels; clicking the row opens showTitleSaveDialog with that label to preselect a radio button.
 * The dialog's checked listeners uncheck the other options whenever one is checked. Its OK
 * listener calls saveTitleSave with index 0, 1 or 2, which writes MODES at that index and reloads
 * the activity's settings and table.
 */
package com.teldedex.android.memopad.config;

import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.teldedex.android.memopad.ConfigActivity;
import com.teldedex.android.memopad.ConfigColumns;
import com.teldedex.android.memopad.R;
import com.teldedex.android.memopad.TextWriterProvider;
import com.teldedex.android.util.AppUtils;

import java.util.List;

public class TitleSaveConfigItem implements ConfigItem {

   public static final String TAG = TitleSaveConfigItem.class.getSimpleName();
   
   final ConfigActivity activity;

   public TitleSaveConfigItem(ConfigActivity activity) {
      this.activity = activity;
   }
   
   /**
    * labelId is the string resource id of the row's label. Null or any other id preselects the
    * default button.
    */
   public void showTitleSaveDialog(View view, Integer labelId) {
      Dialog dialog = new Dialog(activity);
      dialog.setContentView(R.layout.titlesave_dialog);
      dialog.setTitle(R.string.config_title_save_label);

      // 0 = default, 1 = sentence, 2 = manual, the same indexes the OK listener passes to
      // saveTitleSave; a null or other labelId stays 0.
      int choice = 0;

      if (labelId != null) {
         if (R.string.title_save_sentence == labelId.intValue()) {
            choice = 1;
         } else if (R.string.title_save_manual == labelId.intValue()) {
            choice = 2;
         }
      }

      // The initial check happens before the checked-change listeners are attached below, so it
      // does not run their unchecking.
      if (choice == 0) {
         RadioButton defaultButton = (RadioButton)dialog.findViewById(R.id.radio_title_save_default);
         defaultButton.setChecked(true);
      } else if (1 == choice) {
         RadioButton ssButton = (RadioButton)dialog.findViewById(R.id.radio_title_save_sentence);
         ssButton.setChecked(true);
      } else {
         RadioButton manButton = (RadioButton)dialog.findViewById(R.id.radio_title_save_manual);
         manButton.setChecked(true);
      }

      // Tapping an option's layout checks its radio button, whose checked-change listener then
      // unchecks the other two.
      LinearLayout dlgSettingLL0 = (LinearLayout)dialog.findViewById(R.id.layout_title_save_default);
      dlgSettingLL0.setOnClickListener(new TitleSaveDefaultClickListener(this, dialog));

      LinearLayout dlgSettingLL1 = (LinearLayout)dialog.findViewById(R.id.layout_title_save_sentence);
      dlgSettingLL1.setOnClickListener(new TitleSaveSentenceClickListener(this, dialog));

      LinearLayout dlgSettingLL2 = (LinearLayout)dialog.findViewById(R.id.layout_title_save_manual);
      dlgSettingLL2.setOnClickListener(new TitleSaveManualClickListener(this, dialog));

      RadioButton dlgSettingRB0 = (RadioButton)dialog.findViewById(R.id.radio_title_save_default);
      dlgSettingRB0.setOnCheckedChangeListener(new TitleSaveDefaultCheckedListener(this, dialog));

      RadioButton dlgSettingRB1 = (RadioButton)dialog.findViewById(R.id.radio_title_save_sentence);
      dlgSettingRB1.setOnCheckedChangeListener(new TitleSaveSentenceCheckedListener(this, dialog));

      RadioButton dlgSettingRB2 = (RadioButton)dialog.findViewById(R.id.radio_title_save_manual);
      dlgSettingRB2.setOnCheckedChangeListener(new TitleSaveManualCheckedListener(this, dialog));

      Button okButton = (Button)dialog.findViewById(R.id.title_save_ok_button);
      okButton.setOnClickListener(new TitleSaveOkListener(this, dialog, view));

      Button cancelButton = (Button)dialog.findViewById(R.id.title_save_cancel_button);
      cancelButton.setOnClickListener(new TitleSaveCancelListener(this, dialog));

      dialog.show();
   }
   
   /**
    * mode indexes MODES directly and must be a valid index, as 0 to 2 from the OK listener are;
    * anything else throws ArrayIndexOutOfBoundsException.
    */
   public void saveTitleSave(View view, int mode) {
      ContentValues values = new ContentValues();
      values.put("key", "titleSave");
      values.put("value", TextWriterProvider.MODES[mode]);
      // The row is addressed by the clicked row's view id; reload and refresh follow the update so
      // the table shows the new mode.
      activity.getContentResolver().update(ContentUris.withAppendedId(ConfigColumns.CONTENT_URI, view.getId()), values, null, null);

      activity.loadSettings();
      activity.refreshTable();
   }

   @Override
   public void addItem(TableLayout table, List dbVal) {
      Integer rowId = null;
      // Default used when no titleSave row exists.
      String mode = TextWriterProvider.MODES[0];
      
      // Only the first titleSave entry is read.
      for (int cnt = 0; cnt < dbVal.size(); cnt++) {
          ConfigEntry entry = (ConfigEntry)dbVal.get(cnt);
          
          if ("titleSave".equals(entry.getKey())) {
              mode = entry.getValue();
              rowId = entry.getId();
              break;
          }
      }
      
      // A new row is stored with the literal "Default"; Integer.valueOf throws
      // NumberFormatException if its id does not fit in an int.
      if (rowId == null) {
          ContentValues values = new ContentValues();
          values.put("key", "titleSave");
          values.put("value", "Default");
          
          Uri newUri = activity.getContentResolver().insert(ConfigColumns.CONTENT_URI, values);
          rowId = Integer.valueOf(Long.toString(ContentUris.parseId(newUri)));
      }
      
      // Valid only if non-empty and equal to one of MODES; anything else is displayed as "Default"
      // but not rewritten in the store.
      boolean isError = true;

      if (!AppUtils.isEmpty(mode)) {
          for (String m : TextWriterProvider.MODES) {
              if (m.equals(mode)) {
                  isError = false;
                  break;
              }
          }
      }

      if (isError) {
         mode = "Default";
      }

      // MODES[1] shows the sentence label and MODES[2] the manual one; every other value shows the
      // default label.
      Integer id = R.string.title_save_default;      

      if (TextWriterProvider.MODES[1].equals(mode)) {
          id = R.string.title_save_sentence;
      } else if (TextWriterProvider.MODES[2].equals(mode)) {
          id = R.string.title_save_manual;
      }

      TableRow tr = activity.addConfigRow(table, R.string.config_title_save_label,
              R.string.config_title_save_details, id, rowId);
      // The label id is kept in the click listener, which passes it back to showTitleSaveDialog
      // for preselection.
      tr.setOnClickListener(new TitleSaveClickListener(this, id));
  }
}
