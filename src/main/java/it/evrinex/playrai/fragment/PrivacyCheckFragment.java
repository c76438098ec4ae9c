/*
 * Shows a privacy popup as a full fragment, in one of two modes chosen by the "type" argument.
 * With "OK" it shows only a single back button and the privacy_alert text. Otherwise the confirm
 * button logs the user out, leaves fullscreen, clears START_SCREEN and replaces the container with
 * HomePageFragment. The discard and back buttons both pop the back stack and then remove this
 * fragment.
 */
package it.evrinex.playrai.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import it.evrinex.BaseFragment;
import it.evrinex.R;
import it.evrinex.custom.FullscreenController;
import it.evrinex.playrai.Application;

public class PrivacyCheckFragment extends BaseFragment {

    private Button okBackButton;
    private Button okButton;
    private TextView discardButton;
    private TextView tvInfo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.popup_privacy_info, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String action = "";

        // If no arguments were set, getArguments() returns null and the exception is swallowed, so
        // action stays "" and the default two-button mode is kept.
        try {
            action = getArguments().getString("type");
        } catch (Exception e) {
        }

        tvInfo = (TextView) view.findViewById(R.id.tv_info);
        okButton = (Button) view.findViewById(R.id.button_ok);
        discardButton = (TextView) view.findViewById(R.id.button_abort);
        okBackButton = (Button) view.findViewById(R.id.button_ok_back);

        // Comparing from the constant keeps a missing "type" value, which getString returns as
        // null, from throwing.
        if ("OK".equals(action)) {
            okButton.setVisibility(View.GONE);
            discardButton.setVisibility(View.GONE);
            okBackButton.setVisibility(View.VISIBLE);
            tvInfo.setText(R.string.privacy_alert);
        }

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs the logout before navigating, so HomePageFragment starts in the logged-out
                // state.
                Application.getUserController().logout();
                ((FullscreenController)getActivity()).setFullscreen(false);
                Application.getSharedPreferences().edit().putBoolean("START_SCREEN", false).apply();

                getActivity()
                        .getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, Fragment.instantiate(getActivity(), HomePageFragment.class.getName()))
                        .commit();

            }
        });

        discardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                FragmentManager fm = getActivity().getSupportFragmentManager();
                // Pops the last back-stack entry synchronously, then commits a separate removal of
                // this fragment. The fragment leaves the container even when the popped entry did
                // not hold it.
                fm.popBackStackImmediate();
                fm.beginTransaction()
                        .remove(PrivacyCheckFragment.this)
                        .commit();

            }
        });


        okBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Runs the same pop-and-remove steps as the discard button, for the single-button
                // "OK" mode.
                FragmentManager fm = getActivity().getSupportFragmentManager();
                fm.popBackStackImmediate();
                fm.beginTransaction()
                        .remove(PrivacyCheckFragment.this)
                        .commit();

            }
        });

    }
}
