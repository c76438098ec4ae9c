/*
 * Holds the body of the personalized home page request: ua, sessionId and a list of sections, each
 * pairing a type with a fallback. The fields have no getters; PostPersonalizedHPRequest.getBody
 * serializes the object through its helper's toJson.
 */
package it.evrinex.playrai.connectivity;

import java.util.ArrayList;

public class PersonalizedHpRequestModel {
    String ua;
    String sessionId;
    ArrayList<Section> sections;

    public PersonalizedHpRequestModel(String ua, String sessionId, ArrayList<Section> sections) {
        this.ua = ua;
        this.sessionId = sessionId;
        this.sections = sections;
    }

    public static class Section {
        String type;
        String fallback;
        public Section (String type, String fallback) {
            this.type=type;
            this.fallback = fallback;
        }
    }
}
