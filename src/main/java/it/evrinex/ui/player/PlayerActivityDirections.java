/*
 * Exposes the shared catalog action for opening the special screen by delegating to
 * NavigationCatalogDirections.
 */
package it.evrinex.ui.player;

import it.evrinex.NavigationCatalogDirections;

public class PlayerActivityDirections {

    private PlayerActivityDirections() {
    }

    public static NavigationCatalogDirections.ActionOpenSpecial actionOpenSpecial() {
        return NavigationCatalogDirections.actionOpenSpecial();
    }
}
