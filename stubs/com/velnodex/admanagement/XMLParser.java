// Stand-in for the ad-insertion SDK's XMLParser (the SDK is not served): reads the ad server's VMAP
// and VAST documents.
// - VMAP (a VOD session's document): the Stream element of its extensions gives the StreamData
//   (attributes id, duration, hostNode, hostSuffix, sdkSuffix, keepAliveSuffix); each linear
//   vmap:AdBreak (timeOffset "start" or a time, breakId) gives a break with its tracking events and
//   the adverts of the VAST its vmap:AdTagURI names.
// - VAST (fetched): each InLine Ad with a Linear creative becomes an Advert; a Wrapper's VASTAdTagURI
//   is followed (up to 5 deep), the wrappers becoming the advert's lineage and their impressions and
//   tracking URLs joining the advert's.
package com.velnodex.admanagement;

import com.velnodex.admanagement.internal.AnalyticPayload;
import com.velnodex.admanagement.net.HttpConnection;
import com.velnodex.admanagement.net.HttpRequest;
import com.velnodex.admanagement.net.HttpResponse;
import com.velnodex.admanagement.util.ConversionUtils;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

final class XMLParser {
    private static final int MAX_WRAPPER_DEPTH = 5;

    private XMLParser() {
    }

    static AnalyticPayload parse(byte[] response, Session session) {
        return parse(response, true, session);
    }

    /**
     * A VMAP's payload, or null if the document is no VMAP. {@code withStream}: whether to read the
     * stream data (a placeholder's fulfilment holds breaks only).
     */
    static AnalyticPayload parse(byte[] response, boolean withStream, Session session) {
        Element vmap = root(response);
        if (vmap == null || !"VMAP".equals(vmap.getLocalName())) {
            return null;
        }
        Session.StreamData stream = null;
        Element streamElement = withStream ? descendant(vmap, "Stream") : null;
        if (streamElement != null) {
            stream = new Session.StreamData();
            stream.mSessionIdentifier = attribute(streamElement, "id");
            stream.mDuration = ConversionUtils.timeStringtoMillis(streamElement.getAttribute("duration"));
            stream.mHostNode = attribute(streamElement, "hostNode");
            stream.mHostSuffix = attribute(streamElement, "hostSuffix");
            stream.mSdkSuffix = attribute(streamElement, "sdkSuffix");
            stream.mKeepAliveSuffix = attribute(streamElement, "keepAliveSuffix");
        }
        List<AdBreak> adBreaks = new ArrayList<>();
        for (Element breakElement : children(vmap, "AdBreak")) {
            if (!"linear".equals(breakElement.getAttribute("breakType"))) {
                continue;
            }
            String offset = breakElement.getAttribute("timeOffset");
            AdBreak.AdbreakData data = new AdBreak.AdbreakData();
            data.mBreakType = AdBreak.BreakType.LINEAR;
            data.mVelnodexId = breakElement.getAttribute("breakId");
            data.mIdentifier = data.mVelnodexId;
            data.mStart = "start".equals(offset) ? 0 : ConversionUtils.timeStringtoMillis(offset);
            data.mTimelineTrackingMap = reports(tracking(child(breakElement, "TrackingEvents"), new HashMap<>()));
            data.mInputData.put("timeOffset", offset);
            AdBreak adBreak = new AdBreak(data, session);
            Element adTag = descendant(breakElement, "AdTagURI");
            adBreak.stageAdverts(adTag == null ? Collections.emptyList() : adverts(text(adTag), session));
            adBreak.postParse(session);
            if (adBreak.isValid()) {
                adBreaks.add(adBreak);
            } else {
                adBreak.createParsingErrors(adBreak.getInputData(), session);
            }
        }
        return new AnalyticPayload(stream, adBreaks, Collections.emptyMap(), Collections.emptyList());
    }

    /** The adverts of the VAST document at {@code url}; an unavailable document is a parsing error. */
    static List<Advert> adverts(String url, AnalyticBroker broker) {
        List<Advert> adverts = new ArrayList<>();
        collectAdverts(url, broker, new ArrayList<>(), new HashMap<>(), new ArrayList<>(), adverts);
        return adverts;
    }

