/*
 * Base Volley listener with a fixed error path. It passes the error to ListenerAdapter's handler,
 * pops the host activity's fragment back stack, shows the no-content OpsFragment and reports the
 * error to Crashlytics. Subclasses cannot change this path because onErrorResponse is final.
 */
package it.evrinex.playrai.util;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;

import it.evrinex.activity.TvActivityWithFragments;
import it.evrinex.playrai.fragment.OpsFragment;
import it.evrinex.util.ListenerAdapter;
import it.evrinex.util.Logger;

public abstract class RaiListenerAdapter<T> extends ListenerAdapter<T> {
    /**
     * The host whose back stack is popped and on which the OpsFragment is shown.
     */
    private final Context context;

    public RaiListenerAdapter(final Class<?> _class, final Context context) {
        super(_class);

        this.context = context;
    }

    public RaiListenerAdapter(final String clazz, final Context context) {
        super(clazz);

        this.context = context;
    }

    @Override
    public final void onErrorResponse(final VolleyError error) {
        // delegates to the base handler only when an actual error is given
        if (error != null) {
            super.onErrorResponse(error);
        }
        try {

            // The back stack is popped before the dialog is shown. A context of neither activity
            // type skips the pop but still shows the dialog.
            if (context instanceof AppCompatActivity) {
                ((AppCompatActivity) context).getSupportFragmentManager().popBackStack();
            } else if (context instanceof TvActivityWithFragments) {
                ((TvActivityWithFragments) context).getSupportFragmentManager().popBackStack();
            }
            OpsFragment.newInstanceForNoContent(error).show(context);
            //Crashlytics
            Crashlytics.setString("msg_shown", "OpsFragment.newInstanceForNoContent()");
            // msg_shown is set only around this report and cleared right after, so later
            // Crashlytics reports do not carry it.
            Crashlytics.logException(error);
            Crashlytics.setString("msg_shown", "");
        } catch (final Exception e) {
            Logger.error(e);

        }

    }
}
