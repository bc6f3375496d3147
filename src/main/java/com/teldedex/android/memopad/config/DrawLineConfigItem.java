/*
 * Shows and saves the line-drawing setting, which is stored as two config rows, drawLine and
 * drawLineToBottom, each "yes" or "no". addItem finds or inserts both rows, maps their pair of
 * values to one of three labels (full, text only, none) for the table row, and stores the
 * drawLineToBottom row id on the activity. showDrawLineDialog preselects a radio button from such
 * a label. saveDrawLine writes both rows, reading that stored id for the second, so addItem must
 * have run first, and then reloads the activity's settings and table.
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
import com.teldedex.android.util.AppUtils;

import java.util.List;

/**
 * 罫線（drawline）の設定項目.
 *
 */
public class DrawLineConfigItem implements ConfigItem {

    public static final String TAG = DrawLineConfigItem.class.getSimpleName();
    
    /**
     * Owning screen: the dialog context, the source of the content resolver, and where rows are
     * added and settings reloaded.
     */
    final ConfigActivity activity;

    public DrawLineConfigItem(ConfigActivity activity) {
        this.activity = activity;
    }
    
    /**
     * labelId is the string resource id of the row's label. Null or any other id preselects
     * "full".
     */
    public void showDrawLineDialog(View view, Integer labelId) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.draw_line_dialog);
        dialog.setTitle(R.string.config_draw_line_label);

        // 0 = full, 1 = text only, 2 = none; a null labelId or any label other than the text and
        // none labels stays 0.
        int choice = 0;

        if (labelId != null) {
            if (R.string.draw_line_text == labelId.intValue()) {
                choice = 1;
            } else if (R.string.draw_line_none == labelId.intValue()) {
                choice = 2;
            }
        }

        // The preselected button is checked before any checked-change listener is attached below,
        // so this does not trigger their unchecking of the other buttons.
        if (choice == 0) {
            RadioButton fullButton = (RadioButton)dialog.findViewById(R.id.radio_draw_line_full);
            fullButton.setChecked(true);
        } else if (1 == choice) {
            RadioButton textButton = (RadioButton)dialog.findViewById(R.id.radio_draw_line_text);
            textButton.setChecked(true);
        } else {
            RadioButton noneButton = (RadioButton)dialog.findViewById(R.id.radio_draw_line_none);
            noneButton.setChecked(true);
        }

        // Each option's layout gets its own click listener, and each radio button a checked-change
        // listener below; all of them receive this item and the dialog.
        LinearLayout dlgSettingLL0 = (LinearLayout)dialog.findViewById(R.id.layout_draw_line_full);
        dlgSettingLL0.setOnClickListener(new SelectFullListener(this, dialog));

        LinearLayout dlgSettingLL1 = (LinearLayout)dialog.findViewById(R.id.layout_draw_line_text);
        dlgSettingLL1.setOnClickListener(new SelectTextListener(this, dialog));

        LinearLayout dlgSettingLL2 = (LinearLayout)dialog.findViewById(R.id.layout_draw_line_none);
        dlgSettingLL2.setOnClickListener(new SelectNoneListener(this, dialog));

        RadioButton dlgSettingRB0 = (RadioButton)dialog.findViewById(R.id.radio_draw_line_full);
        dlgSettingRB0.setOnCheckedChangeListener(new UncheckTextAndNoneListener(this, dialog));

        RadioButton dlgSettingRB1 = (RadioButton)dialog.findViewById(R.id.radio_draw_line_text);
        dlgSettingRB1.setOnCheckedChangeListener(new UncheckFullAndNoneListener(this, dialog));

        RadioButton dlgSettingRB2 = (RadioButton)dialog.findViewById(R.id.radio_draw_line_none);
        dlgSettingRB2.setOnCheckedChangeListener(new UncheckFullAndTextListener(this, dialog));

        // OK's listener is given the clicked table row view as well as the dialog; cancel's gets
        // only the dialog.
        Button okButton = (Button)dialog.findViewById(R.id.draw_line_ok_button);
        okButton.setOnClickListener(new DrawLineOkListener(this, dialog, view));

        Button cancelButton = (Button)dialog.findViewById(R.id.draw_line_cancel_button);
        cancelButton.setOnClickListener(new CancelListener(this, dialog));

        dialog.show();
    }
    
    public void saveDrawLine(View view, int mode) {
        // Two updates, one per row: drawLine is addressed by the view's id, drawLineToBottom by
        // the id the activity holds from addItem. Example: mode 1 writes drawLine=yes and
        // drawLineToBottom=no.
        ContentValues values = new ContentValues();
        ContentValues toBottomValues = new ContentValues();
        values.put("key", "drawLine");
        toBottomValues.put("key", "drawLineToBottom");

        // 2: no lines, 1: lines under the text only, otherwise: lines to the bottom
        if (2 == mode) {
            values.put("value", "no");
            toBottomValues.put("value", "no");
        } else if (1 == mode) {
            values.put("value", "yes");
            toBottomValues.put("value", "no");
        } else {
            values.put("value", "yes");
            toBottomValues.put("value", "yes");
        }

        activity.getContentResolver().update(ContentUris.withAppendedId(ConfigColumns.CONTENT_URI, view.getId()), values, null, null);
        // getDrawLineToBottomId() holds the drawLineToBottom row id set at the end of addItem. It
        // must be set before this runs, or intValue() throws.
        activity.getContentResolver().update(
                ContentUris.withAppendedId(ConfigColumns.CONTENT_URI, activity.getDrawLineToBottomId().intValue()),
                toBottomValues, null, null);

        // Settings are reloaded only after both updates, then the table is refreshed so the row
        // reflects the saved values.
        activity.loadSettings();
        activity.refreshTable();
    }

    @Override
    public void addItem(TableLayout table, List dbVal) {
        // Defaults used when a key is absent; both start as "yes", which maps to the full label.
        Integer rowId = null;
        Integer toBottomRowId = null;
        String lineVal = "yes";
        String toBottomVal = "yes";
        
        // Scans for both keys and stops once both ids are found; with duplicates of a key, a later
        // one seen before the loop stops overrides an earlier one.
        for (int cnt = 0;cnt < dbVal.size();cnt++) {
            ConfigEntry entry = (ConfigEntry)dbVal.get(cnt);
            
            if ("drawLine".equals(entry.getKey())) {
                lineVal = entry.getValue();
                rowId = entry.getId();
            } else if ("drawLineToBottom".equals(entry.getKey())) {
                toBottomVal = entry.getValue();
                toBottomRowId = entry.getId();
            }
            
            if (rowId != null && toBottomRowId != null) {
                break;
            }
        }
        
        // A missing row is inserted with "yes" and its id taken from the returned URI;
        // Integer.valueOf throws NumberFormatException if that id does not fit in an int.
        if (rowId == null) {
            ContentValues values = new ContentValues();
            values.put("key", "drawLine");
            values.put("value", "yes");
            
            Uri newUri = activity.getContentResolver().insert(ConfigColumns.CONTENT_URI, values);
            rowId = Integer.valueOf(Long.toString(ContentUris.parseId(newUri)));
        }
        
        if (toBottomRowId == null) {
            ContentValues values = new ContentValues();
            values.put("key", "drawLineToBottom");
            values.put("value", "yes");
            
            Uri newUri = activity.getContentResolver().insert(ConfigColumns.CONTENT_URI, values);
            toBottomRowId = Integer.valueOf(Long.toString(ContentUris.parseId(newUri)));
        }
        
        // Empty or unknown values count as "yes" for display only; the stored value is not
        // rewritten.
        if (AppUtils.isEmpty(lineVal)) {
            lineVal = "yes";
        } else if (!"yes".equals(lineVal) && !"no".equals(lineVal)) {
            lineVal = "yes";
        }
        
        if (AppUtils.isEmpty(toBottomVal)) {
            toBottomVal = "yes";
        } else if (!"yes".equals(toBottomVal) && !"no".equals(toBottomVal)) {
            toBottomVal = "yes";
        }
        
        // A drawLine other than "yes" gives the none label; otherwise drawLineToBottom decides,
        // "no" giving text and "yes" full. Example: yes/no gives draw_line_text.
        Integer id = R.string.draw_line_full;
        
        if (!"yes".equals(lineVal)) {
            id = R.string.draw_line_none;
        } else if (!"yes".equals(toBottomVal)) {
            id = R.string.draw_line_text;
        }
        
        // The chosen label id is shown in the row and also handed to the row's click listener.
        TableRow tr = activity.addConfigRow(table, R.string.config_draw_line_label, R.string.config_draw_line_details, id,
                rowId);
        tr.setOnClickListener(new DrawLineItemClickListener(this, id));
        // Kept on the activity for saveDrawLine, which reads it as the drawLineToBottom row id.
        activity.setDrawLineToBottomId(toBottomRowId);
    }
}
