/*
 * onMeasure passes the incoming specs to a RatioHelper and then measures the frame with the specs
 * the helper returns. The helper calls back into the frame's own FrameLayout measurement through
 * the two compute methods to learn the natural width or height. The ratio comes from attributes in
 * the constructors that take them, or from setRatio later. Size changes are forwarded to an
 * optional listener.
 */
package it.evrinex.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import it.evrinex.util.RatioHelper;

/** A FrameLayout whose height follows its width by the aspect_ratio attribute (width/height). */
public class RatioFrameLayout extends FrameLayout {

    /** Told each time the layout's size changes. */
    public interface OnSizeChangeListener {
        void onSizeChanged(View view, int newWidth, int newHeight, int oldWidth, int oldHeight);
    }

    private OnSizeChangeListener onSizeChangeListener;

    /**
     * Lint flags direct calls to onMeasure outside onMeasure; the helper below makes them on
     * purpose.
     */
    @SuppressLint("WrongCall")
    private final RatioHelper ratioHelper = new RatioHelper() {

        @Override
        protected int computeMeasuredWidth(final int widthMeasureSpec, final int heightMeasureSpec) {
            // Calls FrameLayout's measurement directly, skipping this class's onMeasure, so the
            // helper is not re-entered; the measured width is read back afterwards.
            RatioFrameLayout.super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return RatioFrameLayout.this.getMeasuredWidth();
        }

        @Override
        protected int computeMeasuredHeight(final int widthMeasureSpec, final int heightMeasureSpec) {
            // Same as above, but reads back the measured height.
            RatioFrameLayout.super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return RatioFrameLayout.this.getMeasuredHeight();
        }
    };

    /**
     * No attributes here, so no ratio is read until setRatio is called.
     */
    public RatioFrameLayout(Context context) {
        super(context);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ratioHelper.setRatioFrom(context, attrs);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ratioHelper.setRatioFrom(context, attrs);
    }

    public void setRatio(float ratio) {
        // requestLayout runs only when the helper's setRatio returns true.
        if (ratioHelper.setRatio(ratio)) {
            requestLayout();
        }
    }

    /** Same as setRatio: width over height. */
    public void setAspectRatio(float ratio) {
        setRatio(ratio);
    }

    public void setOnSizeChangeListener(OnSizeChangeListener onSizeChangeListener) {
        this.onSizeChangeListener = onSizeChangeListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (onSizeChangeListener != null) {
            // The listener gets the view plus new and old sizes; on the first layout the old sizes
            // are 0.
            onSizeChangeListener.onSizeChanged(this, w, h, oldw, oldh);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ratioHelper.measure(widthMeasureSpec, heightMeasureSpec);
        // FrameLayout measures the children with the helper's specs and sets the final measured
        // size.
        super.onMeasure(ratioHelper.getWidthMeasureSpec(), ratioHelper.getHeightMeasureSpec());
    }
}
