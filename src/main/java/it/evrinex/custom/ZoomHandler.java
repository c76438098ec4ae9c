/*
 * Passes touch events to a ScaleGestureDetector and multiplies a running zoom factor, which starts
 * at 1, by each pinch step's scale, clamped to min..max. onZoomChange, left to subclasses, runs
 * only when the clamped value changes.
 */
package it.evrinex.custom;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * A touch listener that turns pinch gestures into a zoom factor kept between min and max, and
 * reports each change.
 */
public abstract class ZoomHandler implements View.OnTouchListener {

    private final ScaleGestureDetector detector;
    private final double min;
    private final double max;
    private double zoomFactor = 1.0;

    public ZoomHandler(Context context, double min, double max) {
        this.min = min;
        this.max = max;
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // With min 1 and max 4, a factor of 3 times a step of 1.5 gives 4.5, which is
                // clamped to 4; further spreading stays at 4 and reports nothing.
                double zoom = Math.max(ZoomHandler.this.min, Math.min(ZoomHandler.this.max, zoomFactor * detector.getScaleFactor()));
                if (zoom != zoomFactor) {
                    zoomFactor = zoom;
                    onZoomChange(zoom);
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        detector.onTouchEvent(event);
        // Consumes the event only while a pinch is in progress, so other touches fall through to
        // the view.
        return detector.isInProgress();
    }

    protected abstract void onZoomChange(double zoomFactor);
}
