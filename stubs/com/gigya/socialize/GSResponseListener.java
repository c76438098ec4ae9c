/* Stand-in for the Gigya SDK (see GSAPI): the receiver of a call's answer. */
package com.gigya.socialize;

public interface GSResponseListener {
    void onGSResponse(String method, GSResponse response, Object userData);
}
