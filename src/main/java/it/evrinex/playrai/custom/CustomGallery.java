/*
 * Gallery that filters its item-selected callbacks. Reports made while a touch is down are
 * dropped, and the current selection is reported once when the finger lifts or the gesture is
 * cancelled. After an item click, only the report for the clicked position gets through. Each
 * constructor registers the click listener through the AppDynamics instrumentation hook, and that
 * listener stores the tapped position in clickedItem. The wrapper installed by
 * setOnItemSelectedListener reads both fields.
 */
package it.evrinex.playrai.custom;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

public class CustomGallery extends Gallery {
    private final Paint paint = new Paint();
    private String TAG = "restoreCanvasExcept";
    private Canvas bitmapCanvas;
    /**
     * Pending clicked position; null when no click is waiting for its selection report.
     */
    private Integer clickedItem;
    /**
     * Set from the result of onDown and cleared on up or cancel; while true, selection reports are
     * dropped.
     */
    private boolean isDragging;

    public CustomGallery(Context context) {
        super(context);
        paint.setAntiAlias(true);
        InstrumentationCallbacks.setOnItemClickListenerCalled(this, new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clickedItem = position;
            }
        });
    }


    public CustomGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        InstrumentationCallbacks.setOnItemClickListenerCalled(this, new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clickedItem = position;
            }
        });
    }

    public CustomGallery(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAntiAlias(true);
        InstrumentationCallbacks.setOnItemClickListenerCalled(this, new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clickedItem = position;
            }
        });

    }

    @TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
    public CustomGallery(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        paint.setAntiAlias(true);
        InstrumentationCallbacks.setOnItemClickListenerCalled(this, new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clickedItem = position;
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        bitmapCanvas = null;

        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return isDragging = super.onDown(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean test = super.onTouchEvent(event);
        // The listener fetched here is the filtering wrapper, so this report is also checked
        // against clickedItem after isDragging is cleared.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            isDragging = false;
            if (getOnItemSelectedListener() != null) {
                getOnItemSelectedListener().onItemSelected(this, getSelectedView(), getSelectedItemPosition(), getSelectedItemId());
            }
        }

        return test;
    }

    @Override
    public void setOnItemSelectedListener(final OnItemSelectedListener listener) {

        // The caller's listener is wrapped rather than set. If position 4 is clicked while 2 is
        // selected, a report for 3 is dropped; the report for 4 passes and clears clickedItem.
        super.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!isDragging) {
                    if (clickedItem == null || position == clickedItem) {
                        clickedItem = null;
                        if (listener != null) {
                            listener.onItemSelected(parent, view, position, id);
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Passed through unfiltered.
                if (listener != null) {
                    listener.onNothingSelected(parent);
                }
            }
        });
    }
}
