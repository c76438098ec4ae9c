/*
 * Adds a navigation drawer to the toolbar activity: after the toolbar setup in super.onCreate, it
 * finds the DrawerLayout and lets the subclass fill the drawer view through onCreateDrawer. It
 * then wires an ActionBarDrawerToggle whose callbacks forward to the overridable hooks. Back stack
 * changes switch between the drawer indicator and the up arrow, and fullscreen locks the drawers
 * closed.
 */
package it.evrinex.activity;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import it.evrinex.connectivity.ConnectivityManager;
import it.evrinex.library.R;

/**
 * Class is similar to ActivityWithToolbar, but with support to a DrawerLayout
 * <p>
 * The drawer indicator is shown only while the back stack is empty, and the drawer is locked
 * closed while the activity is fullscreen.
 *
 * @param <T> type of Connectivity Manager required (not null)
 */
public abstract class ActivityWithDrawer<T extends ConnectivityManager> extends ActivityWithToolbar<T> {

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle actionBarDrawerToggle;

    public ActivityWithDrawer() {
        // Runs after the superclass initializers, including the one in ActivityWithToolbar, so
        // this layout wins and is the one ActivityWithFragments.onCreate passes to setContentView.
        contentViewResource = R.layout.activity_with_navigation_drawer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate, which sets the content view and the support action bar that
        // the drawer lookup and the toggle rely on.
        initNavigationDrawer();
        initDrawerToggle();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home item while its drawer indicator is enabled; otherwise the
        // superclass treats home as a back press.
        if (actionBarDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackStackChanged() {
        // The drawer indicator shows only while the back stack is empty; with entries the up arrow
        // appears instead.
        actionBarDrawerToggle.setDrawerIndicatorEnabled(!hasBackStackFilled());
        closeDrawers();
    }

    private void initNavigationDrawer() {
        // Set up the drawer.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        onCreateDrawer(findViewById(R.id.drawer));
    }

    private void initDrawerToggle() {
        actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_opened, R.string.navigation_drawer_closed) {

            public void onDrawerOpened(View view) {
                super.onDrawerOpened(view);
                ActivityWithDrawer.this.onDrawerOpened(view);
            }

            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                ActivityWithDrawer.this.onDrawerClosed(view);
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // the toggle icon is not animated while sliding
                super.onDrawerSlide(drawerView, 0);
                // Passing 0 above keeps the icon still, but subclasses still receive the real
                // offset.
                ActivityWithDrawer.this.onDrawerSlide(drawerView, slideOffset);
            }
        };
        drawerLayout.setDrawerListener(actionBarDrawerToggle);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        actionBarDrawerToggle.syncState();
    }

    protected abstract void onCreateDrawer(View view);

    protected void onDrawerClosed(View drawerView) {
    }

    protected void onDrawerOpened(View drawerView) {
    }

    protected void onDrawerSlide(View drawerView, float slideOffset) {
    }

    protected final void closeDrawers() {
        drawerLayout.closeDrawers();
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
        super.setFullscreen(fullscreen);
        // Locking closed also hides an open drawer and blocks swipe gestures while fullscreen.
        drawerLayout.setDrawerLockMode(fullscreen ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public boolean isFullscreen() {
        // Also true when either side is locked closed, which setFullscreen(true) causes.
        return super.isFullscreen() || drawerLayout.getDrawerLockMode(Gravity.LEFT) == DrawerLayout.LOCK_MODE_LOCKED_CLOSED || drawerLayout.getDrawerLockMode(Gravity.RIGHT) == DrawerLayout.LOCK_MODE_LOCKED_CLOSED;
    }

}
