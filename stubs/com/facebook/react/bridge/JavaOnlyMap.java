// Stand-in for React Native's JavaOnlyMap (not served; its core is native): a bridge map on a plain
// Java map, for the maps modules build and the ones a caller hands them. Numbers are read through
// Number, as JavaScript has one number type.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;

/**
 * Keeps bridge values in a Java map: the typed getters cast what was stored, number getters read
 * it through Number, and toHashMap converts nested bridge maps and arrays into plain Java ones.
 */
public class JavaOnlyMap implements WritableMap {
  /**
   * A LinkedHashMap gives keys back in insertion order, unlike React Native's HashMap-backed
   * JavaOnlyMap.
   */
  private final Map<String, Object> mBackingMap = new LinkedHashMap<>();

  /** Builds a map from key, value, key, value, ... */
  public static JavaOnlyMap of(Object... keysAndValues) {
    if (keysAndValues.length % 2 != 0) {
      throw new IllegalArgumentException("JavaOnlyMap.of takes key, value pairs");
    }
    JavaOnlyMap map = new JavaOnlyMap();
    for (int i = 0; i < keysAndValues.length; i += 2) {
      map.put((String) keysAndValues[i], keysAndValues[i + 1]);
    }
    return map;
  }

  void put(String key, @Nullable Object value) {
    mBackingMap.put(key, value);
  }

  @Override
  public boolean hasKey(String name) {
    return mBackingMap.containsKey(name);
  }

  @Override
  public boolean getBoolean(String name) {
    return (Boolean) mBackingMap.get(name);
  }

  @Override
  public double getDouble(String name) {
    return ((Number) mBackingMap.get(name)).doubleValue();
  }

  @Override
  public String getString(String name) {
    return (String) mBackingMap.get(name);
  }

  @Override
  public ReadableMap getMap(String name) {
    return (ReadableMap) mBackingMap.get(name);
  }

  @Override
  public ReadableType getType(String name) {
    return typeOf(mBackingMap.get(name));
  }

  static ReadableType typeOf(@Nullable Object value) {
    if (value == null) {
      return ReadableType.Null;
    } else if (value instanceof Boolean) {
      return ReadableType.Boolean;
    } else if (value instanceof Number) {
      return ReadableType.Number;
    } else if (value instanceof String) {
      return ReadableType.String;
    } else if (value instanceof ReadableMap) {
      return ReadableType.Map;
    } else if (value instanceof ReadableArray) {
      return ReadableType.Array;
    }
    throw new IllegalArgumentException("Invalid value " + value + " for the bridge");
  }

  @Override
  public ReadableMapKeySetIterator keySetIterator() {
    // Iterates a copy of the keys, so the map can change during iteration without failing, unlike
    // React Native's live key iterator.
    final Iterator<String> keys = new ArrayList<>(mBackingMap.keySet()).iterator();
    return new ReadableMapKeySetIterator() {
      @Override
      public boolean hasNextKey() {
        return keys.hasNext();
      }

      @Override
      public String nextKey() {
        return keys.next();
      }
    };
  }

  @Override
  public HashMap<String, Object> toHashMap() {
    HashMap<String, Object> result = new HashMap<>();
    for (Map.Entry<String, Object> entry : mBackingMap.entrySet()) {
      result.put(entry.getKey(), toJava(entry.getValue()));
    }
    return result;
  }

  static @Nullable Object toJava(@Nullable Object value) {
    if (value instanceof ReadableMap) {
      return ((ReadableMap) value).toHashMap();
    } else if (value instanceof JavaOnlyArray) {
      return ((JavaOnlyArray) value).toArrayList();
    }
    return value;
  }

  @Override
  public void putNull(String key) {
    mBackingMap.put(key, null);
  }

  @Override
  public void putBoolean(String key, boolean value) {
    mBackingMap.put(key, value);
  }

  @Override
  public void putDouble(String key, double value) {
    mBackingMap.put(key, value);
  }

  @Override
  public void putInt(String key, int value) {
    mBackingMap.put(key, value);
  }

  @Override
  public void putString(String key, @Nullable String value) {
    mBackingMap.put(key, value);
  }

  @Override
  public void putMap(String key, @Nullable ReadableMap value) {
    mBackingMap.put(key, value);
  }

  @Override
  public void putArray(String key, @Nullable ReadableArray value) {
    mBackingMap.put(key, value);
  }

  @Override
  public String toString() {
    return mBackingMap.toString();
  }
}
