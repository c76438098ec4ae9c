/*
 * Groups reminders by day: callers create a Day, fill it with add, then hand it to WakeUps.add,
 * which trims the day's list before storing it in order.
 */
package it.evrinex.playrai.model.notifyme;

import it.evrinex.playrai.model.ServiceResponse;

import java.util.ArrayList;
import java.util.Date;

/**
 * list of wake-up service result data
 */

public class WakeUps extends ServiceResponse {

    /**
     * Capacity 10 is only an initial sizing hint; the list grows past it.
     */
    private final ArrayList<Day> days = new ArrayList<>(10);

    public void add(Day day) {
        // Trimming happens only here, so reminders added to the Day later still work but grow the
        // list again.
        day.reminders.trimToSize();
        days.add(day);
    }

    public int size() {
        return days.size();
    }

    public Day get(int index) {
        return days.get(index);
    }

    /**
     * list of wak-up elements for a day
     */
    public static class Day {

        private final ArrayList<Reminder> reminders;
        private final Date date;

        public Day(Date date) {
            this.reminders = new ArrayList<>();
            this.date = date;
        }

        public void add(Reminder reminder) {
            reminders.add(reminder);
        }

        public int size() {
            return reminders.size();
        }

        public Reminder get(int index) {
            return reminders.get(index);
        }

        public Date getDate() {
            return date;
        }
    }
}
