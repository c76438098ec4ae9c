// Stand-in for the ad-insertion SDK's ResponseHandler (the SDK is not served): sees each successful
// response the ProxyServer fetched, before it goes to the player.
package com.velnodex.admanagement.net;

public interface ResponseHandler {
    HttpResponse handleResponse(HttpRequest request, HttpResponse response);
}
