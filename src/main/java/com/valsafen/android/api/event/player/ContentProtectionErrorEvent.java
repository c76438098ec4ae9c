/*
 * Represents a failed content-protection (license) step that the player reports as JSON. FACTORY
 * reads six values through ExceptionPrintingJSONObject: track type, error text, license URL,
 * numeric status, status text and license message. It passes them, with the DateUtil timestamp, to
 * the private constructor. Every field is final and exposed only through a getter, so an event
 * doesn't change after creation.
 */
package com.valsafen.android.api.event.player;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.internal.event.EventTypeImpl;
import com.valsafen.android.internal.event.player.PlayerEventFactory;
import com.valsafen.android.internal.player.PlayerImpl;
import com.valsafen.android.internal.util.DateUtil;
import com.valsafen.android.internal.util.JavaScript;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

import java.util.Date;

import org.json.JSONObject;

public class ContentProtectionErrorEvent extends PlayerEvent<ContentProtectionErrorEvent> {

    static final PlayerEventFactory<ContentProtectionErrorEvent> FACTORY = new PlayerEventFactory<ContentProtectionErrorEvent>() {
        @Override
        public ContentProtectionErrorEvent createEvent(JavaScript javaScript,
                                                       EventTypeImpl<ContentProtectionErrorEvent, PlayerImpl> eventTypeImpl,
                                                       JSONObject json,
                                                       PlayerImpl player) {

            // Every read goes through the wrapper, so how a missing key is handled depends on
            // ExceptionPrintingJSONObject, not on this method.
            ExceptionPrintingJSONObject ejo = new ExceptionPrintingJSONObject(json);
            // Arguments must follow the constructor's order: mediaTrackType, error,
            // licenseAcquisitionURL, status, statusText, licenseAcquisitionMessage. Five of them
            // are Strings, so swapping two would still compile but would put values behind the
            // wrong getters.
            return new ContentProtectionErrorEvent(
                    eventTypeImpl,
                    DateUtil.extractEventDate(json),
                    ejo.getString("mediaTrackType"),
                    ejo.getString("error"),
                    ejo.getString("licenseAcquisitionURL"),
                    ejo.getInt("status"),
                    ejo.getString("statusText"),
                    ejo.getString("licenseAcquisitionMessage"));
        }
    };

    /**
     * Kept as the raw payload string; it isn't mapped to any enum.
     */
    private final String mediaTrackType;
    private final String error;
    private final String licenseAcquisitionURL;
    /**
     * Read with getInt and paired with statusText; for example, a payload with status 403 and
     * statusText "Forbidden" gives getStatus() 403 and getStatusText() "Forbidden".
     */
    private final int status;
    private final String statusText;
    private final String licenseAcquisitionMessage;

    private ContentProtectionErrorEvent(EventType<ContentProtectionErrorEvent> type,
                                        Date timestamp,
                                        String mediaTrackType,
                                        String error,
                                        String licenseAcquisitionURL,
                                        int status,
                                        String statusText,
                                        String licenseAcquisitionMessage) {
        super(type, timestamp);
        this.mediaTrackType = mediaTrackType;
        this.error = error;
        this.licenseAcquisitionURL = licenseAcquisitionURL;
        this.status = status;
        this.statusText = statusText;
        this.licenseAcquisitionMessage = licenseAcquisitionMessage;
    }

    public String getMediaTrackType() {
        return mediaTrackType;
    }

    public String getError() {
        return error;
    }

    public String getLicenseAcquisitionURL() {
        return licenseAcquisitionURL;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusText() {
        return statusText;
    }

    public String getLicenseAcquisitionMessage() {
        return licenseAcquisitionMessage;
    }
}
