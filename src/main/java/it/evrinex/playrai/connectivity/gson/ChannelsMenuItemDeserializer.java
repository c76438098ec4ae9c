/*
 * Builds a ChannelsMenuItem from a JSON node's "dirette" channels, in order. If that yields
 * nothing, it falls back to the "dirette" of the first entry in "blocchi". The Configuration is
 * passed as argument 0 and reaches each ChannelDeserializer call through the shared context.
 */
package it.evrinex.playrai.connectivity.gson;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import it.evrinex.connectivity.GsonHelper;
import it.evrinex.connectivity.parse.JsonDeserializerWithArguments;
import it.evrinex.playrai.model.Configuration;
import it.evrinex.playrai.model.channel.Channel;
import it.evrinex.playrai.model.channel.ChannelsMenuItem;
import it.evrinex.util.GsonParseHelper;

public class ChannelsMenuItemDeserializer extends JsonDeserializerWithArguments<ChannelsMenuItem> {

    private final ChannelDeserializer channelDeserializer = new ChannelDeserializer();

    @Override
    protected ChannelsMenuItem deserialize(JsonElement json, GsonHelper.ArgumentJsonDeserializationContext context) throws Exception {
        final Configuration configuration = (Configuration) context.getArgument(0);
        final ChannelsMenuItem ret = new ChannelsMenuItem(configuration);
        JsonArray array = GsonParseHelper.getArray(json, "dirette");

        for(final JsonElement e : array) {
            final Channel channel = channelDeserializer.deserialize(e, context);
            ret.add(channel);
        }

        // fall back to the channels of the first block
        if (ret.size() == 0) {
            // Only the first block is consulted, and any further blocks are ignored. The fallback
            // runs only when the top-level array produced zero channels.
            array = GsonParseHelper.getArray(json, "blocchi");
            // A null or empty "blocchi" leaves the item empty.
            if (array != null && array.size() > 0) {
                for(final JsonElement e : GsonParseHelper.getArray(array.get(0), "dirette")) {
                    final Channel channel = channelDeserializer.deserialize(e, context);
                    ret.add(channel);
                }
            }
        }

        // Extra capacity is released once the list is fully built.
        ret.trimToSize();
        return ret;
    }

}
