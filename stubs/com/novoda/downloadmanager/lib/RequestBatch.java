// Stand-in for the novoda download manager (com.novoda:download-manager is not served): downloads that
// go together under one title and description (one batch id).
package com.novoda.downloadmanager.lib;

import java.util.ArrayList;
import java.util.List;

public final class RequestBatch {
    final String title;
    final String description;
    final List<Request> requests = new ArrayList<>();

    private RequestBatch(String title, String description) {
        this.title = title;
        this.description = description;
    }

    public void addRequest(Request request) {
        requests.add(request);
    }

    public static final class Builder {
        private String title;
        private String description;

        public Builder withTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder withDescription(String description) {
            this.description = description;
            return this;
        }

        public RequestBatch build() {
            return new RequestBatch(title, description);
        }
    }
}
