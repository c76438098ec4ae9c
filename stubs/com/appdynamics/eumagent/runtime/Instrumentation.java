/* Stand-in for the AppDynamics agent (see InstrumentationCallbacks): it starts no monitoring. */
package com.appdynamics.eumagent.runtime;

public final class Instrumentation {

    private Instrumentation() {
    }

    public static void start(AgentConfiguration configuration) {
    }

    public static void setUserData(String key, String value) {
    }
}
