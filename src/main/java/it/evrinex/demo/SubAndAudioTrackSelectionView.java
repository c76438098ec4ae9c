/*
 * Builds a vertical radio group listing one renderer's tracks, optionally with an Off button, and
 * turns the checked button into track selector parameters. Checking a track clears the renderer's
 * disabled flag and overrides the selection with that single track; checking Off disables the
 * renderer. updateViews rebuilds the buttons from the selector's mapped track info and parameters,
 * and apply writes the choice back. getDialog puts an audio and a text group in one scrollable
 * dialog. One static listener, shared by every instance, is told after each applied choice and
 * when the dialog closes.
 */
package it.evrinex.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Pair;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.DefaultTrackNameProvider;

/**
 * The choice of one renderer's track (audio or subtitles): one radio button a track, plus "off"
 * when the disable option is shown. getDialog puts the audio and the subtitle choice in one dialog.
 */
public class SubAndAudioTrackSelectionView extends RadioGroup {

    /** Told when the dialog closes and when a choice changes the tracks in play. */
    public interface TrackSelectionInterface {
        void onDismiss();

        void refreshTrackAvailability();
    }

    /**
     * Static, so the last listener set serves every view and dialog at once and stays set until
     * replaced.
     */
    private static TrackSelectionInterface trackSelectionInterface;

    private final DefaultTrackSelector trackSelector;
    private final int rendererIndex;
    private boolean showDisableOption;
    private boolean allowAdaptiveSelections;

    public SubAndAudioTrackSelectionView(Activity activity, DefaultTrackSelector trackSelector, int rendererIndex) {
        super(activity);
        this.trackSelector = trackSelector;
        this.rendererIndex = rendererIndex;
        setOrientation(VERTICAL);
        setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                apply(checkedId);
            }
        });
        // Builds the buttons at once; updateViews detaches the listener set just above while it
        // checks buttons and attaches a new one at the end.
        updateViews(null);
    }

    public static void setTrackSelectionInterface(TrackSelectionInterface listener) {
        trackSelectionInterface = listener;
    }

    /** A dialog with the audio and subtitle choices, keyed by C.TRACK_TYPE_AUDIO and C.TRACK_TYPE_TEXT. */
    public static Pair<Dialog, SparseArray<SubAndAudioTrackSelectionView>> getDialog(
            Activity activity, DefaultTrackSelector trackSelector, int audioRendererIndex, int textRendererIndex,
            boolean fullscreen, TrackSelectionArray currentTrackSelections) {
        SparseArray<SubAndAudioTrackSelectionView> views = new SparseArray<>();
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        // Keyed by track type, so the caller finds each group with views.get(C.TRACK_TYPE_AUDIO)
        // or views.get(C.TRACK_TYPE_TEXT).
        views.put(C.TRACK_TYPE_AUDIO, new SubAndAudioTrackSelectionView(activity, trackSelector, audioRendererIndex));
        views.put(C.TRACK_TYPE_TEXT, new SubAndAudioTrackSelectionView(activity, trackSelector, textRendererIndex));
        content.addView(views.get(C.TRACK_TYPE_AUDIO));
        content.addView(views.get(C.TRACK_TYPE_TEXT));
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(content);
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(scroll).create();
        // getWindow can be null, hence the check; the flag hides the status bar while the dialog
        // is shown.
        if (fullscreen && dialog.getWindow() != null) {
            dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (trackSelectionInterface != null) {
                    trackSelectionInterface.onDismiss();
                }
            }
        });
        return Pair.create((Dialog) dialog, views);
    }

    public void setShowDisableOption(boolean showDisableOption) {
        this.showDisableOption = showDisableOption;
        updateViews(null);
    }

    public void setAllowAdaptiveSelections(boolean allowAdaptiveSelections, TrackSelectionArray currentTrackSelections) {
        this.allowAdaptiveSelections = allowAdaptiveSelections;
        updateViews(currentTrackSelections);
    }

    private TrackGroupArray trackGroups() {
        MappingTrackSelector.MappedTrackInfo info = trackSelector.getCurrentMappedTrackInfo();
        // With no mapped info yet or a negative renderer index the result is the empty array, so
        // the group shows no track buttons.
        return info == null || rendererIndex < 0 ? TrackGroupArray.EMPTY : info.getTrackGroups(rendererIndex);
    }

    /** Ids: -1 = off; group * 1000 + track for a track. */
    private void updateViews(TrackSelectionArray currentTrackSelections) {
        // Detached first so that setChecked calls during the rebuild don't fire apply and write
        // parameters back to the selector.
        setOnCheckedChangeListener(null);
        removeAllViews();
        DefaultTrackNameProvider names = new DefaultTrackNameProvider(getResources());
        DefaultTrackSelector.Parameters parameters = trackSelector.getParameters();
        TrackGroupArray groups = trackGroups();
        boolean disabled = rendererIndex >= 0 && parameters.getRendererDisabled(rendererIndex);
        if (showDisableOption) {
            RadioButton off = new RadioButton(getContext());
            // -1 masked to 24 bits is 16777215, a positive id that stays apart from the track ids,
            // which start at 1.
            off.setId(-1 & 0xffffff);
            off.setText("Off");
            addView(off);
            if (disabled) off.setChecked(true);
        }
        DefaultTrackSelector.SelectionOverride override =
                rendererIndex < 0 ? null : parameters.getSelectionOverride(rendererIndex, groups);
        for (int g = 0; g < groups.length; g++) {
            TrackGroup group = groups.get(g);
            for (int t = 0; t < group.length; t++) {
                RadioButton button = new RadioButton(getContext());
                // The +1 keeps the first track of group 0 off id 0. Group 1, track 2 gets 1*1000 +
                // 2 + 1 = 1003, which apply decodes back as long as a group holds fewer than 1000
                // tracks.
                button.setId(g * 1000 + t + 1);
                button.setText(names.getTrackName(group.getFormat(t)));
                addView(button);
                // A track is checked only when the renderer is enabled and the override names this
                // group and contains this track. Without an override no track button is checked.
                if (!disabled && override != null && override.groupIndex == g && override.containsTrack(t)) {
                    button.setChecked(true);
                }
            }
        }
        setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                apply(checkedId);
            }
        });
    }

    private void apply(int checkedId) {
        // A view built with a negative renderer index never changes the parameters.
        if (rendererIndex < 0) return;
        DefaultTrackSelector.Parameters.Builder builder = trackSelector.buildUponParameters();
        if (checkedId == (-1 & 0xffffff)) {
            builder.setRendererDisabled(rendererIndex, true);
        } else {
            // Reverses the id scheme: 1003 gives g = 1002 / 1000 = 1 and t = 1002 % 1000 = 2.
            int g = (checkedId - 1) / 1000;
            int t = (checkedId - 1) % 1000;
            // Clearing the disabled flag lets a track picked after Off play again. The override is
            // keyed by the same group array that updateViews listed.
            builder.setRendererDisabled(rendererIndex, false)
                    .setSelectionOverride(rendererIndex, trackGroups(), new DefaultTrackSelector.SelectionOverride(g, t));
        }
        // Setting the parameters makes the selector choose tracks again; the listener is told
        // afterwards, so it sees the new choice.
        trackSelector.setParameters(builder);
        if (trackSelectionInterface != null) {
            trackSelectionInterface.refreshTrackAvailability();
        }
    }
}
