/*
 * An image view whose measured size follows a fixed aspect ratio for one of three formats. The
 * format and adjust type come from XML attributes, or default to squared and vertical. onMeasure
 * keeps one offered side and derives the other from the ratio constants. The setters only change
 * fields and do not request a layout, so they take effect on the next measure pass.
 */
package com.galdano.sdk.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galdano.sdk.R;
import com.galdano.sdk.utils.Constants;

public class GaldanoImageView extends ImageView {

    public static final int FORMAT_SQUARED = 0;
    public static final int FORMAT_PANORAMIC = 1;
    public static final int FORMAT_ULTRAPANAVISION = 2;

    /**
     * ADJUST_VERTICAL keeps the offered width and computes the height; ADJUST_HORIZONTAL keeps the
     * height and computes the width.
     */
    public static final int ADJUST_HORIZONTAL = 0;
    public static final int ADJUST_VERTICAL = 1;

    public int format;
    public int adjustType;

    public GaldanoImageView(Context context) {
        super(context);
        init();
    }

    public GaldanoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public GaldanoImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init() {
        format = FORMAT_SQUARED;
        adjustType = ADJUST_VERTICAL;
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.GaldanoImageView, 0, 0);
        format = styledAttributes.getInt(R.styleable.GaldanoImageView_format, FORMAT_SQUARED);
        adjustType = styledAttributes.getInt(R.styleable.GaldanoImageView_adjustIn, ADJUST_VERTICAL);
        styledAttributes.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both sizes are read whatever the spec mode. The derived side uses integer arithmetic
        // with the multiplication first, so it truncates only once. For example, a width of 320
        // with a hypothetical 9:16 height-to-width ratio gives 320*9/16 = 180.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        if (format == FORMAT_SQUARED) {
            if (adjustType == ADJUST_VERTICAL) {
                height = width * Constants.RATIO_SQUARED_HEIGHT/Constants.RATIO_SQUARED_WIDTH;
            }
            else {
                width = height * Constants.RATIO_SQUARED_WIDTH/Constants.RATIO_SQUARED_HEIGHT;
            }
        }
        else if (format == FORMAT_PANORAMIC) {
            if (adjustType == ADJUST_VERTICAL) {
                height = width * Constants.RATIO_PANORAMIC_HEIGHT/Constants.RATIO_PANORAMIC_WIDTH;
            }
            else {
                width = height * Constants.RATIO_PANORAMIC_WIDTH/Constants.RATIO_PANORAMIC_HEIGHT;
            }
        }
        else {
            if (adjustType == ADJUST_VERTICAL) {
                height = width * Constants.RATIO_ULTRA_PANAVISION_HEIGHT/Constants.RATIO_ULTRA_PANAVISION_WIDTH;
            }
            else {
                width = height * Constants.RATIO_ULTRA_PANAVISION_WIDTH/Constants.RATIO_ULTRA_PANAVISION_HEIGHT;
            }
        }

        // super.onMeasure is not called, so the drawable's own size has no effect on the result.
        setMeasuredDimension(width, height);
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public void setOrientation(int adjustType) {
        this.adjustType = adjustType;
    }
}
