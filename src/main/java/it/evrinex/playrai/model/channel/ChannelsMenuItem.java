/*
 * Adds nothing to ChannelsConfiguration; it only forwards the configuration to the superclass
 * constructor.
 */
package it.evrinex.playrai.model.channel;

import it.evrinex.playrai.model.Configuration;

public class ChannelsMenuItem extends ChannelsConfiguration {

    public ChannelsMenuItem(Configuration configuration) {
        super(configuration);
    }
}
