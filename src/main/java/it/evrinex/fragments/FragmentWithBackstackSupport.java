/*
 * Back-stack listener that can report whether entries are pending and can toggle back-stack
 * handling.
 */
package it.evrinex.fragments;

import android.support.v4.app.FragmentManager;

public interface FragmentWithBackstackSupport extends FragmentManager.OnBackStackChangedListener {

    boolean hasBackStackFilled();
    void setAddBackstackSupport(boolean support);

}
