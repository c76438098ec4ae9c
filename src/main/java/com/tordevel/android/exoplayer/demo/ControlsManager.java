/*
 * Keeps the show/hide state of playback controls and hides them after a period without user
 * activity. Subclasses supply the current position, the duration and seeking; listeners receive
 * the position and duration from every doSomething call, and onShowControls or onHideControls only
 * when visibility changes. Seek bar drags set a seeking flag so each later doSomething call seeks
 * to the thumb position until release, unless an ad is playing. Wrapped click and checked-change
 * listeners call touch() first, so any control use restarts the timeout.
 */
package com.tordevel.android.exoplayer.demo;

import android.os.SystemClock;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import it.evrinex.util.UiTimer;

import java.util.concurrent.CopyOnWriteArraySet;

public abstract class ControlsManager extends UiTimer {

    /**
     * CopyOnWriteArraySet lets listeners add or remove themselves during a notification loop
     * without ConcurrentModificationException.
     */
    private final CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet<Listener>();

    private boolean showing;
    private long lastControlsUpdate;
    /**
     * Inactivity in milliseconds, measured with SystemClock.elapsedRealtime(), after which
     * doSomething hides the controls.
     */
    private long timeout = 5000;
    private boolean enabled;
    private SeekBar seekBar;
    private boolean seeking;
    private OnSeekListener onSeekListener;
    /**
     * While true, drags still update the seeking state but never call seekTo.
     */
    private boolean advIsPlaying;

    protected ControlsManager() {
        super(1000L);
    }

    public final void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    /**
     * Enabling does not show the controls; the next touch() does.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            showing = true; //in questo modo se per qualche motivo stato già unvisible lo rivedo
            hide();
        }
    }

    @Override
    protected final void doSomething() {
        // seekBar is non-null whenever seeking is true, since both are set together in
        // onStartTrackingTouch; the touch flag passed here is true, marking a live drag update.
        if (seeking && !advIsPlaying) {
            seekTo(seekBar.getProgress(), seeking);
        }
        long currentPosition = getCurrentPosition();
        long duration = getDuration();

        //notifico i listener
        for (Listener l : listeners) {
            l.onTick(currentPosition, duration);
        }
        //e infine decido di nascondere i controlli
        if (SystemClock.elapsedRealtime() - lastControlsUpdate > timeout) {
            hide();
        }
    }

    /**
     * Restarts the inactivity window; listeners hear onShowControls only on the hidden-to-shown
     * change, and a disabled manager hides instead.
     */
    public final void touch() {
        if (enabled) {
            lastControlsUpdate = SystemClock.elapsedRealtime();
            if (!showing) {
                showing = true;
                for (Listener l : listeners) {
                    l.onShowControls();
                }
            }
        } else {
            hide();
        }
    }

    /**
     * Does nothing when already hidden, so onHideControls fires once per shown period.
     */
    public final void hide() {
        if (showing) {
            showing = false;
            for (Listener l : listeners) {
                l.onHideControls();
            }
        }
    }

    public void toggleControlsVisibility() {
        if (showing) {
            hide();
        } else {
            touch();
        }
    }

    public final boolean isShow() {
        return showing;
    }

    public final boolean isHide() {
        return !showing;
    }

    public boolean isSeeking() {
        return seeking;
    }

    protected abstract long getCurrentPosition();

    protected abstract long getDuration();

    /**
     * touch is true for updates during a drag and false for the final seek on release.
     */
    protected abstract void seekTo(final long position, boolean touch);

    public final void addListener(Listener l) {
        listeners.add(l);
    }

    public final void removeListener(Listener l) {
        listeners.remove(l);
    }


    private final SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (onSeekListener != null) {
                onSeekListener.onProgressChanged(seekBar, progress, fromUser);
            }
            if (fromUser) {
                touch();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Returning here leaves seeking false, so no seek happens on later calls or on
            // release, and the OnSeekListener is not told.
            if (seekBar.getMax() <= 1) {
                // no seekable range yet
                return;
            }
            if (onSeekListener != null) {
                onSeekListener.onStartTrackingTouch(seekBar);
            }
            ControlsManager.this.seekBar = seekBar;
            seeking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (seekBar.getMax() <= 1) {
                // no seekable range yet
                return;
            }
            if (onSeekListener != null) {
                onSeekListener.onStopTrackingTouch(seekBar);
            }
            // Cleared before the final seek so seekTo receives false, and before seekBar is nulled
            // so doSomething stops reading it.
            seeking = false;
            if (!advIsPlaying) {
                seekTo(seekBar.getProgress(), seeking);
            }
            ControlsManager.this.seekBar = null;
        }

    };

    public final SeekBar.OnSeekBarChangeListener getSeekBarManager() {
        return seekBarChangeListener;
    }

    public View.OnClickListener wrap(final View.OnClickListener l) {
        // The marker interfaces flag listeners already wrapped here, so wrapping twice does not
        // add a second touch() per click.
        if (l instanceof MyOnClickListener) {
            return l;
        }
        return new MyOnClickListener() {
            @Override
            public void onClick(View v) {
                // touch() runs first so the controls are shown and the timeout restarted before
                // the wrapped action runs.
                touch();
                l.onClick(v);
            }
        };
    }

    public CompoundButton.OnCheckedChangeListener wrap(final CompoundButton.OnCheckedChangeListener l) {
        if (l instanceof MyOnCheckedChangeListener) {
            return l;
        }
        return new MyOnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                touch();
                l.onCheckedChanged(buttonView, isChecked);
            }
        };
    }

    public void setOnSeekListener(OnSeekListener onSeekListener) {
        this.onSeekListener = onSeekListener;
    }

    public void setAdvIsPlaying(boolean advIsPlaying) {
        this.advIsPlaying = advIsPlaying;
    }

    /**
     * Changes the flag without notifying listeners, so the caller must keep the views in step.
     */
    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    public static interface Listener {
        void onTick(long currentPosition, long duration);

        void onShowControls();

        void onHideControls();
    }

    private interface MyOnClickListener extends View.OnClickListener {
    }

    private interface MyOnCheckedChangeListener extends CompoundButton.OnCheckedChangeListener {
    }

    public interface OnSeekListener {

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);

    }
}
