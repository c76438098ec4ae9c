package it.evrinex.connectivity;

/**
 * A screen that owns a connectivity manager: requests made through it are tagged with the screen
 * and cancelled with it.
 */
public interface TagManager<T extends ConnectivityManager> {
    T getConnectivityManager();
}
