// Stand-in for the ad-insertion SDK's Event (the SDK is not served): what an EventSource hands its
// listeners.
package com.velnodex.admanagement;

public class Event<T> {
    private final T mPayload;

    public Event(T payload) {
        mPayload = payload;
    }

    public T getPayload() {
        return mPayload;
    }
}
