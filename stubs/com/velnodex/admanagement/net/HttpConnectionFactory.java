// Stand-in for the ad-insertion SDK's HttpConnectionFactory (the SDK is not served).
package com.velnodex.admanagement.net;

import com.velnodex.admanagement.EventListener;

public interface HttpConnectionFactory {
    HttpConnection getHttpConnection(HttpRequest request, EventListener<HttpResponse> handler);
}
