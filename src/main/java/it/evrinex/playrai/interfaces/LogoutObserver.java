/*
 * Observer side of logout notification, asked to refresh home-fragment status.
 */
package it.evrinex.playrai.interfaces;

public interface LogoutObserver {
    public void updateHomeFragmentStatus();
}
