// Stand-in for the ad-insertion SDK's SessionLive (the SDK is not served): the deprecated live mode,
// which Session.createFromProxy makes for SessionMode.LIVE. Nothing here asks for that mode; a
// SessionLive tracks no breaks.
package com.velnodex.admanagement;

public class SessionLive extends Session {
    SessionLive(SessionProperties properties) {
        super(properties);
        setPlaybackPolicyHandler(new DefaultPlaybackPolicyHandler(SessionMode.LIVE));
    }

    @Override
    public SessionMode getSessionMode() {
        return SessionMode.LIVE;
    }

    @Override
    void onPlaybackStart(long playhead) {
        onPlaybackStart();
    }

    @Override
    void parseResponse(byte[] response, String sourceUrl) {
    }
}
