/*
 * Base playback-overlay fragment that builds a rows adapter whose first row is a
 * PlaybackControlsRow holding primary and secondary action adapters, followed by any extra rows
 * from subclasses. onCreate runs the setup in a fixed order, calling abstract hooks for the video
 * item, presenters and actions, so subclasses must be able to answer them that early. Action
 * clicks toggle play/pause on a PlayerFragment found through a parent fragment or activity
 * implementing PlayerControlsParent, and refresh the changed action's slot in its adapter. The
 * connectivity manager is fetched lazily from BaseApplication and cached.
 */
package it.evrinex.fragments;

import android.os.Bundle;
import android.support.v17.leanback.app.PlaybackOverlaySupportFragment;
import android.support.v17.leanback.widget.Action;
import android.support.v17.leanback.widget.ArrayObjectAdapter;
import android.support.v17.leanback.widget.ClassPresenterSelector;
import android.support.v17.leanback.widget.ListRow;
import android.support.v17.leanback.widget.ListRowPresenter;
import android.support.v17.leanback.widget.OnActionClickedListener;
import android.support.v17.leanback.widget.PlaybackControlsRow;
import android.support.v17.leanback.widget.PlaybackControlsRowPresenter;
import android.support.v17.leanback.widget.Presenter;

import com.tordevel.android.exoplayer.demo.PlayerFragment;

import it.evrinex.BaseApplication;
import it.evrinex.connectivity.ConnectivityManager;
import it.evrinex.connectivity.TagManager;
import it.evrinex.presenter.ControlButtonPresenter;

/**
 * Base Fragment for playback aware controls.
 */
