/*
 * Calls every DayRollListener at the end of each day, using a main-thread Handler callback that
 * re-posts itself. Times come from the connectivity manager's clock, and the constructor arms the
 * first run.
 */
package it.evrinex.playrai.palimpsest;

import android.os.Handler;
import android.os.Looper;

import it.evrinex.playrai.Application;
import it.evrinex.util.DateUtils;
import it.evrinex.util.Listeners;
import it.evrinex.util.Logger;

import java.util.Date;

public class DayRollHandler implements Runnable {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Listeners<DayRollListener> listeners = new Listeners<DayRollListener>(10) {
        @Override
        protected void trigger(DayRollListener listener, Object... data) {
            listener.onDayRolled();
        }
    };

    public DayRollHandler() {
        schedule();
    }

    private void schedule() {
        final Date now = Application.getConnectivityManager().currentTime();
        Date endOfDay = DateUtils.toEndOfDay(now);
        // Milliseconds from now to the end of the day as DateUtils.toEndOfDay defines it.
        long delay = endOfDay.getTime() - now.getTime();
        handler.postDelayed(this, delay);
    }

    public void addListener(DayRollListener listener) {
        listeners.addListener(listener);
    }

    public void removeListener(DayRollListener listener) {
        listeners.removeListener(listener);
    }

    @Override
    public void run() {
        Logger.debug("DayRollHandler.run");
        listeners.triggerAll();
        // Re-arming after notifying keeps the roll firing once per day.
        schedule();
    }

    public interface DayRollListener {
        void onDayRolled();
    }
}
