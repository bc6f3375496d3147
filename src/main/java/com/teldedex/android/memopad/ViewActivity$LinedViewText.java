package com.teldedex.android.memopad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

import com.teldedex.android.memopad.config.ConfigEntry;
import com.teldedex.android.util.AppUtils;

import java.util.List;

/**
 * A TextView that draws a rule under each text line and, optionally, on down to the bottom of the
 * view. Colors, size, links and theme come from the provider's settings.
 */
public class ViewActivity$LinedViewText extends TextView {
	private Float fontSize;
	private Boolean drawLine;
	private Boolean drawLineToBottom;
	private Integer textColor;
	private Integer headDateColor;
	private String noteTheme;
	private Integer backgroundColor;
	private Integer footerBackgroundColor;
	private Boolean linkPhone = false;
	private Boolean linkEmail = false;
	private Boolean linkWeb = false;
	private Integer lineColor;
	private Rect textBounds;
	private Paint linePaint;

	public ViewActivity$LinedViewText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The context is cast to Activity, so this view must be inflated by an activity. Settings
		// are read before the paint exists, and applyStyle runs after it is created.
		this.readAttributes((Activity) context, attrs);
		this.textBounds = new Rect();
		this.linePaint = new Paint();
		this.linePaint.setStyle(Paint.Style.STROKE);
		if (this.fontSize != null) {
			// setTextSize(float) takes scaled pixels. The layout's size stays when the setting is
			// unset.
			super.setTextSize(this.fontSize.floatValue());
		}

		applyStyle();

