package it.evrinex.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MenuItem;

import it.evrinex.connectivity.ConnectivityManager;
import it.evrinex.library.R;
import it.evrinex.util.FragmentUtils;

/**
 * Class TvActivityWithFragments extends BaseTvActivity and supports the management of fragments.
 *
 * @param <T> type of Connectivity Manager required (not null)
 */
public class TvActivityWithFragments<T extends ConnectivityManager> extends BaseTvActivity<T> implements FragmentManager.OnBackStackChangedListener, android.app.FragmentManager.OnBackStackChangedListener {

    /**
     * Read only once in onCreate. Subclasses must set it before then.
     */
    @LayoutRes
    protected int contentViewResource = R.layout.activity_with_fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentViewResource);
        // Both the platform and the support fragment manager call the same onBackStackChanged, so
        // the hook cannot tell which stack changed.
        getFragmentManager().addOnBackStackChangedListener(this);
        getSupportFragmentManager().addOnBackStackChangedListener(this);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up is treated as back, popping the back stack or leaving the activity.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Applies the back-stack hook once after creation, even if no change event fires.
        onBackStackChanged();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // This is only reached when the activity handles configuration changes itself.
        onBackStackChanged();
    }

    @Override
    public void onBackStackChanged() {
    }

    /**
     * start a new fragment and clear old stack
     */
    public void setContentFragment(Class<? extends Fragment> fragmentClass, Bundle... args) {
        try {
            // Requires an accessible no-argument constructor. Failures are rethrown unchecked.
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
        // Only the first bundle becomes the fragment's arguments. Extra bundles are ignored.
        if (args.length != 0) {
            fragment.setArguments(args[0]);
        }
        // Only the support back stack is cleared. Plain commit() throws if called after state is
        // saved.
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
        // Also uses plain commit(), so it must run before the activity state is saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();

    }

}
