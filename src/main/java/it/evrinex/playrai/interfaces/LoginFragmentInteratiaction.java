/*
 * Lets a login fragment ask its host for account permission asynchronously.
 */
package it.evrinex.playrai.interfaces;

public interface LoginFragmentInteratiaction {
    void onRequestAccountPermission(PermissionReceivedListener permissionReceivedListener);
}
