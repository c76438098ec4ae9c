/*
 * Turns a JSON ad-error payload into an event that carries the affected ad and its error text. The
 * static FACTORY takes the timestamp from DateUtil, builds the ad from the nested "ad" object
 * through AdFactory, and reads "message" through an ExceptionPrintingJSONObject wrapper. It then
 * calls the private constructor, so outside code gets instances only through FACTORY.
 */
package com.valsafen.android.api.event.ads;

import com.valsafen.android.api.ads.Ad;
import com.valsafen.android.api.event.EventDispatcher;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.internal.ads.AdFactory;
import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.EventTypeImpl;
import com.valsafen.android.internal.util.DateUtil;
import com.valsafen.android.internal.util.JavaScript;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

import java.util.Date;

import org.json.JSONObject;

public class AdErrorEvent extends SingleAdEvent<AdErrorEvent>  {

    /**
     * The dispatcher and JavaScript arguments are accepted but not used to build the event.
     */
    public static final EventFactory FACTORY = new EventFactory() {
        @Override
        public AdErrorEvent createEvent(JavaScript javaScript,
                                                                 EventTypeImpl eventTypeImpl,
                                                                 JSONObject json,
                                                                 EventDispatcher eventDispatcher) {
            ExceptionPrintingJSONObject ejo = new ExceptionPrintingJSONObject(json);
            // optJSONObject returns null when "ad" is absent or is not a JSON object, so
            // AdFactory.createAd decides what ad, if any, such a payload yields.
            return new AdErrorEvent(
                    eventTypeImpl,
                    DateUtil.extractEventDate(json),
                    AdFactory.createAd(json.optJSONObject("ad")),
                    ejo.getString("message"));
        }
    };

    /**
     * Filled from the payload's "message" key, not from an "error" key.
     */
    private final String error;

    private AdErrorEvent(EventType<AdErrorEvent> type,
                         Date timestamp,
                         Ad ad,
                         String error) {
        super(type, timestamp, ad);
        this.error = error;
    }


    public String getError() {
        return this.error;
    }


}
