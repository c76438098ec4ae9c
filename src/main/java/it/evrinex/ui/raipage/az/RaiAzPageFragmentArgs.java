/*
 * Holds the three required string arguments of the A-Z page screen, pathId, typologyName and
 * genreName, in a private map keyed by those names. It moves them to and from an Android Bundle
 * for the navigation library. fromBundle reads a Bundle into a new instance and rejects any
 * missing or null value, while toBundle writes back only the keys the map holds, so the two
 * round-trip. The nested Builder keeps its own map, which build copies into a fresh instance, so
 * later setter calls never change an instance already built. equals, hashCode and toString all
 * read through the getters.
 */
package it.evrinex.ui.raipage.az;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import java.util.HashMap;

@SuppressWarnings("ALL")
public class RaiAzPageFragmentArgs implements NavArgs {
  /**
   * Raw map from argument name to String value; every put in this class rejects null, so a present
   * key never maps to null.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Only fromBundle uses this empty constructor, and it fills all three keys before returning.
   */
  private RaiAzPageFragmentArgs() {
  }

  /**
   * Copies the entries rather than keeping the caller's map, which detaches a built instance from
   * its Builder.
   */
  private RaiAzPageFragmentArgs(HashMap argumentsMap) {
    arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  public static RaiAzPageFragmentArgs fromBundle(Bundle bundle) {
    RaiAzPageFragmentArgs __result = new RaiAzPageFragmentArgs();
    // Set before any read so the bundle unparcels its contents with this app's class loader.
    bundle.setClassLoader(RaiAzPageFragmentArgs.class.getClassLoader());
    // The three keys are checked in turn, pathId first; the first missing or null one throws and
    // no instance is returned.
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
    if (bundle.containsKey("typologyName")) {
      String typologyName;
      typologyName = bundle.getString("typologyName");
      if (typologyName == null) {
        throw new IllegalArgumentException("Argument \"typologyName\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("typologyName", typologyName);
    } else {
      throw new IllegalArgumentException("Required argument \"typologyName\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("genreName")) {
      String genreName;
      genreName = bundle.getString("genreName");
      if (genreName == null) {
        throw new IllegalArgumentException("Argument \"genreName\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("genreName", genreName);
    } else {
      throw new IllegalArgumentException("Required argument \"genreName\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public String getPathId() {
    // Returns null only if the key is absent, which none of the shown construction paths leaves.
    return (String) arguments.get("pathId");
  }

  @SuppressWarnings("unchecked")
  public String getTypologyName() {
    return (String) arguments.get("typologyName");
  }

  @SuppressWarnings("unchecked")
  public String getGenreName() {
    return (String) arguments.get("genreName");
  }

  @SuppressWarnings("unchecked")
  public Bundle toBundle() {
    // A fresh Bundle on each call; values go in as strings under the same names fromBundle reads.
    Bundle __result = new Bundle();
    if (arguments.containsKey("pathId")) {
      String pathId = (String) arguments.get("pathId");
      __result.putString("pathId", pathId);
    }
    if (arguments.containsKey("typologyName")) {
      String typologyName = (String) arguments.get("typologyName");
      __result.putString("typologyName", typologyName);
    }
    if (arguments.containsKey("genreName")) {
      String genreName = (String) arguments.get("genreName");
      __result.putString("genreName", genreName);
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
    RaiAzPageFragmentArgs that = (RaiAzPageFragmentArgs) object;
    // Presence is compared first, since a getter alone returns null for an absent key and so
    // cannot show whether the key exists.
    if (arguments.containsKey("pathId") != that.arguments.containsKey("pathId")) {
      return false;
    }
    if (getPathId() != null ? !getPathId().equals(that.getPathId()) : that.getPathId() != null) {
      return false;
    }
    if (arguments.containsKey("typologyName") != that.arguments.containsKey("typologyName")) {
      return false;
    }
    if (getTypologyName() != null ? !getTypologyName().equals(that.getTypologyName()) : that.getTypologyName() != null) {
      return false;
    }
    if (arguments.containsKey("genreName") != that.arguments.containsKey("genreName")) {
      return false;
    }
    if (getGenreName() != null ? !getGenreName().equals(that.getGenreName()) : that.getGenreName() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Folds the three values with multiplier 31 and 0 for null; with hash codes p, t and g the
    // result is 29791 + 961p + 31t + g, wrapping on int overflow. Instances that equals accepts
    // give equal results, since both compare the same values.
    int result = 1;
    result = 31 * result + (getPathId() != null ? getPathId().hashCode() : 0);
    result = 31 * result + (getTypologyName() != null ? getTypologyName().hashCode() : 0);
    result = 31 * result + (getGenreName() != null ? getGenreName().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "RaiAzPageFragmentArgs{"
        + "pathId=" + getPathId()
        + ", typologyName=" + getTypologyName()
        + ", genreName=" + getGenreName()
        + "}";
  }

  public static class Builder {
    @SuppressWarnings("unchecked")
    private final HashMap arguments = new HashMap();

    /**
     * Copies the original's entries so setters on this builder leave the original untouched;
     * String values are immutable, so sharing them is harmless.
     */
    public Builder(RaiAzPageFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    /**
     * Checks and stores in order, so a null typologyName throws after pathId was stored, but the
     * half-filled builder is never handed out.
     */
    public Builder(String pathId, String typologyName, String genreName) {
      if (pathId == null) {
        throw new IllegalArgumentException("Argument \"pathId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("pathId", pathId);
      if (typologyName == null) {
        throw new IllegalArgumentException("Argument \"typologyName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("typologyName", typologyName);
      if (genreName == null) {
        throw new IllegalArgumentException("Argument \"genreName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("genreName", genreName);
    }

    /**
     * Each call yields a new, independent instance from the current entries.
     */
    public RaiAzPageFragmentArgs build() {
      RaiAzPageFragmentArgs result = new RaiAzPageFragmentArgs(arguments);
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
    public Builder setTypologyName(String typologyName) {
      if (typologyName == null) {
        throw new IllegalArgumentException("Argument \"typologyName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("typologyName", typologyName);
      return this;
    }

    @SuppressWarnings("unchecked")
    public Builder setGenreName(String genreName) {
      if (genreName == null) {
        throw new IllegalArgumentException("Argument \"genreName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("genreName", genreName);
      return this;
    }

    @SuppressWarnings("unchecked")
    public String getPathId() {
      // Reads the builder's pending value, not that of any instance already built.
      return (String) arguments.get("pathId");
    }

    @SuppressWarnings("unchecked")
    public String getTypologyName() {
      return (String) arguments.get("typologyName");
    }

    @SuppressWarnings("unchecked")
    public String getGenreName() {
      return (String) arguments.get("genreName");
    }
  }
}
