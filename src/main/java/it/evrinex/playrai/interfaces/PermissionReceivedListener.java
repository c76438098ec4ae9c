/*
 * Single callback run when a requested permission has been received.
 */
package it.evrinex.playrai.interfaces;

public interface PermissionReceivedListener {
    void onPermissionReceived();
}
