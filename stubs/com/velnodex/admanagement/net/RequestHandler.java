// Stand-in for the ad-insertion SDK's RequestHandler (the SDK is not served): sees each request a
// player makes to the ProxyServer (null if it could not be read) before the proxy makes it.
package com.velnodex.admanagement.net;

public interface RequestHandler {
    void handleRequest(HttpRequest request);
}
