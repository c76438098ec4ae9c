/*
 * Wraps a Chromecast error, reported as JSON, in an event. FACTORY passes the DateUtil timestamp
 * and a CastError built by CastErrorFactory to the private constructor. The JavaScript bridge and
 * ChromecastImpl arguments are not used here.
 */
package com.valsafen.android.api.event.chromecast;

import com.valsafen.android.api.cast.chromecast.CastError;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.internal.cast.CastErrorFactory;
import com.valsafen.android.internal.cast.chromecast.ChromecastImpl;
import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.EventTypeImpl;
import com.valsafen.android.internal.util.DateUtil;
import com.valsafen.android.internal.util.JavaScript;

import java.util.Date;

import org.json.JSONObject;

public class CastErrorEvent extends ChromecastEvent<CastErrorEvent> {

    public static final EventFactory<CastErrorEvent, ChromecastImpl> FACTORY = new EventFactory<CastErrorEvent, ChromecastImpl>() {
        @Override
        public CastErrorEvent createEvent(JavaScript javaScript,
                EventTypeImpl<CastErrorEvent, ChromecastImpl> eventType,
                JSONObject json,
                ChromecastImpl cast) {
            // The whole JSON object, not a nested field, goes to CastErrorFactory, so that factory
            // decides which keys make up the error.
            return new CastErrorEvent(
                    eventType,
                    DateUtil.extractEventDate(json),
                    CastErrorFactory.createCastError(json));
        }
    };

    /**
     * Set once at construction; getError returns that same reference on every call.
     */
    private final CastError error;

    private CastErrorEvent(EventType<CastErrorEvent> eventType, Date timeStamp, CastError error) {
        super(eventType, timeStamp);
        this.error = error;
    }

    public CastError getError() {
        return error;
    }
}
