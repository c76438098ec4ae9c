/*
 * Makes each smooth scroll requested through smoothScrollToPosition line the target item up with
 * the grid's start edge, in either orientation. Each call builds a fresh LinearSmoothScroller
 * whose pace comes from getMillisecondsPerInch, and a null there keeps the scroller's stock
 * timing.
 */
package it.evrinex.custom;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/** A GridLayoutManager whose smooth scrolls bring the target item to the start of the list. */
public class SnapToStartSmoothScrollGridLayoutManager extends GridLayoutManager {

    public SnapToStartSmoothScrollGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    /** Milliseconds a smooth scroll takes per pixel; null keeps the default speed. */
    protected Float getMillisecondsPerInch() {
        return null;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected int getHorizontalSnapPreference() {
                return SNAP_TO_START;
            }

            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                Float perInch = getMillisecondsPerInch();
                // The per-inch time divided by densityDpi gives milliseconds per pixel: 25 ms per
                // inch on a 480 dpi screen gives about 0.052 ms per pixel.
                return perInch == null ? super.calculateSpeedPerPixel(displayMetrics) : perInch / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
