/*
 * A SAX handler that turns a hotTopics XML document into a sorted Highlights product. The
 * hotTopics element supplies the image base URL. Each hotTopic element becomes one highlight,
 * whose start time is parsed from a duration string. For live content the highlight also adds the
 * element's startDate offset. The list is sorted when the document ends, and getProduct copies it
 * into an array.
 */
package it.evrinex.connectivity.parse;

import android.text.TextUtils;

import it.evrinex.media.model.MovieCategory;
import it.evrinex.model.Highlight;
import it.evrinex.model.HighlightForLive;
import it.evrinex.model.HighlightForVod;
import it.evrinex.model.Highlights;
import it.evrinex.util.DateUtils;
import it.evrinex.util.HttpHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import static java.util.concurrent.TimeUnit.DAYS;

public class HighlightsXmlBuilder extends AbstractXmlBuilder<Highlights> {

    private static final String TIME_FORMAT = "dd.HH:mm:ss.SSS";
    private static final Pattern DAY_PATTERN = Pattern.compile("^\\d\\d\\..+$");
    private static final Pattern MILLIS_PATTERN = Pattern.compile("^.+\\d{3,}$");

    /**
     * Matchers are reused through reset, so one builder instance must not parse on two threads at
     * once.
     */
    private final Matcher DAY_MATCHER = DAY_PATTERN.matcher("");
    private final Matcher MILLIS_MATCHER = MILLIS_PATTERN.matcher("");

    private final ArrayList<Highlight> highlights;
    private final SimpleDateFormat timeFormat;
    private boolean isLive;
    private String baseUrl;

    public HighlightsXmlBuilder() {
        timeFormat = DateUtils.durationFormat(TIME_FORMAT);
        highlights = new ArrayList<Highlight>();
    }

    @Override
    public void startDocument() throws SAXException {
        // The first builder argument decides live versus VOD for the whole document.
        isLive = getArguments()[0] == MovieCategory.LIVE;
        super.startDocument();
    }

    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
        try {
            if ("hotTopic".equals(localName)) {
                hotTopic(attributes);
            } else if ("hotTopics".equals(localName)) {
                // baseUrl is set from this element, so it must be seen before any hotTopic that
                // builds poster and video URLs from it.
                baseUrl = HttpHelper.normalizeUrl(attributes.getValue("imageRoot"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new SAXException(e);
        }
    }

    private void hotTopic(Attributes atts) throws ParseException {
        final String id = atts.getValue("id");
        final String shortText = atts.getValue("imageUri");
        final String longText = atts.getValue("description1");

        final String poster = baseUrl + "/640x360" + id;
        final String video = baseUrl + "/" + shortText;
        final String videoId = atts.getValue("icon");

        String d = atts.getValue("description2");
        final String title;
        if (!TextUtils.isEmpty(d)) {
            title = d;
        } else {
            // When description2 is empty, the title falls back to description, re-encoded between
            // ISO-8859-1 and UTF-8.
            title = it.evrinex.util.TextUtils.switchEncoding(atts.getValue("description"), "ISO-8859-1", "UTF-8");
        }

        String startTime = atts.getValue("hotTime");

        // Times are padded to fit dd.HH:mm:ss.SSS. For example, "01:02:03" has no day part and
        // becomes "00.01:02:03", then lacks three trailing digits and becomes "00.01:02:03.000".
        if (!DAY_MATCHER.reset(startTime).matches()) {
            startTime = "00." + startTime;
        }

        if (!MILLIS_MATCHER.reset(startTime).matches()) {
            startTime = startTime + ".000";
        }

        // One day (86,400,000 ms) is added to the parsed value.
        long baseStart = timeFormat.parse(startTime).getTime() + DAYS.toMillis(1);

        if (isLive) {
            // startDate is in seconds and may be fractional. For example, "12.5" gives 12,500 ms,
            // which is added to baseStart.
            final long startDate = (long) (Double.parseDouble(atts.getValue("startDate")) * 1000);
            highlights.add(new HighlightForLive(title, longText, poster, video, baseStart + startDate, videoId));

        } else {
            highlights.add(new HighlightForVod(title, longText, poster, video, baseStart, videoId));
        }
    }

    @Override
    public void endDocument() throws SAXException {
        // Sorts by the natural order of Highlight.
        Collections.sort(highlights);
    }

    @Override
    public Highlights getProduct() {
        return new Highlights(highlights.toArray(new Highlight[highlights.size()]));
    }

}
