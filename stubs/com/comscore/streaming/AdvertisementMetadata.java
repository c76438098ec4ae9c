// Stand-in for comScore Analytics. com.comscore:android-analytics 6.5.0 is served, but its core is native
// (libcomScore.so, loaded by com.comscore.util.setup.Setup) and cannot load on the JVM: under Robolectric
// new StreamingAnalytics() fails with UnsatisfiedLinkError. This plain stand-in sends nothing and keeps
// what it is told, with only the members the app calls.
package com.comscore.streaming;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** The metadata of an ad, as the builder was given it (field name to value), and its content. */
public final class AdvertisementMetadata {

    private final Map<String, Object> fields;
    private final ContentMetadata relatedContentMetadata;

    private AdvertisementMetadata(Map<String, Object> fields, ContentMetadata relatedContentMetadata) {
        this.fields = Collections.unmodifiableMap(new HashMap<>(fields));
        this.relatedContentMetadata = relatedContentMetadata;
    }

    public Map<String, Object> getFields() {
        return fields;
    }

    public ContentMetadata getRelatedContentMetadata() {
        return relatedContentMetadata;
    }

    public static final class Builder {
        private final Map<String, Object> fields = new HashMap<>();
        private ContentMetadata relatedContentMetadata;

        public Builder mediaType(int mediaType) { fields.put("mediaType", mediaType); return this; }
        public Builder uniqueId(String uniqueId) { fields.put("uniqueId", uniqueId); return this; }
        public Builder length(long length) { fields.put("length", length); return this; }
        public Builder customLabels(Map<String, String> labels) { fields.put("customLabels", labels); return this; }

        public Builder relatedContentMetadata(ContentMetadata contentMetadata) {
            relatedContentMetadata = contentMetadata;
            return this;
        }

        public AdvertisementMetadata build() {
            return new AdvertisementMetadata(fields, relatedContentMetadata);
        }
    }
}
