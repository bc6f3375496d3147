/*
 * Shows the settings screen as a table filled by a fixed list of ConfigItem objects. onCreate
 * registers those items in display order and wires the back button. Each onResume reloads settings
 * from TextWriterProvider and rebuilds the table, and each item adds its own rows through
 * addConfigRow. The activity also keeps config record ids that callers set and read through its
 * accessors. It offers helpers that recolor views either directly or after a delay on a background
 * scheduler.
 */
package com.teldedex.android.memopad;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.teldedex.android.memopad.config.AboutSection;
import com.teldedex.android.memopad.config.ConfigItem;
import com.teldedex.android.memopad.config.DrawLineConfigItem;
import com.teldedex.android.memopad.config.FontSizeConfigItem;
import com.teldedex.android.memopad.config.ListSortConfigItem;
import com.teldedex.android.memopad.config.PluginConfigItem;
import com.teldedex.android.memopad.config.TextLinkConfigItem;
import com.teldedex.android.memopad.config.ThemeSection;
import com.teldedex.android.memopad.config.TitleSaveConfigItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ConfigActivity extends Activity {

	public static final String TAG = ConfigActivity.class.getSimpleName();

	/**
	 * Holds the executor from the latest scheduleViewColor call, and stays null until the first
	 * call.
	 */
	ScheduledExecutorService scheduler;

	/**
	 * Display density, cached by dp on first use and also filled in by onCreate.
	 */
	private Float density;

	/**
	 * Set by onClickBackButton to the clicked view just before the activity finishes.
	 */
	View clickedView;

	/**
	 * Config record ids set through the setters below; null until set.
	 */
	private Integer drawLineToBottomId = null;
	private Integer backgroundColorId = null;
	private Integer footerBackgroundColorId = null;
	private Integer lineColorId = null;
	private Integer textColorId = null;
	private Integer headDateColorId = null;
	private Integer listDateColorId = null;

	/**
	 * Converts density-independent pixels to pixels and truncates the result: at density 1.5,
	 * dp(5) is (int) 7.5 = 7. The density is read once and then reused.
	 */
	private int dp(int dp) {
		if (density == null) {
			density = getApplicationContext().getResources().getDisplayMetrics().density;
		}
		return (int) (dp * density);
	}

	/**
	 * テーブルの行をすべて削除します
	 */
	private void clearTable() {
		TableLayout table = (TableLayout) findViewById(R.id.config_table_list);
		table.removeAllViews();
	}

	/**
	 * Appends one setting row and then a 1-pixel grey divider to table, and returns the row. A
	 * left column stacks the first text (size 20) above the second (size 10). The third text, when
	 * given, sits to its right with 5 dp margins. A null text id gives empty text, a null id
	 * leaves the row id unset, and every row gets a ConfigThemeTouchListener.
	 */
	public TableRow addConfigRow(final TableLayout table,
			final Integer firstTextRes,
			final Integer secondTextRes,
			final Integer thirdTextRes,
			final Integer id) {

		final TableRow row;
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		// Weight 1.0 lets the text column take whatever width the third text leaves.
		TableRow.LayoutParams layoutParam =
				new TableRow.LayoutParams(
						TableRow.LayoutParams.FILL_PARENT,
						TableRow.LayoutParams.FILL_PARENT, 1.0f);
		layout.setLayoutParams(layoutParam);

		TextView primary = new TextView(this);
		TextView secondary = new TextView(this);

		if (firstTextRes != null) {
			primary.setText(firstTextRes);
		} else {
			primary.setText("");
		}

		if (secondTextRes != null) {
			secondary.setText(secondTextRes);
		} else {
			secondary.setText("");
		}

		primary.setTextColor(Color.WHITE);
		primary.setTextSize(20);
		primary.setGravity(Gravity.CENTER_VERTICAL);
		primary.setSingleLine();

		secondary.setTextColor(Color.WHITE);
		secondary.setGravity(Gravity.CENTER_VERTICAL);
		secondary.setTextSize(10);
		secondary.setSingleLine();

		layout.addView(primary, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		layout.addView(secondary, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		TextView prefSummaryText = new TextView(this);

		if (thirdTextRes != null) {
			prefSummaryText.setText(thirdTextRes);
			prefSummaryText.setTextSize(20);
			prefSummaryText.setTextColor(Color.WHITE);
			/*
			 * 1行で表示する
			 */
			prefSummaryText.setSingleLine();
		} else {
			prefSummaryText.setText("");
		}

		final TableRow.LayoutParams glp =
				new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
						TableRow.LayoutParams.WRAP_CONTENT);
		glp.setMargins(dp(5), dp(5), dp(5), dp(5));
		glp.gravity = Gravity.CENTER;

		row = new TableRow(this);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setPadding(dp(5), dp(5), dp(5), dp(5));
		row.setBackgroundResource(R.drawable.monotone);
		row.addView(layout);

		// The third view is attached only when its text id is given, so a row without it holds
		// just the text column.
		if (thirdTextRes != null) {
			row.addView(prefSummaryText, glp);
		}
		if (id != null) {
			row.setId(id);
		}
		// The row is added before its divider, so each divider sits directly under its row.
		table.addView(row, new TableLayout.LayoutParams());

		View divider = new View(this);

		divider.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 1));
		divider.setBackgroundColor(0xff777777);
		table.addView(divider);

		row.setOnTouchListener(new ConfigThemeTouchListener(this));

		return row;
	}

	/**
	 * ConfigItem objects in the order their rows appear, filled once in onCreate.
	 */
	private List configItems = new ArrayList();

	/**
	 * Settings from TextWriterProvider, passed to every item when the table is rebuilt; null until
	 * onResume runs.
	 */
	private List settings;

	public void loadSettings() {
		settings = TextWriterProvider.getSettings(this);
	}

	/**
	 * This helper and the other background helpers need the id to name an existing view of the
	 * cast type; otherwise findViewById returns null and the call fails.
	 */
	public void setButtonBackground(int id, int drawableId) {
		Button button = (Button) findViewById(id);
		button.setBackgroundResource(drawableId);
	}

	public void setDialogViewBackground(Dialog d, int viewId, int color) {
		View v = d.findViewById(viewId);
		v.setBackgroundColor(color);
	}

	/**
	 * Runs ConfigViewColorRunnable after delayMillis on a new background thread, not the UI
	 * thread. The field keeps only the latest executor; the one it replaces is shut down, which
	 * still runs its pending task and then ends its thread.
	 */
	public void scheduleViewColor(Dialog d, int viewId, int color, long delayMillis) {
		if (scheduler != null) {
			scheduler.shutdown();
		}
		scheduler = Executors.newSingleThreadScheduledExecutor();
		scheduler.schedule(
				new ConfigViewColorRunnable(this, d, viewId, color), delayMillis, TimeUnit.MILLISECONDS);
	}

	public void setDrawLineToBottomId(Integer id) {
		this.drawLineToBottomId = id;
	}

	/**
	 * 画面のテーブルを更新します
	 */
	public void refreshTable() {
		TableLayout table = (TableLayout) findViewById(R.id.config_table_list);
		clearTable();
		// Clearing first keeps repeated refreshes from stacking duplicate rows; each item then
		// appends its own rows to the same table.
		for (Iterator i = configItems.iterator(); i.hasNext();) {
			ConfigItem item = (ConfigItem) i.next();
			item.addItem(table, settings);
		}
	}

	public void setViewBackground(int viewId, int bgRes) {
		View v = findViewById(viewId);
		v.setBackgroundResource(bgRes);
	}

	public void setBackgroundColorId(Integer id) {
		backgroundColorId = id;
	}

	public Integer getDrawLineToBottomId() {
		return drawLineToBottomId;
	}

	public void setFooterBackgroundColorId(Integer footerBackgroundColorId) {
		this.footerBackgroundColorId = footerBackgroundColorId;
	}

	public Integer getBackgroundColorId() {
		return backgroundColorId;
	}

	public void setLineColorId(Integer lineColorId) {
		this.lineColorId = lineColorId;
	}

	public Integer getFooterBackgroundColorId() {
		return footerBackgroundColorId;
	}

	public void setListDateColorId(Integer listDateColorId) {
		this.listDateColorId = listDateColorId;
	}

	public Integer getLineColorId() {
		return lineColorId;
	}

	public void setTextColorId(Integer textColorId) {
		this.textColorId = textColorId;
	}

	public Integer getListDateColorId() {
		return listDateColorId;
	}

	public void setHeadDateColorId(Integer headDateColorId) {
		this.headDateColorId = headDateColorId;
	}

	public Integer getTextColorId() {
		return textColorId;
	}

	public Integer getHeadDateColorId() {
		return headDateColorId;
	}

	public void onClickBackButton(View v) {
		clickedView = v;
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.config);

		Button button = (Button) findViewById(R.id.config_back_button);
		button.setOnClickListener(new ConfigBackClickListener(this));
		button.setOnTouchListener(new ConfigBackTouchListener(this));

		// The order of these calls is the on-screen order of the sections.
		configItems.add(new FontSizeConfigItem(this));

		configItems.add(new DrawLineConfigItem(this));

		configItems.add(new ThemeSection(this));

		configItems.add(new TitleSaveConfigItem(this));

		configItems.add(new TextLinkConfigItem(this));

		configItems.add(new ListSortConfigItem(this));

		configItems.add(new PluginConfigItem(this));

		configItems.add(new AboutSection(this));

		// Filled here so dp already has the density after creation.
		density = getApplicationContext()
				.getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Settings must load before refreshTable, because each item receives the list in
		// addItem.
		loadSettings();
		refreshTable();
	}
}
