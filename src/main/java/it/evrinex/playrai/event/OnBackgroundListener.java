/*
 * Callbacks for the app moving to foreground or background.
 */
package it.evrinex.playrai.event;

public interface OnBackgroundListener {
    void onAppForeground();
    void onAppBackground();
}
