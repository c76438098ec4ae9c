// Stand-in for the ad-insertion SDK's JSONParser (the SDK is not served): reads the ad server's JSON:
// - a fallback playback URL: {"url": ...};
// - a live session's analytics: {"pdt": {"initial", "start", "end"}, "breaks": [break JSON, see
//   AdBreak.createLinearAdBreak], "pods": {id: {"breakId", "tracking": {event: [urls]}, "vast": the
//   URL of the pod's VAST (fetched, see XMLParser)}}, "actions": [action JSON, see Action]}.
package com.velnodex.admanagement;

import com.velnodex.admanagement.internal.AnalyticPayload;
import com.velnodex.admanagement.util.JSONUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class JSONParser {
    private JSONParser() {
    }

    static AnalyticPayload parseUrl(String json) throws JSONException {
        return new AnalyticPayload(new JSONObject(json).getString("url"));
    }

    static AnalyticPayload parse(String json, AnalyticBroker broker) throws JSONException {
        JSONObject analytics = new JSONObject(json);
        Session.StreamData stream = new Session.StreamData();
        JSONObject pdt = analytics.optJSONObject("pdt");
        if (pdt != null) {
            stream.setPdtValues(pdt.optString("initial"), pdt.optString("start"), pdt.optString("end"));
        }
        List<AdBreak> adBreaks = new ArrayList<>();
        JSONArray breakItems = analytics.optJSONArray("breaks");
        for (int i = 0; breakItems != null && i < breakItems.length(); i++) {
            adBreaks.add(AdBreak.createLinearAdBreak(breakItems.getJSONObject(i), broker));
        }
        Map<String, Pod> pods = new HashMap<>();
        JSONObject podItems = analytics.optJSONObject("pods");
        for (Iterator<String> ids = podItems == null ? Collections.emptyIterator() : podItems.keys(); ids.hasNext(); ) {
            String id = ids.next();
            JSONObject podItem = podItems.getJSONObject(id);
            Map<String, List<String>> tracking = new HashMap<>();
            JSONObject events = podItem.optJSONObject("tracking");
            for (Iterator<String> names = events == null ? Collections.emptyIterator() : events.keys(); names.hasNext(); ) {
                String name = names.next();
                tracking.put(name, JSONUtil.toListOfString(events.optJSONArray(name)));
            }
            pods.put(id, new Pod(Collections.singletonMap(AdBreak.BreakType.LINEAR, new PodItem(
                    podItem.optString("breakId", id), AdBreak.BreakType.LINEAR, null, XMLParser.reports(tracking),
                    XMLParser.adverts(podItem.getString("vast"), broker)))));
        }
        List<Action> actions = new ArrayList<>();
        JSONArray actionItems = analytics.optJSONArray("actions");
        for (int i = 0; actionItems != null && i < actionItems.length(); i++) {
            Action action = Action.createAction(actionItems.getJSONObject(i));
            if (action != null) {
                actions.add(action);
            }
        }
        return new AnalyticPayload(stream, adBreaks, pods, actions);
    }
}
