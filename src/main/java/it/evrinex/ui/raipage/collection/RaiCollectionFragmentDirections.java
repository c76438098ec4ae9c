/*
 * Gives the collection screen actionOpenSpecial by delegating to the shared
 * NavigationCatalogDirections.actionOpenSpecial; the private constructor keeps the class
 * uninstantiable.
 */
package it.evrinex.ui.raipage.collection;

import it.evrinex.NavigationCatalogDirections;

@SuppressWarnings("ALL")
public class RaiCollectionFragmentDirections {
  private RaiCollectionFragmentDirections() {
  }

  @SuppressWarnings("unchecked")
  public static NavigationCatalogDirections.ActionOpenSpecial actionOpenSpecial() {
    return NavigationCatalogDirections.actionOpenSpecial();
  }
}
