/*
 * Null-tolerant readers over a Gson JSON tree. Each getter looks up one member of an object and
 * returns a default when the member is absent or JSON null. Most JsonElement overloads just
 * convert with getAsJsonObject and delegate to the JsonObject versions. The JsonObject versions of
 * getString, getInteger, getLong, getBoolean, getArray and the epoch getDate also accept a null
 * object, while getObject and getElement require a non-null one.
 */
package it.evrinex.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

public final class GsonParseHelper {

    private GsonParseHelper() {
    }

    public static @NonNull JsonArray getArray(JsonElement jsonElement, String name) {
        // A non-object element makes getAsJsonObject throw IllegalStateException, and a null
        // element throws NullPointerException. Both happen before the null guard in the overload
        // below is reached.
        return getArray(jsonElement.getAsJsonObject(), name);
    }

    public static @NonNull JsonArray getArray(JsonObject jsonObject, String name) {
        // A null object, a missing member and an explicit null all give a new empty array. A
        // member of any other type throws from getAsJsonArray.
        if (jsonObject == null) return new JsonArray();

        JsonElement element = jsonObject.get(name);
        if (element == null || element.isJsonNull()) {
            return new JsonArray();
        } else {
            return element.getAsJsonArray();
        }
    }

    public static Map.Entry<String, JsonElement> getChildAt(JsonObject jsonObject, int index) {
        // Walks the entries in Gson's insertion order. For example, index 2 skips two entries and
        // returns the third, and an index at or past the size throws NoSuchElementException.
        Iterator<Map.Entry<String, JsonElement>> iterator = jsonObject.entrySet().iterator();
        for (int i = 0; i < index; i++) {
            iterator.next();
        }
        return iterator.next();
    }

    public static Map.Entry<String, JsonElement> getChildAt(JsonElement jsonElement, int index) {
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        return getChildAt(jsonObject, index);
    }

    public static boolean getBoolean(JsonElement jsonElement, String memberName) {
        return getBoolean(jsonElement.getAsJsonObject(), memberName, false);
    }

    public static boolean getBoolean(JsonObject jsonObject, String memberName) {
        return getBoolean(jsonObject, memberName, false);
    }

    public static boolean getBoolean(JsonElement jsonElement, String memberName, boolean defaultValue) {
        return getBoolean(jsonElement.getAsJsonObject(), memberName, defaultValue);
    }

    public static boolean getBoolean(JsonObject jsonObject, String memberName, boolean defaultValue) {
        if (jsonObject == null) return defaultValue;

        JsonElement element = jsonObject.get(memberName);
        if (element == null || element.isJsonNull()) {
            return defaultValue;
        } else {
            // A string primitive is parsed by getAsBoolean, so "true" gives true and any other
            // text gives false.
            return element.getAsBoolean();
        }
    }

    public static String getString(JsonElement jsonElement, String memberName) {
        return getString(jsonElement.getAsJsonObject(), memberName, null);
    }

    public static String getString(JsonObject jsonObject, String memberName) {
        return getString(jsonObject, memberName, null);
    }

    public static String getString(JsonObject jsonObject, String memberName, String defaultValue) {
        if (jsonObject == null) return defaultValue;

        JsonElement element = jsonObject.get(memberName);
        if (element == null || element.isJsonNull()) {
            return defaultValue;
        } else {
            String value = element.getAsString();
            // An empty string is replaced by the default, so "" and a missing member look the same
            // here.
            return TextUtils.isEmpty(value) ? defaultValue : value;
        }
    }

    public static int getInteger(JsonElement json, String attrName, int defaultValue) {
        return getInteger(json.getAsJsonObject(), attrName, defaultValue);
    }

    public static int getInteger(JsonObject jsonObject, String memberName, int defaultValue) {
        if (jsonObject == null) return defaultValue;

        JsonElement element = jsonObject.get(memberName);
        if (element == null || element.isJsonNull()) {
            return defaultValue;
        } else {
            try {
                // Numeric strings are parsed as well. Text such as "abc" throws
                // NumberFormatException, which is logged and mapped to the default.
                return element.getAsInt();
            } catch (NumberFormatException e) {
                Logger.error(e);
                return defaultValue;
            }
        }
    }

    public static long getLong(JsonElement jsonElement, String memberName, long defaultValue) {
        return getLong(jsonElement.getAsJsonObject(), memberName, defaultValue);
    }

