package com.teldedex.android.memopad.config;

import android.view.View;

import com.teldedex.android.memopad.R;

class DrawLineItemClickListener implements View.OnClickListener {
    final DrawLineConfigItem owner;
    private final Integer selected;
    
    DrawLineItemClickListener(DrawLineConfigItem owner, Integer selected) {
    	this.owner = owner;
        this.selected = selected;
    }

    /**
     * Marks the clicked row, then opens the dialog preset to selected. That value is fixed when
     * this listener is created.
     */
    public void onClick(View view) {
        owner.activity.setViewBackground(view.getId(), R.drawable.monotone);
        owner.showDrawLineDialog(view, this.selected);
    }
}
