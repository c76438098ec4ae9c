/*
 * Asks the user to log in before gated content opens, and offers a continue button that acts as a
 * trial where login is optional. OnlineFlowManager.ProtectedAction calls showIfNeeded, which
 * either forces the action or adds this fragment holding it. The login button swaps the prompt for
 * LoginFragment, while continue and back both go through onBack, which may record the trial start
 * and force the action. A static flag keeps a chosen trial across instances until
 * resetTrialHasBeenChosen clears it.
 */
package it.evrinex.playrai.flow;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

import it.evrinex.BaseFragment;
import it.evrinex.R;
import it.evrinex.activity.ActivityWithFragments;
import it.evrinex.custom.FullscreenController;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.activity.OnlineHomeActivity;
import it.evrinex.playrai.connectivity.RaiConnectivityManager;
import it.evrinex.playrai.fragment.LoginFragment;
import it.evrinex.util.OnBackPressListener;

import java.util.Date;

public class OpenProtectedContentFragment extends BaseFragment<RaiConnectivityManager> implements OnBackPressListener {
    /**
     * Preference key for the moment the trial started, written only once.
     */
    private static final String START_EXPIRED_DATE = "START_EXPIRED_DATE";
    /**
     * 7 × 86,400,000 = 604,800,000 ms, which fits in an int, so the int product is exact before it
     * is widened to long.
     */
    private static final long OFFSET_7_DAYS_MILLISECONDS = 1000 * 60 * 60 * 24 * 7;
    private static final long DAY_MILLISECONDS = 1000 * 60 * 60 * 24;
    /**
     * Set only by showIfNeeded and null in an instance made any other way, which the null checks
     * below handle.
     */
    private OnlineFlowManager.ProtectedAction action;
    /**
     * Static, so one trial choice applies to every later prompt in the process.
     */
    private static boolean trialHasBeenChosen;
    /**
     * Copied when the instance is created; later changes to the activity's flag do not reach this
     * fragment.
     */
    private boolean trialEnabled = OnlineHomeActivity.trialEnabled;

    public OpenProtectedContentFragment() {
        setAddBackstackSupport(true);
    }

    private final View.OnClickListener loginOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The prompt is popped first so LoginFragment takes its place, receiving this
            // fragment's arguments.
            getFragmentManager().popBackStack();
            getParentActivity().addContentFragment(LoginFragment.class, getArguments());
        }
    };
    private final View.OnClickListener trialOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Continue behaves exactly like pressing back.
            onBack();
        }
    };

    public static void showIfNeeded(OnlineFlowManager.ProtectedAction action) {
        // Once a trial has been chosen, optional content skips the prompt; required content is
        // always prompted.
        if (trialHasBeenChosen && action.getProtectionLevel() == ProtectedLink.ProtectionLevel.LOGIN_OPTIONAL) {
            action.force();
        } else {
            OpenProtectedContentFragment instance = new OpenProtectedContentFragment();
            instance.action = action;
            action.addContentFragment(instance);
        }
    }

    /**
     * Fullscreen is on while the prompt is started and off again in onStop; the activity must
     * implement FullscreenController or the cast fails.
     */
    @Override
    public void onStart() {
        ((FullscreenController) getActivity()).setFullscreen(true);
        super.onStart();
    }

    @Override
    public void onStop() {
        ((FullscreenController) getActivity()).setFullscreen(false);
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_signin, container, false);
    }

    private ActivityWithFragments getParentActivity() {
        return (ActivityWithFragments) getActivity();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView textView1 = (TextView) view.findViewById(android.R.id.text1);
        InstrumentationCallbacks.setOnClickListenerCalled(view.findViewById(it.evrinex.R.id.btnaccedi), loginOnClickListener);
        InstrumentationCallbacks.setOnClickListenerCalled(view.findViewById(it.evrinex.R.id.btncontinue), trialOnClickListener);
        // Continue starts out visible; for optional content it is hidden below when trials are
        // disabled.
        view.findViewById(it.evrinex.R.id.btncontinue).setVisibility(View.VISIBLE);
        if (action != null && action.getProtectionLevel() == ProtectedLink.ProtectionLevel.LOGIN_OPTIONAL) {
            Date currentDate = new Date(System.currentTimeMillis());
            Date expireDate = new Date(Application.getSharedPreferences().getLong(START_EXPIRED_DATE, 0) + OFFSET_7_DAYS_MILLISECONDS);
            // Whole days left: with a start at day 0 and now at day 2.5, expiry is day 7, the gap
            // is 4.5 days, and res is 4. With no stored start, the default of 0 puts expiry seven
            // days after the epoch, so the date check below fails.
            long res = Math.abs(expireDate.getTime() - currentDate.getTime()) / DAY_MILLISECONDS;
            // A res of 0, meaning under a day remains, picks signin_3; otherwise the %d in
            // signin_2 is replaced by the day count.
            String text1 = (res == 0) ? getResources().getString(it.evrinex.R.string.signin_3) : getResources().getString(it.evrinex.R.string.signin_2).replace("%d", String.valueOf(res));
            view.findViewById(it.evrinex.R.id.btncontinue).setVisibility(trialEnabled ? View.VISIBLE : View.INVISIBLE);
            // The days text is appended only while trials are enabled and expiry is still ahead.
            textView1.setText(trialEnabled && currentDate.before(expireDate) ? getResources().getString(it.evrinex.R.string.signin_1) + text1 : getResources().getString(it.evrinex.R.string.signin_1));
        }
    }

    @Override
    public boolean onBack() {
        // When opened from the search activity with fewer than two back-stack entries, back closes
        // the whole activity.
        if (getActivity() instanceof OnlineHomeActivity
                && ((OnlineHomeActivity) getActivity()).getActivitySource() != null
                && ((OnlineHomeActivity) getActivity()).getActivitySource().equals("AtomaticSearchActivity")
                && getFragmentManager().getBackStackEntryCount() < 2) {
            getActivity().finish();
        } else {
            // This flag only ever turns on here, and stays on until it is reset.
            trialHasBeenChosen = trialEnabled || trialHasBeenChosen;
            getFragmentManager().popBackStack();
            if (trialEnabled && action != null) {
                // The start time comes from the connectivity manager's clock and is stored only
                // the first time, so later continues do not restart the seven days.
                if (!Application.getSharedPreferences().contains(START_EXPIRED_DATE))
                    Application.getSharedPreferences().edit().putLong(START_EXPIRED_DATE, Application.getConnectivityManager().currentTimeMillis()).commit();
                // With trials disabled, the prompt just closes and the content is not opened.
                action.force();
            }
        }
        // The back press is always reported as handled.
        return true;
    }

    /**
     * Clears the trial choice so that optional content is prompted again.
     */
    public static void resetTrialHasBeenChosen() {
        trialHasBeenChosen = false;
    }

}
