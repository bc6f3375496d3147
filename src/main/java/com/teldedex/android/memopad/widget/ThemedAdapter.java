/*
 * Colours each row of the widget configuration list to match the note theme. The theme name is
 * read once when the adapter is built. getView fetches the colour array from
 * MemoPadWidgetConfigure for every row and applies a theme drawable or the background colour. It
 * then tints the title, note, date and no-data texts wherever those views exist in the row.
 */
package com.teldedex.android.memopad.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.teldedex.android.memopad.R;

import java.util.List;

class ThemedAdapter extends SimpleAdapter {
	private final MemoPadWidgetConfigure configure;
	private final String themeName;

	public ThemedAdapter(MemoPadWidgetConfigure configure, Context context, List data, int layout,
			String[] from, int[] to) {
		super(context, data, layout, from, to);
		this.configure = configure;
		// Fixed for the adapter's lifetime, so a theme change shows only after a new adapter is
		// created.
		themeName = configure.getNoteTheme();
	}

	@Override
	public View getView(int position, View convertView,
			ViewGroup parent) {
		View ret = super.getView(position, convertView, parent);
		// getColors reloads the settings on each call, so every row bound runs a settings lookup.
		Integer[] colors = configure.getColors();
		if ("standard".equals(themeName)) {
			ret.setBackgroundResource(R.drawable.standard);
		} else if ("pink".equals(themeName)) {
			ret.setBackgroundResource(R.drawable.pink);
		} else if ("emerald".equals(themeName)) {
			ret.setBackgroundResource(R.drawable.emerald_row);
		} else if ("aqua".equals(themeName)) {
			ret.setBackgroundResource(R.drawable.aqua_row);
		} else if ("lightgray".equals(themeName)) {
			ret.setBackgroundResource(R.drawable.lightgray);
		} else if ("paleorange".equals(themeName)) {
			ret.setBackgroundResource(R.drawable.paleorange);
		} else {
			ret.setBackgroundColor(colors[0].intValue());
		}
		// Each view is tinted only if the row layout has it, so the same code serves memo rows and
		// the no-data row.
		TextView textView = (TextView) ret.findViewById(R.id.memo_title);
		if (textView != null) {
			textView.setTextColor(colors[2].intValue());
		}
		textView = (TextView) ret.findViewById(R.id.memo_date);
		if (textView != null) {
			// Dates use colors[3], the list date colour; the other texts use colors[2].
			textView.setTextColor(colors[3].intValue());
		}
		textView = (TextView) ret.findViewById(R.id.memo_note);
		if (textView != null) {
			textView.setTextColor(colors[2].intValue());
		}
		textView = (TextView) ret.findViewById(R.id.nodata_message_text);
		if (textView != null) {
			textView.setTextColor(colors[2].intValue());
		}
		return ret;
	}
}