    public static long getLong(JsonObject jsonObject, String memberName, long defaultValue) {
        if (jsonObject == null) return defaultValue;

        JsonElement element = jsonObject.get(memberName);
        if (element == null || element.isJsonNull()) {
            return defaultValue;
        } else {
            try {
                return element.getAsLong();
            } catch (NumberFormatException e) {
                Logger.error(e);
                return defaultValue;
            }
        }
    }

    public static String getString(JsonElement jsonElement, String memberName, String defaultValue) {
        return getString(jsonElement.getAsJsonObject(), memberName, defaultValue);
    }

    public static JsonObject getObject(JsonElement jsonElement, String memberName) {
        return getObject(jsonElement.getAsJsonObject(), memberName);
    }

    public static JsonObject getObject(JsonObject jsonObject, String memberName) {
        // jsonObject has no null guard here. A missing or null member gives null, and a member
        // that is not an object throws from getAsJsonObject.
        JsonElement element = jsonObject.get(memberName);
        if (element == null || element.isJsonNull()) {
            return null;
        } else {
            return element.getAsJsonObject();
        }
    }

    public static JsonObject getObject(JsonElement jsonElement, String memberName, JsonElement defaultValue) {
        // A null default stays null. A non-null default must itself be an object, or the
        // conversion throws.
        return getObject(jsonElement.getAsJsonObject(), memberName, defaultValue == null ? null : defaultValue.getAsJsonObject());
    }

    public static JsonObject getObject(JsonObject jsonObject, String memberName, JsonObject defaultValue) {
        JsonElement element = jsonObject.get(memberName);
        if (element == null || element.isJsonNull()) {
            return defaultValue;
        } else {
            return element.getAsJsonObject();
        }
    }

    public static JsonElement getElement(JsonElement jsonElement, String memberName, JsonElement defaultValue) {
        return getElement(jsonElement.getAsJsonObject(), memberName, defaultValue);
    }

    public static JsonElement getElement(JsonObject jsonObject, String memberName, JsonElement defaultValue) {
        JsonElement element = jsonObject.get(memberName);
        // Returns the member as found, whatever its JSON type, so the caller must check its shape.
        return element == null || element.isJsonNull() ? defaultValue : element;
    }

    public static Date getDate(JsonElement jsonElement, String memberName, Date defaultValue) {
        return getDate(jsonElement.getAsJsonObject(), memberName, defaultValue);
    }

    public static Date getDate(JsonObject jsonObject, String memberName, Date defaultValue) {
        if (jsonObject == null) return defaultValue;

        JsonElement element = jsonObject.get(memberName);
        if (element == null || element.isJsonNull()) {
            return defaultValue;
        } else {
            try {
                // The member is read as epoch milliseconds, so 0 is the epoch itself and 1000 is
                // one second after it. A non-numeric string is logged and falls back to the
                // default.
                return new Date(element.getAsLong());
            } catch (NumberFormatException e) {
                Logger.error(e);
                return defaultValue;
            }
        }
    }

    /**
     * Get a Date from the string value
     *
     * @param jsonElement The (non-null) JSON source
     * @param memberName  The name of the member containing the date string
     * @param dateFormat  The date format to be used for parsing
     * @return A Date object, or null when the member is missing or empty
     * @throws JsonParseException If parsing failed
     */
    public static @Nullable Date getDate(JsonElement jsonElement, String memberName, SimpleDateFormat dateFormat) throws JsonParseException {
        try {
            // getString already maps a missing, null or empty member to null, so this one check
            // covers all three. The given format's own time zone and leniency decide the parsed
            // result.
            String dateAsString = GsonParseHelper.getString(jsonElement, memberName);
            if (TextUtils.isEmpty(dateAsString)) {
                return null;
            }
            return dateFormat.parse(dateAsString);
        } catch (ParseException e) {
            // Only ParseException is wrapped here. Other runtime errors, such as those from a
            // non-object element, pass through unchanged.
            throw new JsonParseException(e);
        }
    }

    public static String getStringAllowEmptyValues(JsonElement jsonElement, String memberName) {
        if (jsonElement == null) return null;
        return getStringAllowEmptyValues(jsonElement.getAsJsonObject(), memberName);
    }

    public static String getStringAllowEmptyValues(JsonObject jsonObject, String memberName) {
        if (jsonObject == null) return null;

        JsonElement element = jsonObject.get(memberName);
        if (element == null || element.isJsonNull()) {
            return null;
        } else {
            // Unlike getString, an empty value is returned as "". getAsString on a number gives
            // its text form, for example 42 gives "42".
            return element.getAsString();
        }
    }
}
