/*
 * Turns a parent's width and height measure specs into two EXACTLY specs whose sizes keep a
 * width-to-height ratio, which a view reads back through the getters after calling measure. The
 * ratio starts at 1 and can be set directly, derived from a drawable's intrinsic size, or read
 * from the RatioFrameLayout aspect_ratio attribute. When neither spec is exact, subclasses choose
 * the free dimension through computeMeasuredWidth or computeMeasuredHeight. The stored specs
 * change only inside measure, so the getters return its last result.
 */
package it.evrinex.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import it.evrinex.library.R;

public abstract class RatioHelper {

    /**
     * Width divided by height, so 1 gives a square and 2 a box twice as wide as tall.
     */
    private float ratio = 1;

    private int widthMeasureSpec;

    private int heightMeasureSpec;

    /**
     * Computes exact width and height measure specs that keep the aspect ratio.
     *
     * @param widthSpec the width measure spec
     * @param heightSpec the height measure spec
     */
    public void measure(int widthSpec, int heightSpec) {
        // Transform the size specs to take the aspect ratio into account.
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);

        // An exact width wins even when the height is exact too: width 300 with ratio 1.5 gives
        // height 200, and any fraction is truncated by the int cast.
        if (widthMode == View.MeasureSpec.EXACTLY) {
            int width = View.MeasureSpec.getSize(widthSpec);
            float height = width / ratio;
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) height, View.MeasureSpec.EXACTLY);
        } else if (heightMode == View.MeasureSpec.EXACTLY) {
            int height = View.MeasureSpec.getSize(heightSpec);
            float width = height * ratio;
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) width, View.MeasureSpec.EXACTLY);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        } else if (widthMode == View.MeasureSpec.AT_MOST) {
            int width = computeMeasuredWidth(widthSpec, heightSpec);
            float height = width / ratio;
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) height, View.MeasureSpec.EXACTLY);
        } else if (heightMode == View.MeasureSpec.AT_MOST) {
            int height = computeMeasuredHeight(widthSpec, heightSpec);
            float width = height * ratio;
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) width, View.MeasureSpec.EXACTLY);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        } else if (widthMode == View.MeasureSpec.UNSPECIFIED) {
            int width = computeMeasuredWidth(widthSpec, heightSpec);
            float height = width / ratio;
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) height, View.MeasureSpec.EXACTLY);
        } else if (heightMode == View.MeasureSpec.UNSPECIFIED) {
            int height = computeMeasuredHeight(widthSpec, heightSpec);
            float width = height * ratio;
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) width, View.MeasureSpec.EXACTLY);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        }
    }

    /**
     * Both hooks receive the raw measure specs, not plain sizes.
     */
    protected abstract int computeMeasuredWidth(int widthAtMost, int heightAtMost);

    protected abstract int computeMeasuredHeight(int widthAtMost, int heightAtMost);

    public int getWidthMeasureSpec() {
        return widthMeasureSpec;
    }

    public int getHeightMeasureSpec() {
        return heightMeasureSpec;
    }

    public boolean setRatio(float ratio) {
        // Exact float comparison; the result tells the caller whether the ratio actually changed.
        if (this.ratio != ratio) {
            this.ratio = ratio;
            return true;
        } else {
            return false;
        }
    }

    public boolean setRatioFrom(Drawable background) {
        // A null drawable gives 1; an intrinsic size of 400 by 200 gives 2.
        return setRatio(background == null ? 1f : background.getIntrinsicWidth() / (float) background.getIntrinsicHeight());
    }

    public void setRatioFrom(Context context, AttributeSet attrs) {
        // Writes the field directly without reporting a change; a missing attribute leaves the
        // ratio at 1.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RatioFrameLayout, 0, 0);
        ratio = a.getFloat(R.styleable.RatioFrameLayout_aspect_ratio, 1);
        a.recycle();
    }

    public float getRatio() {
        return ratio;
    }

}
