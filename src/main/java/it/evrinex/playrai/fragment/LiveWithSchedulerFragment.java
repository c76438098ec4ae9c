/*
 * Builds a live-TV screen from child fragments: a calendar, a schedule info panel, a scheduler
 * area shown as a grid or a list, and a player that appears only after a channel is opened.
 * onViewCreated creates the fixed children and restores the grid/list choice from default shared
 * preferences. It then asks the connectivity manager for the channels configuration to pick the
 * starting channel. openItem creates or reuses the player, requests the channel's Live data and
 * hands the result to both the player and the schedule panel through setMovieItem. hidePlayer
 * removes the player and clears the state tied to it. A schedule popup dims the main view, and the
 * back-stack listener restores full opacity once the child back stack is empty.
 */
package it.evrinex.playrai.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

import it.evrinex.BaseFragment;
import it.evrinex.R;
import it.evrinex.fragments.StickerFragment;
import it.evrinex.playrai.activity.OnlineHomeActivity;
import it.evrinex.playrai.connectivity.RaiConnectivityManager;
import it.evrinex.playrai.interfaces.HighlightsListener;
import it.evrinex.playrai.model.Background;
import it.evrinex.playrai.model.PlayRaiMovieItem;
import it.evrinex.playrai.model.channel.Channel;
import it.evrinex.playrai.model.channel.ChannelsConfiguration;
import it.evrinex.playrai.model.link.LinkToChannel;
import it.evrinex.playrai.model.menu.Menu;
import it.evrinex.playrai.model.schedule.Schedule;
import it.evrinex.playrai.palimpsest.Live;
import it.evrinex.playrai.util.PreferenceUtils;
import it.evrinex.util.ListenerAdapter;
import it.evrinex.util.ViewUtils;

