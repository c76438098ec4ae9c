// Stand-in for React Native's Arguments (not served; its core is native): makes the bridge maps and
// arrays, here the plain Java JavaOnlyMap and JavaOnlyArray.
package com.facebook.react.bridge;

import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;

public class Arguments {
  public static WritableMap createMap() {
    return new JavaOnlyMap();
  }

  public static WritableArray createArray() {
    return new JavaOnlyArray();
  }

  /** Copies a Java list into a bridge array; nested maps and lists are converted too. */
  public static WritableArray fromList(List list) {
    JavaOnlyArray array = new JavaOnlyArray();
    for (Object value : list) {
      array.add(toBridgeValue(value));
    }
    return array;
  }

  /** Copies a Java map into a bridge map; nested maps and lists are converted too. */
  public static WritableMap makeNativeMap(Map<String, Object> map) {
    JavaOnlyMap result = new JavaOnlyMap();
    for (Map.Entry<String, Object> entry : map.entrySet()) {
      result.put(entry.getKey(), toBridgeValue(entry.getValue()));
    }
    return result;
  }

  @SuppressWarnings("unchecked")
  private static @Nullable Object toBridgeValue(@Nullable Object value) {
    if (value instanceof Map) {
      return makeNativeMap((Map<String, Object>) value);
    } else if (value instanceof List) {
      return fromList((List) value);
    }
    // Anything JavaScript has no type for is refused here, as the bridge would.
    JavaOnlyMap.typeOf(value);
    return value;
  }
}
