/*
 * Subject side of seek notification: registers, unregisters and notifies SeekObservers.
 */
package it.evrinex.playrai.interfaces;

public interface SeekSubjectNotificator {
    public void notifyObservers();
    public void register(SeekObserver o);
    public void unregister(SeekObserver o);
}
