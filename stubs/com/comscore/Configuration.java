// Stand-in for comScore Analytics. com.comscore:android-analytics 6.5.0 is served, but its core is native
// (libcomScore.so, loaded by com.comscore.util.setup.Setup) and cannot load on the JVM: under Robolectric
// new StreamingAnalytics() fails with UnsatisfiedLinkError. This plain stand-in sends nothing and keeps
// what it is told, with only the members the app calls.
package com.comscore;

import java.util.ArrayList;
import java.util.List;

public final class Configuration {

    private final List<PublisherConfiguration> clients = new ArrayList<>();
    private String applicationName;
    private boolean implementationValidationMode;

    Configuration() {
    }

    /** A client with the publisher id of one already added replaces it. */
    public synchronized void addClient(PublisherConfiguration client) {
        for (int i = 0; i < clients.size(); i++) {
            if (clients.get(i).getPublisherId().equals(client.getPublisherId())) {
                clients.set(i, client);
                return;
            }
        }
        clients.add(client);
    }

    public synchronized void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public synchronized void enableImplementationValidationMode() {
        implementationValidationMode = true;
    }

    public synchronized List<PublisherConfiguration> getClients() {
        return new ArrayList<>(clients);
    }

    public synchronized String getApplicationName() {
        return applicationName;
    }

    public synchronized boolean isImplementationValidationModeEnabled() {
        return implementationValidationMode;
    }
}
