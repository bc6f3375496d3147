/*
 * Opens the title-save dialog for the clicked row after setting its background to monotone,
 * passing the label id chosen in addItem so the matching option is preselected.
 */
package com.teldedex.android.memopad.config;

import android.view.View;
import android.view.View.OnClickListener;

import com.teldedex.android.memopad.R;

class TitleSaveClickListener implements OnClickListener {
    
    final TitleSaveConfigItem owner;
    
    private final Integer labelId;

    TitleSaveClickListener(final TitleSaveConfigItem owner, final Integer labelId) {
        this.owner = owner;
        this.labelId = labelId;
    }

    @Override
    public void onClick(final View v) {
        owner.activity.setViewBackground(v.getId(), R.drawable.monotone);
        owner.showTitleSaveDialog(v, labelId);
    }
}
