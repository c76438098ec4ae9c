/*
 * Same playlist player fragment, except that its root view is made non-focusable after the
 * superclass has set it up, so it does not take focus itself.
 */
package it.evrinex.fragments;

import android.os.Bundle;
import android.view.View;

import com.tordevel.android.exoplayer.demo.PlayerFragmentWithPlaylist;

import it.evrinex.connectivity.ConnectivityManager;

public class PlayerFragmentWithPlaylistWithoutFocus<T extends ConnectivityManager> extends PlayerFragmentWithPlaylist<T> {

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		view.setFocusable(false);
	}
}
