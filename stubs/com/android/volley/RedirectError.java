/*
 * Stand-in for Volley's RedirectError, which Volley 1.0 raised for a 301/302 answer and which the
 * served Volley (1.2.1, whose HurlStack follows redirects) no longer has. Nothing raises it now;
 * the code's checks for it stay valid.
 */
package com.android.volley;

public class RedirectError extends VolleyError {

    public RedirectError() {
    }

    public RedirectError(NetworkResponse response) {
        super(response);
    }
}
