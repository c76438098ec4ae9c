/*
 * Shows details for one scheduled programme or content item: title, start time, duration,
 * description, an HD badge, a go-to link and the user and share action fragments. onViewCreated
 * binds the views and creates those child fragments. setMovieItem and setSchedule both fill the
 * views, so they must only be called after that. linkToTvShow is shared: both setters may set it,
 * and parentOnClickListener opens it. When a Live item is shown the panel listens to it, and
 * onDestroyView unregisters.
 */
package it.evrinex.playrai.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

import it.evrinex.BaseFragment;
import it.evrinex.R;
import it.evrinex.custom.AspectRatioView;
import it.evrinex.custom.TintToggleButton;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.activity.OnlineHomeActivity;
import it.evrinex.playrai.connectivity.RaiConnectivityManager;
import it.evrinex.playrai.custom.UserActionWrapper;
import it.evrinex.playrai.model.Configuration;
import it.evrinex.playrai.model.PlayRaiMovieItem;
import it.evrinex.playrai.model.VideoDefinitionEnum;
import it.evrinex.playrai.model.link.LinkToTvShow;
import it.evrinex.playrai.model.link.ServiceLink;
import it.evrinex.playrai.model.schedule.Schedule;
import it.evrinex.playrai.model.tvshow.Episode;
import it.evrinex.playrai.model.tvshow.TvShow;
import it.evrinex.playrai.palimpsest.Live;
import it.evrinex.util.ListenerAdapter;

import java.text.SimpleDateFormat;

public class ScheduleInfoFragment extends BaseFragment<RaiConnectivityManager> implements Live.Listener {



    /**
     * Target of the go-to click. setSchedule always replaces it, setMovieItem replaces it only for
     * TvShow.Child content, and null makes the click do nothing.
     */
    private LinkToTvShow linkToTvShow;
    /**
     * Start times render as 24-hour hour and minute; for example a start of 9:05 pm shows "21:05".
     */
    private final SimpleDateFormat timeStartFormat = new SimpleDateFormat("HH:mm");
    private TextView title;
    private TextView subtitle;
    private TextView duration;
    private TextView description;
    private TextView start;
    private AspectRatioView iconHD;
    private TintToggleButton iconTime;
    private ImageView goTo;
    private UserActionsFragment userActionsFragment;
    private ShareActionsFragment shareActionsFragment;
    private UserActionWrapper userActionWrapper;
    /** The live shown last, whose changes this panel listens to until another item or onDestroyView. */
    private Live live;

    public static final String TAG = "ScheduleInfoFragment";


    /**
     * Opens the parent show through the host's flow manager; the host must be an
     * OnlineHomeActivity for the cast to succeed.
     */
    public final View.OnClickListener parentOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (linkToTvShow != null) ((OnlineHomeActivity) getActivity()).getFlowManager().open(linkToTvShow);

        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_schedule_information, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        title = (TextView) view.findViewById(R.id.titlevideo);
        subtitle = (TextView) view.findViewById(R.id.subtitle);
        description = (TextView) view.findViewById(R.id.description);
        duration = (TextView) view.findViewById(R.id.duration);
        start = (TextView) view.findViewById(R.id.start);
        iconHD = (AspectRatioView) view.findViewById(android.R.id.icon);
        goTo = (ImageView) view.findViewById(R.id.ic_goto);
        iconTime = (TintToggleButton) view.findViewById(android.R.id.icon2);
        userActionsFragment = new UserActionsFragment();

        Bundle bundle = new Bundle();
        // Tells the user actions fragment which screen hosts it.
        bundle.putString("FRAGMENT", ScheduleInfoFragment.TAG);
        userActionsFragment.setArguments(bundle);
        shareActionsFragment = new ShareActionsFragment();

