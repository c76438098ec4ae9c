/*
 * Holds the parameters of one tracking request in five maps: one for plain parameters keyed by the
 * Parameter enum, and four for numbered values keyed by their number as a string. The add
 * overloads fill these maps and return this, so calls can be chained. The getters hand out the
 * maps themselves rather than copies, so readers such as LastSent see the live contents and can
 * change them.
 */
package com.caldalin.webtrekksdk;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * The parameters of one tracking request: plain parameters by name, and numbered parameters
 * (page, page category, media category, action) by their number.
 */
public class TrackingParameter {

    public enum Parameter {
        ACTIVITY_NAME, ACTION, ACTION_NAME, PAGE, PAGE_CAT, MEDIA_CAT, MEDIA_FILE, MEDIA_ACTION,
        MEDIA_LENGTH, MEDIA_POS, DEV_LANG, TIMEZONE, CUSTOMER_ID, BIRTHDAY, GENDER, INTERN_SEARCH
    }

    /**
     * A TreeMap over an enum key iterates in the enum's declaration order, e.g. PAGE comes before
     * MEDIA_FILE whatever the order of adding.
     */
    private final Map<Parameter, String> defaultParameter = new TreeMap<>();
    private final Map<String, String> pageParameter = new HashMap<>();
    private final Map<String, String> pageCategories = new HashMap<>();
    private final Map<String, String> mediaCategories = new HashMap<>();
    private final Map<String, String> actionParameter = new HashMap<>();

    /** Sets a plain parameter. */
    public TrackingParameter add(Parameter parameter, String value) {
        // Adding the same parameter a second time replaces the first value.
        defaultParameter.put(parameter, value);
        return this;
    }

    /** Sets the numbered parameter key of the kind given (PAGE, PAGE_CAT, MEDIA_CAT or ACTION). */
    public TrackingParameter add(Parameter parameter, String key, String value) {
        switch (parameter) {
            case PAGE:
                pageParameter.put(key, value);
                break;
            case PAGE_CAT:
                pageCategories.put(key, value);
                break;
            case MEDIA_CAT:
                mediaCategories.put(key, value);
                break;
            case ACTION:
                actionParameter.put(key, value);
                break;
            default:
                // Only PAGE, PAGE_CAT, MEDIA_CAT and ACTION have numbered maps, so e.g.
                // add(MEDIA_FILE, "1", "x") throws.
                throw new IllegalArgumentException(parameter + " has no numbered values");
        }
        return this;
    }

    /** Copies all the parameters of other into this. */
    public TrackingParameter add(TrackingParameter other) {
        // Values of other win on equal keys, and other itself is left unchanged.
        defaultParameter.putAll(other.defaultParameter);
        pageParameter.putAll(other.pageParameter);
        pageCategories.putAll(other.pageCategories);
        mediaCategories.putAll(other.mediaCategories);
        actionParameter.putAll(other.actionParameter);
        return this;
    }

    public Map<Parameter, String> getDefaultParameter() {
        return defaultParameter;
    }

    public Map<String, String> getPageParameter() {
        return pageParameter;
    }

    public Map<String, String> getPageCategories() {
        return pageCategories;
    }

    public Map<String, String> getMediaCategories() {
        return mediaCategories;
    }

    public Map<String, String> getActionParameter() {
        return actionParameter;
    }
}
