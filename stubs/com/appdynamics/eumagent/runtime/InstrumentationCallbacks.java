/*
 * Stand-in for the AppDynamics agent's instrumentation callbacks (com.appdynamics runtime, which
 * no registry serves). The setters do what the calls they replace did (set the listener on the
 * view); the network callbacks measure nothing.
 */
package com.appdynamics.eumagent.runtime;

import android.view.View;
import android.widget.AdapterView;

import java.io.IOException;
import java.net.URLConnection;

public final class InstrumentationCallbacks {

    private InstrumentationCallbacks() {
    }

    public static void setOnClickListenerCalled(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    public static void setOnFocusChangeListenerCalled(View view, View.OnFocusChangeListener listener) {
        view.setOnFocusChangeListener(listener);
    }

    public static void setOnItemClickListenerCalled(AdapterView<?> view, AdapterView.OnItemClickListener listener) {
        view.setOnItemClickListener(listener);
    }

    public static void requestAboutToBeSent(URLConnection connection) {
    }

    public static void requestSent(URLConnection connection) {
    }

    public static void requestHarvestable(URLConnection connection) {
    }

    public static void networkError(URLConnection connection, IOException error) {
    }
}
