// Stand-in for the ad-insertion SDK's EventListener (the SDK is not served).
package com.velnodex.admanagement;

public interface EventListener<T> {
    void handle(Event<T> event);
}
