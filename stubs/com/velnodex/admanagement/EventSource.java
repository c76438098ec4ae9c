// Stand-in for the ad-insertion SDK's EventSource (the SDK is not served): hands each value it is
// notified of to its listeners, on the notifying thread.
package com.velnodex.admanagement;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventSource<T> {
    private final List<EventListener<T>> mListeners = new CopyOnWriteArrayList<>();

    public void addListener(EventListener<T> listener) {
        mListeners.add(listener);
    }

    public void notify(T payload) {
        Event<T> event = new Event<>(payload);
        for (EventListener<T> listener : mListeners) {
            listener.handle(event);
        }
    }
}
