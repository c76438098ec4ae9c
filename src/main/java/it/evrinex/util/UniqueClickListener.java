package it.evrinex.util;

import android.os.SystemClock;
import android.view.View;

/**
 * Hands a click on to its delegate, dropping the clicks that follow within a short interval
 * (a double tap submits once).
 */
public class UniqueClickListener implements View.OnClickListener {

    private static final long INTERVAL_MS = 1000;

    private final View.OnClickListener delegate;
    private long lastClick;

    public UniqueClickListener(View.OnClickListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClick == 0 || now - lastClick >= INTERVAL_MS) {
            lastClick = now;
            delegate.onClick(v);
        }
    }
}
