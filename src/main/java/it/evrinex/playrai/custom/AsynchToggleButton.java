/*
 * Toggle button whose toggle() has an empty body, so calls to toggle() leave the checked state as
 * it is; the state has to be changed by other means.
 */
package it.evrinex.playrai.custom;

import android.content.Context;
import android.util.AttributeSet;

import it.evrinex.custom.TintToggleButton;

public class AsynchToggleButton extends TintToggleButton {


    public AsynchToggleButton(Context context) {
        super(context);

    }

    public AsynchToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AsynchToggleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AsynchToggleButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

    }


    /**
     * Intentionally a no-op; see above.
     */
    @Override
    public void toggle() {

    }

}
