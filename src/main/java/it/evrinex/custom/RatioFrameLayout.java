package it.evrinex.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import it.evrinex.util.RatioHelper;

/** A FrameLayout whose height follows its width by the aspect_ratio attribute (width/height). */
public class RatioFrameLayout extends FrameLayout {

    @SuppressLint("WrongCall")
    private final RatioHelper ratioHelper = new RatioHelper() {

        @Override
        protected int computeMeasuredWidth(final int widthMeasureSpec, final int heightMeasureSpec) {
            RatioFrameLayout.super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return RatioFrameLayout.this.getMeasuredWidth();
        }

        @Override
        protected int computeMeasuredHeight(final int widthMeasureSpec, final int heightMeasureSpec) {
            RatioFrameLayout.super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return RatioFrameLayout.this.getMeasuredHeight();
        }
    };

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
        if (ratioHelper.setRatio(ratio)) {
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ratioHelper.measure(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(ratioHelper.getWidthMeasureSpec(), ratioHelper.getHeightMeasureSpec());
    }
}
