// Stand-in for the ad-insertion SDK's HttpConnectionFactoryImpl (the SDK is not served): plain
// HttpConnections.
package com.velnodex.admanagement.net;

import com.velnodex.admanagement.EventListener;

public class HttpConnectionFactoryImpl implements HttpConnectionFactory {
    @Override
    public HttpConnection getHttpConnection(HttpRequest request, EventListener<HttpResponse> handler) {
        return new HttpConnection(request, handler);
    }
}
