/*
 * Turns a React Native map into the given class via its HashMap and a Gson JSON tree.
 */
package com.dradelix.analytics

import com.facebook.react.bridge.ReadableMap
import com.google.gson.Gson

fun <T> ReadableMap.transform(classOfT: Class<T>): T {

  val gson = Gson();

  val jsonReadableMapKeys = gson.toJsonTree(this.toHashMap());

  return gson.fromJson(jsonReadableMapKeys, classOfT);
}