		// Bits of the auto link mask: 4 phone numbers, 2 e-mail addresses, 1 web URLs
		int linkMask = 0;
		if (this.linkPhone.booleanValue()) {
			linkMask |= 4;
		}
		if (this.linkEmail.booleanValue()) {
			linkMask |= 2;
		}
		if (this.linkWeb.booleanValue()) {
			linkMask |= 1;
		}
		super.setAutoLinkMask(linkMask);
	}

	/**
	 * Called from the constructor and again on every draw. A known theme name takes priority over
	 * backgroundColor; any other name falls through to it.
	 */
	private void applyStyle() {
		if (this.linePaint != null) {
			if (this.lineColor != null) {
				this.linePaint.setColor(this.lineColor.intValue());
			} else {
				// Fallback line color when lineColor is unset.
				this.linePaint.setColor(-2141891158);
			}
		}
		if (this.textColor != null) {
			super.setTextColor(this.textColor.intValue());
		}
		if ("standard".equals(this.noteTheme)) {
			super.setBackgroundResource(R.drawable.standard);
		} else if ("pink".equals(this.noteTheme)) {
			super.setBackgroundResource(R.drawable.pink);
		} else if ("emerald".equals(this.noteTheme)) {
			super.setBackgroundResource(R.drawable.emerald);
		} else if ("paleorange".equals(this.noteTheme)) {
			super.setBackgroundResource(R.drawable.paleorange);
		} else if ("aqua".equals(this.noteTheme)) {
			super.setBackgroundResource(R.drawable.aqua);
		} else if ("lightgray".equals(this.noteTheme)) {
			super.setBackgroundResource(R.drawable.lightgray);
		} else if (this.backgroundColor != null) {
			super.setBackgroundColor(this.backgroundColor.intValue());
		}
	}

	private void readAttributes(Activity myActivity, AttributeSet attributeSet) {

		// For repeated keys the last entry wins. This loop also writes the static
		// ViewActivity.saveTitle.
		for (ConfigEntry configEntry : (List<ConfigEntry>) TextWriterProvider.getSettings(myActivity)) {
			if ("backgroundColor".equals(configEntry.getKey())) {
				this.backgroundColor = AppUtils.parseColor(
						configEntry.getValue(), "backgroundColor",
						getClass());
			} else if ("drawLine".equals(configEntry.getKey())) {
				this.drawLine = AppUtils.parseBoolean(
						configEntry.getValue(), "drawLine", getClass());
			} else if ("drawLineToBottom".equals(configEntry.getKey())) {
				this.drawLineToBottom = AppUtils.parseBoolean(
						configEntry.getValue(), "drawLineToBottom",
						getClass());
			} else if ("fontSize".equals(configEntry.getKey())) {
				this.fontSize = AppUtils.parseFloat(
						configEntry.getValue(), "fontSize", getClass());
			} else if ("headDateColor".equals(configEntry.getKey())) {
				this.headDateColor = AppUtils.parseColor(
						configEntry.getValue(), "headDateColor",
						getClass());
			} else if ("lineColor".equals(configEntry.getKey())) {
				this.lineColor = AppUtils.parseColor(
						configEntry.getValue(), "lineColor",
						getClass());
			} else if ("textColor".equals(configEntry.getKey())) {
				this.textColor = AppUtils.parseColor(
						configEntry.getValue(), "textColor",
						getClass());
			} else if ("noteTheme".equals(configEntry.getKey())) {
				this.noteTheme = configEntry.getValue();
			} else if ("footerBackgroundColor"
					.equals(configEntry.getKey())) {
				this.footerBackgroundColor = AppUtils.parseColor(
						configEntry.getValue(),
						"footerBackgroundColor", getClass());
			} else if ("titleSave".equals(configEntry.getKey())) {
				ViewActivity.saveTitle = configEntry.getValue();
			} else if ("textLink".equals(configEntry.getKey())) {
				// Each position is one flag: 0 phone, 1 e-mail, 2 web. "101" enables phone and web
				// links. Characters after the third are ignored, and a flag is only ever turned on
				// here.
				String linkMode = configEntry.getValue();
				if (linkMode != null) {
					for (int digit = 0; digit < linkMode.length(); digit++) {
						if ("1".equals(linkMode.substring(digit,
								digit + 1))) {
							switch (digit) {
							case 0:
								this.linkPhone = true;
								break;
							case 1:
								this.linkEmail = true;
								break;
							case 2:
								this.linkWeb = true;
								break;
							}
						}
					}
				}
			}
		}

		// When the settings are missing, lines are drawn, all the way to the bottom.
		if (this.drawLine == null) {
			this.drawLine = true;
		}

		if (this.drawLineToBottom == null) {
			this.drawLineToBottom = true;
		}

		if (this.backgroundColor == null) {
			// Falls back to #FFFF99 through getBackgroundColor.
			this.backgroundColor = this.getBackgroundColor();
		}
	}

	public Integer getBackgroundColor() {
		if (this.backgroundColor == null) {
			return AppUtils.parseColor("#FFFF99", "backgroundColor",
					getClass());
		}
		return this.backgroundColor;
	}

	public Integer getFooterBackgroundColor() {
		if (this.footerBackgroundColor == null) {
			// Falls back to the same default as the note background.
			return AppUtils.parseColor("#FFFF99", "backgroundColor",
					getClass());
		}
		return this.footerBackgroundColor;
	}

	public Integer getHeaderDateColor() {
		if (this.headDateColor == null) {
			return AppUtils.parseColor("#AA5500", "headDateColor",
					getClass());
		}
		return this.headDateColor;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int i;
		int baseline;
		// Lines are drawn before super.onDraw so the text paints on top of them.
		if (this.drawLine.booleanValue()) {
			int count = getLineCount();

			Rect rect = this.textBounds;
			Paint paint = this.linePaint;

			for (int lineIndex = 0; lineIndex < count; lineIndex++) {
				baseline = getLineBounds(lineIndex, rect);

				// One pixel below each baseline.
				canvas.drawLine(rect.left, baseline + 1, rect.right,
						baseline + 1, paint);
			}
			if (this.drawLineToBottom.booleanValue()) {

				// Fills the empty area below the text with lines
				int lineHeight = getLineHeight();
				// The extra line covers a partial row; for example, height 500 and line height 40
				// give 13.
				int maxLines = (getMeasuredHeight() / lineHeight) + 1;

				if (count < maxLines) {
					// Steps down from the top padding one line height at a time, drawing only rows
					// past the text. Left and right come from the last text line's bounds.
					baseline = getCompoundPaddingTop();
					for (i = 0; i < maxLines; i++) {
						baseline += lineHeight;
						if (i >= count) {
							canvas.drawLine(rect.left, baseline,
									rect.right, baseline, paint);
						}
					}
				}
			}
		}
		applyStyle();
		super.onDraw(canvas);
	}
}
