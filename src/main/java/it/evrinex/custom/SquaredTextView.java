/*
 * Measures this TextView with its width constraint also standing in for the height constraint, so
 * an exact width produces a square view; the heightMeasureSpec passed in is ignored.
 */
package it.evrinex.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView as high as it is wide. */
public class SquaredTextView extends TextView {

    public SquaredTextView(Context context) {
        super(context);
    }

    public SquaredTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
