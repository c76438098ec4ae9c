/*
 * Observer side of seek notification, asked to update last-seen state.
 */
package it.evrinex.playrai.interfaces;

public interface SeekObserver {
    public void updateLastSeen();
}
