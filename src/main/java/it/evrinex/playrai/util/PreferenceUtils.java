/*
 * Stores the name of the last played channel in the app's SharedPreferences and resolves a name
 * back to a Channel from a ChannelsConfiguration. When no usable name is found, it falls back to
 * the first configured channel.
 */
package it.evrinex.playrai.util;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import it.evrinex.playrai.Application;
import it.evrinex.playrai.model.channel.Channel;
import it.evrinex.playrai.model.channel.ChannelsConfiguration;

public class PreferenceUtils {

    private static final String KEY_LAST_PLAYBACK_CHANNEL = "LAST_PLAYBACK_CHANNEL";

    /**
     * An explicit channelName wins over the stored one; the stored value is read only when
     * channelName is null.
     */
    @NonNull
    public static Channel getLastPlayBackChannel(final String channelName, final ChannelsConfiguration channelsConfiguration) {
        String channel = channelName;
        final Channel configuredChannel;

        if(channel == null){
            final SharedPreferences sp = Application.getSharedPreferences();

            channel = sp.getString(KEY_LAST_PLAYBACK_CHANNEL, null);
        }

        if (channel == null) {
            configuredChannel = Channel.NULL;
        } else {
            configuredChannel = channelsConfiguration.getChannelByName(channel);
        }

        // Channel.NULL is compared by identity; an unknown or absent name yields the channel at
        // index 0.
        return configuredChannel != Channel.NULL ? configuredChannel : channelsConfiguration.getChannelAt(0);
    }

    public static void setLastPlayBackChannel(@NonNull final Channel channel) {
        final SharedPreferences sp = Application.getSharedPreferences();
        final SharedPreferences.Editor spe = sp.edit();

        // commit() writes the preference synchronously on the calling thread.
        spe.putString(KEY_LAST_PLAYBACK_CHANNEL, channel.getName()).commit();
    }
}
