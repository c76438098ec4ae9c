package it.evrinex.activity;

import android.support.v4.app.FragmentActivity;

import it.evrinex.BaseApplication;
import it.evrinex.connectivity.ConnectivityManager;
import it.evrinex.connectivity.TagManager;

/**
 * The TV activities' base (no action bar, leanback theme): a connectivity manager tagged with the
 * activity, whose requests are cancelled when it is destroyed.
 */
public class BaseTvActivity<T extends ConnectivityManager> extends FragmentActivity implements TagManager<T> {

    private T connectivityManager;

    @SuppressWarnings("unchecked")
    @Override
    public T getConnectivityManager() {
        if (connectivityManager == null) {
            connectivityManager = (T) BaseApplication.getConnectivityManagerFor(this);
        }
        return connectivityManager;
    }

    @Override
    protected void onDestroy() {
        BaseApplication.getVolleyServant().cancellAll(this);
        super.onDestroy();
    }
}
