/*
 * Wraps Volley's ExecutorDelivery, bound to the main looper, so listener callbacks run on the UI
 * thread. Each post is forwarded to the delegate first and then passed to handleException. That
 * method checks the error type, the HTTP status and the URL. getNetworkResponse follows the
 * error's cause chain to find an HTTP response.
 */
package it.evrinex.playrai.connectivity;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.ExecutorDelivery;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.RedirectError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ResponseDelivery;
import com.android.volley.VolleyError;

public final class CrittercismResponseDelivery implements ResponseDelivery {
    private static final String RAI_EXCEPTION_FORMAT = "[Rai] - ErrorCode:%d - ErrorDesc:%s - Url:%s";
    private static final String NETWORK_EXCEPTION_FORMAT = "Unexpected response code %d for %s";

    private final ResponseDelivery delegate;

    public CrittercismResponseDelivery() {
        // A Handler on the main looper makes the delegate run listener callbacks on the main
        // thread.
        delegate = new ExecutorDelivery(new Handler(Looper.getMainLooper()));
    }

    @Override
    public void postResponse(Request<?> request, Response<?> response) {
        delegate.postResponse(request, response);
        // Successful responses carry a null error, which handleException returns on at once.
        handleException(request, response.error);
    }

    @Override
    public void postResponse(Request<?> request, Response<?> response, Runnable runnable) {
        delegate.postResponse(request, response, runnable);
        handleException(request, response.error);
    }

    @Override
    public void postError(Request<?> request, VolleyError error) {
        delegate.postError(request, error);
        // This runs after the delegate has queued the callback, not after the callback has
        // finished.
        handleException(request, error);
    }

    /**
     * Returns early for a null error, a RedirectError, a ParseError, a 404 whose URL lacks
     * "/profile/", or a 400 whose URL contains "/favouriteProgram/".
     */
    private static void handleException(Request<?> request, VolleyError error) {
        if (error == null)
            return;

        if (error instanceof RedirectError) {
            return;
        }

        int statusCode;
        final String url = request.getUrl();

        if (error instanceof ParseError) {
            return;
        } else {
            // The response may come from a wrapped cause rather than from the top-level error.
            NetworkResponse response = getNetworkResponse(error);

            if (response != null) {
                statusCode = response.statusCode;

                if (statusCode == 404 && !url.contains("/profile/")) {
                    return;
                } else if (statusCode == 400 && url.contains("/favouriteProgram/")) {
                    return;
                }

            }
        }
    }

    /**
     * Walks the chain while each cause is a VolleyError and stops at the first networkResponse.
     * For example, a top error with no response whose cause carries a 500 yields that 500
     * response. A cause that is not a VolleyError ends the walk with null.
     */
    private static NetworkResponse getNetworkResponse(VolleyError error) {
        NetworkResponse response = null;

        while (error != null) {
            if (error.networkResponse != null) {
                response = error.networkResponse;
                break;
            }

            if (error.getCause() != null && error.getCause() instanceof VolleyError) {
                error = (VolleyError) error.getCause();
            } else {
                break;
            }
        }

        return response;
    }
}
