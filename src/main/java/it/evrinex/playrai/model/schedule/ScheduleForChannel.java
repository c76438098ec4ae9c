package it.evrinex.playrai.model.schedule;

import it.evrinex.playrai.model.channel.Channel;

import java.util.ArrayList;

/**
 * Encapsulates the detailed schedule for a specific channel
 * this is the holder for schedules coming from <a>HD-WEB</a> data.
 */

public class ScheduleForChannel {

    private final Channel channel;
    private final ArrayList<Schedule> schedules;

    public ScheduleForChannel(Channel channel) {
        //data
        this.schedules = new ArrayList<>();
        // The schedule list starts empty and is filled through addSchedule() in call order. No
        // sorting is done here.
        this.channel = channel;
    }

    public void addSchedule(Schedule schedule) {
        schedules.add(schedule);
    }

    /**
     * Throws IndexOutOfBoundsException outside 0..size()-1.
     */
    public Schedule getSchedule(int scheduleIndex) {
        return schedules.get(scheduleIndex);
    }

    public Channel getChannel() {
        return channel;
    }

    public int size() {
        return schedules.size();
    }

    /**
     * Matches by Schedule.equals (start, duration and title), not by instance.
     */
    public boolean contains(Schedule schedule){
        return schedules.contains(schedule);
    }

    public int indexOf(Schedule schedule){
        return schedules.indexOf(schedule);
    }

    public ScheduleForChannel trimToSize() {
        //after operations we want to trim size and squeeze the list
        this.schedules.trimToSize();
        return this;
    }
}
