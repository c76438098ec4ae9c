/*
 * Shows the first presentation screen in fullscreen and records that the start screen has been
 * shown. Its button leaves fullscreen, refreshes the navigation drawer, removes this fragment, and
 * opens LoginFragment through the host OnlineHomeActivity with a "presentazione" flag set to true.
 * The host must implement FullscreenController and be an OnlineHomeActivity.
 */
package it.evrinex.playrai.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import it.evrinex.BaseFragment;
import it.evrinex.R;
import it.evrinex.custom.FullscreenController;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.activity.OnlineHomeActivity;

public class PresentazioneIniziaFragment  extends BaseFragment {
    private Button btnInizia;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_presentazione_inizia, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((FullscreenController)getActivity()).setFullscreen(true);
        btnInizia = (Button) view.findViewById(R.id.btn_inizia);

        btnInizia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FullscreenController)getActivity()).setFullscreen(false);
                ((OnlineHomeActivity)getActivity()).getNavigationDrawerFragment().refresh();
                Bundle args = new Bundle();
                // Tells LoginFragment it was opened from the presentation flow.
                args.putBoolean("presentazione" , true);

                // Removes this fragment in its own commit before the host opens LoginFragment with
                // those arguments.
                getActivity()
                        .getSupportFragmentManager()
                        .beginTransaction()
                        .remove(PresentazioneIniziaFragment.this)
                        .commit();

                ((OnlineHomeActivity)getActivity()).setContentFragment(LoginFragment.class,args);
            }
        });

        // Clears START_SCREEN as soon as the view is created, before the button is pressed, so
        // leaving this screen any other way still counts as seen.
        Application.getSharedPreferences().edit().putBoolean("START_SCREEN", false).apply();

    }
}