public abstract class PlayerControlsFragment<T extends ConnectivityManager> extends PlaybackOverlaySupportFragment
        implements OnActionClickedListener, TagManager<T> {

    private ArrayObjectAdapter mPrimaryActionsAdapter;
    private ArrayObjectAdapter mSecondaryActionsAdapter;
    private PlaybackControlsRow mPlaybackControlsRow;
    private ArrayObjectAdapter mRowsAdapter;
    private PlaybackControlsRowPresenter playbackControlsRowPresenter;
    private T connectivityManager;

    /**
     * Implemented by the parent fragment or the activity so the controls can reach the player they
     * drive.
     */
    public static interface PlayerControlsParent {
        public PlayerFragment getPlayerFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackgroundType(BG_LIGHT);
        // Must run before setupPresenter, which adds mPlaybackControlsRow to the new rows adapter;
        // the action adapters must also exist before the two add hooks receive them.
        setupPlaybackControlsRow();
        setupPresenter();

        addPrimaryActionsRow(mPrimaryActionsAdapter);
        addSecondaryActionsRow(mSecondaryActionsAdapter);
        
        // Extra rows are appended after the controls row, which stays at position 0.
        addOtherRows(mRowsAdapter);
        setAdapter(mRowsAdapter);
    }

    protected abstract void addOtherRows(ArrayObjectAdapter mRowsAdapter);

    protected abstract ArrayObjectAdapter addSecondaryActionsRow(ArrayObjectAdapter mRowsAdapter);
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the rows adapter; onCreate builds a new one.
        mRowsAdapter = null;
    }

    /**
     * Calls the abstract getVideoItem and both button-presenter hooks, so subclasses must return
     * usable values during onCreate.
     */
    public void setupPlaybackControlsRow() {
        mPlaybackControlsRow = new PlaybackControlsRow(getVideoItem());
        mPrimaryActionsAdapter = new ArrayObjectAdapter(getPrimaryControlButtonPresenter());
        mSecondaryActionsAdapter = new ArrayObjectAdapter(getSecondaryControlButtonPresenter());
        mPlaybackControlsRow.setPrimaryActionsAdapter(mPrimaryActionsAdapter);
        mPlaybackControlsRow.setSecondaryActionsAdapter(mSecondaryActionsAdapter);
    }

    private void setupPresenter() {
        ClassPresenterSelector ps = new ClassPresenterSelector();

        // The subclass presenter must be a PlaybackControlsRowPresenter, or this cast throws
        // ClassCastException.
        playbackControlsRowPresenter = (PlaybackControlsRowPresenter) getPlaybackControlsRowPresenter();
		
        playbackControlsRowPresenter.setOnActionClickedListener(this);
        playbackControlsRowPresenter.setSecondaryActionsHidden(false);
		
		// The selector picks the presenter by row class, so controls rows and ListRow rows can
		// share the one rows adapter.
		ps.addClassPresenter(PlaybackControlsRow.class, playbackControlsRowPresenter);
        ps.addClassPresenter(ListRow.class, new ListRowPresenter());
        mRowsAdapter = new ArrayObjectAdapter(ps);
        mRowsAdapter.add(mPlaybackControlsRow);
    }

    /**
     * Works only after onCreate, since setupPresenter assigns the presenter.
     */
    public void setControlsRowBackground(int color) {
        playbackControlsRowPresenter.setBackgroundColor(color);
    }

    /*
     * Default presenter for the secondary controls. Can be overridden in subclasses.
     */
    public Presenter getSecondaryControlButtonPresenter() {
        return new ControlButtonPresenter();
    }
    
    @Override
    public void onActionClicked(Action action) {
        if (action instanceof PlaybackControlsRow.PlayPauseAction) {
            if (((PlaybackControlsRow.PlayPauseAction)action).getIndex() == PlaybackControlsRow.PlayPauseAction.PLAY) {
                // Starting playback lets the overlay fade out, while the else branch keeps it
                // shown; position 0 is refreshed because that is where setupPresenter placed the
                // controls row.
                setFadingEnabled(true);
                getPlayerFragment().tooglePlayPause();
                mRowsAdapter.notifyArrayItemRangeChanged(0, 1);
            } else {
                setFadingEnabled(false);
                getPlayerFragment().tooglePlayPause();
            }
            if (action instanceof PlaybackControlsRow.MultiAction) {
                // Rebinds just the slot holding this action so its new state is drawn.
                notifyActionChanged(action);
            }
        }
    }

    /**
     * Looks the action up in the primary adapter first and only then in the secondary one; an
     * action found in neither is ignored. For example, an action at index 2 of the secondary
     * adapter refreshes the range (2, 1) there.
     */
    public void notifyActionChanged(Action action) {
        int index;
        index = mPrimaryActionsAdapter.indexOf(action);
        if (index >= 0) {
            mPrimaryActionsAdapter.notifyArrayItemRangeChanged(index, 1);
        } else {
            index = mSecondaryActionsAdapter.indexOf(action);
            if (index >= 0) {
                mSecondaryActionsAdapter.notifyArrayItemRangeChanged(index, 1);
            }
        }
    }

    public void setPlaybackControlsRowBackground(int color) {
        playbackControlsRowPresenter.setBackgroundColor(color);
    }

    public PlaybackControlsRow getPlaybackControlsRow() {
        return mPlaybackControlsRow;
    }
    
    public abstract Object getVideoItem();
    
    public abstract Presenter getPlaybackControlsRowPresenter();
    
    public abstract Presenter getPrimaryControlButtonPresenter();
    
    private PlayerFragment getPlayerFragment() {
        PlayerControlsParent parent = getParent();
        return parent == null ? null : parent.getPlayerFragment();
    }

    /**
     * The parent fragment is checked before the activity; if neither implements
     * PlayerControlsParent this throws instead of returning null.
     */
    private PlayerControlsParent getParent() {
        if (getParentFragment() instanceof PlayerControlsParent) {
            return (PlayerControlsParent) getParentFragment();
        } else if (getActivity() instanceof PlayerControlsParent) {
            return (PlayerControlsParent) getActivity();
        }
        throw new RuntimeException(getClass().getSimpleName() + " must be attached to an " + PlayerControlsParent.class.getSimpleName() + " instance");
    }

    @Override
    public void onStop() {
        // Hands this fragment, which is its own TagManager, to the servant's cancellAll before the
        // superclass stops.
        BaseApplication.getVolleyServant().cancellAll(this);
        super.onStop();
    }
    
    @SuppressWarnings("unchecked")
	@Override
    public T getConnectivityManager(){
        // Looked up once per fragment instance and reused; the cast to T is unchecked, so a
        // manager of another type fails only where it is used as T.
        if(connectivityManager == null){
            connectivityManager = (T) BaseApplication.getConnectivityManagerFor(this);
        }

        return connectivityManager;
    }
    
    protected abstract ArrayObjectAdapter addPrimaryActionsRow(ArrayObjectAdapter mRowsAdapter);
}
