/*
 * A focusable, white-text badge drawn on a drawable background; setColor tints that background.
 */
package it.evrinex.playrai.presenter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PorterDuff;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import it.evrinex.R;

public class DurationLabel extends TextView {

    public DurationLabel(Context context) {
        // The one- and two-argument constructors chain to the three-argument one, so styling is
        // set there and again in the API 21 constructor.
        this(context, null);
    }

    public DurationLabel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DurationLabel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(true);
        setBackground(getResources().getDrawable(R.drawable.background_duration_label));
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setTextColor(getResources().getColor(android.R.color.white));
    }

    /**
     * The four-argument TextView constructor exists only from API 21, so this one must not be
     * called on older platforms.
     */
    @TargetApi(21)
    public DurationLabel(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setFocusable(true);
        setBackground(getResources().getDrawable(R.drawable.background_duration_label));
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setTextColor(getResources().getColor(android.R.color.white));
    }

    /**
     * SRC_ATOP paints the color only over the drawable's opaque pixels, keeping its shape and
     * transparency.
     */
    public void setColor(@ColorInt int color) {
        getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }


}
