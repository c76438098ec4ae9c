/*
 * Shows the Leanback playback controls over a video player and turns control clicks into player
 * calls. The controls row layout depends on whether the movie item is live, and a highlights row
 * is fetched asynchronously and appended under it. Fast-forward and rewind keep a signed speed in
 * ffSpeed, which onActionClicked, onItemSelected and onTick all read or reset; each tick seeks
 * ahead by that speed. Ad callbacks toggle the skip view and the countdown views inflated in
 * onViewCreated. addListenersToPlayer and setMovieItem must run before the view and rows are
 * built, because onViewCreated and addOtherRows dereference mPlayer and movieItem.
 */
package it.evrinex.playrai.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v17.leanback.widget.Action;
import android.support.v17.leanback.widget.ArrayObjectAdapter;
import android.support.v17.leanback.widget.HeaderItem;
import android.support.v17.leanback.widget.ListRow;
import android.support.v17.leanback.widget.OnItemViewClickedListener;
import android.support.v17.leanback.widget.OnItemViewSelectedListener;
import android.support.v17.leanback.widget.PlaybackControlsRow;
import android.support.v17.leanback.widget.PlaybackControlsRowPresenter;
import android.support.v17.leanback.widget.Presenter;
import android.support.v17.leanback.widget.Row;
import android.support.v17.leanback.widget.RowPresenter;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.tordevel.android.exoplayer.demo.AdvManager;
import com.tordevel.android.exoplayer.demo.ControlsManager;

import java.util.concurrent.TimeUnit;

import it.evrinex.R;
import it.evrinex.fragments.PlayerControlsFragment;
import it.evrinex.media.exo.PlayerListener;
import it.evrinex.model.Highlight;
import it.evrinex.model.Highlights;
import it.evrinex.playrai.adapter.HighlightObjectAdapter;
import it.evrinex.playrai.connectivity.RaiConnectivityManager;
import it.evrinex.playrai.model.Configuration;
import it.evrinex.playrai.model.PlayRaiMovieItem;
import it.evrinex.playrai.model.channel.Channel;
import it.evrinex.playrai.palimpsest.Live;
import it.evrinex.playrai.presenter.DescriptionPresenter;
import it.evrinex.playrai.presenter.PrimaryControlButtonPresenter;
import it.evrinex.util.ListenerAdapter;

