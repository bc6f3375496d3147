package com.teldedex.android.memopad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

import com.teldedex.android.memopad.config.ConfigEntry;
import com.teldedex.android.util.AppUtils;

import java.util.Iterator;
import java.util.List;

/**
 * This EditText draws ruled lines under the text and applies colours, size and theme from the
 * stored settings. While loading, it also sets EditActivity.titleSaveMode.
 */
public class EditActivity$LinedEditText extends EditText {

    private Rect lineBounds;
    private Paint linePaint;

    // Setting Elements.
    private Integer lineColor;
    private Float textSize;
    private Integer textColor;
    private Integer backgroundColor;
    private Integer headerDateColor;

    private Boolean drawLine;
    private Boolean drawLineToBottom;
    private String noteTheme;


    /**
     * The context is cast to Activity, so this view must be inflated with an Activity context.
     */
    public EditActivity$LinedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 設定の読み込み
        loadSettings((Activity) context, attrs);

        // Creates a Rect and a Paint object, and sets the style and color of the Paint
        // object.
        this.lineBounds = new Rect();
        this.linePaint = new Paint();
        this.linePaint.setStyle(Paint.Style.STROKE);

        // Lineの色
        if (lineColor != null) {
            linePaint.setColor(this.lineColor);
        } else {
            // デフォルトの罫線色
            this.linePaint.setColor(0x805555AA);
        }

        // Textのサイズ
        if (this.textSize != null) {
            super.setTextSize(this.textSize);
        }

        // Textの色
        if (this.textColor != null) {
            super.setTextColor(this.textColor);
        }

        // A known theme name uses its drawable, and backgroundColor is then ignored here.
        // getBackgroundColor still returns the configured or default colour, which the activity
        // uses for the header.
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
        } else {
            if (backgroundColor != null) {
                super.setBackgroundColor(this.backgroundColor);
            }
        }
    }

    /**
     * 設定を読み込みます。
     *
     * @param context アクティビティオブジェクト
     */
    private void loadSettings(Activity context, AttributeSet attrs) {
        // Get all settings entries.
        List settingsEntries = TextWriterProvider.getSettings(context);

        // Later entries with the same key override earlier ones.
        Iterator it = settingsEntries.iterator();
        while (it.hasNext()) {
            ConfigEntry entry = (ConfigEntry) it.next();
            if ("backgroundColor".equals(entry.getKey())) {
                this.backgroundColor = AppUtils.parseColor(entry.getValue(),
                        "backgroundColor", this.getClass());

            } else if ("drawLine".equals(entry.getKey())) {
                this.drawLine = AppUtils.parseBoolean(entry.getValue(),
                        "drawLine", this.getClass());

            } else if ("drawLineToBottom".equals(entry.getKey())) {
                this.drawLineToBottom = AppUtils.parseBoolean(
                        entry.getValue(), "drawLineToBottom", this.getClass());

            } else if ("fontSize".equals(entry.getKey())) {
                this.textSize = AppUtils.parseFloat(entry.getValue(), "fontSize",
                        this.getClass());

            } else if ("headDateColor".equals(entry.getKey())) {
                this.headerDateColor = AppUtils.parseColor(
                        entry.getValue(), "headDateColor", this.getClass());

            } else if ("lineColor".equals(entry.getKey())) {
                this.lineColor = AppUtils.parseColor(entry.getValue(),
                        "lineColor", this.getClass());

            } else if ("textColor".equals(entry.getKey())) {
                this.textColor = AppUtils.parseColor(entry.getValue(),
                        "textColor", this.getClass());

            } else if ("noteTheme".equals(entry.getKey())) {
                // この値のみStringとして使用
                this.noteTheme = entry.getValue();
            } else if ("titleSave".equals(entry.getKey())) {
                // 保存タイトル設定
                EditActivity.titleSaveMode = entry.getValue();
            }
        }

        // 各種設定の初期値設定

        // 1)罫線を引くかどうか
        if (this.drawLine == null) {
            this.drawLine = true;
        }

        // 2)罫線を一番下まで引くかどうか
        if (this.drawLineToBottom == null) {
            this.drawLineToBottom = true;
        }

        // 3)背景色設定
        if (this.backgroundColor == null) {
            // Unless parsing returns null, this fills in the "#FFFF99" default. The plain-colour
            // branch in the constructor then always has a value.
            backgroundColor = getBackgroundColor();
        }
    }

    /**
     * @return 背景色を取得します。
     */
    public Integer getBackgroundColor() {
        if (this.backgroundColor == null) {
            return AppUtils.parseColor("#FFFF99", "backgroundColor", getClass());
        }
        return this.backgroundColor;
    }

    /**
     * @return ヘッダ（日付）の部分の色を取得します。
     */
    public Integer getHeaderDateColor() {
        if (this.headerDateColor == null) {
            return AppUtils.parseColor("#AA5500", "headDateColor", getClass());
        }
        return this.headerDateColor;
    }

    /*
     * This method does the work of drawing the lines onto the background of the EditText. It
     * overrides TextView.onDraw().
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Lines are drawn before super.onDraw so the text is painted over them.
        if (drawLine != null && drawLine) {
            // Gets the number of lines of text in the View.
            int count = getLineCount();
            // Gets the global Rect object
            Rect linerBounds = this.lineBounds;

            // Draws one line in the rectangle for every line of text in the EditText
            int baseline = 0;
            for (int ii = 0; ii < count; ii++) {
                // Gets the baseline coordinates for the current line of text.
                baseline = this.getLineBounds(ii, linerBounds);

                /*
                 * Draws a line in the background from the left of the
                 * rectangle to the right, at a vertical position one dip below the
                 * baseline, using the "linePaint" for style information.
                 */
                canvas.drawLine(linerBounds.left, baseline + 1, linerBounds.right,
                        baseline + 1, linePaint);
            }

            // テキストの行数が表示領域の行数に満たない場合、下端まで引き続き線を引きます。
            if (count < getMeasuredHeight() / getLineHeight() + 1) {
                if (this.drawLineToBottom != null && this.drawLineToBottom) {
                    // The extra lines fall at the top padding plus (n+1) line heights, not one
                    // pixel under a baseline. Their left and right edges come from the last text
                    // line's bounds.
                    int startDrawPoint = getCompoundPaddingTop();
                    // （テキスト入力欄の高さ  /  １行の高さ + 1）
                    for (int lineIndex = 0; lineIndex < Math.ceil(getMeasuredHeight() / getLineHeight()) + 1; lineIndex++) {

                        // 初線は「一行」のテキストの高さ分から引くので先に加算しておく。
                        startDrawPoint += this.getLineHeight();
                        // テキストがある部分は線を引かない。
                        if (lineIndex >= count) {
                            canvas.drawLine(linerBounds.left, startDrawPoint,
                                    linerBounds.right, startDrawPoint, linePaint);
                        }
                    }
                }
            }
        }

        // 線を引き終わった後にTextViewへ描画指示する。
        super.onDraw(canvas);
    }
}
