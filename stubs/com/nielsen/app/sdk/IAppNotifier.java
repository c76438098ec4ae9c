// Stand-in for the Nielsen App SDK (not served by any public registry): the receiver of SDK events
// that an app may hand to AppSdk.
package com.nielsen.app.sdk;

public interface IAppNotifier {
    void onAppSdkEvent(long timestamp, int eventCode, String description);
}
