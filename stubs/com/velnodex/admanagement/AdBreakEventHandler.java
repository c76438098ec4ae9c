// Stand-in for the ad-insertion SDK's AdBreakEventHandler (the SDK is not served): tracking events
// of the non-linear and display breaks.
package com.velnodex.admanagement;

public interface AdBreakEventHandler {
    void onNonLinearTrackingEvent(String eventType);

    void onDisplayTrackingEvent(String eventType);
}
