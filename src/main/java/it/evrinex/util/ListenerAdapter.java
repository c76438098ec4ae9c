package it.evrinex.util;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Volley listener pair with default behaviour: a response is ignored and an error is logged under
 * the name of the class (or tag) that made the request. Callers override what they need.
 */
public class ListenerAdapter<T> implements Response.Listener<T>, Response.ErrorListener {

    /** A listener that ignores both the response and the error, for fire-and-forget calls. */
    public static final ListenerAdapter NULL = new ListenerAdapter("NULL") {
        @Override
        public void onErrorResponse(VolleyError error) {
        }
    };

    private final String tag;

    public ListenerAdapter(Class<?> clazz) {
        this(clazz.getSimpleName());
    }

    public ListenerAdapter(String tag) {
        this.tag = tag;
    }

    @Override
    public void onResponse(T response) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.error(tag + ": " + error, error);
    }
}