public class LiveWithSchedulerFragment extends BaseFragment<RaiConnectivityManager>
        implements StickerFragment.StickerBoard, PlayraiPlayerFragment.OnPlayListListener, FragmentManager.OnBackStackChangedListener, HighlightsListener {

    private static final String IS_SHOW_GRID_KEY = "IS_SHOW_GRID_KEY";
    private static final String ARG_CHANNEL = "ARG_CHANNEL";

    /**
     * Single instance shared by every instance of this fragment; it is passed to
     * OnlineHomeActivity.setBackground on each resume.
     */
    public static final Background BACKGROUND = new Background();

    private static final int ID_MAIN_FRAGMENT = R.id.container;
    private static final int ID_CALENDAR_FRAGMENT = R.id.calendar;
    private static final int ID_SCHEDULE_INFO_FRAGMENT = R.id.schedule;
    private static final int ID_SCHEDULER_FRAGMENT = R.id.content;
    /**
     * Same container id as ID_MAIN_FRAGMENT, so the player set by setStickerFragment and the
     * schedule popups added by showSchedulePopup go into one container; a replace here removes
     * every fragment currently in it.
     */
    private static final int ID_PLAYER_OVERLAY = R.id.container;
    private Channel channel;
    private View mainView;
    private StickerFragment stickerFragment;
    private boolean isShowGrid;
    private SharedPreferences prefs;
    /**
     * Latest Live response for the open player; it is set by the getLive callback, read by
     * showHighlights and reset to null by hidePlayer.
     */
    private Live live;
    private PlayraiPlayerFragment playerFragment;
    private HighlightFragment highlightFragment;
    private View closeBtn;

    /**
     * A null channel stores null under ARG_CHANNEL, and onViewCreated passes that null name on to
     * PreferenceUtils.getLastPlayBackChannel.
     */
    public static Bundle createArguments(@Nullable Channel channel) {
        Bundle args = new Bundle();
        args.putString(ARG_CHANNEL, channel == null ? null : channel.getName());
        return args;
    }

    /**
     * Stores the link's title rather than a channel name, under the same key that onViewCreated
     * reads back.
     */
    public static Bundle createArguments(@Nullable LinkToChannel channel) {
        Bundle args = new Bundle();
        args.putString(ARG_CHANNEL, channel == null ? null : channel.getTitle());
        return args;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_live_with_scheduler, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mainView = view.findViewById(R.id.main);
        closeBtn = view.findViewById(R.id.close_btn);
        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Defaults to false, so the list layout is shown until the switch button has been pressed
        // once.
        isShowGrid = prefs.getBoolean(IS_SHOW_GRID_KEY, false);
        CalendarFragment schedulerFragment = new CalendarFragment();
        schedulerFragment.setArguments(CalendarFragment.createArguments(false));
        ScheduleInfoFragment scheduleInfoFragment = new ScheduleInfoFragment();
        getChildFragmentManager()
                .beginTransaction()
                .replace(ID_CALENDAR_FRAGMENT, schedulerFragment)
                .add(ID_SCHEDULE_INFO_FRAGMENT, scheduleInfoFragment)
                .commit();

        InstrumentationCallbacks.setOnClickListenerCalled(view.findViewById(R.id.view_switch), viewSwitcherChangeListener);

        // Both branches link the scheduler to the calendar created just above, which has already
        // been put into the transaction.
        if (isShowGrid) {
            showGrid(schedulerFragment);
        } else {
            showList(schedulerFragment);
        }

        // The answer arrives asynchronously, so channel stays null until it comes back; the
        // requested name comes from the arguments, or is null when there are none.
        getConnectivityManager().getChannelsConfiguration(new ListenerAdapter<ChannelsConfiguration>(getClass()) {
            @Override
            public void onResponse(ChannelsConfiguration response) {
                String channelName = getArguments() == null ? null : getArguments().getString(ARG_CHANNEL);
                setChannel(PreferenceUtils.getLastPlayBackChannel(channelName, response));
            }
        });
        // The close button stays hidden until openItem shows a player.
        getView().findViewById(R.id.close_btn).setVisibility(View.GONE);
    }

    /**
     * The board is placed with replace, so only one sticker fragment sits in the player overlay
     * container at a time.
     */
    @Override
    public void setStickerFragment(StickerFragment stickerFragment) {
        this.stickerFragment = stickerFragment;
        getChildFragmentManager()
                .beginTransaction()
                .replace(ID_PLAYER_OVERLAY, (Fragment) stickerFragment)
                .commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        OnlineHomeActivity.setBackground(this, BACKGROUND);
        getActivity().setTitle(Menu.getItem(getArguments()).getTitle());
        getChildFragmentManager().addOnBackStackChangedListener(this);
        // A player left open before the pause is removed on each resume, which also clears live
        // and the highlights fragment.
        if (stickerFragment != null) {
            hidePlayer();
        }
    }

    @Override
    public void onPause() {
        // The listener is registered only between onResume and onPause, so back-stack changes
        // while paused do not restore the alpha.
        getChildFragmentManager().removeOnBackStackChangedListener(this);
        super.onPause();
    }

    @Override
    public void onBackStackChanged() {
        super.onBackStackChanged();
        // Alpha below 1 comes from showSchedulePopup; a count of 0 means every popup has been
        // popped, so the view is faded back in.
        if (mainView.getAlpha() < 1f && getChildFragmentManager().getBackStackEntryCount() == 0) {
            mainView.animate().alpha(1f);
        }
    }

    private CalendarFragment getCalendarFragment() {
        return (CalendarFragment) getChildFragmentManager().findFragmentById(ID_CALENDAR_FRAGMENT);
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
        super.setFullscreen(fullscreen);
        // Hides the schedule area entirely while the player is fullscreen.
        mainView.setVisibility(fullscreen ? View.GONE : View.VISIBLE);
    }

    /**
     * Grid mode links both ways: the grid reports date changes to the calendar, and the calendar
     * reports selections to the grid.
     */
    private void showGrid(CalendarFragment schedulerFragment) {
        GridSchedulerFragment gridSchedulerFragment = new GridSchedulerFragment();
        gridSchedulerFragment.setArguments(GridSchedulerFragment.createArgs());
        gridSchedulerFragment.setDateChangeListener(schedulerFragment);
        schedulerFragment.setCalendarListener(gridSchedulerFragment);
        getChildFragmentManager().beginTransaction()
                .replace(ID_SCHEDULER_FRAGMENT, gridSchedulerFragment)
                .commit();
    }

    /**
     * List mode links one way only: the calendar notifies the list, and the list is given no
     * date-change listener.
     */
    private void showList(CalendarFragment schedulerFragment) {
        ListSchedulerFragment listSchedulerFragment = new ListSchedulerFragment();
        listSchedulerFragment.setArguments(ListSchedulerFragment.createArgs());
        schedulerFragment.setCalendarListener(listSchedulerFragment);
        getChildFragmentManager().beginTransaction()
                .replace(ID_SCHEDULER_FRAGMENT, listSchedulerFragment)
                .commit();
    }

    /**
     * Only the seventh constructor argument is nulled; all other fields are copied, and this copy
     * is what gets stored as the last played channel and sent to getLive.
     */
    public void openItem(Channel channel) {
        //reset video Ad url
        Channel channelWithoutAdv = new Channel(channel.getId(), channel.getName(), channel.getColor(), channel.getImage(), channel.getPalimpsestUrl(),
                channel.getVideoUrl(), null, channel.getImaAdUrl(), channel.getUserAgent(), channel.getSubtitle(), channel.getSubtitleList(),
                channel.getHighlights(), channel.getStillFrame(), channel.getWebLink(), channel.getPathID(), channel.getHeaderBackground(), channel.getEditor(),
                channel.getLiveName(), channel.getLiveDescription(), channel.isEnabledLiveRights(), channel.getRights(), channel.getIsPartOfId());
        setChannel(channelWithoutAdv);
        // The first open creates the player and sticks it to the player view; later opens keep
        // that player and only reset its IMA ad overlay.
        if (stickerFragment == null) {
            playerFragment = PlayraiPlayerFragment.newInstance();
            setStickerFragment(playerFragment);
            playerFragment.stickTo(getView().findViewById(R.id.player));
        } else {
            playerFragment.resetImaAdsOverlayFrameLayout();
        }
        getView().findViewById(R.id.player_container).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.close_btn).setVisibility(View.VISIBLE);
        InstrumentationCallbacks.setOnClickListenerCalled(closeBtn, onClickListener);

        // A response that arrives after hidePlayer is dropped because stickerFragment is null by
        // then; on error the channel copy itself is used as the movie item.
        getConnectivityManager().getLive(channelWithoutAdv, new ListenerAdapter<Live>(getClass()) {
            @Override
            public void onResponse(Live response) {
                if (stickerFragment == null) return;
                live = response;
                setMovieItem(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                if (stickerFragment == null) return;
                setMovieItem(channelWithoutAdv);
            }
        });
        getCalendarFragment().setFadingEdgeOpenItem();
    }

    @Nullable
    public Channel getChannel() {
        return channel;
    }

    /**
     * Persists the channel as the last played one. Only the list scheduler scrolls to it; the grid
     * is left as it is.
     */
    public void setChannel(@NonNull Channel channel) {
        this.channel = channel;
        PreferenceUtils.setLastPlayBackChannel(channel);
        Fragment fragment = getChildFragmentManager().findFragmentById(ID_SCHEDULER_FRAGMENT);
        if (fragment instanceof ListSchedulerFragment) {
            ((ListSchedulerFragment) fragment).scrollToCurrentChannel();
        }
    }

    /**
     * Requires an open player, since stickerFragment is cast to PlayraiPlayerFragment, and it
     * updates the schedule info panel with the same item.
     */
    public void setMovieItem(@NonNull PlayRaiMovieItem movieItem) {
        ((PlayraiPlayerFragment) stickerFragment).setMovieItem(movieItem);
        ((ScheduleInfoFragment) getChildFragmentManager()
                .findFragmentById(R.id.schedule))
                .setMovieItem(movieItem);
    }

    public void showSchedulePopup(Schedule schedule) {
        // The dimmed alpha is undone by onBackStackChanged when the popup is popped.
        mainView.animate().alpha(ViewUtils.getFloat(R.dimen.background_item_alpha));
        SchedulePopUpFragment popUp = new SchedulePopUpFragment();
        popUp.setArguments(SchedulePopUpFragment.createArguments(schedule));
        // The popup goes on the back stack, so Back pops it rather than leaving the screen.
        getChildFragmentManager()
                .beginTransaction()
                .add(ID_MAIN_FRAGMENT, popUp)
                .addToBackStack(null)
                .commit();
    }

    public void openSchedule(Schedule schedule) {
        showSchedulePopup(schedule);
    }

    private final View.OnClickListener viewSwitcherChangeListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Reads the stored flag again rather than trusting the field, flips it, saves it with
            // a synchronous commit and shows the other layout.
            isShowGrid = prefs.getBoolean(IS_SHOW_GRID_KEY, false);
            if (isShowGrid) {
                prefs.edit().putBoolean(IS_SHOW_GRID_KEY, false).commit();
                showList(getCalendarFragment());
            } else {
                prefs.edit().putBoolean(IS_SHOW_GRID_KEY, true).commit();
                showGrid(getCalendarFragment());
            }
        }
    };

    @Override
    public void onPlayListEnded() {

    }

    @Override
    public void onPlaylistSwitchToNextVideo() {

    }

    @Override
    public void showHighlights() {
        // Created once per opened player and then only shown again. It receives live as it was at creation, which is
        // null if no getLive response has arrived.
        if (highlightFragment == null) {
            highlightFragment = new HighlightFragment();
            highlightFragment.setMovieItem(live);
            getPlayerFragment().setBottomFragment(highlightFragment);
            highlightFragment.setPlayer(getPlayerFragment());
        } else {
            highlightFragment.show();
        }
        // Highlights always switch the player to fullscreen, whether the fragment was just created
        // or shown again.
        getPlayerFragment().setFullscreen(true);
    }

    @Override
    public void hideHighlights() {
        if (highlightFragment != null) highlightFragment.hide();
    }

    public PlayraiPlayerFragment getPlayerFragment() {
        return playerFragment;
    }

    /**
     * Requires a player to be present; it resets the per-player state, so the next showHighlights
     * creates a fresh HighlightFragment.
     */
    public void hidePlayer() {
        getChildFragmentManager().beginTransaction().remove((Fragment) stickerFragment).commit();
        stickerFragment = null;
        highlightFragment = null;
        live = null;
        getView().findViewById(R.id.player_container).setVisibility(View.GONE);
        getView().findViewById(R.id.close_btn).setVisibility(View.GONE);
    }

    /**
     * Attached to the close button by openItem; it closes the player and resets the calendar's
     * fading edge.
     */
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hidePlayer();
            getCalendarFragment().setFadingEdgeCloseItem();
        }
    };

}
