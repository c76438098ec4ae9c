/*
 * FrameLayout whose size is adjusted by a RatioHelper, using a ratio taken from the background
 * drawable. Each onMeasure hands the background to the helper and runs the helper's measure step.
 * The helper's callbacks call FrameLayout's own measurement and return the resulting width or
 * height. The final super.onMeasure then uses the specs the helper produced.
 */
package it.evrinex.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import it.evrinex.util.RatioHelper;

public class AspectRatioFrameLayout extends FrameLayout {

    /**
     * Suppressed because the callbacks call onMeasure directly, which lint reports as a wrong
     * call.
     */
    @SuppressLint("WrongCall")
    private final RatioHelper ratioHelper = new RatioHelper () {

        @Override
        protected int computeMeasuredWidth(final int widthMeasureSpec, final int heightMeasureSpec) {
            // Calls FrameLayout.onMeasure rather than this class's override, which would recurse
            // back into the helper.
            AspectRatioFrameLayout.super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return AspectRatioFrameLayout.this.getMeasuredWidth();
        }

        @Override
        protected int computeMeasuredHeight(final int widthMeasureSpec, final int heightMeasureSpec) {
            AspectRatioFrameLayout.super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return AspectRatioFrameLayout.this.getMeasuredHeight();
        }

    };

    public AspectRatioFrameLayout(final Context context) {
        super(context);
    }

    public AspectRatioFrameLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectRatioFrameLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        ratioHelper.setRatioFrom(getBackground());
        ratioHelper.measure(widthMeasureSpec, heightMeasureSpec);
        // This last pass sets the real measured size and measures the children with the helper's
        // specs. The callbacks' earlier results are overwritten.
        super.onMeasure(ratioHelper.getWidthMeasureSpec(), ratioHelper.getHeightMeasureSpec());
    }

}
