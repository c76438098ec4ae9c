// Stand-in for React Native's JavaOnlyArray (not served; its core is native): a bridge array on a
// plain Java list, for the arrays modules build and the ones a caller hands them.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.annotation.Nullable;

public class JavaOnlyArray implements WritableArray {
  private final List<Object> mBackingList = new ArrayList<>();

  public static JavaOnlyArray of(Object... values) {
    JavaOnlyArray array = new JavaOnlyArray();
    array.mBackingList.addAll(Arrays.asList(values));
    return array;
  }

  void add(@Nullable Object value) {
    mBackingList.add(value);
  }

  @Override
  public int size() {
    return mBackingList.size();
  }

  @Override
  public ReadableMap getMap(int index) {
    return (ReadableMap) mBackingList.get(index);
  }

  @Override
  public void pushMap(@Nullable ReadableMap map) {
    mBackingList.add(map);
  }

  /** Plain Java copy: nested maps become HashMaps and nested arrays ArrayLists. */
  public ArrayList<Object> toArrayList() {
    ArrayList<Object> result = new ArrayList<>();
    for (Object value : mBackingList) {
      result.add(JavaOnlyMap.toJava(value));
    }
    return result;
  }

  @Override
  public String toString() {
    return mBackingList.toString();
  }
}