public class RaiPlaybackOverlayFragment extends PlayerControlsFragment<RaiConnectivityManager> implements OnItemViewClickedListener, OnItemViewSelectedListener, AdvManager.Listener, PlayerListener, ControlsManager.Listener {
    /**
     * Seek step per tick per speed unit, 10000 ms; at speed 4 each tick jumps 40000 ms.
     */
    private static final long FF_STEP = TimeUnit.SECONDS.toMillis(10);
    /**
     * Top speed, at which increaseFFSpeed wraps back to 0; also passed as the number of speed
     * levels to the rewind and fast-forward actions.
     */
    private static final int FF_MAX = 16;
    private TextView progressAdvLabel;
    private ProgressBar mProgress;
    private TextView textAdvLabel;
    private View skipLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackgroundType(BG_LIGHT);
        setControlsRowBackground(ContextCompat.getColor(getActivity(), R.color.playrai_gray_dark_menu_translucent));
        setOnItemViewSelectedListener(this);
        setOnItemViewClickedListener(this);
    }

    /**
     * Whether this is a Channel or Live decides the live layout; must be set before addOtherRows,
     * which dereferences it.
     */
    private PlayRaiMovieItem movieItem;

    public void setMovieItem(PlayRaiMovieItem movieItem) {
        this.movieItem = movieItem;
    }

    /**
     * Called from onShowSkip and onHideSkip; skipLayout exists only after onViewCreated has run.
     */
    public void setSkipVisibility() {
        int visibility = this.isSkippable ? View.VISIBLE : View.GONE;
        skipLayout.setVisibility(visibility);
        skipLayout.setFocusable(this.isSkippable);
        skipLayout.requestFocus();
    }

    @SuppressLint("SetTextI18n")
    public void setAdvDuration(long seconds) {

        // show panel and view if there is a duration to show
        int visibility = seconds > 0 ? View.VISIBLE : View.GONE;
        this.mProgress.setVisibility(visibility);
        this.progressAdvLabel.setVisibility(visibility);
        this.textAdvLabel.setVisibility(visibility);

        // but eventually set its duration
        this.progressAdvLabel.setText(Integer.toString((int) (seconds / 1000)));
    }

    /**
     * Hiding uses INVISIBLE on the rows fragment view and turns fading off; showing turns fading
     * back on and requests focus for remote input.
     */
    public void setControlsVisible(boolean visible) {
        if (visible) {
            getRowsSupportFragment().getView().setVisibility(View.VISIBLE);
            getView().requestFocus();
            setFadingEnabled(true);
        } else {
            getRowsSupportFragment().getView().setVisibility(View.INVISIBLE);
            setFadingEnabled(false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Inflates the ad overlay straight into the fragment's root view, which must therefore be
        // a ViewGroup.
        LayoutInflater.from(getActivity()).inflate(R.layout.adv_layout, (ViewGroup) view);
        this.progressAdvLabel = (TextView) view.findViewById(R.id.adv_tv);

        this.mProgress = (ProgressBar) view.findViewById(R.id.progress);
        this.textAdvLabel = (TextView) view.findViewById(R.id.adv_label);

        this.skipLayout = view.findViewById(R.id.adv_skip);
        // Skip clicks go to the player's skip listener, so mPlayer must already be set through
        // addListenersToPlayer.
        InstrumentationCallbacks.setOnClickListenerCalled(this.skipLayout, this.mPlayer.getAdvSkipListener());
    }

    /**
     * Null means no secondary actions row is built.
     */
    @Override
    protected ArrayObjectAdapter addSecondaryActionsRow(ArrayObjectAdapter rowsAdapter) {

        return null;
    }

    @Override
    public void onResume() {
        // Only the first resume hides the controls rows, so the overlay starts hidden until
        // onShowControls makes it visible.
        if (isFirstTime) {
            getRowsSupportFragment().getView().setVisibility(View.INVISIBLE);
            this.isFirstTime = false;
        }
        super.onResume();
    }

    private boolean isFirstTime = true;

    /**
     * Doubles the magnitude and applies the multiplier's sign: 0 gives 2, then 4, 8, 16, and 16
     * returns 0. The current sign is discarded, so pressing fast-forward while rewinding at -4
     * gives +8; speeds are always 0 or ±2, 4, 8, 16.
     */
    private static int increaseFFSpeed(int absSpeed, int speedMultiplier) {
        absSpeed = Math.abs(absSpeed);
        if (absSpeed == 0) {
            return 1 * speedMultiplier * 2;
        } else if (absSpeed == FF_MAX) {
            return 0;
        } else {
            return absSpeed * 2 * speedMultiplier;
        }
    }

    /**
     * Reuses the HighQualityAction type with a back-to-live icon; it sits in slot 0 only after a
     * highlight is clicked on live content.
     */
    private PlaybackControlsRow.HighQualityAction mReturnToLive;
    private PlaybackControlsRow.FastForwardAction mFastForwardAction;
    private PlaybackControlsRow.PlayPauseAction mPlayPauseAction;
    private PlaybackControlsRow.RewindAction mRewindAction;
    /**
     * One MoreActions instance reused to pad several slots.
     */
    private PlaybackControlsRow.MoreActions mPlaceholder;
    /**
     * Reuses the ShuffleAction type with an info icon; clicking it opens the description fragment.
     */
    private PlaybackControlsRow.ShuffleAction infoBtn;
    private ArrayObjectAdapter mPrimaryActionsAdapter;

    @Override
    protected ArrayObjectAdapter addPrimaryActionsRow(ArrayObjectAdapter adapter) {
        this.mReturnToLive = new PlaybackControlsRow.HighQualityAction(getActivity());
        this.mReturnToLive.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_back_to_live));

        this.mRewindAction = new PlaybackControlsRow.RewindAction(getActivity(), FF_MAX);
        this.mPlayPauseAction = new PlaybackControlsRow.PlayPauseAction(getActivity());
        this.mFastForwardAction = new PlaybackControlsRow.FastForwardAction(getActivity(), FF_MAX);
        this.infoBtn = new PlaybackControlsRow.ShuffleAction(getActivity());

        this.infoBtn.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_information_white));
        this.mPlaceholder = new PlaybackControlsRow.MoreActions(getActivity());
        this.mPrimaryActionsAdapter = adapter;

        // Seven slots: slot 0 is reserved for return-to-live, and live items get placeholders
        // instead of rewind, fast-forward and info, so play/pause always stays at index 3.
        this.mPrimaryActionsAdapter.add(this.mPlaceholder);
        this.mPrimaryActionsAdapter.add(this.mPlaceholder);
        this.mPrimaryActionsAdapter.add(isLive() ? mPlaceholder : mRewindAction);
        this.mPrimaryActionsAdapter.add(mPlayPauseAction);
        this.mPrimaryActionsAdapter.add(isLive() ? mPlaceholder : mFastForwardAction);
        this.mPrimaryActionsAdapter.add(isLive() ? mPlaceholder : infoBtn);
        this.mPrimaryActionsAdapter.add(mPlaceholder);
        return this.mPrimaryActionsAdapter;
    }

    private ArrayObjectAdapter rowsAdapter;

    @Override
    protected void addOtherRows(ArrayObjectAdapter rowsAdapter) {
        this.rowsAdapter = rowsAdapter;
        // Fetched only when the item has a highlights value; the response is appended later as a
        // list row below the controls.
        if (!TextUtils.isEmpty(movieItem.getHighlights())) {
            getConnectivityManager().getHighlights(movieItem.getHighlights(), movieItem.getMovieCategory(), new ListenerAdapter<Highlights>(HighlightFragment.class) {
                @Override
                public void onResponse(Highlights response) {
                    rowsAdapter.add(new ListRow(new HeaderItem(getString(R.string.label_highlights)), new HighlightObjectAdapter(response)));
                }
            });
        }
    }

    @Override
    public Presenter getPrimaryControlButtonPresenter() {
        return new PrimaryControlButtonPresenter();
    }

    @Override
    public Presenter getSecondaryControlButtonPresenter() {
        return null;
    }

    @Override
    public Object getVideoItem() {
        return movieItem;
    }

    @Override
    public Presenter getPlaybackControlsRowPresenter() {
        // Hides the current-time text for live items.
        return new PlaybackControlsRowPresenter(new DescriptionPresenter()) {
            @Override
            protected void onBindRowViewHolder(RowPresenter.ViewHolder vh, Object item) {
                super.onBindRowViewHolder(vh, item);
                ((TextView) vh.view.findViewById(R.id.current_time)).setVisibility(isLive() ? View.GONE : View.VISIBLE);
            }
        };
    }

    @Override
    public void onActionClicked(Action action) {
        // During an ad every action is ignored, including the standard ones handled by super.
        if (mPlayer.getCurrentPlayListItem().isAdvertising()) {
            return;
        }
        if (action.getId() == mFastForwardAction.getId()) {
            setFFSpeed(increaseFFSpeed(this.ffSpeed, 1));
        } else if (action.getId() == this.mRewindAction.getId()) {
            setFFSpeed(increaseFFSpeed(this.ffSpeed, -1));
        } else if (action.getId() == mReturnToLive.getId()) {
            // Clearing slot 0 removes the return-to-live button before seeking to the live
            // position.
            mPrimaryActionsAdapter.replace(0, mPlaceholder);
            mPlayer.seekToNow();
        } else if (action.getId() == infoBtn.getId()) {
            // Adds the description fragment on the back stack, so Back removes it.
            getActivity().getSupportFragmentManager().beginTransaction().add(R.id.container, DescriptionFragmentForTv.newInstance(movieItem), DescriptionFragmentForTv.class.getName()).addToBackStack(null).commit();
        }
        // else other standard buttons
        super.onActionClicked(action);
    }

    /**
     * Signed playback speed: positive fast-forwards, negative rewinds, 0 is normal playback.
     */
    private int ffSpeed;

    /**
     * Does nothing if the speed is unchanged, so start/end seek is not signalled twice.
     */
    private void setFFSpeed(int newSpeed) {
        if (this.ffSpeed != newSpeed) {
            this.ffSpeed = newSpeed;

            // Action index is speed minus one, so speed 4 shows index 3; the opposite action drops
            // to 0.
            this.mFastForwardAction.setIndex(ffSpeed > 0 ? Math.abs(ffSpeed) - 1 : 0);

            this.mRewindAction.setIndex(ffSpeed < 0 ? Math.abs(ffSpeed) - 1 : 0);

            notifyActionChanged(mFastForwardAction);
            notifyActionChanged(mRewindAction);

            // Fading stays off while seeking so the controls remain visible; the parent fragment
            // must be a VideoFragmentForTv for the seek start/end notification below.
            setFadingEnabled(ffSpeed == 0);

            // tell the player listeners whether seeking has started or ended
            if (ffSpeed == 0) {
                ((VideoFragmentForTv) getParentFragment()).getPlayerFragment().getListenerAdapter().endSeek();
            } else {
                ((VideoFragmentForTv) getParentFragment()).getPlayerFragment().getListenerAdapter().startSeek();
            }
        }
    }

    @Override
    public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, final Row row) {
        if (item instanceof Highlight) {
            final Highlight highlight = (Highlight) item;
            if (isLive()) {
                mPrimaryActionsAdapter.replace(0, mReturnToLive);
                getConnectivityManager().getConfiguration(new ListenerAdapter<Configuration>(getClass()) {
                    @Override
                    public void onResponse(Configuration response) {
                        mPlayer.seekTo(highlight, response.getHlSeekOffset());
                    }
                });
            } else {
                mPlayer.seekTo(highlight);
            }
        }
    }

    private boolean isLive() {
        return this.movieItem instanceof Channel || movieItem instanceof Live;
    }

    @Override
    public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
        // Any selection change in the rows cancels fast-forward or rewind.
        setFFSpeed(0);
    }

    // listener per multipli eventi
    private PlayraiPlayerFragmentForTv mPlayer;

    /**
     * Registers this fragment for ad, player and controls events; must run before onViewCreated
     * and before any action click, both of which use mPlayer.
     */
    public void addListenersToPlayer(PlayraiPlayerFragmentForTv playerFragment) {
        this.mPlayer = playerFragment;
        this.mPlayer.getAdvManager().addListener(this);
        this.mPlayer.getListenerAdapter().add(this);
        this.mPlayer.getControlsManager().addListener(this);
    }

    /**
     * Returns 0 until a player is attached.
     */
    public long getBufferedPosition() {
        if (mPlayer != null) {
            return mPlayer.getBufferedPosition();
        }
        return 0;
    }

    private boolean isSkippable;

    @Override
    public void onShowSkip() {
        isSkippable = true;
        setSkipVisibility();
    }

    @Override
    public void onHideSkip() {
        this.isSkippable = false;
        setSkipVisibility();
    }

    @Override
    public void onAdvDurationChanged(long timeLeft) {
        setAdvDuration(timeLeft);
    }

    @Override
    public void onVideoStarted() {
        // A start updates the controls the same way as a resume.
        this.onVideoResumed();
    }

    @Override
    public void onVideoPaused() {
        // Fading off keeps the overlay on screen while paused; the button switches to its play
        // state.
        setFadingEnabled(false);

        this.mPlayPauseAction.setIndex(PlaybackControlsRow.PlayPauseAction.PLAY);
        this.mPlayPauseAction.setIcon(this.mPlayPauseAction.getDrawable(PlaybackControlsRow.PlayPauseAction.PLAY));
        notifyActionChanged(mPlayPauseAction);
    }

    @Override
    public void onVideoResumed() {
        // Fading is switched off and back on, then the button switches to its pause state.
        setFadingEnabled(false);
        setFadingEnabled(true);

        this.mPlayPauseAction.setIndex(PlaybackControlsRow.PlayPauseAction.PAUSE);
        this.mPlayPauseAction.setIcon(this.mPlayPauseAction.getDrawable(PlaybackControlsRow.PlayPauseAction.PAUSE));
        notifyActionChanged(mPlayPauseAction);
    }

    @Override
    public void onVideoSeek() {
        // A finished seek updates the controls as a resume does.
        onVideoResumed();
    }

    /**
     * These player events are ignored by the overlay.
     */
    @Override
    public void onEndBuffering() {

    }

    @Override
    public void onEndFirstBuffering() {

    }

    @Override
    public void onError(Exception e) {

    }

    @Override
    public void onVideoBuffering(boolean playerToFrontOfQueue) {

    }

    @Override
    public void onVideoFinished() {

    }

    @Override
    public void onHideControls() {
        // Controls are hidden only while an ad plays; otherwise the hide event is ignored.
        if (mPlayer.getCurrentPlayListItem().isAdvertising()) {
            setControlsVisible(false);
        }
    }

    @Override
    public void onShowControls() {
        this.setControlsVisible(true);
    }

    @Override
    public void onTick(long currentPosition, long duration) {
        int currentTime = (int) currentPosition;
        int totalTime = (int) duration;
        getPlaybackControlsRow().setCurrentTime(currentTime);
        getPlaybackControlsRow().setBufferedProgress((int) this.getBufferedPosition());
        getPlaybackControlsRow().setTotalTime(totalTime);
        // Refreshes row 0 only when it is the controls row, so the time bar redraws with the new
        // values.
        if (rowsAdapter != null && rowsAdapter.size() > 0 && rowsAdapter.get(0) instanceof PlaybackControlsRow) {
            rowsAdapter.notifyArrayItemRangeChanged(0, 1);
        }

        if (ffSpeed != 0) {

            // ffSpeed times FF_STEP is computed as a long; at 60000 ms with speed -4 the target is
            // 60000 - 40000 = 20000.
            long seekToTime = currentTime + ffSpeed * FF_STEP;

            // Going past the start or the end stops seeking and resets the speed to 0.
            if (seekToTime < 0L || seekToTime > totalTime) {
                setFFSpeed(0);
            } else {
                mPlayer.seekTo(seekToTime, true);
            }
        }
    }
}
