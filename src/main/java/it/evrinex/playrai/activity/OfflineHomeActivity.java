/*
 * Hosts the offline home. The activity fixes the app's orientation, puts SeeOfflineFragment in
 * place on a fresh start and exposes an OfflineFlowManager built around itself. A fragment can
 * register one KeyPressedListener with setKeyListener; while it is set, the volume up and down
 * keys go to it and are consumed.
 */
package it.evrinex.playrai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import it.evrinex.activity.ActivityWithFragments;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.connectivity.RaiConnectivityManager;
import it.evrinex.playrai.flow.FlowManager;
import it.evrinex.playrai.flow.OfflineFlowManager;
import it.evrinex.playrai.fragment.SeeOfflineFragment;

/** The home without a connection: the downloaded content, whose episodes open for playback. */
public class OfflineHomeActivity extends ActivityWithFragments<RaiConnectivityManager> implements HomeActivity {

    /**
     * Created with the activity and kept for its whole life, so every call to getFlowManager
     * returns the same instance.
     */
    private final FlowManager flowManager = new OfflineFlowManager(this);
    private KeyPressedListener keyListener;

    public static Intent createIntent() {
        Intent intent = new Intent(Application.getInstance(), OfflineHomeActivity.class);
        // NEW_TASK lets the intent start from the application context used above, which is not an
        // activity; CLEAR_TOP closes activities above an instance of this one that is already
        // running.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so before any fragment is created.
        setRequestedOrientation(Application.getOrientation());
        super.onCreate(savedInstanceState);
        // Runs only on a fresh start: after recreation the fragment manager restores the previous
        // fragment, and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            setContentFragment(SeeOfflineFragment.class);
        }
    }

    @Override
    public FlowManager getFlowManager() {
        return flowManager;
    }

    @Override
    public void setKeyListener(KeyPressedListener listener) {
        keyListener = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Without a listener, the volume keys fall through to super.onKeyDown and are handled
        // normally.
        if (keyListener != null && keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            keyListener.onVolumeUp();
            // Returning true consumes the event, so the default volume handling does not run as
            // well.
            return true;
        } else if (keyListener != null && keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            keyListener.onVolumeDown();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
