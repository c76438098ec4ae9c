/*
 * Whenever the drawable state changes, for instance on checking or pressing, every compound
 * drawable of this toggle is tinted with the text colour for the new state. The constructors only
 * forward to ToggleButton.
 */
package it.evrinex.custom;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ToggleButton;

/** A ToggleButton whose drawables take its text colour, which follows the checked state. */
public class TintToggleButton extends ToggleButton {

    public TintToggleButton(Context context) {
        super(context);
    }

    public TintToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TintToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TintToggleButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void drawableStateChanged() {
        // Runs first so that getDrawableState already holds the new state when the colour is
        // chosen.
        super.drawableStateChanged();
        ColorStateList colors = getTextColors();
        if (colors == null) {
            return;
        }
        for (Drawable drawable : getCompoundDrawables()) {
            if (drawable != null) {
                // mutate stops the tint from spreading to other users of the same drawable; if no
                // state in the list matches, the default colour is used.
                DrawableCompat.setTint(drawable.mutate(), colors.getColorForState(getDrawableState(), colors.getDefaultColor()));
            }
        }
    }
}
