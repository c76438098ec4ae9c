/*
 * Adds a Toolbar as the support action bar on top of the fragment host, gives it a raised
 * elevation, and shows the up arrow only while fragments are on the back stack.
 */
package it.evrinex.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import it.evrinex.connectivity.ConnectivityManager;
import it.evrinex.library.R;

/**
 * Class is similar to ActivityWithFragments, but with support to a ToolBar
 *
 * @param <T> type of Connectivity Manager required (not null)
 */
public class ActivityWithToolbar<T extends ConnectivityManager> extends ActivityWithFragments<T> {

    private Toolbar toolbar;

    {
        // The instance initializer runs after ActivityWithFragments' field initializer, so this
        // layout replaces its default.
        contentViewResource = R.layout.activity_with_toolbar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate, since the toolbar is looked up in the content view it sets.
        initToolBar();
    }

    @Override
    public void onBackStackChanged() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(hasBackStackFilled());
    }

    public final void setFloatingActionBar(boolean floating) {
        // Example: true uses the design app bar elevation dimension, while false sets 0 and
        // flattens the bar.
        getSupportActionBar().setElevation(floating ? getResources().getDimension(R.dimen.design_appbar_elevation) : 0);
    }

    public final void setActionBarVisible(boolean visible) {
        if (visible) {
            getSupportActionBar().show();
        } else {
            getSupportActionBar().hide();
        }
    }

    protected void initToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setFloatingActionBar(true);
     }

    public final Toolbar getToolbar() {
        return toolbar;
    }

}