    private static void collectAdverts(String url, AnalyticBroker broker, List<String[]> wrappers,
            Map<String, List<String>> tracking, List<String> impressions, List<Advert> adverts) {
        Element vast = wrappers.size() > MAX_WRAPPER_DEPTH ? null : root(fetch(url, broker));
        if (vast == null || !"VAST".equals(vast.getLocalName())) {
            broker.getParsingErrorsList().add(new ParsingErrors.Error(url, "VAST unavailable", "No VAST document at " + url));
            return;
        }
        for (Element ad : children(vast, "Ad")) {
            Element wrapper = child(ad, "Wrapper");
            Element body = wrapper != null ? wrapper : child(ad, "InLine");
            Element creative = body == null ? null : descendant(body, "Creative");
            Element linear = creative == null ? null : child(creative, "Linear");
            if (linear == null) {
                continue;
            }
            List<String> adImpressions = new ArrayList<>(impressions);
            for (Element impression : children(body, "Impression")) {
                adImpressions.add(text(impression));
            }
            Map<String, List<String>> adTracking = tracking(child(linear, "TrackingEvents"), tracking);
            if (wrapper != null) {
                List<String[]> lineage = new ArrayList<>(wrappers);
                lineage.add(new String[]{attribute(ad, "id"), attribute(creative, "id")});
                collectAdverts(text(child(wrapper, "VASTAdTagURI")), broker, lineage, adTracking, adImpressions, adverts);
                continue;
            }
            AdvertWrapper lineage = null;
            for (int i = wrappers.size() - 1; i >= 0; i--) {
                lineage = new AdvertWrapper(wrappers.get(i)[0], wrappers.get(i)[1], lineage);
            }
            List<Creative.UniversalAdId> universalAdIds = new ArrayList<>();
            for (Element id : children(creative, "UniversalAdId")) {
                universalAdIds.add(new Creative.UniversalAdId(text(id)));
            }
            LinearCreative linearCreative = new LinearCreative(attribute(creative, "id"), universalAdIds,
                    text(descendant(linear, "MediaFile")), text(descendant(linear, "ClickThrough")), reports(adTracking));
            adverts.add(new Advert(attribute(ad, "id"), ConversionUtils.timeStringtoMillis(text(child(linear, "Duration"))),
                    ConversionUtils.timeStringtoMillis(linear.getAttribute("skipoffset")), linearCreative,
                    new TrackingReport("impression", adImpressions), lineage));
        }
    }

    /** {@code inherited} plus the Tracking URLs of a TrackingEvents element, by event. */
    static Map<String, List<String>> tracking(Element trackingEvents, Map<String, List<String>> inherited) {
        Map<String, List<String>> tracking = new HashMap<>();
        for (Map.Entry<String, List<String>> entry : inherited.entrySet()) {
            tracking.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
        for (Element event : trackingEvents == null ? Collections.<Element>emptyList() : children(trackingEvents, "Tracking")) {
            tracking.computeIfAbsent(event.getAttribute("event"), key -> new ArrayList<>()).add(text(event));
        }
        return tracking;
    }

    static Map<String, TrackingReport> reports(Map<String, List<String>> tracking) {
        Map<String, TrackingReport> reports = new HashMap<>();
        for (Map.Entry<String, List<String>> entry : tracking.entrySet()) {
            reports.put(entry.getKey(), new TrackingReport(entry.getKey(), entry.getValue()));
        }
        return reports;
    }

    private static byte[] fetch(String url, AnalyticBroker broker) {
        Session.SessionProperties properties = broker.getSessionProperties();
        byte[][] content = new byte[1][];
        HttpConnection.get(new HttpRequest(url, properties.getCustomHttpHeaders(), properties.getUserAgent(),
                properties.getRequestTimeout()), event -> {
            HttpResponse response = event.getPayload();
            if (response != null && response.isSuccess()) {
                content[0] = response.getContent();
            }
        });
        return content[0];
    }

    private static Element root(byte[] document) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            return factory.newDocumentBuilder().parse(new ByteArrayInputStream(document)).getDocumentElement();
        } catch (Exception e) {
            return null;
        }
    }

    private static List<Element> children(Element parent, String localName) {
        List<Element> children = new ArrayList<>();
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && localName.equals(node.getLocalName())) {
                children.add((Element) node);
            }
        }
        return children;
    }

    private static Element child(Element parent, String localName) {
        List<Element> children = children(parent, localName);
        return children.isEmpty() ? null : children.get(0);
    }

    private static Element descendant(Element parent, String localName) {
        return (Element) parent.getElementsByTagNameNS("*", localName).item(0);
    }

    private static String attribute(Element element, String name) {
        return element.hasAttribute(name) ? element.getAttribute(name) : null;
    }

    private static String text(Element element) {
        return element == null ? null : element.getTextContent().trim();
    }
}
