/*
 * Shows a seek bar in a popup that reads and sets the music stream volume and reports every write
 * to a Listener. AudioManager values are read at construction and again by
 * refreshMaxAndAudioValues. After that, the seek bar, hardware volume keys (routed from
 * HomeActivity on tablets only) and setVolume keep audioVolume, the stream and the bar in step.
 * Build it with create(), whose fragment must belong to a HomeActivity because the constructor
 * casts the content view's context. Call destroy() to dismiss it and unregister the key listener.
 */
package it.evrinex.playrai.util;

import android.content.Context;
import android.media.AudioManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.PopupWindowCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import it.evrinex.R;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.activity.HomeActivity;

/**
 * Popup window with SeekBar to control the volume.
 */
public class VolumePopup extends PopupWindow implements  HomeActivity.KeyPressedListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Called after every write done through setVolume, with the stream maximum and the new volume
     * in stream index units.
     */
    public interface Listener {
        void onVolumeChange(int maxStreamVolume, int volume);
    }

    private final SeekBar seekBar;
    private final Listener listener;
    private final AudioManager audio;
    private int streamMaxVolume;
    /**
     * Cached volume in stream index units; it is the value last read from or written to
     * AudioManager, not a live reading.
     */
    private int audioVolume;
    private final HomeActivity homeActivity;
    private VolumePopup(View contentView, Listener listener) {
        super(contentView, WindowManager.LayoutParams.WRAP_CONTENT
                , WindowManager.LayoutParams.WRAP_CONTENT, false);
        homeActivity = (HomeActivity) contentView.getContext();
        setWidth(contentView.getResources().getDimensionPixelSize(R.dimen.ic_control_volume_width_popup));
        setHeight(contentView.getResources().getDimensionPixelSize(R.dimen.spacing_xlarge));
        this.listener = listener;
        seekBar = (SeekBar) contentView.findViewById(R.id.volume_seekbar);
        audio = (AudioManager) contentView.getContext().getSystemService(Context.AUDIO_SERVICE);
        streamMaxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audioVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        seekBar.setMax(streamMaxVolume);
        seekBar.setProgress(audioVolume);
        seekBar.setOnSeekBarChangeListener(this);

        // Only on tablets does HomeActivity forward volume key presses to onVolumeUp and
        // onVolumeDown.
        if(Application.isTablet()){
            homeActivity.setKeyListener(this);
        }
    }


    /**
     * Re-reads the max and current stream volume and updates the SeekBar
     * without notifying the volume change.
     */
    public void refreshMaxAndAudioValues(){
        if(audio != null && seekBar != null){
            // The listener is detached while updating so setProgress does not trigger
            // onProgressChanged, which would write the volume back and notify the listener.
            seekBar.setOnSeekBarChangeListener(null);
            streamMaxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            audioVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
            seekBar.setMax(streamMaxVolume);
            seekBar.setProgress(audioVolume);
            seekBar.setOnSeekBarChangeListener(this);
        }
    }

    @Override
    public void onVolumeUp() {
        // Steps up by a tenth of the maximum, truncated to an int and capped at the maximum.
        // Example: max 15, volume 7 → 8.5 → 8; volume 14 → 15.5 exceeds 15 → 15.
        if (!( (double) audioVolume + (double) streamMaxVolume * 0.1 > (double) streamMaxVolume)) {
            audioVolume = (int) ( (double) audioVolume + (double) streamMaxVolume * 0.1 );
        }
        else {
            audioVolume = streamMaxVolume;
        }
        setVolume();
    }

    @Override
    public void onVolumeDown() {
        // Steps down by a tenth of the maximum, floored at zero. Example: max 15, volume 7 → 5.5 →
        // 5; volume 1 → -0.5 → 0.
        if( (double) audioVolume - (double) streamMaxVolume * 0.1 > 0){
            audioVolume = (int) ((double) audioVolume - (double) streamMaxVolume * 0.1);
        }
        else{
            audioVolume = 0;
        }
        setVolume();

    }

    private void setVolume() {
        // Flag 0 sets the stream volume without the system volume panel.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audioVolume, 0);
        // From the key handlers this setProgress fires onProgressChanged, which runs setVolume
        // once more with the same value; that second setProgress changes nothing, so no further
        // callback follows.
        seekBar.setProgress(audioVolume);
        listener.onVolumeChange(streamMaxVolume, audioVolume);
    }

    public static VolumePopup create(Fragment parent, Listener listener) {
        final Context context = parent.getActivity();
        LayoutInflater inflater = LayoutInflater.from(context);
        final View contentView = inflater.inflate(R.layout.view_volume_seek, null, false);
        return new VolumePopup(contentView, listener);
    }

    public void setVisible(View anchor, boolean visible) {
        if (visible && !isShowing()) {
            // Places the popup left of the anchor by the popup width and raised by the volume icon
            // size.
            PopupWindowCompat.showAsDropDown(this, anchor, - (int)Application.getInstance()
                    .getResources().getDimension(R.dimen.ic_control_volume_width_popup),-(int)Application.getInstance()
                    .getResources().getDimension(R.dimen.player_icon_volume_size), Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
        else if (!visible && isShowing()) {
            dismiss();
        }
    }

    /**
     * Repositions a visible popup by dismissing and re-showing it with the same offsets; does
     * nothing while hidden.
     */
    public void alignPosition(View anchor) {
        if (isShowing()) {
            dismiss();
            PopupWindowCompat.showAsDropDown(this, anchor, - (int)Application.getInstance()
                    .getResources().getDimension(R.dimen.ic_control_volume_width_popup),-(int)Application.getInstance()
                    .getResources().getDimension(R.dimen.player_icon_volume_size), Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
    }

    public void destroy() {
        dismiss();
        homeActivity.setKeyListener(null);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for user drags and for programmatic setProgress alike, since fromUser is not
        // checked.
        audioVolume = progress;
        setVolume();
    }

    /**
     * Never returns zero, so the value can be used as a divisor.
     */
    public int getMaxVolume() {
        return (streamMaxVolume == 0) ? 1 : streamMaxVolume;
    }

    public int getCurrentVolume() {
        // Cached value; a volume change made elsewhere only shows here after
        // refreshMaxAndAudioValues or a later write.
        return audioVolume;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}

}
