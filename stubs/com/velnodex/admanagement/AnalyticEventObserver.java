// Stand-in for the ad-insertion SDK's AnalyticEventObserver (the SDK is not served): what a session
// tells the app about its breaks, adverts, tracking and errors.
package com.velnodex.admanagement;

public interface AnalyticEventObserver {
    enum SessionError {
        PARSING_ERROR, UNRESOLVED_BREAK, TIMEOUT
    }

    void onAdvertBreakStart(AdBreak adBreak, Session session);

    void onAdvertBreakEnd(Session session);

    void onAdvertStart(Advert advert, Session session);

    void onAdvertEnd(Session session);

    void onAnalyticUpdate(Session session);

    void onEarlyReturn(AdBreak adBreak, Session session);

    void onSessionError(SessionError error, Session session);

    void onTrackingEvent(String eventName, Session session);

    void onTrackingError(TrackingErrors.Error error, Session session);
}
