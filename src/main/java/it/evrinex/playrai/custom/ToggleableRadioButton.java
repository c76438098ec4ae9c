/*
 * RadioButton whose toggle flips the checked state both ways. The stock RadioButton only checks,
 * so a tap on a button that is already checked normally does nothing.
 */
package it.evrinex.playrai.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/** A radio button that a second tap unchecks. */
public class ToggleableRadioButton extends RadioButton {

    public ToggleableRadioButton(Context context) {
        super(context);
    }

    public ToggleableRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }
}
