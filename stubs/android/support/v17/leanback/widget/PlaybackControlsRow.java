// Stand-in for leanback-v17 (not served at any version): the row of the playback controls: the item
// being played, its primary and secondary actions, and the current, total and buffered times (ms).
package android.support.v17.leanback.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

import it.evrinex.R;

public class PlaybackControlsRow extends Row {
    private static final int ID_PLAY_PAUSE = 1;
    private static final int ID_FAST_FORWARD = 2;
    private static final int ID_REWIND = 3;
    private static final int ID_HIGH_QUALITY = 4;
    private static final int ID_SHUFFLE = 5;
    private static final int ID_MORE_ACTIONS = 6;

    /** An action with several states, each with its own icon and label; the index is the current one. */
    public abstract static class MultiAction extends Action {
        private Drawable[] drawables;
        private CharSequence[] labels;
        private int index;

        public MultiAction(int id) {
            super(id);
        }

        void setStates(Context context, int[] drawableIds, CharSequence[] labels) {
            drawables = new Drawable[drawableIds.length];
            for (int i = 0; i < drawableIds.length; i++) {
                drawables[i] = context.getDrawable(drawableIds[i]);
            }
            this.labels = labels;
            setIndex(0);
        }

        public Drawable getDrawable(int index) {
            return drawables[index];
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
            setIcon(drawables[index]);
            setLabel1(labels[index]);
        }
    }

    public static class PlayPauseAction extends MultiAction {
        public static final int PLAY = 0;
        public static final int PAUSE = 1;

        public PlayPauseAction(Context context) {
            super(ID_PLAY_PAUSE);
            // This stub draws the states with the platform's media icons, not with leanback's own
            // themed icons.
            setStates(context, new int[]{android.R.drawable.ic_media_play, android.R.drawable.ic_media_pause},
                    new CharSequence[]{context.getString(R.string.lb_playback_controls_play), context.getString(R.string.lb_playback_controls_pause)});
        }
    }

    /** Index 0 is normal speed, index i the (i + 1)th faster speed. */
    public static class FastForwardAction extends MultiAction {
        /**
         * This stub gives every speed the same icon and label and accepts any numSpeeds; leanback
         * rejects numSpeeds below 1 and labels each faster speed with its multiplier.
         */
        public FastForwardAction(Context context, int numSpeeds) {
            super(ID_FAST_FORWARD);
            setStates(context, repeat(android.R.drawable.ic_media_ff, numSpeeds + 1),
                    repeat(context.getString(R.string.lb_playback_controls_fast_forward), numSpeeds + 1));
        }
    }

    public static class RewindAction extends MultiAction {
        public RewindAction(Context context, int numSpeeds) {
            super(ID_REWIND);
            setStates(context, repeat(android.R.drawable.ic_media_rew, numSpeeds + 1),
                    repeat(context.getString(R.string.lb_playback_controls_rewind), numSpeeds + 1));
        }
    }

    public static class HighQualityAction extends MultiAction {
        public HighQualityAction(Context context) {
            super(ID_HIGH_QUALITY);
            // Both states get one and the same label here; leanback labels its two states
            // separately, as enable and disable. The same goes for ShuffleAction below.
            setStates(context, new int[]{android.R.drawable.star_off, android.R.drawable.star_on},
                    repeat(context.getString(R.string.lb_playback_controls_high_quality), 2));
        }
    }

    public static class ShuffleAction extends MultiAction {
        public ShuffleAction(Context context) {
            super(ID_SHUFFLE);
            setStates(context, new int[]{android.R.drawable.ic_menu_rotate, android.R.drawable.ic_menu_rotate},
                    repeat(context.getString(R.string.lb_playback_controls_shuffle), 2));
        }
    }

    public static class MoreActions extends Action {
        public MoreActions(Context context) {
            super(ID_MORE_ACTIONS);
            setIcon(context.getDrawable(android.R.drawable.ic_menu_more));
            setLabel1(context.getString(R.string.lb_playback_controls_more_actions));
        }
    }

    private static int[] repeat(int drawableId, int count) {
        int[] ids = new int[count];
        java.util.Arrays.fill(ids, drawableId);
        return ids;
    }

    private static CharSequence[] repeat(CharSequence label, int count) {
        CharSequence[] labels = new CharSequence[count];
        java.util.Arrays.fill(labels, label);
        return labels;
    }

    private final Object item;
    private ObjectAdapter primaryActionsAdapter;
    private ObjectAdapter secondaryActionsAdapter;
    private int currentTime;
    private int totalTime;
    private int bufferedProgress;

    public PlaybackControlsRow(Object item) {
        this.item = item;
    }

    public final Object getItem() {
        return item;
    }

    public final void setPrimaryActionsAdapter(ObjectAdapter adapter) {
        primaryActionsAdapter = adapter;
    }

    public final ObjectAdapter getPrimaryActionsAdapter() {
        return primaryActionsAdapter;
    }

    public final void setSecondaryActionsAdapter(ObjectAdapter adapter) {
        secondaryActionsAdapter = adapter;
    }

    public final ObjectAdapter getSecondaryActionsAdapter() {
        return secondaryActionsAdapter;
    }

    /**
     * This setter only stores the time; in leanback, a change of the current time is also reported
     * to the row's progress listener.
     */
    public void setCurrentTime(int ms) {
        currentTime = ms;
    }

    public int getCurrentTime() {
        return currentTime;
    }

    public void setTotalTime(int ms) {
        totalTime = ms;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setBufferedProgress(int ms) {
        bufferedProgress = ms;
    }

    public int getBufferedProgress() {
        return bufferedProgress;
    }
}
