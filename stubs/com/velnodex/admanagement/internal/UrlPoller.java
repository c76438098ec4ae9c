// Stand-in for the ad-insertion SDK's UrlPoller (the SDK is not served): GETs a URL at once and then
// at its type's interval, on its own thread, handing each response (and its error code's value) to
// the handler, until stopped.
package com.velnodex.admanagement.internal;

import com.velnodex.admanagement.net.HttpConnection;
import com.velnodex.admanagement.net.HttpRequest;
import com.velnodex.admanagement.net.HttpResponse;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class UrlPoller {
    public enum PollerType {
        ANALYTICS(10000), KEEP_ALIVE(30000);

        final long mIntervalMillis;

        PollerType(long intervalMillis) {
            mIntervalMillis = intervalMillis;
        }
    }

    public interface ResponseHandler {
        void handle(HttpResponse response, int errorCode);
    }

    private final String mUrl;
    private final ResponseHandler mHandler;
    private final int mTimeout;
    private final PollerType mType;
    private final ScheduledExecutorService mExecutor = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> mPolling;

    public UrlPoller(String url, ResponseHandler handler, int timeout, PollerType type) {
        mUrl = url;
        mHandler = handler;
        mTimeout = timeout;
        mType = type;
    }

    public synchronized void start() {
        if (mPolling == null && !mExecutor.isShutdown()) {
            mPolling = mExecutor.scheduleWithFixedDelay(this::poll, 0, mType.mIntervalMillis, TimeUnit.MILLISECONDS);
        }
    }

    public synchronized void stop() {
        if (mPolling != null) {
            mPolling.cancel(false);
            mPolling = null;
        }
    }

    public synchronized void shutdown() {
        stop();
        mExecutor.shutdown();
    }

    private void poll() {
        HttpConnection.get(new HttpRequest(mUrl, mTimeout), event -> {
            HttpResponse response = event.getPayload();
            if (response != null) {
                mHandler.handle(response, response.getErrorCode().getValue());
            }
        });
    }
}
