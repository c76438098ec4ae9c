// Stand-in for the ad-insertion SDK's SessionFactory (the SDK is not served): keeps each live
// session's local ProxyServer by the session's token, and closes it once the session is done with it.
package com.velnodex.admanagement;

import com.velnodex.admanagement.net.ProxyServer;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class SessionFactory {
    private static final Map<UUID, ProxyServer> sProxies = new ConcurrentHashMap<>();

    private SessionFactory() {
    }

    static void addProxy(UUID token, ProxyServer proxy) {
        sProxies.put(token, proxy);
    }

    public static void shutdown(UUID token) {
        ProxyServer proxy = sProxies.remove(token);
        if (proxy != null) {
            proxy.shutdown();
        }
    }
}
