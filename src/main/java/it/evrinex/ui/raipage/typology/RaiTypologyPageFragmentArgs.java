/*
 * Holds the two required string arguments of the typology page, pathId and typologyFilter, in a
 * private map and converts them to and from an Android Bundle for the navigation library.
 * fromBundle fills a new instance and throws on the first missing or null value. toBundle writes
 * back each key the map holds under the same name, so the two round-trip. The nested Builder keeps
 * its own map, which build copies into a fresh instance, so setters called afterwards never alter
 * a built instance.
 */
package it.evrinex.ui.raipage.typology;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import java.util.HashMap;

@SuppressWarnings("ALL")
public class RaiTypologyPageFragmentArgs implements NavArgs {
  /**
   * Name-to-String map; no put in this class stores null.
   */
  private final HashMap arguments = new HashMap();

  private RaiTypologyPageFragmentArgs() {
  }

  /**
   * Copies rather than keeps the map, detaching the built instance from its Builder.
   */
  private RaiTypologyPageFragmentArgs(HashMap argumentsMap) {
    arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  public static RaiTypologyPageFragmentArgs fromBundle(Bundle bundle) {
    RaiTypologyPageFragmentArgs __result = new RaiTypologyPageFragmentArgs();
    // Set before reading so the bundle unparcels with this app's class loader.
    bundle.setClassLoader(RaiTypologyPageFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("pathId")) {
      String pathId;
      pathId = bundle.getString("pathId");
      if (pathId == null) {
        throw new IllegalArgumentException("Argument \"pathId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("pathId", pathId);
    } else {
      throw new IllegalArgumentException("Required argument \"pathId\" is missing and does not have an android:defaultValue");
    }
    // Reached only after pathId passed its checks; a missing or null typologyFilter still throws,
    // and the partly filled instance is discarded.
    if (bundle.containsKey("typologyFilter")) {
      String typologyFilter;
      typologyFilter = bundle.getString("typologyFilter");
      if (typologyFilter == null) {
        throw new IllegalArgumentException("Argument \"typologyFilter\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("typologyFilter", typologyFilter);
    } else {
      throw new IllegalArgumentException("Required argument \"typologyFilter\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public String getPathId() {
    return (String) arguments.get("pathId");
  }

  @SuppressWarnings("unchecked")
  public String getTypologyFilter() {
    return (String) arguments.get("typologyFilter");
  }

  @SuppressWarnings("unchecked")
  public Bundle toBundle() {
    // Only keys present in the map are written, so toBundle on an instance from fromBundle yields
    // both keys again.
    Bundle __result = new Bundle();
    if (arguments.containsKey("pathId")) {
      String pathId = (String) arguments.get("pathId");
      __result.putString("pathId", pathId);
    }
    if (arguments.containsKey("typologyFilter")) {
      String typologyFilter = (String) arguments.get("typologyFilter");
      __result.putString("typologyFilter", typologyFilter);
    }
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    RaiTypologyPageFragmentArgs that = (RaiTypologyPageFragmentArgs) object;
    // Key presence is compared before values because the getters return null for absent keys.
    if (arguments.containsKey("pathId") != that.arguments.containsKey("pathId")) {
      return false;
    }
    if (getPathId() != null ? !getPathId().equals(that.getPathId()) : that.getPathId() != null) {
      return false;
    }
    if (arguments.containsKey("typologyFilter") != that.arguments.containsKey("typologyFilter")) {
      return false;
    }
    if (getTypologyFilter() != null ? !getTypologyFilter().equals(that.getTypologyFilter()) : that.getTypologyFilter() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Fold with multiplier 31 and 0 for null: for hash codes p and f the result is 961 + 31p + f,
    // wrapping on overflow; for example p = 1 and f = 2 give 994.
    int result = 1;
    result = 31 * result + (getPathId() != null ? getPathId().hashCode() : 0);
    result = 31 * result + (getTypologyFilter() != null ? getTypologyFilter().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "RaiTypologyPageFragmentArgs{"
        + "pathId=" + getPathId()
        + ", typologyFilter=" + getTypologyFilter()
        + "}";
  }

  public static class Builder {
    @SuppressWarnings("unchecked")
    private final HashMap arguments = new HashMap();

    /**
     * Copies the original's entries so edits here leave the original untouched.
     */
    public Builder(RaiTypologyPageFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    /**
     * Both values are checked before this constructor returns; a null typologyFilter throws even
     * though pathId was already stored.
     */
    public Builder(String pathId, String typologyFilter) {
      if (pathId == null) {
        throw new IllegalArgumentException("Argument \"pathId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("pathId", pathId);
      if (typologyFilter == null) {
        throw new IllegalArgumentException("Argument \"typologyFilter\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("typologyFilter", typologyFilter);
    }

    public RaiTypologyPageFragmentArgs build() {
      RaiTypologyPageFragmentArgs result = new RaiTypologyPageFragmentArgs(arguments);
      return result;
    }

    @SuppressWarnings("unchecked")
    public Builder setPathId(String pathId) {
      if (pathId == null) {
        throw new IllegalArgumentException("Argument \"pathId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("pathId", pathId);
      return this;
    }

    @SuppressWarnings("unchecked")
    public Builder setTypologyFilter(String typologyFilter) {
      if (typologyFilter == null) {
        throw new IllegalArgumentException("Argument \"typologyFilter\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("typologyFilter", typologyFilter);
      return this;
    }

    @SuppressWarnings("unchecked")
    public String getPathId() {
      return (String) arguments.get("pathId");
    }

    @SuppressWarnings("unchecked")
    public String getTypologyFilter() {
      return (String) arguments.get("typologyFilter");
    }
  }
}
