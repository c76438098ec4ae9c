// Stand-in for leanback-v17 (not served at any version): a horizontal list of items, with an optional
// fading left edge.
package android.support.v17.leanback.widget;

import android.content.Context;
import android.util.AttributeSet;

public class HorizontalGridView extends BaseGridView {
    private int fadingLeftEdgeOffset;

    public HorizontalGridView(Context context) {
        this(context, null);
    }

    public HorizontalGridView(Context context, AttributeSet attrs) {
        super(context, attrs, HORIZONTAL);
    }

    public void setFadingLeftEdge(boolean fading) {
        setHorizontalFadingEdgeEnabled(fading);
    }

    public void setFadingLeftEdgeLength(int length) {
        setFadingEdgeLength(length);
    }

    /** Where the left fade starts, counted from the left edge. */
    public void setFadingLeftEdgeOffset(int offset) {
        fadingLeftEdgeOffset = offset;
        invalidate();
    }

    @Override
    protected boolean isPaddingOffsetRequired() {
        return fadingLeftEdgeOffset != 0 || super.isPaddingOffsetRequired();
    }

    @Override
    protected int getLeftPaddingOffset() {
        return fadingLeftEdgeOffset != 0 ? fadingLeftEdgeOffset - getPaddingLeft() : super.getLeftPaddingOffset();
    }

    @Override
    protected float getRightFadingEdgeStrength() {
        return 0;
    }
}
