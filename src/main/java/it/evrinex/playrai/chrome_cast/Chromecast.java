package it.evrinex.playrai.chrome_cast;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import it.evrinex.model.Highlight;
import it.evrinex.model.HighlightForLive;
import it.evrinex.util.Logger;

/** Access to Google Cast: availability, the cast context and session, seeks on the receiver. */
public final class Chromecast {

    private Chromecast() {
    }

    /** Whether Google Play services, which Cast needs, are usable on this device. */
    public static boolean checkPlayService(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    /** The cast context, or null where Cast can't start (no Play services). */
    @Nullable
    public static CastContext getCastContext(Context context) {
        if (!checkPlayService(context)) {
            return null;
        }
        try {
            return CastContext.getSharedInstance(context);
        } catch (Exception e) {
            Logger.error(e);
            return null;
        }
    }

    /** The current cast session, or null when nothing is cast. */
    @Nullable
    public static CastSession getCastSession(Context context) {
        CastContext castContext = getCastContext(context);
        return castContext == null ? null : castContext.getSessionManager().getCurrentCastSession();
    }

    /** Seeks the video cast on the receiver to the highlight. */
    public static void chromeCastSeekTo(Highlight highlight, Activity activity) {
        CastSession session = getCastSession(activity);
        RemoteMediaClient client = session == null ? null : session.getRemoteMediaClient();
        if (client == null) {
            return;
        }
        long position = highlight instanceof HighlightForLive
                ? client.getApproximateStreamPosition() + highlight.getDuration() - System.currentTimeMillis()
                : highlight.getDuration();
        client.seek(Math.max(0, position));
    }
}
