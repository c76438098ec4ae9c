/*
 * Holds the single required string argument pathId of the collection screen in a private map and
 * converts it to and from an Android Bundle for the navigation library. fromBundle rejects a
 * missing or null pathId, and toBundle writes it back under the same key. The nested Builder
 * collects a value, and build copies its map into a new instance.
 */
package it.evrinex.ui.raipage.collection;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import java.util.HashMap;

@SuppressWarnings("ALL")
public class RaiCollectionFragmentArgs implements NavArgs {
  /**
   * Maps "pathId" to its String; puts in this class reject null.
   */
  private final HashMap arguments = new HashMap();

  private RaiCollectionFragmentArgs() {
  }

  private RaiCollectionFragmentArgs(HashMap argumentsMap) {
    arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  public static RaiCollectionFragmentArgs fromBundle(Bundle bundle) {
    RaiCollectionFragmentArgs __result = new RaiCollectionFragmentArgs();
    // Set before reading so unparcelling uses this app's class loader.
    bundle.setClassLoader(RaiCollectionFragmentArgs.class.getClassLoader());
    // Throws when pathId is absent and, separately, when it is present but null, so a returned
    // instance always holds a non-null pathId.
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
    return __result;
  }

  @SuppressWarnings("unchecked")
  public String getPathId() {
    return (String) arguments.get("pathId");
  }

  @SuppressWarnings("unchecked")
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // The check skips the key if it is absent, though every shown construction path stores it.
    if (arguments.containsKey("pathId")) {
      String pathId = (String) arguments.get("pathId");
      __result.putString("pathId", pathId);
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
    RaiCollectionFragmentArgs that = (RaiCollectionFragmentArgs) object;
    if (arguments.containsKey("pathId") != that.arguments.containsKey("pathId")) {
      return false;
    }
    if (getPathId() != null ? !getPathId().equals(that.getPathId()) : that.getPathId() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // With one value the fold is 31 + h, where h is the pathId's hash code; for example pathId "a"
    // (hash 97) gives 128.
    result = 31 * result + (getPathId() != null ? getPathId().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "RaiCollectionFragmentArgs{"
        + "pathId=" + getPathId()
        + "}";
  }

  public static class Builder {
    @SuppressWarnings("unchecked")
    private final HashMap arguments = new HashMap();

    /**
     * Copies the original's entries, so setPathId here leaves the original unchanged.
     */
    public Builder(RaiCollectionFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    public Builder(String pathId) {
      if (pathId == null) {
        throw new IllegalArgumentException("Argument \"pathId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("pathId", pathId);
    }

    /**
     * Copies the builder's map into a new instance, so later setPathId calls do not reach it.
     */
    public RaiCollectionFragmentArgs build() {
      RaiCollectionFragmentArgs result = new RaiCollectionFragmentArgs(arguments);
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
    public String getPathId() {
      return (String) arguments.get("pathId");
    }
  }
}
