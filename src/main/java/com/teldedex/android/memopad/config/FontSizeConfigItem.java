/*
 * Shows and edits the font size setting in the config table. addItem reads the first fontSize
 * entry from the loaded list, stores a new row with 18 when none exists, and adds a table row
 * whose click opens the size dialog. The dialog gives each size view a select listener and a touch
 * listener keyed by its index. A select writes FONT_SIZES at that index back to the row whose id
 * the anchor view carries, then calls the activity's loadSettings and refreshTable.
 */
package com.teldedex.android.memopad.config;

import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;

import com.teldedex.android.memopad.ConfigActivity;
import com.teldedex.android.memopad.ConfigColumns;
import com.teldedex.android.memopad.R;
import com.teldedex.android.memopad.TextWriterProvider;

import java.util.Iterator;
import java.util.List;

public class FontSizeConfigItem implements ConfigItem {
    final ConfigActivity activity;

    public FontSizeConfigItem(ConfigActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Position i ties the view FONT_SIZE_IDS[i] to FONT_SIZES[i] in saveFontSize, so the layout
     * must hold a view for every id and FONT_SIZES must be at least as long as FONT_SIZE_IDS.
     */
    public void showFontSizeDialog(View anchor) {
        final Dialog fontSizeDialog = new Dialog(this.activity);
        fontSizeDialog.setContentView(R.layout.fontsize_dialog);
        fontSizeDialog.setTitle(R.string.config_font_size_label);

        for(int i = 0; i < TextWriterProvider.FONT_SIZE_IDS.length; ++i) {
        	View sizeView = fontSizeDialog.findViewById(TextWriterProvider.FONT_SIZE_IDS[i]);
            sizeView.setOnClickListener(new FontSizeSelectListener(this, fontSizeDialog, i, anchor));
            sizeView.setOnTouchListener(new FontSizeTouchListener(this, fontSizeDialog, i));
        }

        Button cancelBtn = (Button)fontSizeDialog.findViewById(R.id.font_size_cancel_button);
        cancelBtn.setOnClickListener(new FontSizeCancelListener(this, fontSizeDialog));
        fontSizeDialog.show();
    }

    /**
     * anchor.getId() is used as the config row id in the update URI, so the anchor must be the row
     * view that carries the stored entry's id; the value is saved as a bare number with no pt
     * suffix.
     */
    public void saveFontSize(View anchor, int selected) {
        ContentValues values = new ContentValues();
        values.put("key", "fontSize");
        values.put("value", Integer.toString(TextWriterProvider.FONT_SIZES[selected]));
        Uri uri = ContentUris.withAppendedId(ConfigColumns.CONTENT_URI, anchor.getId());
        this.activity.getContentResolver().update(uri, values, null, null);
        this.activity.loadSettings();
        this.activity.refreshTable();
    }

    @Override
    public void addItem(TableLayout tableLayout, List csList) {
        Iterator i = csList.iterator();
        Integer id = null;
        // 18 is used when no fontSize entry exists; the loop stops at the first match, so any
        // later duplicate entries are ignored.
        int size = Integer.valueOf("18");

        while(i.hasNext()) {
        	ConfigEntry entry = (ConfigEntry) i.next();

        	if("fontSize".equals(entry.getKey())) {
                try {
                    // Values may be stored with a "pt" suffix
                    if(entry.getValue().endsWith("pt")) {
                        // For example "14pt" has length 4, so substring(0, 2) gives "14" and size
                        // becomes 14.
                        size = Integer.valueOf(entry.getValue().substring(0, entry.getValue().length() - 2)).intValue();
                    } else {
                        size = Integer.valueOf(entry.getValue()).intValue();
                    }
                } catch (NumberFormatException e) {
                    // A value such as "big" falls back to 12, and so does a bare "pt", because
                    // stripping the suffix leaves an empty string that fails to parse.
                    size = 12;
                }

                id = entry.getId();
                break;
            }
        }

        if(id == null) {
            ContentValues values = new ContentValues();
            values.put("key", "fontSize");
            values.put("value", "18");
            Uri uri = this.activity.getContentResolver().insert(ConfigColumns.CONTENT_URI, values);
            // The inserted row's id is passed to the table row, so later saves update this row.
            id = Integer.valueOf(Long.toString(ContentUris.parseId(uri)));
        }

        // Index 2 has no branch, so it, and any size not found in FONT_SIZES, shows the medium
        // label.
        int labelId = R.string.font_size_medium;
        if(TextWriterProvider.FONT_SIZES[0] == size) {
            labelId = R.string.font_size_extra_big;
        } else if(TextWriterProvider.FONT_SIZES[1] == size) {
            labelId = R.string.font_size_big;
        } else if(TextWriterProvider.FONT_SIZES[3] == size) {
            labelId = R.string.font_size_small;
        } else if(TextWriterProvider.FONT_SIZES[4] == size) {
            labelId = R.string.font_size_extra_small;
        } else if(TextWriterProvider.FONT_SIZES[5] == size) {
            labelId = R.string.font_size_huge;
        }

        View row = this.activity.addConfigRow(tableLayout, Integer.valueOf(R.string.config_font_size_label), Integer.valueOf(R.string.config_font_size_details), Integer.valueOf(labelId), id);
        row.setOnClickListener(new FontSizeItemClickListener(this));
    }
}
