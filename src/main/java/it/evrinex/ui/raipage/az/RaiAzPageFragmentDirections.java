/*
 * Exposes actionOpenSpecial for the A-Z page by returning what the shared
 * NavigationCatalogDirections.actionOpenSpecial builds; the class is never instantiated.
 */
package it.evrinex.ui.raipage.az;

import it.evrinex.NavigationCatalogDirections;

@SuppressWarnings("ALL")
public class RaiAzPageFragmentDirections {
  private RaiAzPageFragmentDirections() {
  }

  @SuppressWarnings("unchecked")
  public static NavigationCatalogDirections.ActionOpenSpecial actionOpenSpecial() {
    return NavigationCatalogDirections.actionOpenSpecial();
  }
}
