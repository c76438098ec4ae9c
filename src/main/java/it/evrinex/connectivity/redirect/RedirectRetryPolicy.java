package it.evrinex.connectivity.redirect;

import com.android.volley.RedirectError;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

/**
 * Retries as the wrapped policy does, except on a redirect, which is not retried: the request gets
 * the RedirectError.
 */
public class RedirectRetryPolicy implements RetryPolicy {

    private final RetryPolicy delegate;

    public RedirectRetryPolicy(RetryPolicy delegate) {
        this.delegate = delegate;
    }

    @Override
    public int getCurrentTimeout() {
        return delegate.getCurrentTimeout();
    }

    @Override
    public int getCurrentRetryCount() {
        return delegate.getCurrentRetryCount();
    }

    @Override
    public void retry(VolleyError error) throws VolleyError {
        if (error instanceof RedirectError) {
            throw error;
        }
        delegate.retry(error);
    }
}
