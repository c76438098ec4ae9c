/*
 * Hosts the TV home fragment and, on first creation only, opens the deep link carried by its
 * Intent through its TvFlowManager. createIntent builds that Intent from the application context,
 * attaching the link only when it can be serialised. The static isVideoPlaying flag is shared by
 * every screen in the process.
 */
package it.evrinex.playrai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import java.io.Serializable;

import it.evrinex.activity.TvActivityWithFragments;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.connectivity.RaiConnectivityManager;
import it.evrinex.playrai.flow.Link;
import it.evrinex.playrai.flow.TvFlowManager;
import it.evrinex.playrai.fragment.HomeFragmentForTv;

/** The TV home: the home rows, then the content the flow manager opens over them. */
public class HomeActivityForTv extends TvActivityWithFragments<RaiConnectivityManager> {

    /**
     * Key under which createIntent stores the link and onCreate reads it back.
     */
    private static final String EXTRA_LINK = "link";

    /** Whether a video is playing on the TV screens. */
    public static boolean isVideoPlaying;

    /**
     * One flow manager per activity instance, built with the activity so that getFlowManager never
     * returns null.
     */
    private final TvFlowManager flowManager = new TvFlowManager(this);

    /** Opens the TV home, then link (a deep link) when given. */
    public static Intent createIntent(@Nullable Link link) {
        Intent intent = new Intent(Application.getInstance(), HomeActivityForTv.class);
        // NEW_TASK is needed because the Intent starts from the application context; CLEAR_TOP
        // brings an existing home to the front and closes the screens above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A null link, or one that cannot be serialised, fails this test, so the home opens with
        // no link.
        if (link instanceof Serializable) {
            intent.putExtra(EXTRA_LINK, (Serializable) link);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped on recreation, so the fragment the system restores is not added twice and the
        // link is not reopened.
        if (savedInstanceState == null) {
            setContentFragment(HomeFragmentForTv.class);
            Link link = (Link) getIntent().getSerializableExtra(EXTRA_LINK);
            if (link != null) {
                flowManager.open(link);
            }
        }
    }

    public TvFlowManager getFlowManager() {
        return flowManager;
    }

    public void setBackgroundColor(@ColorRes int color) {
        // Resolves the colour resource to a colour value with ContextCompat before painting the
        // window's decor view.
        getWindow().getDecorView().setBackgroundColor(ContextCompat.getColor(this, color));
    }

    public void setBackgroundDrawable(@DrawableRes int drawable) {
        getWindow().getDecorView().setBackground(ContextCompat.getDrawable(this, drawable));
    }
}
