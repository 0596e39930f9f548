/*
 * Draws a short title, such as an initial, centered on a filled oval as large as the view's
 * smaller side. Colors, size and text are read from XML attributes once at construction and copied
 * into two paints, and later setters change both the field and the matching paint. onMeasure
 * settles the square size, which onDraw then centers in the view.
 */
package com.synovel.familylocator.ui.custom_views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.synovel.familylocator.R;

/**
 * Image view that draws a title text centered over a filled oval.
 */
public class RoundedLetterView extends ImageView {

    /**
     * 0 is a fully transparent color, so without the color attributes both the text and the oval
     * are invisible.
     */
    private static int defaultTextColor = 0;
    private static int defaultBackgroundColor = 0;
    private static float defaultTextSize = 25;
    private static String defaultText = "..";

    private int textColor = defaultTextColor;
    private int backgroundColor = defaultBackgroundColor;
    /**
     * Stays ".." unless the rlv_titleText attribute is set or setTitleText is called.
     */
    private String titleText = defaultText;
    private float titleSize = defaultTextSize;

    private TextPaint textPaint;
    private Paint backgroundPaint;
    private RectF bounds;
    private int size;

    public RoundedLetterView(Context context) {
        super(context);
        initAttributes(null, 0);
    }

    public RoundedLetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }

    public RoundedLetterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs, defStyle);
    }

    private void initAttributes(AttributeSet attrs, int defStyle) {

        // Load attributes
        final TypedArray attributes = getContext().obtainStyledAttributes(
                attrs, R.styleable.RoundedLetterView, defStyle, 0);

        if (attributes.hasValue(R.styleable.RoundedLetterView_rlv_titleText)) {
            // getDimension returns pixels, so a size given in dp or sp is already scaled here; the
            // default of 25 is used as raw pixels.
            titleText = attributes.getString(R.styleable.RoundedLetterView_rlv_titleText);
        }
        textColor = attributes.getColor(R.styleable.RoundedLetterView_rlv_titleColor, defaultTextColor);
        backgroundColor = attributes.getColor(R.styleable.RoundedLetterView_rlv_backgroundColorValue, defaultBackgroundColor);
        titleSize = attributes.getDimension(R.styleable.RoundedLetterView_rlv_titleSize, defaultTextSize);

        attributes.recycle();

        textPaint = new TextPaint();
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setLinearText(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(titleSize);

        backgroundPaint = new Paint();
        backgroundPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(backgroundColor);

        bounds = new RectF();
    }


    private void applyTextSize() {
        textPaint.setTextSize(titleSize);
    }

    private void applyBackgroundColor() {
        backgroundPaint.setColor(backgroundColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // A 96 px request, which resolveSize may shrink or replace under the parent's constraints.
        int desired = 96;

        int measuredWidth = resolveSize(desired, widthMeasureSpec);
        int measuredHeight = resolveSize(desired, heightMeasureSpec);

        // With a 120 by 96 px result, size is 96, and onDraw offsets the oval by (120 - 96) / 2 =
        // 12 px horizontally.
        size = Math.min(measuredWidth, measuredHeight);

        // Pixels, not dps
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        bounds.set(0, 0, size, size);
        //Center the view
        bounds.offset((getWidth() - size) / 2, (getHeight() - size) / 2);
        float cx = bounds.centerX();
        // ascent is negative and descent positive, so subtracting their mean moves the baseline
        // down by half the glyph height. For example, ascent -20 and descent 5 place it 7.5 px
        // below the center, truncated to an int.
        int y = (int) ((bounds.centerY()) - ((textPaint.descent() + textPaint.ascent()) / 2));
        canvas.drawOval(bounds, backgroundPaint);
        canvas.drawText(titleText, (int) cx, y, textPaint);
    }

    /**
     * Return view text.
     */
    public String getTitleText() {
        return titleText;
    }

    /**
     * Set view text.
     */
    public void setTitleText(String titleText) {
        this.titleText = titleText;
        // invalidate redraws with the new text; the oval's size stays the same, since only onDraw
        // reads the text.
        invalidate();
    }

    /**
     * Getter for view background color.
     */
    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Setter for the view background color.
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        // Overrides View.setBackgroundColor without calling it, so only the oval's paint changes
        // and the view's own background stays as it is; the new color shows on the next draw.
        this.backgroundColor = backgroundColor;
        applyBackgroundColor();
    }

    /**
     * Getter for view text size.
     */
    public float getTitleSize() {
        return titleSize;
    }

    /**
     * Setter for the view text size.
     */
    public void setTitleSize(float titleSize) {
        // Takes pixels, like the XML size; the text paint is updated and the new size shows on the
        // next draw.
        this.titleSize = titleSize;
        applyTextSize();
    }

    @Override
    public boolean isInEditMode() {
        return true;
    }
}
