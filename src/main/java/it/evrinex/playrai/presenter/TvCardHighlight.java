/*
 * Provides a focusable card frame whose size is fixed to one landscape size shared by every
 * instance. The height comes from the tv_card_height dimension, or from a TvCard styled attribute,
 * and the width is the height times aspect_ratio_landscape. Because width and height are static, a
 * three-argument construction that reads the attribute changes the size used by every card laid
 * out afterwards. setLayoutParams forces that size onto any parameters it is given.
 */
package it.evrinex.playrai.presenter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import it.evrinex.R;
import it.evrinex.playrai.Application;

public class TvCardHighlight extends FrameLayout {

    /**
     * These are shared by all cards, set once when the class loads and overwritten by each
     * three-argument construction.
     */
    private static int width;
    private static int height;

    static {
        TypedValue value = new TypedValue();
        Application.getInstance().getResources().getValue(R.dimen.aspect_ratio_landscape, value, true);

        // For example, a height of 200 px with a ratio of 1.777 gives a width of (int) 355.4,
        // which is 355.
        height = getStaticHeight();
        width = (int) (height * value.getFloat());
    }

    public TvCardHighlight(Context context) {
        this(context, null);
    }

    public TvCardHighlight(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressWarnings("deprecation")
    public TvCardHighlight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFocusable(true);
        // The overridden setLayoutParams replaces this size with the static values as they stand
        // before the attribute is read below.
        setLayoutParams(new ViewGroup.LayoutParams(width, height));
        // The selector foreground draws the focus state, and setColor tints it.
        setForeground(getResources().getDrawable(R.drawable.tv_card_selector));
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TvCard, 0, 0);
        try {
            TypedValue value = new TypedValue();
            Application.getInstance().getResources().getValue(R.dimen.aspect_ratio_landscape, value, true);
            // Index 0 is the first TvCard attribute. When it is absent, the default resource
            // height is used.
            height = a.getDimensionPixelSize(0, getStaticHeight());
            width = (int) (height * value.getFloat());
        } finally {
            a.recycle();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TvCardHighlight(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        // This constructor reads no styled attributes, so it always uses the current static size.
        super(context, attrs, defStyle, defStyleRes);
        setFocusable(true);
        setLayoutParams(new ViewGroup.LayoutParams(width, height));
        setForeground(getResources().getDrawable(R.drawable.tv_card_selector));
    }

    protected static int getStaticHeight() {
        return Application.getInstance().getResources().getDimensionPixelSize(R.dimen.tv_card_height);
    }

    public TvCardHighlight setContent(@LayoutRes int layoutResId) {
        LayoutInflater.from(getContext()).inflate(layoutResId, this, true);
        return this;
    }

    @SuppressWarnings("ResourceType")
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // Any width or height the caller passes is discarded in favour of the shared card size.
        params.width = width;
        params.height = height;
        super.setLayoutParams(params);
    }

    public void setColor(@ColorInt int color) {
        // SRC_ATOP tints only the drawable's own pixels, keeping the selector's shape and
        // transparency.
        getForeground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

}
