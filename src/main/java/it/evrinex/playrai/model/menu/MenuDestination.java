/*
 * Holds up to three fragment classes for one menu target and picks one per device: the TV class
 * first, then the tablet class, with the smartphone class as fallback whenever the device-specific
 * one is null.
 */
package it.evrinex.playrai.model.menu;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import it.evrinex.playrai.Application;

public class MenuDestination {

    private final Class<? extends Fragment> smartphone;

    private final Class<? extends Fragment> tablet;

    private final Class<? extends Fragment> tv;

    public MenuDestination(@NonNull Class<? extends Fragment> smartphone) {
        this(smartphone, null, null);
    }

    public MenuDestination(@NonNull Class<? extends Fragment> smartphone,
                           @Nullable Class<? extends Fragment> tablet,
                           @Nullable Class<? extends Fragment> tv) {
        this.smartphone = smartphone;
        this.tablet = tablet;
        this.tv = tv;
    }

    /**
     * For example, the assistance entry on a TV that is not a tablet has a null tv class, so the
     * smartphone class is returned. The result is null when that class is null too.
     */
    public Class<? extends Fragment> get() {
        if (Application.isTv() && tv != null) {
            return tv;
        } else if (Application.isTablet() && tablet != null) {
            return tablet;
        }
        return smartphone;
    }
}
