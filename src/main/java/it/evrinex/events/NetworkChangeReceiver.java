/*
 * Registers for connectivity broadcasts and calls onConnectionLost or onConnectionResumed only
 * when the connection state differs from the last one seen. The starting state is the one read at
 * register.
 */
package it.evrinex.events;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import it.evrinex.util.AndroidUtils;

/**
 * Tells when the connection is lost and when it comes back, from the system's connectivity
 * broadcasts, between register and unregister.
 */
public abstract class NetworkChangeReceiver extends BroadcastReceiver {

    private Boolean connected;

    public void register(Context context) {
        connected = AndroidUtils.hasInternetConnection();
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean now = AndroidUtils.hasInternetConnection();
        // A broadcast that repeats the known state, such as the one delivered right after
        // registering, calls neither method. Null means register was not called, so the first
        // broadcast only records the state.
        if (connected != null && connected != now) {
            if (now) {
                onConnectionResumed();
            } else {
                onConnectionLost();
            }
        }
        connected = now;
    }

    public abstract void onConnectionResumed();

    public abstract void onConnectionLost();
}
