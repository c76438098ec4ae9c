// Stand-in for comScore Analytics. com.comscore:android-analytics 6.5.0 is served, but its core is native
// (libcomScore.so, loaded by com.comscore.util.setup.Setup) and cannot load on the JVM: under Robolectric
// new StreamingAnalytics() fails with UnsatisfiedLinkError. This plain stand-in sends nothing and keeps
// what it is told, with only the members the app calls.
package com.comscore;

public final class PublisherConfiguration {

    private final String publisherId;

    private PublisherConfiguration(String publisherId) {
        this.publisherId = publisherId;
    }

    public String getPublisherId() {
        return publisherId;
    }

    public static final class Builder {
        private String publisherId;

        public Builder publisherId(String publisherId) {
            this.publisherId = publisherId;
            return this;
        }

        public PublisherConfiguration build() {
            if (publisherId == null || publisherId.isEmpty()) {
                throw new IllegalStateException("publisherId is required");
            }
            return new PublisherConfiguration(publisherId);
        }
    }
}
