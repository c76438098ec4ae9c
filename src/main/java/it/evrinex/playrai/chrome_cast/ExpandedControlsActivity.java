package it.evrinex.playrai.chrome_cast;

import android.support.v4.app.Fragment;

import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity;

/** The full-screen controls of the video being cast. */
public class ExpandedControlsActivity extends ExpandedControllerActivity {

    /** The no-connection popup while it is shown (NoConnectivityInfoFragment clears it). */
    public Fragment noConnectivityPopup;
}
