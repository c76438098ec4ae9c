/*
 * Builds a ChannelsConfiguration from the "dirette" array, one Channel per element, in array
 * order. It uses the Configuration supplied as argument 0.
 */
package it.evrinex.playrai.connectivity.gson;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import it.evrinex.connectivity.GsonHelper;
import it.evrinex.connectivity.parse.JsonDeserializerWithArguments;
import it.evrinex.playrai.model.Configuration;
import it.evrinex.playrai.model.channel.Channel;
import it.evrinex.playrai.model.channel.ChannelsConfiguration;
import it.evrinex.util.GsonParseHelper;

public class ChannelsConfigurationDeserializer extends JsonDeserializerWithArguments<ChannelsConfiguration> {

    private final ChannelDeserializer channelDeserializer = new ChannelDeserializer();

    @Override
    protected ChannelsConfiguration deserialize(JsonElement json, GsonHelper.ArgumentJsonDeserializationContext context) throws Exception {
        // The caller must pass a Configuration as argument 0. The same context goes to
        // ChannelDeserializer, which reads its configuration from it as well.
        final Configuration configuration = (Configuration) context.getArgument(0);
        final ChannelsConfiguration ret = new ChannelsConfiguration(configuration);
        final JsonArray array = GsonParseHelper.getArray(json, "dirette");
        for(final JsonElement e : array) {
            final Channel channel = channelDeserializer.deserialize(e, context);
            ret.add(channel);
        }
        // The list is only filled here, so any spare capacity is released before returning.
        ret.trimToSize();
        return ret;
    }

}
