/*
 * A SAX handler that builds a Playlist of adverts from a VAST document. An Ad element appends a
 * new advert and makes it current. Later elements inside it set that advert's skip offset,
 * duration, URL and tracking events. Start tags record state such as the tracking event type and
 * media type, which the matching end tag then uses together with the element's text. Everything
 * inside CustomTracking is ignored.
 */
package it.evrinex.connectivity.parse;

import it.evrinex.advertising.Advertising;
import it.evrinex.advertising.Midroll;
import it.evrinex.advertising.Postroll;
import it.evrinex.advertising.Preroll;
import it.evrinex.advertising.Wrapper;
import it.evrinex.events.BroadcastTimeoutTrackingEvent;
import it.evrinex.events.BroadcastTrackingEvent;
import it.evrinex.events.OpenBrowserTrackingEvent;
import it.evrinex.events.TrackingEventType;
import it.evrinex.media.model.Playlist;
import it.evrinex.util.DateUtils;
import it.evrinex.util.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class VastXmlBuilder extends AbstractXmlBuilder<Playlist> {

    private static final Pattern MIDROLL_PATTERN = Pattern.compile("midroll-(\\d+)");

    private final SimpleDateFormat timeFormat;
    private final Playlist videoPlaylist;
    /**
     * Reused through reset, so one builder must not parse two documents at once.
     */
    private final Matcher midrollMatcher;

    private TrackingEventType trackingEventType;
    private Advertising advertising;
    private String mediaType;
    /**
     * True between the start and end of a CustomTracking element. Both handlers ignore everything
     * nested inside it.
     */
    private boolean skip;

    public VastXmlBuilder() {
        timeFormat = DateUtils.durationFormat("HH:mm:ss");
        videoPlaylist = new Playlist(new ArrayList<Integer>());
        midrollMatcher = MIDROLL_PATTERN.matcher("");
    }

    @Override
    public Playlist getProduct() {
        return videoPlaylist;
    }

    @Override
    public void startElement(String uri, String localName, String name, Attributes a) throws SAXException {
        if (skip) {
            return;
        }

        if ("Ad".equalsIgnoreCase(localName)) {
            final String adType = a.getValue("id");
            // preroll is matched case-sensitively, but postroll is not. An id that fits none of
            // the known forms still adds a plain Advertising.
            if ("preroll".equals(adType)) {
                videoPlaylist.add(advertising = new Preroll());

            } else if ("postroll".equalsIgnoreCase(adType)) {
                videoPlaylist.add(advertising = new Postroll());

            } else if (adType != null && midrollMatcher.reset(adType).matches()) {
                // The number in the id is 1-based and the stored index is 0-based, so midroll-3
                // gives Midroll(2).
                final int index = Integer.parseInt(midrollMatcher.group(1));
                videoPlaylist.add(advertising = new Midroll(index - 1));

            } else {
                videoPlaylist.add(advertising = new Advertising());
            }

        } else if ("Wrapper".equalsIgnoreCase(localName)) {
            // The last playlist item is replaced with a Wrapper around the current advert. The
            // advertising field still points at the inner advert, so later elements keep filling
            // that one in.
            videoPlaylist.replace(videoPlaylist.size() - 1, new Wrapper(advertising));

        } else if ("Tracking".equalsIgnoreCase(localName)) {
            setTrackingEventType(a.getValue("event"));

        } else if ("MediaFile".equalsIgnoreCase(localName)) {
            mediaType = a.getValue("type");

        } else if ("Linear".equals(localName)) {
            final String skipOffset = a.getValue("skipoffset");
            // A missing skipoffset gives 0 through parseTime.
            advertising.setSkipOffset(parseTime(skipOffset));

        } else if ("CustomTracking".equals(localName)) {
            skip = true;
        }
    }

    @Override
    protected void endElement(String name, String content) throws SAXException {
        // This check comes before the skip test, so the closing tag can clear the flag.
        if ("CustomTracking".equals(name)) {
            skip = false;
            return;
        }

        if (skip) {
            return;
        }

        if ("Duration".equals(name)) {
            advertising.setDuration(parseTime(content));
            return;
        }

        final String url = TextUtils.excapeUrl(content);

        if ("Impression".equalsIgnoreCase(name)) {
            addBroadcastTrackingEvent(TrackingEventType.IMPRESSION, url);

        } else if ("Tracking".equals(name)) {
            // Uses the event type that the matching start tag recorded.
            addBroadcastTrackingEvent(trackingEventType, url);

        } else if ("ClickTracking".equalsIgnoreCase(name)) {
            addBroadcastTrackingEvent(TrackingEventType.VIDEOCLICK, url);

        } else if ("ClickThrough".equalsIgnoreCase(name)) {
            addOpenBrowserTrackingEvent(TrackingEventType.VIDEOCLICK, url);

        } else if ("VASTAdTagURI".equals(name)) {
            advertising.setUrl(url);

        } else if ("MediaFile".equalsIgnoreCase(name) && !url.contains("ONLY_TRACKING") && ("video/mp4".equals(mediaType) || "audio/mpeg3".equals(mediaType))) {
            advertising.setUrl(url);
        }
    }

    private long parseTime(String timeInput) throws SAXException {
        try {
            // Empty or null input gives 0. Otherwise the trimmed text is read as HH:mm:ss, and a
            // parse failure becomes a SAXException that stops the document.
            return android.text.TextUtils.isEmpty(timeInput) ? 0L : timeFormat.parse(timeInput.trim()).getTime();
        } catch (ParseException e) {
            throw new SAXException(e);
        }
    }

    private void addBroadcastTrackingEvent(TrackingEventType type, String url) {
        if (!android.text.TextUtils.isEmpty(url)) {
            // The three quartile events carry the fraction of playback at which they fire: 0.25,
            // 0.5 or 0.75. Every other type gets a plain broadcast event. An empty URL adds
            // nothing.
            switch (type) {
                case FIRSTQUARTILE:
                    advertising.addTrackingEvent(type, new BroadcastTimeoutTrackingEvent(0.25f, url));
                    break;
                case MIDPOINT:
                    advertising.addTrackingEvent(type, new BroadcastTimeoutTrackingEvent(0.5f, url));
                    break;
                case THIRDQUARTILE:
                    advertising.addTrackingEvent(type, new BroadcastTimeoutTrackingEvent(0.75f, url));
                    break;
                default:
                    advertising.addTrackingEvent(type, new BroadcastTrackingEvent(url));
            }
        }
    }

    private void addOpenBrowserTrackingEvent(TrackingEventType type, String url) {
        if (!android.text.TextUtils.isEmpty(url)) {
            advertising.addTrackingEvent(type, new OpenBrowserTrackingEvent(url));
        }
    }

    private void setTrackingEventType(String type) throws SAXException {
        try {
            // The event attribute is upper-cased and must name a TrackingEventType constant. An
            // unknown or missing name becomes a SAXException.
            trackingEventType = TrackingEventType.valueOf(type.toUpperCase(Locale.ROOT));
        } catch (Exception e) {
            throw new SAXException(e);
        }
    }
}
