/*
 * Serves as both Volley listeners for one channel request. Either callback ends in the single
 * abstract hook doWithChannel, which subclasses implement to use the resulting channel.
 */
package it.evrinex.playrai.util;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import it.evrinex.playrai.model.channel.Channel;

/**
 * Merges a @Channel received in a response with some fields (IMA ad url, live name, live description
 * and part-of id) of the @Channel given at construction. On error the given @Channel is used as is.
 */
public abstract class ChannelMerger implements Response.ErrorListener, Response.Listener<Channel> {

    /**
     * The locally known channel, which supplies the four kept fields on success and is the whole
     * fallback on error.
     */
    private final Channel channel;

    public ChannelMerger(Channel channel) {
        this.channel = channel;
    }

    /**
     * Both callbacks are final, so subclasses cannot bypass the merge. The Channel is built by
     * position, so these arguments must stay in this order, because swapping two values of the
     * same type would still compile.
     */
    @Override
    public final void onResponse(Channel responseFromAllChannel) {
        doWithChannel(new Channel(
                responseFromAllChannel.getId(),
                responseFromAllChannel.getName(),
                responseFromAllChannel.getColor(),
                responseFromAllChannel.getImage(),
                responseFromAllChannel.getPalimpsestUrl(),
                responseFromAllChannel.getVideoUrl(),
                responseFromAllChannel.getAdUrl(),
                channel.getImaAdUrl(),
                responseFromAllChannel.getUserAgent(),
                responseFromAllChannel.getSubtitle(),
                responseFromAllChannel.getSubtitleList(),
                responseFromAllChannel.getHighlights(),
                responseFromAllChannel.getStillFrame(),
                responseFromAllChannel.getWebLink(),
                responseFromAllChannel.getPathID(),
                responseFromAllChannel.getHeaderBackground(),
                responseFromAllChannel.getEditor(),
                channel.getLiveName(),
                channel.getLiveDescription(),
                responseFromAllChannel.isEnabledLiveRights(),
                responseFromAllChannel.getRights(),
                channel.getIsPartOfId()));
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // There is no merge on failure: the subclass still receives a usable channel, the original
        // one.
        doWithChannel(channel);
    }

    protected abstract void doWithChannel(Channel channel);

}
