/*
 * Keeps the show/hide state of playback controls and hides them once the timeout passes without
 * user activity. Subclasses supply position, duration and seeking. Each doSomething call seeks to
 * the seek bar thumb while a drag is in progress, passes position and duration to every listener,
 * then applies the timeout. User actions reach touch() through the seek bar listener and the wrap
 * methods, which restarts the inactivity window and shows the controls if hidden.
 */
package com.tordevel.android.exoplayer.demo;

import android.os.SystemClock;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import it.evrinex.util.UiTimer;

import java.util.HashSet;

public abstract class PlayerControlsManager extends UiTimer {

    /**
     * Listeners must not add or remove listeners from inside a callback, since HashSet iteration
     * fails fast with ConcurrentModificationException.
     */
    private final HashSet<Listener> listeners = new HashSet<Listener>(1);

    private boolean showing;
    private long lastControlsUpdate;
    /**
     * Milliseconds of inactivity, measured with SystemClock.elapsedRealtime(), before doSomething
     * hides the controls.
     */
    private long timeout = 5000;
    private boolean enabled;
    private SeekBar seekBar;
    private boolean seeking;

    protected PlayerControlsManager() {
        super(1000L);
    }

    public final void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    /**
     * Enabling shows the controls right away and starts the timeout; disabling forces showing true
     * first so hide() notifies listeners even when already hidden.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (enabled) {
            touch();
        } else {
            showing = true; //in questo modo se per qualche motivo stato già unvisible lo rivedo
            hide();
        }
    }

    @Override
    protected final void doSomething() {
        // seekBar is set together with seeking in onStartTrackingTouch, so it is non-null here and
        // playback follows the thumb while dragging.
        if (seeking) {
            seekTo(seekBar.getProgress());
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
     * Listeners hear onShowControls only on the hidden-to-shown change; while disabled this hides
     * instead.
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

    protected abstract long getCurrentPosition();

    protected abstract long getDuration();

    /**
     * Called with seek bar progress on each doSomething call during a drag and once more on
     * release.
     */
    protected abstract void seekTo(final long position);

    public final void addListener(Listener l) {
        listeners.add(l);
    }

    public final void removeListener(Listener l) {
        listeners.remove(l);
    }


    private final SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                touch();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            PlayerControlsManager.this.seekBar = seekBar;
            seeking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The flag is cleared before the final seek and seekBar nulled after it, so
            // doSomething never reads a null seekBar while seeking is true.
            seeking = false;
            seekTo(seekBar.getProgress());
            PlayerControlsManager.this.seekBar = null;
        }

    };

    public final SeekBar.OnSeekBarChangeListener getSeekBarManager() {
        return seekBarChangeListener;
    }

    public View.OnClickListener wrap(final View.OnClickListener l) {
        // The marker interfaces flag listeners already wrapped here, so wrapping twice does not
        // call touch() twice per click.
        if (l instanceof MyOnClickListener) {
            return l;
        }
        return new MyOnClickListener() {
            @Override
            public void onClick(View v) {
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

    /**
     * onTick comes from every doSomething call; onShowControls and onHideControls only when
     * visibility changes.
     */
    public static interface Listener {
        void onTick(long currentPosition, long duration);

        void onShowControls();

        void onHideControls();
    }

    private interface MyOnClickListener extends View.OnClickListener {
    }

    private interface MyOnCheckedChangeListener extends CompoundButton.OnCheckedChangeListener {
    }
}
