/*
 * Shows a "continue as" screen in fullscreen mode, with a button labelled with the logged-in
 * user's first name and a link to switch account. Continuing replaces the container with
 * NewPrivacyAcceptFragment. Switching account logs out, leaves fullscreen, refreshes the
 * navigation drawer and replaces the container with LoginFragment. The host activity must
 * implement FullscreenController, and it must be an OnlineHomeActivity for the switch-account
 * path.
 */
package it.evrinex.playrai.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import it.evrinex.BaseFragment;
import it.evrinex.R;
import it.evrinex.custom.FullscreenController;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.activity.OnlineHomeActivity;

public class PresentazioneContinuaFragment  extends BaseFragment {

    private TextView altroAccount;
    private Button prosegui;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        prosegui = (Button) view.findViewById(R.id.btn_prosegui_come);
        // Appends a space and the first name to the label text from the layout, giving "<label>
        // <first name>".
        prosegui.setText(prosegui.getText().toString() + " " + Application.getUserController().getUserInformation().getFirstName());
        prosegui.setOnClickListener(new ProseguiListener());
        altroAccount = (TextView) view.findViewById(R.id.btn_cambio_account);
        altroAccount.setOnClickListener(new AltroAccountListener());
        ((FullscreenController)getActivity()).setFullscreen(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_presentazione_prosegui, container, false);
    }

    private class AltroAccountListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Logs out first, so the drawer refresh that follows sees the logged-out user.
            Application.getUserController().logout();
            ((FullscreenController)getActivity()).setFullscreen(false);
            ((OnlineHomeActivity)getActivity()).getNavigationDrawerFragment().refresh();
            // Uses replace without adding to the back stack, so Back does not return to this
            // screen.
            getActivity()
                    .getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, Fragment.instantiate(getActivity(), LoginFragment.class.getName()))
                    .commit();
        }
    }

    private class ProseguiListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            getActivity()
                    .getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, Fragment.instantiate(getActivity(), NewPrivacyAcceptFragment.class.getName()))
                    .commit();
        }

    }
}
