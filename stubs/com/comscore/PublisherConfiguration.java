// Stand-in for comScore Analytics. com.comscore:android-analytics 6.5.0 is served, but its core is native
// (libcomScore.so, loaded by com.comscore.util.setup.Setup) and cannot load on the JVM: under Robolectric
// new StreamingAnalytics() fails with UnsatisfiedLinkError. This plain stand-in sends nothing and keeps
// what it is told, with only the members the app calls.
package com.comscore;

public final class PublisherConfiguration {

    private final String publisherId;
    private final String publisherSecret;
    private final boolean httpRedirectCaching;

    private PublisherConfiguration(String publisherId, String publisherSecret, boolean httpRedirectCaching) {
        this.publisherId = publisherId;
        this.publisherSecret = publisherSecret;
        this.httpRedirectCaching = httpRedirectCaching;
    }

    public String getPublisherId() {
        return publisherId;
    }

    public String getPublisherSecret() {
        return publisherSecret;
    }

    public boolean isHttpRedirectCachingEnabled() {
        return httpRedirectCaching;
    }

    public static final class Builder {
        private String publisherId;
        private String publisherSecret;
        private boolean httpRedirectCaching = true;

        /** The older API's publisher secret. */
        public Builder publisherSecret(String publisherSecret) {
            this.publisherSecret = publisherSecret;
            return this;
        }

        public Builder httpRedirectCachingEnabled(boolean enabled) {
            this.httpRedirectCaching = enabled;
            return this;
        }

        public Builder publisherId(String publisherId) {
            this.publisherId = publisherId;
            return this;
        }

        public PublisherConfiguration build() {
            if (publisherId == null || publisherId.isEmpty()) {
                throw new IllegalStateException("publisherId is required");
            }
            return new PublisherConfiguration(publisherId, publisherSecret, httpRedirectCaching);
        }
    }
}
