package it.evrinex.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MenuItem;

import it.evrinex.BaseActivity;
import it.evrinex.connectivity.ConnectivityManager;
import it.evrinex.library.R;
import it.evrinex.util.FragmentUtils;

/**
 * Activity that hosts content fragments in a single container and listens to back stack changes.
 *
 * @param <T> type of Connectivity Manager required (not null)
 */
public class ActivityWithFragments<T extends ConnectivityManager> extends BaseActivity<T> implements FragmentManager.OnBackStackChangedListener {

    /**
     * Subclasses replace this in an initializer or constructor. onCreate reads it only once, so
     * later changes have no effect.
     */
    @LayoutRes
    protected int contentViewResource = R.layout.activity_with_fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentViewResource);
        getSupportFragmentManager().addOnBackStackChangedListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up is treated as back, which pops the fragment back stack or leaves the activity.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Applies the back-stack hook once after creation, so the UI matches a restored stack even
        // when no change event fires.
        onBackStackChanged();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // This is only reached when the activity handles configuration changes itself. The hook
        // reapplies back-stack UI state.
        onBackStackChanged();
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
        super.setFullscreen(fullscreen);
        if (fullscreen) {
            getSupportActionBar().hide();
        } else {
            getSupportActionBar().show();
        }
    }

    @Override
    public boolean isFullscreen() {
        // Any hidden action bar counts as fullscreen, whoever hid it.
        return super.isFullscreen() || !getSupportActionBar().isShowing();
    }

    @Override
    public void onBackStackChanged() {
    }

    /**
     * start a new fragment and clear old stack
     */
    public void setContentFragment(Class<? extends Fragment> fragmentClass, Bundle... args) {
        try {
            // The fragment class needs an accessible no-argument constructor. Any failure is
            // rethrown unchecked.
            setContentFragment(fragmentClass.newInstance(), args);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * start a new fragment and clear old stack
     */
    public void setContentFragment(Fragment fragment, Bundle... args) {
        // clear old stack
        FragmentUtils.clearBackStack(getSupportFragmentManager());
        // Only the first bundle is used and extra ones are ignored. With no bundle, the fragment
        // keeps its existing arguments.
        if (args.length != 0) {
            fragment.setArguments(args[0]);
        }
        // Plain commit() throws if called after the activity state is saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    /**
     * start a new fragment and add it to the back stack
     */
    public void addContentFragment(Class<? extends Fragment> fragmentClass, Bundle... args) {
        try {
            addContentFragment(fragmentClass.newInstance(), args);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * start a new fragment and add it to the back stack
     */
    public void addContentFragment(Fragment fragment, Bundle... args) {
        if (args.length != 0) {
            fragment.setArguments(args[0]);
        }
        // Allowed after state is saved, but such a transaction can be lost if the activity is
        // later restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commitAllowingStateLoss();

    }

}
