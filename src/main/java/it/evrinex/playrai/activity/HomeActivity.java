package it.evrinex.playrai.activity;

import it.evrinex.playrai.flow.FlowManager;

/** A home screen (online or offline): it opens content through its flow manager. */
public interface HomeActivity {

    FlowManager getFlowManager();

    /** The listener that gets the volume keys while it is set (null to stop). */
    void setKeyListener(KeyPressedListener listener);

    interface KeyPressedListener {
        void onVolumeUp();

        void onVolumeDown();
    }
}
