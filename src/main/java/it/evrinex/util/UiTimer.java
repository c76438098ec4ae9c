package it.evrinex.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs doSomething on the main thread every period milliseconds between start and stop.
 */
public abstract class UiTimer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long period;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (running) {
                doSomething();
                handler.postDelayed(this, period);
            }
        }
    };

    public UiTimer(long period) {
        this.period = period;
    }

    /** Starts the ticks, the first one after one period; a running timer is restarted. */
    public void start() {
        handler.removeCallbacks(tick);
        running = true;
        handler.postDelayed(tick, period);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public boolean isRunning() {
        return running;
    }

    protected abstract void doSomething();
}
