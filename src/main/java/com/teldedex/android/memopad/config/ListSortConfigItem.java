/*
 * Shows and edits the list sort setting in the config table. addItem finds the first listSort
 * entry, stores a new row with modified DESC when none exists, maps the value to a date or title
 * label, and adds a row whose click opens the sort dialog preset from that label. In the dialog,
 * tapping an option's layout checks its radio button, and each button's change listener clears the
 * other. OK then stores SORT_ORDERS[1] for title or SORT_ORDERS[0] otherwise on the anchor's row,
 * and calls the activity's loadSettings and refreshTable.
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

import com.teldedex.android.memopad.ConfigActivity;
import com.teldedex.android.memopad.ConfigColumns;
import com.teldedex.android.memopad.R;
import com.teldedex.android.memopad.TextWriterProvider;
import com.teldedex.android.util.AppUtils;

import java.util.List;

public class ListSortConfigItem implements ConfigItem {
	final ConfigActivity activity;
	public static final String TAG = ListSortConfigItem.class.getSimpleName();

    public ListSortConfigItem(ConfigActivity activity) {
        this.activity = activity;
    }

    /**
     * selected indexes SORT_ORDERS; the value goes to the config row whose id is anchor.getId(),
     * and settings are reloaded before the table is refreshed.
     */
    public void saveSortOrder(View anchor, int selected) {
        ContentValues values = new ContentValues();
        values.put("key", "listSort");
        values.put("value", TextWriterProvider.SORT_ORDERS[selected]);
        Uri uri = ContentUris.withAppendedId(ConfigColumns.CONTENT_URI, anchor.getId());
        this.activity.getContentResolver().update(uri, values, null, null);
        this.activity.loadSettings();
        this.activity.refreshTable();
    }


    /**
     * labelId is the row's label string resource. Only list_sort_by_title preselects title; null
     * or any other value preselects date.
     */
    public void showListSortDialog(View anchor, Integer labelId) {
        final Dialog listSortDialog = new Dialog(this.activity);
        listSortDialog.setContentView(R.layout.list_sort_dialog);
        listSortDialog.setTitle(R.string.config_list_sort_label);
        boolean isTitleOrder = labelId != null && R.string.list_sort_by_title == labelId.intValue();
        if(!isTitleOrder) {
            ((RadioButton)listSortDialog.findViewById(R.id.radio_sort_by_date)).setChecked(true);
        } else {
            ((RadioButton)listSortDialog.findViewById(R.id.radio_sort_by_title)).setChecked(true);
        }

        ((LinearLayout) listSortDialog.findViewById(R.id.layout_sort_by_date)).setOnClickListener(new SelectSortByDateListener(this, listSortDialog));
        ((LinearLayout) listSortDialog.findViewById(R.id.layout_sort_by_title)).setOnClickListener(new SelectSortByTitleListener(this, listSortDialog));
        ((RadioButton) listSortDialog.findViewById(R.id.radio_sort_by_date)).setOnCheckedChangeListener(new UncheckTitleListener(this, listSortDialog));
        ((RadioButton) listSortDialog.findViewById(R.id.radio_sort_by_title)).setOnCheckedChangeListener(new UncheckDateListener(this, listSortDialog));
        // Nothing is stored until OK is pressed, and OK reads the radio state at that moment.
        Button okBtn = (Button)listSortDialog.findViewById(R.id.list_sort_ok_button);
        okBtn.setOnClickListener(new SortOkListener(this, listSortDialog, anchor));
        Button cancelBtn = (Button)listSortDialog.findViewById(R.id.list_sort_cancel_button);
        cancelBtn.setOnClickListener(new DismissDialogListener(this, listSortDialog));
        listSortDialog.show();
    }


    @Override
    public void addItem(TableLayout tableLayout, List csList) {
        // modified DESC is used when no listSort entry exists; the loop stops at the first match,
        // so later duplicates are ignored.
        String sort = "modified DESC";
        Integer id = null;

        for(int i = 0; i < csList.size(); ++i) {
        	ConfigEntry entry = (ConfigEntry)csList.get(i);
            if("listSort".equals(entry.getKey())) {
                sort = entry.getValue();
                id = entry.getId();
                break;
            }
        }

        if(id == null) {
            ContentValues values = new ContentValues();
            values.put("key", "listSort");
            values.put("value", "modified DESC");
            Uri newUri = this.activity.getContentResolver().insert(ConfigColumns.CONTENT_URI, values);
            // The new row's id is the one the table row and later saves use.
            id = Integer.valueOf(Long.toString(ContentUris.parseId(newUri)));
        }

        // Fall back to date order when the stored value is not a known sort order
        if(!AppUtils.isEmpty(sort)) {
            boolean found = false;

            for(String s : TextWriterProvider.SORT_ORDERS) {
                if(s.equals(sort)) {
                    found = true;
                    break;
                }
            }

            // Only the value used for the label falls back; the stored value is not rewritten
            // here, so an unknown value such as "foo" shows the date label but stays stored until
            // the user saves from the dialog.
            if(!found) {
                sort = "modified DESC";
            }
        } else {
            sort = "modified DESC";
        }

        int labelId = R.string.list_sort_by_date;
        // Any value other than SORT_ORDERS[1] shows the date label, and this label also decides
        // which radio button the dialog preselects.
        if(TextWriterProvider.SORT_ORDERS[1].equals(sort)) {
            labelId = R.string.list_sort_by_title;
        }

        View row = this.activity.addConfigRow(tableLayout, Integer.valueOf(R.string.config_list_sort_label), Integer.valueOf(R.string.config_list_sort_details), Integer.valueOf(labelId), id);
        row.setOnClickListener(new ListSortItemClickListener(this, Integer.valueOf(labelId)));
    }
}
