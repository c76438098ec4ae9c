/*
 * Gives the parent's smooth scroller a fixed milliseconds-per-inch value chosen at construction,
 * so start-snapping scrolls run at that pace; a smaller value means a faster scroll.
 */
package it.evrinex.custom;

import android.content.Context;

/** A SnapToStartSmoothScrollGridLayoutManager whose smooth scrolls take the given ms per inch. */
public class SnapToStartSmoothScrollGridLayoutManagerSpeedy extends SnapToStartSmoothScrollGridLayoutManager {

    private final float millisecondsPerInch;

    public SnapToStartSmoothScrollGridLayoutManagerSpeedy(Context context, int spanCount, int orientation, boolean reverseLayout, float millisecondsPerInch) {
        super(context, spanCount, orientation, reverseLayout);
        this.millisecondsPerInch = millisecondsPerInch;
    }

    @Override
    protected Float getMillisecondsPerInch() {
        // Autoboxing makes this never null, so the default speed is not used here.
        return millisecondsPerInch;
    }
}
