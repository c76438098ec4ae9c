/*
 * Converts between an Availability and a JSON array of {start, end} objects. Reading turns each
 * entry into an AvailabilityPeriod and tests it against the connectivity manager's clock. From
 * those tests it picks ALWAYS, NEVER, FUTURE or an Availabilities holding the matching periods.
 * Writing maps ALWAYS to an empty array and NEVER to an array with one empty object. An
 * Availabilities is written as its periods in the dash-separated date format.
 */
package it.evrinex.playrai.connectivity.gson;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import it.evrinex.playrai.Application;
import it.evrinex.playrai.model.availability.Availabilities;
import it.evrinex.playrai.model.availability.Availability;
import it.evrinex.playrai.model.availability.AvailabilityPeriod;
import it.evrinex.util.GsonParseHelper;
import it.evrinex.util.Logger;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * An empty array means ALWAYS. Otherwise the periods covering now are kept, with NEVER if none
 * are. If no period covers now, a period that is available in the future returns FUTURE.
 */
public class AvailabilitySerializerAndDeserializer implements JsonDeserializer<Availability>, JsonSerializer<Availability> {

    private final static String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private final static String DATE_FORMAT_2 = "yyyy/MM/dd HH:mm:ss";

    @Override
    public Availability deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // SimpleDateFormat is not thread-safe, so fresh instances are created for each call
        // instead of being shared through static fields.
        final SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
        final SimpleDateFormat format2 = new SimpleDateFormat(DATE_FORMAT_2);
        final JsonArray jArray = json.getAsJsonArray();
        // An empty array is checked first and maps straight to ALWAYS. No clock read or date
        // parsing happens in that case.
        if (jArray.size() == 0) {
            return Availability.ALWAYS;
        }
        System.out.println("AvailabilitySerializerAndDeserializer.deserialize");
        // "Now" comes from the connectivity manager rather than the system clock. Every period is
        // tested against this single instant.
        final long now = Application.getConnectivityManager().currentTimeMillis();
        final ArrayList<AvailabilityPeriod> periods = new ArrayList<>(jArray.size());
        boolean future = false;
        for(final JsonElement e : jArray) {
            Date start;
            Date end;
            try {
                start = GsonParseHelper.getDate(e, "start", format);
            } catch (Exception ex) {
                // fall back to the slash-separated date format
                start = GsonParseHelper.getDate(e, "start", format2);
                Logger.debug("Formato data availability non supportato!");
            }
            try {
                // The end bound uses the same fallback as start. Each bound is parsed
                // independently, so start and end may use different formats.
                end = GsonParseHelper.getDate(e, "end", format);
            } catch (Exception ex) {
                end = GsonParseHelper.getDate(e, "end", format2);
                Logger.debug("Formato data availability non supportato!");
            }
            // An entry missing either bound is skipped. It counts neither as current nor as
            // future.
            if (start != null && end != null) {
                AvailabilityPeriod ap = new AvailabilityPeriod(start.getTime(), end.getTime());
                if (ap.isAvailable(now)) {
                    periods.add(ap);
                }
                // A future period is remembered; FUTURE is returned only if no period covers now.
                if (ap.isAvailableFuture(now)) {
                    future = true;
                }
            }
        }
        // Example: three entries, none with isAvailable(now) true but one with
        // isAvailableFuture(now) true, give FUTURE. If any entry passes isAvailable, only the
        // passing periods are returned and the future flag is ignored. If none pass either test,
        // the result is NEVER.
        return periods.isEmpty() ? (future ? Availability.FUTURE : Availability.NEVER) : new Availabilities(periods);
    }

    @Override
    public JsonElement serialize(Availability src, Type typeOfSrc, JsonSerializationContext context) {
        if (src == Availability.ALWAYS) {
            return new JsonArray();
        }
        final JsonArray ret = new JsonArray();
        // NEVER is written as a non-empty array, so reading it back does not produce ALWAYS.
        if (src == Availability.NEVER) {
            ret.add(new JsonObject());
        } else if (src instanceof Availabilities) {
            final SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
            final SimpleDateFormat format2 = new SimpleDateFormat(DATE_FORMAT_2);
            final Availabilities availabilities = (Availabilities) src;
            for(AvailabilityPeriod p : availabilities.periods) {
                JsonObject o = new JsonObject();
                // Each bound is written in the dash format. The slash format is used only if
                // formatting throws.
                try {
                    o.addProperty("start", format.format(new Date(p.start)));
                } catch (Exception ex) {
                    o.addProperty("start", format2.format(new Date(p.start)));
                    Logger.debug("Formato data availability non supportato!");
                }
                try {
                    o.addProperty("end", format.format(new Date(p.end)));
                } catch (Exception ex) {
                    o.addProperty("end", format2.format(new Date(p.end)));
                    Logger.debug("Formato data availability non supportato!");
                }
                ret.add(o);
            }
        }
        return ret;
    }

}
