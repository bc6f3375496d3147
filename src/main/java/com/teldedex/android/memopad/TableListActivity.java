/*
 * Base activity for screens that list records as rows of one TableLayout. Subclasses supply the
 * table id and build each row; populateRows feeds them the records and can attach a selection
 * listener to every row. A selected row is stored in selectedView, where subclasses can read it.
 */
package com.teldedex.android.memopad;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.teldedex.android.util.AppUtils;

import java.util.List;

public abstract class TableListActivity extends Activity {

    protected View selectedView;
	private Float density;
    
	protected abstract TableRow createRow(TableLayout table, Object record);
	
	protected abstract int getTableId();

	/**
	 * Density is looked up once and cached unless setDensity supplied it; 15 dip at density 1.5
	 * gives 22.5, truncated to 22 pixels.
	 */
	protected int toPixels(int dipValue) {
		if (density == null)
			density = getApplicationContext().getResources().getDisplayMetrics().density;
		
		return (int)(dipValue * density);
	}
	
	protected void setButtonBackground(int buttonId, int resourceId) {
		Button button = (Button) findViewById(buttonId);
		button.setBackgroundResource(resourceId);
	}
	
	protected void setSelectedView(View selectedView) {
		this.selectedView = selectedView;
	}
	
	protected void setDensity(Float density) {
		this.density = density;
	}
	
	/**
	 * Null or empty lists add nothing; rows get a TableRowClickListener only when enabled is true.
	 */
	protected void populateRows(List records, boolean enabled) {
		
		if (!AppUtils.isNullOrEmpty(records)) {
				
			TableLayout table = (TableLayout) findViewById(getTableId());
			TableRow row;
			
			for (int counter = 0; counter < records.size(); counter++) {
				row = createRow(table, records.get(counter));
				if (enabled) {
					row.setOnClickListener(new TableRowClickListener(this));
				}
			}
		}
	}

	protected void clearRows() {
		
		TableLayout table = (TableLayout) findViewById(getTableId());
		table.removeAllViews();
	}
    
}
