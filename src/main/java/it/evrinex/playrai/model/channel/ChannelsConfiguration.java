/*
 * Keeps a configuration's channels in insertion order for index access, and in a map keyed by a
 * normalised name for lookups.
 */
package it.evrinex.playrai.model.channel;

import android.support.annotation.NonNull;

import it.evrinex.playrai.model.Configuration;
import it.evrinex.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChannelsConfiguration {
    /**
     * One Matcher shared by all instances; Matcher is not thread-safe, so channelKey locks on it
     * around each use.
     */
    private static final Matcher SPACES = Pattern.compile("\\s+").matcher("");
    private final ArrayList<Channel> children = new ArrayList<Channel>();
    private final HashMap<String, Channel> childrenByName = new HashMap<String, Channel>();
    private final Configuration configuration;

    public ChannelsConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }

    public void add(Channel channel) {
        children.add(channel);
        // A duplicate key replaces the earlier channel in the map and logs a warning, but both
        // stay in the list.
        if (childrenByName.put(channelKey(channel.getName()), channel) != null) {
            Logger.warning("Duplicate channel: " + channel.getName());
        }
    }

    @NonNull
    public Channel getChannelByName(String name) {
        final Channel channel = childrenByName.get(channelKey(name));
        // Unknown names give Channel.NULL rather than null.
        return channel != null ? channel : Channel.NULL;
    }

    public int size() {
        return children.size();
    }

    @NonNull
    public Channel getChannelAt(int index) {
        return children.get(index);
    }

    public int indexOf(Channel child) {
        return children.indexOf(child);
    }

    public void trimToSize() {
        children.trimToSize();
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    private String channelKey(String name) {
        if (name == null) {
            return null;
        }
        synchronized (SPACES) {
            // Strips all whitespace and then lowercases, so "Channel 1" and "channel1" both become
            // "channel1".
            name = SPACES.reset(name).replaceAll("");
        }
        return name.toLowerCase();
    }
}
