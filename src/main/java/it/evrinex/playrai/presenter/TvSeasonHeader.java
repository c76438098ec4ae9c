/*
 * Provides a focusable header frame that wraps its content, which setContent inflates into it;
 * setColor tints the foreground. Unlike the card, it has no fixed size.
 */
package it.evrinex.playrai.presenter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class TvSeasonHeader extends FrameLayout {

    public TvSeasonHeader(Context context) {
        this(context, null);
    }

    public TvSeasonHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TvSeasonHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFocusable(true);
        // Wrap-content sizing lets the inflated header layout decide the size.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TvSeasonHeader(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        setFocusable(true);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public TvSeasonHeader setContent(@LayoutRes int layoutResId) {
        // Passing true attaches the inflated layout as a child of this frame, and returning this
        // allows chaining after construction.
        LayoutInflater.from(getContext()).inflate(layoutResId, this, true);
        return this;
    }

    public void setColor(@ColorInt int color) {
        // This needs a foreground drawable from XML or setForeground, because the constructors set
        // none.
        getForeground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

}