        // The child fragments are attached only on tablets, yet both setters still call setContent
        // on them on every device.
        if(Application.isTablet()) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.share_buttons, shareActionsFragment)
                    .replace(R.id.action_buttons, userActionsFragment)
                    .commit();
        }

        if(Application.isSmartphone())
            userActionWrapper = new UserActionWrapper(view, this);
    }


    public void setMovieItem(PlayRaiMovieItem content) {
        // Switching to a different item stops listening to the previous live; when onLiveChange
        // passes the same live back, the registration is kept.
        if (live != null && live != content) live.removeListener(this);
        title.setText(content.getTitle());
        duration.setText(Application.getInstance().getString(R.string.durantion_label, content.getDuration()));
        String time = timeStartFormat.format(content.getStart());
        int iconTimeVisibility = TextUtils.isEmpty(time) ? View.GONE : View.VISIBLE;
        start.setText(time);
        iconTime.setVisibility(iconTimeVisibility);

        userActionsFragment.setContent(content);
        // userActionWrapper exists only on smartphones, hence the same check here as in
        // onViewCreated.
        if(Application.isSmartphone())
            userActionWrapper.setContent(content);
        shareActionsFragment.setContent(content);

        if (content instanceof Episode) {
            Episode episode = (Episode) content;
            // Go-to shows only when the source link is an Az link with a non-empty URL; for
            // example isAz true with an empty URL gives GONE.
            int gotoVisibility = episode.getSource().getLinkToTvShow().isAz() && !TextUtils.isEmpty(episode.getSource().getLinkToTvShow().getUrl()) ? View.VISIBLE : View.GONE;
            InstrumentationCallbacks.setOnClickListenerCalled(goTo, parentOnClickListener);
            goTo.setVisibility(gotoVisibility);
        }

        // Live items hide the subtitle, go-to and HD icons, and register this panel so each change
        // re-runs setMovieItem through onLiveChange, until another item replaces it.
        if (content instanceof Live) {
            description.setText(content.getDescription());
            subtitle.setVisibility(View.GONE);
            goTo.setVisibility(View.GONE);
            iconHD.setVisibility(View.GONE);
            live = (Live) content;
            live.addListener(this);
        }

        // Children point the go-to click at their parent show; on smartphones the same link also
        // becomes the share target.
        if (content instanceof TvShow.Child) {
            this.linkToTvShow = ((TvShow.Child) content).getParent();

            if (Application.isSmartphone()) enableSharing(getView(), linkToTvShow);
        }



    }


    /**
     * Fills the panel from a schedule entry. The subtitle is set only on tablets, and the
     * userActionWrapper and the live listener are left untouched.
     */
    public void setSchedule(Schedule schedule){

        title.setText(schedule.getTitle());
        if(Application.isTablet())
            subtitle.setText(schedule.getSubtitle());
        description.setText(schedule.getDescription());
        String time = timeStartFormat.format(schedule.getStart());
        int iconTimeVisibility = TextUtils.isEmpty(time) ? View.GONE : View.VISIBLE;
        start.setText(time);
        iconTime.setVisibility(iconTimeVisibility);

        // Any definition other than SD, including a null one, shows the HD badge.
        int definition = schedule.getDefinition() != VideoDefinitionEnum.SD ? View.VISIBLE : View.GONE;
        iconHD.setVisibility(definition);
        this.linkToTvShow = schedule.getLinkToTvShow();


        userActionsFragment.setContent(schedule);
        shareActionsFragment.setContent(schedule);


    }

    @Override
    public void onLiveChange(Live live) {
        // Re-renders from the changed live. Because it is the same object, setMovieItem keeps the
        // listener registered.
        setMovieItem(live);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters from the last live so it does not call back into views that no longer exist.
        if (live != null) live.removeListener(this);
    }

    /**
     * Turns the share toggle into a push button. Checking it fetches the configuration, then shows
     * a sized popup holding a PopupShareFragment for the link and unchecks the button. The
     * unchecked event that follows returns immediately.
     */
    private void enableSharing(View root, final ServiceLink.Link content) {
        final TintToggleButton shareBtn = (TintToggleButton) root.findViewById(R.id.shareBtn);
        shareBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) return;
                getConnectivityManager().getConfiguration(new ListenerAdapter<Configuration>(getClass()) {
                    @Override
                    public void onResponse(Configuration response) {
                        PopupShareFragment content1 = new PopupShareFragment();
                        content1.setContent(content);
                        VideoFragmentForSmartphone.SharePopupDialogFragment d = VideoFragmentForSmartphone.SharePopupDialogFragment.init(getResources().getDimensionPixelSize(R.dimen.popup_width), getResources().getDimensionPixelSize(R.dimen.popup_height), content1);
                        shareBtn.setChecked(false);
                        d.setStyle(DialogFragment.STYLE_NORMAL, R.style.ShareButtons);
                        d.show(getFragmentManager(), "popup");
                    }
                });
            }
        });
    }


}
