/*
 * Subject side of logout notification: registers, unregisters and notifies observers.
 */
package it.evrinex.playrai.interfaces;

public interface LogoutSubjectNotificator {
    public void notifyObservers();
    public void register(LogoutObserver o);
    public void unregister(LogoutObserver o);
}
