/*
 * Plain View that can be sized by a RatioHelper using a ratio taken from its background drawable.
 * With no background it measures exactly like View. Otherwise the helper's callbacks call View's
 * own measurement to learn the natural width and height. The final super.onMeasure then uses the
 * specs the helper produced.
 */
package it.evrinex.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import it.evrinex.util.RatioHelper;

public class AspectRatioView extends View {

    /**
     * Suppressed because the callbacks call onMeasure directly, which lint reports as a wrong
     * call.
     */
    @SuppressLint("WrongCall")
    private final RatioHelper ratioHelper = new RatioHelper () {

        @Override
        protected int computeMeasuredWidth(final int widthMeasureSpec, final int heightMeasureSpec) {
            // Calls View.onMeasure and not this override, so measuring inside the helper never
            // re-enters the helper.
            AspectRatioView.super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return AspectRatioView.this.getMeasuredWidth();
        }

        @Override
        protected int computeMeasuredHeight(final int widthMeasureSpec, final int heightMeasureSpec) {
            AspectRatioView.super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return AspectRatioView.this.getMeasuredHeight();
        }

    };

    public AspectRatioView(final Context context) {
        super(context);

    }

    public AspectRatioView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectRatioView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {

        // Without a background there is no ratio to read, so the helper is skipped entirely.
        if (getBackground() == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            ratioHelper.setRatioFrom(getBackground());
            ratioHelper.measure(widthMeasureSpec, heightMeasureSpec);
            // This last pass sets the real measured size. The callbacks' earlier results are
            // overwritten.
            super.onMeasure(ratioHelper.getWidthMeasureSpec(), ratioHelper.getHeightMeasureSpec());
        }

    }

}
