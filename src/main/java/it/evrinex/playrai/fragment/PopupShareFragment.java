/*
 * Popup content that shows share actions for a Link by embedding a ShareActionsFragment in
 * R.id.share_buttons. The caller passes the link and track ID through setContent before the view
 * is created, and onSaveInstanceState and onCreate carry both values across recreation. Each time
 * the view is created, a new ShareActionsFragment gets the link, the track ID and the from-popup
 * flag, and replaces whatever child was in the container.
 */
package it.evrinex.playrai.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import it.evrinex.R;
import it.evrinex.playrai.flow.Link;

import java.io.Serializable;

/**
 * Fragment for Share pop up
 */
public class PopupShareFragment extends PopupContentFragment {

    private static final String CONTENT = "content";
    private static final String TRACK_ID = "trackID";

    private Link content;
    private String trackID;

    public PopupShareFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored only when there is saved state; on first creation the values come from
        // setContent.
        if (savedInstanceState != null) {
            content = (Link) savedInstanceState.getSerializable(CONTENT);
            trackID = savedInstanceState.getString(TRACK_ID);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The cast needs the runtime Link object to be Serializable; a null content passes the
        // cast and is stored as null.
        outState.putSerializable(CONTENT, (Serializable) content);
        outState.putString(TRACK_ID, trackID);
    }

    /**
     * Sets only the link; trackID keeps its previous value, which is null unless it was set
     * earlier or restored.
     */
    public void setContent(Link content) {
        this.content = content;
    }

    /**
     * Content and track ID must be set before the view is created. They are kept in the saved
     * state, so a popup recreated after rotation still has them.
     */
    public void setContent(Link content, String cwiseTrack) {
        this.content = content;
        this.trackID = cwiseTrack;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.dialog_share_popup, container, false);
        return view;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ShareActionsFragment spFragment = new ShareActionsFragment();
        spFragment.setContent(content);
        spFragment.setTrackId(trackID);
        spFragment.setFromPopupShare(true);

        // replace keeps a single share child in the container, and the transaction goes on this
        // fragment's child back stack.
        getChildFragmentManager().beginTransaction().replace(R.id.share_buttons, spFragment).addToBackStack(null).commit();

    }

}
