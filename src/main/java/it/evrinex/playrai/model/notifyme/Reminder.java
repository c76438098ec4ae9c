/*
 * Immutable holder for one reminder: the constructor stores channel, type, title, subtitle, show
 * id and start date once, and each getter returns its field unchanged, including the same Date
 * object.
 */
package it.evrinex.playrai.model.notifyme;

import android.support.annotation.IntDef;

import it.evrinex.playrai.model.channel.Channel;

import java.util.Date;

public class Reminder {

    /**
     * Lint-only constraint: ints marked Type should be TYPE_EPISODE or TYPE_TVSHOW, but nothing
     * checks this at runtime, so the constructor stores any int it gets.
     */
    @IntDef({TYPE_EPISODE, TYPE_TVSHOW})
    public @interface Type {
    }

    /*reminder type*/
    public static final int TYPE_EPISODE = 0;//normal program
    public static final int TYPE_TVSHOW = 1;//tv-show

    /*basic*/
    private final String id;
    private final Channel channel;
    private final String tvShowId;
    private final @Reminder.Type
    int type;

    /*extra*/
    private final String title;
    private final String subtitle;
    private final Date start;

    /**
     * Argument order differs from field order: tvShowId comes after subtitle and before start, so
     * positional calls must follow this list.
     */
    public Reminder(String id, Channel channel, @Type int type, String title, String subtitle, String tvShowId, Date start) {
        this.id = id;
        this.channel = channel;
        this.type = type;
        this.title = title;
        this.subtitle = subtitle;
        this.tvShowId = tvShowId;
        this.start = start;
    }

    public String getId() {
        return id;
    }

    public Channel getChannel() {
        return channel;
    }

    @Type
    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTvShowId() {
        return tvShowId;
    }

    public Date getStart() {
        return start;
    }
}
