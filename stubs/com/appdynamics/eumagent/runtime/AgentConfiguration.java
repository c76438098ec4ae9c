/* Stand-in for the AppDynamics agent's configuration (see InstrumentationCallbacks). */
package com.appdynamics.eumagent.runtime;

import android.content.Context;

/**
 * Drops the context and logging level, which the real AppDynamics builder applies.
 */
public final class AgentConfiguration {

    final String appKey;

    private AgentConfiguration(String appKey) {
        this.appKey = appKey;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private String appKey;

        public Builder withAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder withContext(Context context) {
            return this;
        }

        public Builder withLoggingLevel(int level) {
            return this;
        }

        public AgentConfiguration build() {
            return new AgentConfiguration(appKey);
        }
    }
}
