package com.teldedex.android.memopad.config;

import android.view.View;

import com.teldedex.android.memopad.R;

class DrawLineItemClickListener implements View.OnClickListener {
    final DrawLineConfigItem owner;
    private final Integer labelId;
    
    DrawLineItemClickListener(DrawLineConfigItem owner, Integer labelId) {
    	this.owner = owner;
        this.labelId = labelId;
    }

    /**
     * Marks the clicked row, then opens the dialog preset to labelId, the row's label. That value
     * is fixed when this listener is created.
     */
    public void onClick(View view) {
        owner.activity.setViewBackground(view.getId(), R.drawable.monotone);
        owner.showDrawLineDialog(view, this.labelId);
    }
}
