// Stand-in for comScore Analytics. com.comscore:android-analytics 6.5.0 is served, but its core is native
// (libcomScore.so, loaded by com.comscore.util.setup.Setup) and cannot load on the JVM: under Robolectric
// new StreamingAnalytics() fails with UnsatisfiedLinkError. This plain stand-in sends nothing and keeps
// what it is told, with only the members the app calls.
package com.comscore.streaming;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** The metadata of a content asset, as the builder was given it (field name to value). */
public final class ContentMetadata {

    private final Map<String, Object> fields;

    private ContentMetadata(Map<String, Object> fields) {
        this.fields = Collections.unmodifiableMap(new HashMap<>(fields));
    }

    public Map<String, Object> getFields() {
        return fields;
    }

    public static final class Builder {
        private final Map<String, Object> fields = new HashMap<>();

        private Builder set(String name, Object value) {
            fields.put(name, value);
            return this;
        }

        public Builder mediaType(int mediaType) { return set("mediaType", mediaType); }
        public Builder uniqueId(String uniqueId) { return set("uniqueId", uniqueId); }
        public Builder length(long length) { return set("length", length); }
        public Builder stationTitle(String stationTitle) { return set("stationTitle", stationTitle); }
        public Builder stationCode(String stationCode) { return set("stationCode", stationCode); }
        public Builder publisherName(String publisherName) { return set("publisherName", publisherName); }
        public Builder programTitle(String programTitle) { return set("programTitle", programTitle); }
        public Builder programId(String programId) { return set("programId", programId); }
        public Builder episodeTitle(String episodeTitle) { return set("episodeTitle", episodeTitle); }
        public Builder episodeId(String episodeId) { return set("episodeId", episodeId); }
        public Builder episodeSeasonNumber(String episodeSeasonNumber) { return set("episodeSeasonNumber", episodeSeasonNumber); }
        public Builder episodeNumber(String episodeNumber) { return set("episodeNumber", episodeNumber); }
        public Builder distributionModel(int distributionModel) { return set("distributionModel", distributionModel); }
        public Builder mediaFormat(int mediaFormat) { return set("mediaFormat", mediaFormat); }
        public Builder dictionaryClassificationC3(String value) { return set("dictionaryClassificationC3", value); }
        public Builder dictionaryClassificationC4(String value) { return set("dictionaryClassificationC4", value); }
        public Builder dictionaryClassificationC6(String value) { return set("dictionaryClassificationC6", value); }
        public Builder customLabels(Map<String, String> labels) { return set("customLabels", labels); }

        /** Dates as year, month (1-12) and day. */
        public Builder dateOfTvAiring(int year, int month, int day) { return set("dateOfTvAiring", year + "-" + month + "-" + day); }
        public Builder dateOfDigitalAiring(int year, int month, int day) { return set("dateOfDigitalAiring", year + "-" + month + "-" + day); }
        public Builder timeOfProduction(int hour, int minute) { return set("timeOfProduction", hour + ":" + minute); }

        public ContentMetadata build() {
            return new ContentMetadata(fields);
        }
    }
}
