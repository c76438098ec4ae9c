// Stand-in for the ad-insertion SDK's JSONUtil (the SDK is not served).
package com.velnodex.admanagement.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JSONUtil {
    private JSONUtil() {
    }

    /** Whether a response's Content-Type names JSON. */
    public static boolean isJSON(String contentType) {
        return contentType != null && contentType.toLowerCase().contains("json");
    }

    public static List<String> toListOfString(JSONArray array) {
        List<String> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    public static Map<String, String> toMap(JSONObject object) {
        Map<String, String> map = new HashMap<>();
        if (object != null) {
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
        }
        return map;
    }
}
