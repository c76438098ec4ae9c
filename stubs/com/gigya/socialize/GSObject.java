/* Stand-in for the Gigya SDK's key-value object (no registry serves Gigya; see GSAPI). */
package com.gigya.socialize;

import java.util.HashMap;
import java.util.Map;

public class GSObject {

    private final Map<String, Object> values = new HashMap<>();

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public String getString(String key) throws GSKeyNotFoundException {
        if (!values.containsKey(key)) {
            throw new GSKeyNotFoundException(key);
        }
        return String.valueOf(values.get(key));
    }
}
