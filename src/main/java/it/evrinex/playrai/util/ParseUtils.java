/*
 * Static helpers that read single fields out of Gson JSON items for the model deserializers, plus
 * a few string, color, date and resource utilities. Most getters read one key through
 * GsonParseHelper and often try other spellings of the key in turn. Many fall back to the item's
 * parent object, returned by getIsPartOf, when the item lacks the value. The dfp getters read a
 * block under "dfp" on the item first and then on the parent. Genre and typology lookups pick the
 * first non-empty "nome" or "name" entry of an array. The date and duration readers are instance
 * methods that use per-instance SimpleDateFormat fields.
 */
package it.evrinex.playrai.util;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import it.evrinex.R;
import it.evrinex.connectivity.GsonHelper;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.model.Configuration;
import it.evrinex.playrai.model.ItemImage;
import it.evrinex.playrai.model.channel.ChannelsConfiguration;
import it.evrinex.util.GsonParseHelper;
import it.evrinex.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class ParseUtils {

    /**
     * Argument 0 of the context is either a ChannelsConfiguration, whose embedded Configuration is
     * returned, or a Configuration itself. Any other non-null type fails the cast with
     * ClassCastException, and a null argument passes through as null.
     */
    public static Configuration getConfiguration(final GsonHelper.ArgumentJsonDeserializationContext context) {
        final Object argument = context.getArgument(0);
        return argument instanceof ChannelsConfiguration ? ((ChannelsConfiguration) argument).getConfiguration() : (Configuration) argument;
    }

    public static String getLinkId(final JsonElement json) {
        return GsonParseHelper.getString(json, "ID");
    }

    public static String getLinkTitle(final JsonElement json) {
        // Tries lowercase "name" first and uses "Name" only as the default, so an item with both
        // keys yields the lowercase value.
        return GsonParseHelper.getString(json, "name", GsonParseHelper.getString(json, "Name"));
    }

    public static String getTitoloEpisodio(final JsonElement json){
        // When "titoloEpisodio" is absent, falls back to the link title, which itself tries "name"
        // and then "Name".
        return GsonParseHelper.getString(json, "titoloEpisodio", getLinkTitle(json));
    }

    public static String getSeason(final JsonElement json){
        // Lowercase "stagione" wins over "Stagione" when both are present.
        return GsonParseHelper.getString(json, "stagione", GsonParseHelper.getString(json, "Stagione"));
    }

    public static String getLinkSubtitle(final JsonElement json) {
        // A missing subtitle reads as "" rather than null.
        return GsonParseHelper.getString(json, "subtitle", "");
    }

    public static String getLinkSubtype(final JsonElement json) {
        return GsonParseHelper.getString(json, "sub-type", GsonParseHelper.getString(json, "sub-type"));
    }

    /**
     * Rewrites a compact season/episode code. Each 'S' before the first 'E' discards everything
     * collected so far and restarts with "St. ", the first 'E' appends " - Ep. ", and every other
     * character is copied. Tracing "S2E5" gives "St. ", then "St. 2", then "St. 2 - Ep. ", then
     * "St. 2 - Ep. 5". After the first 'E', any later 'S' or 'E' is copied literally. A null
     * subtitle throws NullPointerException at length().
     */
    public static String formatSubtitle(final String subtitle){
        boolean check = false;
        String formattedSubtitle = "";

        for(int i = 0; i < subtitle.length(); i++){
            if(!Character.isDigit(subtitle.charAt(i)) && subtitle.charAt(i) == 'S' && !check) {
                formattedSubtitle = "St. ";
            } else if (!Character.isDigit(subtitle.charAt(i)) && subtitle.charAt(i) == 'E' && !check) {
                formattedSubtitle  += " - Ep. ";
                check = true;
            } else {
                formattedSubtitle  += subtitle.charAt(i);
            }

        }
        return formattedSubtitle;

    }

    public static String getPathId(final JsonElement json) {
        // Key order is "pathID", then "PathID", then "url"; the first present value wins.
        return GsonParseHelper.getString(json, "pathID", GsonParseHelper.getString(json, "PathID", GsonParseHelper.getString(json, "url")));
    }

    /**
     * Returns the item's own non-empty "weblink", else the parent's non-empty "weblink", else the
     * empty string, so the result is never null.
     */
    public static String getWebLink (final JsonElement obj){
        if (!TextUtils.isEmpty(GsonParseHelper.getString(obj, "weblink"))) {
            return GsonParseHelper.getString(obj, "weblink");

        } else if (getIsPartOf(obj) != null && !TextUtils.isEmpty(GsonParseHelper.getString(getIsPartOf(obj), "weblink"))) {
            return GsonParseHelper.getString(getIsPartOf(obj), "weblink");
        } else {
            return "";
        }
    }

    public static String getLinkUrl(final JsonElement json, final Configuration configuration) {
        // Picks the path with the same key order as getPathId and passes it to
        // Configuration.relativizeUrl.
        return configuration.relativizeUrl(GsonParseHelper.getString(json, "pathID", GsonParseHelper.getString(json, "PathID", GsonParseHelper.getString(json, "url"))));
    }

    public static String getLinkUrl(final JsonElement json, final GsonHelper.ArgumentJsonDeserializationContext context) {
        // The Configuration is first unwrapped from the context argument, see getConfiguration.
        return getLinkUrl(json, getConfiguration(context));
    }

    public static String getItemDescription(final JsonElement json) {
        return GsonParseHelper.getString(json, "description");
    }

    public static String getEpisode(final JsonElement json) {
        return GsonParseHelper.getString(json, "episodio");
    }

    public static String getType(final JsonElement json) {
        // Reads "generi" from the nested "infoProg" object, using the item itself as the default
        // when infoProg is absent; getName and getYear use the same lookup.
        return GsonParseHelper.getString(GsonParseHelper.getObject(json, "infoProg", json), "generi");
    }

    public static String getTypeEpisode(final JsonElement json) {
        return GsonParseHelper.getString(json, "type");
    }

    public static String getName(final JsonElement json) {
        return GsonParseHelper.getString(GsonParseHelper.getObject(json, "infoProg", json), "name");
    }

    public static JsonObject getIsPartOf(final JsonElement json) {
        // Parent lookup behind the getIsPartOf* field readers and the dfp fallbacks: "isPartOf" is
        // tried first and "IsPartOf" only as the default.
        return GsonParseHelper.getObject(json, "isPartOf", GsonParseHelper.getObject(json, "IsPartOf"));
    }

    public static String getIsPartOfName(final JsonElement json) {
        return GsonParseHelper.getString(getIsPartOf(json), "name");
    }

    public static String getIsPartOfEditor(final JsonElement json) {
        return GsonParseHelper.getString(getIsPartOf(json), "editor");
    }

    public static String getIsPartOfChannel(final JsonElement json) {
        return GsonParseHelper.getString(getIsPartOf(json), "channel");
    }

    public static String getIsPartOfCorrelati(final JsonElement json) {
        return GsonParseHelper.getString(getIsPartOf(json), "correlati");
    }

    public static String getIsPartOfType(final JsonElement json) {
        return GsonParseHelper.getString(getIsPartOf(json), "type");
    }

    public static boolean getIsPartOfAdv(final JsonElement json) {
        // A missing "adv" key reads as false.
        return GsonParseHelper.getBoolean(getIsPartOf(json), "adv", false);
    }

    /**
     * Resolution order: the item's dfp.label when dfp is an object and the label is non-empty,
     * then the parent's dfp.label, then "". A null item returns "" without looking further.
     */
    public static String getDfpUnit(final JsonElement json){
        if(json==null)
            return "";

        if(json instanceof JsonObject) {
            JsonElement dfpObj = ((JsonObject) json).get("dfp");

            if(dfpObj!=null && dfpObj instanceof JsonObject) {
                String label = GsonParseHelper.getString(dfpObj,"label");
                if(!TextUtils.isEmpty(label))
                    return label;
                else
                    return getDfpUnitIsPartOf(ParseUtils.getIsPartOf(json));
            }
        }

        // Reached when the item is not an object or has no dfp object, so the parent's dfp.label
        // decides.
        return getDfpUnitIsPartOf(getIsPartOf(json));
    }

    /**
     * Looks one level up only; it does not continue into the parent's own parent.
     */
    private static String getDfpUnitIsPartOf(final JsonObject object){
        if(object==null)
            return "";

        JsonElement dfpObj = object.get("dfp");

        if(dfpObj!=null && dfpObj instanceof JsonObject)
            return GsonParseHelper.getString(dfpObj,"label","");

        return "";
    }

    /**
     * Reads dfp.native.type from the item only, with no fallback to the parent. A missing dfp
     * block yields "".
     */
    public static String getDfpNadvType(final JsonElement json){
        if(json==null)
            return "";

        if(json instanceof JsonObject) {
            JsonElement dfpObj = ((JsonObject) json).get("dfp");

            if(dfpObj!=null && dfpObj instanceof JsonObject) {
                JsonObject jsonObject = GsonParseHelper.getObject(dfpObj,"native");

                return GsonParseHelper.getString(jsonObject,"type","");
            }
        }

        return "";
    }

    /**
     * Same lookup as getDfpNadvType, but for dfp.native.label.
     */
    public static String getDfpNadvLabel(final JsonElement json){
        if(json==null)
            return "";

        if(json instanceof JsonObject) {
            JsonElement dfpObj = ((JsonObject) json).get("dfp");

            if(dfpObj!=null && dfpObj instanceof JsonObject) {
                JsonObject jsonObject = GsonParseHelper.getObject(dfpObj,"native");

                return GsonParseHelper.getString(jsonObject,"label","");
            }
        }

        return "";
    }

    public static String getIsPartOfId(final JsonElement json){
        // Unlike the other getIsPartOf* field readers, a null item gives "" here instead of going
        // to GsonParseHelper.
        if(json==null)
            return "";

        return GsonParseHelper.getString(getIsPartOf(json), "ID");
    }

    /**
     * Returns the first entry of the parent's "tipologia" array with a non-empty "nome", or
     * failing that a non-empty "name". An empty array, entries that are all empty, or a null item
     * give null.
     */
    public static String getIsPartOfTypology(final JsonElement json) {
        if (json == null) {
            return null;
        }
        final JsonArray array = GsonParseHelper.getArray(ParseUtils.getIsPartOf(json), "tipologia");
        for (final JsonElement each : array) {
            final String value = GsonParseHelper.getString(each, "nome", GsonParseHelper.getString(each, "name"));
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return null;
    }

    /**
     * Same two-level scheme as getDfpUnit, over the "tipologia_escaped" array. The item's first
     * non-empty entry wins, otherwise the parent's first non-empty entry is used, and "" is
     * returned when neither has one.
     */
    public static String getDfpEscapedTypology(final JsonElement json){
        if(json==null)
            return "";


        if(json instanceof JsonObject) {
            JsonElement dfpObj = ((JsonObject) json).get("dfp");

            if(dfpObj!=null && dfpObj instanceof JsonObject) {
                final JsonArray array = GsonParseHelper.getArray(dfpObj, "tipologia_escaped");

                // An empty or missing array defers to the parent at once; a non-empty array with
                // only blank entries reaches the same parent fallback after the loop.
                if(array==null || array.size()==0)
                    return getDfpEscapedTypologyIsPartOf(getIsPartOf(json));

                for (final JsonElement each : array) {
                    final String value = GsonParseHelper.getString(each, "nome", GsonParseHelper.getString(each, "name"));
                    if (!TextUtils.isEmpty(value)) {
                        return value;
                    }

                }
            }
        }
        // Also reached when the item has no dfp object at all.
        return getDfpEscapedTypologyIsPartOf(getIsPartOf(json));
    }

    private static String getDfpEscapedTypologyIsPartOf(final JsonObject object){
        if(object==null)
            return "";

        JsonElement dfpObj = object.get("dfp");

        if(dfpObj!=null && dfpObj instanceof JsonObject) {
            final JsonArray array = GsonParseHelper.getArray(dfpObj, "tipologia_escaped");

            if(array==null || array.size()==0)
                return "";

            for (final JsonElement each : array) {
                final String value = GsonParseHelper.getString(each, "nome", GsonParseHelper.getString(each, "name"));
                if (!TextUtils.isEmpty(value)) {
                    return value;
                }

            }
        }

        return "";
    }

    public static String getYear(final JsonElement json) {
        return GsonParseHelper.getString(GsonParseHelper.getObject(json, "infoProg", json), "anno");
    }

    public static String getChannel(final JsonElement json) {
        return GsonParseHelper.getString(json, "channel");
    }

    /**
     * Parses "hexColor" after trimming and upper-casing, so " #ff8800 " becomes "#FF8800". A
     * missing key (NullPointerException on trim) or a string Color.parseColor rejects returns the
     * app's accent color instead.
     */
    public static int getColor(final JsonElement json) {
        try {
            return Color.parseColor(GsonParseHelper.getString(json, "hexColor").trim().toUpperCase());
        } catch (final IllegalArgumentException | NullPointerException ignored) {
            return Application.getInstance().getResources().getColor(R.color.accent);
        }
    }

    public static boolean equals(final Object o1, final Object o2) {
        // Null-safe equality: two nulls are equal, a single null is not, and otherwise the first
        // object's equals decides.
        return o1 == null ? o2 == null : o1.equals(o2);
    }

    public static String getItemLocation(final JsonElement json) {
        final String s = GsonParseHelper.getString(json, "bsp");
        // Only a null item value falls back to the parent's "bsp"; an empty string is returned as
        // it is.
        if (s == null) {
            return GsonParseHelper.getString(ParseUtils.getIsPartOf(json), "bsp");
        } else {
            return s;
        }
    }

    /**
     * The pattern has no separator between date and time because getStart concatenates the two
     * fields directly.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyyHH:mm");
    /**
     * Joins "datePublished" and "timePublished" into one string, a "dd/MM/yyyy" day directly
     * followed by an "HH:mm" time. A missing time becomes "00:00", midnight of that day. A missing
     * day gives "null00:00", which fails to parse. The ParseException is caught here, so callers
     * get null instead.
     */
    public Date getStart(JsonElement obj) throws ParseException {
        final String day = GsonParseHelper.getString(obj, "datePublished");
        String time = GsonParseHelper.getString(obj, "timePublished");

        if (time == null)
            time = "00:00";

        try {
            return dateFormat.parse(day + time);
        } catch (ParseException e) {
            return null;
        }
    }

    private final SimpleDateFormat durationFormat = it.evrinex.util.DateUtils.durationFormat();
    /**
     * Normalises the "duration" string before parsing. A missing key defaults to "00:00:00", every
     * '-' is removed, and "N/A" or anything containing "Na" counts as zero. The result is the
     * parsed Date's epoch milliseconds divided by 60000, truncated to whole minutes.
     */
    public int getDurationInMinutes(final JsonElement json) throws ParseException {
        String duration = GsonParseHelper.getString(json, "duration", "00:00:00").replace("-", "");

        if ("N/A".equals(duration)) {
            duration = "00:00:00";
        }

        if (duration.contains("Na")) {
            duration = "00:00:00";
        }

        try {
            return (int) (durationFormat.parse(duration).getTime() / 60000);
        } catch (ParseException e) {
            // Logged and not rethrown; execution falls through to the zero result below.
            Logger.error(e);
        }

        return 0;
    }

    /**
     * Uses the same normalisation as getDurationInMinutes, but parses with a local "HH:mm:ss"
     * format and sums the Date's hour, minute and second fields. Those fields are read in the
     * default time zone, like the parse itself. Example: "01:30:15" gives 1*3600 + 30*60 + 15 =
     * 5415. A parse failure is logged and returns 0.
     */
    public int getDurationInSeconds(final JsonElement json) throws ParseException {
        String duration = GsonParseHelper.getString(json, "duration", "00:00:00").replace("-", "");
        if ("N/A".equals(duration)) {
            duration = "00:00:00";
        }
        if (duration.contains("Na")) {
            duration = "00:00:00";
        }

        try {
            SimpleDateFormat durationInSeconds = new SimpleDateFormat("HH:mm:ss");
            return (durationInSeconds.parse(duration).getHours() * 60 * 60) + (durationInSeconds.parse(duration).getMinutes() * 60) + (durationInSeconds.parse(duration).getSeconds());
        } catch (ParseException e) {
            Logger.error(e);
        }

        return 0;
    }

    @NonNull
    public static ItemImage getImage(final JsonElement json, final GsonHelper.ArgumentJsonDeserializationContext context) {
        // Never returns null. A null element maps to the ItemImage.NULL sentinel, and anything
        // else is deserialized as ItemImage through the context.
        return json == null ? ItemImage.NULL : context.deserialize(json, ItemImage.class);
    }

    /**
     * Builds an ItemImage whose URLs are resolved through the current configuration.
     */
    public static ItemImage getCWiseImage(final ItemImage image) {
        // Each orientation goes through its matching Configuration URL builder; the last two
        // ItemImage arguments are always empty strings.
        return ItemImage.itemImage(Application.getInstance().getConfiguration().landscapeUrl(image.getLandscape()),
                Application.getInstance().getConfiguration().portraitUrl(image.getPortrait()),
                Application.getInstance().getConfiguration().squareUrl(image.getSquare()),
                "", "");
    }

    public static String getIsPartOfGender(final JsonElement json){
        if(json==null)
            return null;

        JsonArray array = GsonParseHelper.getArray(GsonParseHelper.getObject(json, "IsPartOf", json), "generi");
        for(JsonElement each: array){
            String value = GsonParseHelper.getString(each, "nome", GsonParseHelper.getString(each, "name"));
            if(!TextUtils.isEmpty(value))
                return value;
        }
        return null;
    }

    public static String getIsPartOfSubGender(final JsonElement json){
        if(json==null)
            return null;

        JsonArray array = GsonParseHelper.getArray(GsonParseHelper.getObject(json, "IsPartOf", json), "sottogenere");
        for(JsonElement each: array){
            String value = GsonParseHelper.getString(each, "nome", GsonParseHelper.getString(each, "name"));
            if(!TextUtils.isEmpty(value))
                return value;
        }
        return null;
    }

    /**
     * Looks for the first non-empty "nome" or "name" in "generi" under infoProg, or on the item
     * itself. If none is found, repeats the search on the "isPartOf" object. Each call climbs one
     * parent, until an item has a genre or the lookup yields null, which returns null.
     */
    public static String getGender(final JsonElement json) {
        if (json == null) {
            return null;
        }

        final JsonArray array = GsonParseHelper.getArray(GsonParseHelper.getObject(json, "infoProg", json), "generi");
        for(JsonElement each: array) {
            String value = GsonParseHelper.getString(each, "nome", GsonParseHelper.getString(each, "name"));
            if (!TextUtils.isEmpty(value))
                return value;
        }

        return getGender(GsonParseHelper.getObject(json, "isPartOf"));
    }

    /**
     * Same scheme as getDfpEscapedTypology over "generi_escaped": item first, then the parent from
     * getIsPartOf, and "" when neither has a non-empty entry.
     */
    public static String getDfpEscapedGender(final JsonElement json){
        if(json==null)
            return "";

        if(json instanceof JsonObject) {
            JsonElement dfpObj = ((JsonObject) json).get("dfp");

            if(dfpObj!=null && dfpObj instanceof JsonObject) {
                final JsonArray array = GsonParseHelper.getArray(dfpObj, "generi_escaped");

                if(array==null || array.size()==0)
                    return getDfpEscapedGenderIsPartOf(ParseUtils.getIsPartOf(json));

                for (final JsonElement each : array) {
                    final String value = GsonParseHelper.getString(each, "nome", GsonParseHelper.getString(each, "name"));
                    if (!TextUtils.isEmpty(value)) {
                        return value;
                    }

                }
            }
        }
        return getDfpEscapedGenderIsPartOf(ParseUtils.getIsPartOf(json));
    }

    private static String getDfpEscapedGenderIsPartOf(final JsonObject object){
        if(object==null)
            return "";

        JsonElement dfpObj = object.get("dfp");

        if(dfpObj!=null && dfpObj instanceof JsonObject) {
            final JsonArray array = GsonParseHelper.getArray(dfpObj, "generi_escaped");

            if(array==null || array.size()==0)
                return "";

            for (final JsonElement each : array) {
                final String value = GsonParseHelper.getString(each, "nome", GsonParseHelper.getString(each, "name"));
                if (!TextUtils.isEmpty(value)) {
                    return value;
                }
            }
        }
        return "";
    }


    /**
     * Returns the item's non-empty dfp.name_escaped, else the parent's, else "".
     */
    public static String getDfpEscapedName(final JsonElement json){
        if(json==null)
            return "";

        if(json instanceof JsonObject) {
            JsonElement dfpObj = ((JsonObject) json).get("dfp");

            if(dfpObj!=null && dfpObj instanceof JsonObject) {
                String nameEscaped = GsonParseHelper.getString(dfpObj,"name_escaped");

                if(TextUtils.isEmpty(nameEscaped))
                    return getDfpEscapedNameIsPartOf(getIsPartOf(json));
                else
                    return nameEscaped;
            }
        }
        return getDfpEscapedNameIsPartOf(getIsPartOf(json));
    }

    private static String getDfpEscapedNameIsPartOf(final JsonObject object){
        if(object==null)
            return "";

        JsonElement dfpObj = object.get("dfp");

        if(dfpObj!=null && dfpObj instanceof JsonObject) {
            String nameEscaped = GsonParseHelper.getString(dfpObj,"name_escaped");

            if(TextUtils.isEmpty(nameEscaped))
                return "";
            else
                return nameEscaped;
        }
        return "";
    }

    /**
     * Mirrors getGender for the "sottogenere" array, including the climb through "isPartOf"
     * parents.
     */
    public static String getSubGender(final JsonElement json){
        if(json==null)
            return null;

        JsonArray array = GsonParseHelper.getArray(GsonParseHelper.getObject(json, "infoProg", json), "sottogenere");
        for(JsonElement each: array){
            String value = GsonParseHelper.getString(each, "nome", GsonParseHelper.getString(each, "name"));
            if(!TextUtils.isEmpty(value))
                return value;
        }
        return getSubGender(GsonParseHelper.getObject(json, "isPartOf"));
    }

    /**
     * Builds a tracking page URL by putting a cleaned content path after
     * Configuration.getCaldaLinBaseUrl().
     */
    public static String getWebTrackPage(final String url, final boolean withDate) {
        String page = "/";

        if (url != null) {
            // Strips the host prefixes, the "/dradelix" segment and the json/index suffixes. For
            // example, "/programmi/x/index.html?json" becomes "/programmi/x". A null url tracks as
            // "/".
            page = url.replaceFirst("^(http://www\\.rai.it|http://|www\\.rai.it)", "").
                    replaceFirst("^(http://www\\.dradelix.it|http://|www\\.dradelix.it)", "").
                    replace("/dradelix", "").
                    replace("?json", "").
                    replace("/?json", "").
                    replace("/index.html?json", "").
                    replace("/index.html", "");

            if (!page.startsWith("/")) {
                page = "/" + page;
            }
        }

        // withDate appends literal bracketed placeholders. Smartphones also get a channel
        // placeholder, while other devices get only the day placeholder.
        if (withDate) {
            if(Application.isSmartphone())
                return Configuration.getCaldaLinBaseUrl() + page + "?giorno=[gg-mm-yyyy]&canale=[channel]";
            else
                return Configuration.getCaldaLinBaseUrl() + page + "?giorno=[gg-mm-yyyy]";
        } else {
            return Configuration.getCaldaLinBaseUrl() + page;
        }
    }

    /**
     * Replaces the most used HTML entities with the chars they represent, defaults to null in case
     * the input text is null or empty.
     *
     * @param text the text to be modified
     * @return the formatted text
     */
    public static String unescapeHtml(final String text) {
        // Decoding is a single pass. "&amp;lt;" becomes "&lt;", not "<", because "&lt;" is handled
        // before "&amp;".
        if (TextUtils.isEmpty(text)) {
            return null;
        }

        // Only the lowercase grave-accented vowels are decoded among the accented letters; any
        // other entity is left as it was.
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&").replace("&quot;", "\"")
                .replace("&frasl;", "/").replace("&agrave;","à").replace("&egrave;","è").replace("&igrave;","ì")
                .replace("&ograve;", "ò").replace("&ugrave;","ù");
    }

    /**
     * Replaces special characters existers in an url pattern
     *
     * @param patternFormUrl Raw string to be formatted of which special characters will be replaced
     * with their replacement also taken into account URL specific case (lowercase)
     */
    public static String patternFormUrlPunctuation(final String patternFormUrl){
        // Steps apply in order. Quotes and several punctuation marks are removed, underscores and
        // spaces become hyphens, and common accented letters are folded to ASCII. The final class
        // then drops every remaining character that is not an ASCII letter, digit, underscore or
        // hyphen, and the result is lower-cased. Example: "Caffè Ciao!" becomes "Caffe-Ciao", then
        // "caffe-ciao". Accented letters not listed, such as "À", are dropped by that class,
        // because Java's \W counts only ASCII characters as word characters.
        return patternFormUrl
                .replaceAll("'", "")
                .replaceAll("\"", "")
                .replaceAll("|","")
                .replaceAll("_", "-")
                .replaceAll("&amp","")
                .replaceAll("&#039","")
                .replaceAll("\\ ","-")
                .replaceAll("è", "e")
                .replaceAll("é", "e")
                .replaceAll("É", "e")
                .replaceAll("È", "e")
                .replaceAll("ê", "e")
                .replaceAll("Ê", "e")
                .replaceAll("à", "a")
                .replaceAll("ò", "o")
                .replaceAll("ù", "u")
                .replaceAll("ä","a")
                .replaceAll("Ä", "a")
                .replaceAll("ö", "o")
                .replaceAll("Ö", "o")
                .replaceAll("Ü", "u")
                .replaceAll("ü", "u")
                .replaceAll("ß", "ss")
                .replaceAll("ì", "i")
                .replaceAll("\\.","")
                .replaceAll("\\?","")
                .replaceAll(",","")
                .replaceAll(";","")
                .replaceAll(":","")
                .replaceAll("!","")
                .replaceAll("£","")
                .replaceAll("Â£","")
                .replaceAll("$","")
                .replaceAll("%","")
                .replaceAll("&","")
                .replaceAll("/","")
                .replaceAll("=","")
                .replaceAll("@","")
                .replaceAll("#","")
                .replaceAll("\\*","")
                .replaceAll("[\\W&&[^-]]","")
                .toLowerCase();
    }

    public static String getLabel(final JsonElement json) {
        return GsonParseHelper.getString(json, "label");
    }

    /**
     * Reads a raw resource by id into a buffer sized by InputStream.available() with a single read
     * call, then decodes it as UTF-8. An IOException is printed and yields null.
     */
    public static String loadJSONFromAsset(final int id) {
        String json = null;
        try {

            InputStream is = Application.getInstance().getResources().openRawResource(id);
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }
}
