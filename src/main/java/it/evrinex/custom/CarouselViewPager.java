/*
 * Posts a self-rescheduling runnable on the view's message queue that advances one page, wrapping
 * from last to first. startAutoScroll begins it. An intercepted touch-down or detaching from the
 * window removes it. After a touch, turning resumes only if startAutoScroll is called again.
 */
package it.evrinex.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** A ViewPager that can turn its pages by itself; a touch stops the turning. */
public class CarouselViewPager extends ViewPager {

    /**
     * Read each time the runnable reposts itself, so a new startAutoScroll changes the pace.
     */
    private long autoScrollInterval;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            // With no adapter or a single page, nothing moves, but the runnable still reposts.
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                // Example: 3 pages, current 2 gives (2 + 1) % 3 = 0, a smooth scroll back to the
                // first.
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
            }
            postDelayed(this, autoScrollInterval);
        }
    };

    public CarouselViewPager(Context context) {
        super(context);
    }

    public CarouselViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the next page every interval milliseconds. */
    public void startAutoScroll(long interval) {
        autoScrollInterval = interval;
        // Drops any pending run first, so repeated starts never stack several runnables.
        removeCallbacks(nextPage);
        postDelayed(nextPage, interval);
    }

    public void stopAutoScroll() {
        removeCallbacks(nextPage);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            stopAutoScroll();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoScroll();
        super.onDetachedFromWindow();
    }
}
