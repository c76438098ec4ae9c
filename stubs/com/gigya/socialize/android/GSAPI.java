/*
 * Stand-in for the Gigya social sign-in SDK, which no registry serves. Sign-in services are not
 * rebuilt: there is never a session, and a login answers that social sign-in is unavailable.
 */
package com.gigya.socialize.android;

import android.app.Activity;
import android.content.Context;

import com.gigya.socialize.GSObject;
import com.gigya.socialize.GSResponse;
import com.gigya.socialize.GSResponseListener;

public final class GSAPI {

    /** The code of the answer to a login: the service is not available. */
    public static final int UNAVAILABLE = 500001;

    private static final GSAPI instance = new GSAPI();

    public static GSAPI getInstance() {
        return instance;
    }

    public void initialize(Context context, String apiKey) {
    }

    public void initialize(Context context, String apiKey, String dataCenter) {
    }

    /** Always null: no one is signed in. */
    public Object getSession() {
        return null;
    }

    public void logout() {
    }

    /** Whether a permission answer was for a request of the SDK's: never, it asks for none. */
    public boolean handleAndroidPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        return false;
    }

    public void login(Activity activity, GSObject params, GSResponseListener listener, boolean reauth, Object userData) {
        listener.onGSResponse("login", new GSResponse(UNAVAILABLE, "Social sign-in is not available", new GSObject(), "{}"), userData);
    }
}
