// Stand-in for the ad-insertion SDK's AnalyticBroker (the SDK is not served): the session's side
// that parsed breaks and adverts report to.
package com.velnodex.admanagement;

public interface AnalyticBroker {
    ParsingErrors getParsingErrorsList();

    Session.SessionProperties getSessionProperties();

    void alignAdBreak(AdBreak adBreak);

    Pod getPod(String podIdentifier);

    void fireTrackingReport(TrackingReport report);

    void fireTrackingReport(TrackingReport report, Creative creative);

    void fireTrackingReport(TrackingReport report, IndustryIcon icon);

    void notifyTrackingEvent(String event, Creative creative);
}
