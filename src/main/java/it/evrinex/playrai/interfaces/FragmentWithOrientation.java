/*
 * Contract for a fragment to report the orientation it requests.
 */
package it.evrinex.playrai.interfaces;

public interface FragmentWithOrientation {

    int getRequestedOrientation();
}
