/*
 * Shows a pop-up for one Schedule passed in through the fragment arguments. onViewCreated binds
 * the views, hides the HD icon for SD content and hands the schedule to setSchedule. setSchedule
 * then asks the connectivity manager for the matching Episode, which decides the image and whether
 * playback is offered. Tapping the root view or pressing Back pops the pop-up off the back stack.
 * Tapping the header opens the stored episode and records a page view, whose parameters onTrack
 * fills in.
 */
package it.evrinex.playrai.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.caldalin.webtrekksdk.TrackingParameter;
import com.caldalin.webtrekksdk.CaldaLinFacade;

import it.evrinex.R;
import it.evrinex.custom.AspectRatioView;
import it.evrinex.custom.FadeInNetworkImageView;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.activity.OnlineHomeActivity;
import it.evrinex.playrai.event.DradeLixCaldaLinPlaylistBuilder;
import it.evrinex.playrai.model.VideoDefinitionEnum;
import it.evrinex.playrai.model.schedule.Schedule;
import it.evrinex.playrai.model.tvshow.Episode;
import it.evrinex.playrai.model.tvshow.TvShowSource;
import it.evrinex.playrai.util.WebTreekHelper;
import it.evrinex.util.ListenerAdapter;

public class SchedulePopUpFragment extends ScheduleInfoFragment implements View.OnKeyListener, CaldaLinFacade.CustomTracker {

    private FadeInNetworkImageView image;
    private AspectRatioView iconHD;
    private Episode episode;

    /**
     * Stores the schedule under the "SCHEDULE" key that onViewCreated reads back, so Schedule must
     * be Serializable.
     */
    public static Bundle createArguments(Schedule schedule) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("SCHEDULE",schedule);
        return bundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_popup, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // image must be assigned before setSchedule runs below, because the episode callback loads
        // its picture into this view.
        image  = view.findViewById(R.id.image_view);
        iconHD = view.findViewById(android.R.id.icon);

        Schedule schedule = (Schedule)getArguments().getSerializable("SCHEDULE");
        // Only SD hides the icon; any other definition, including null, leaves it visible.
        iconHD.setVisibility(schedule.getDefinition()== VideoDefinitionEnum.SD? View.GONE:View.VISIBLE);
        setSchedule(schedule);
        // The root must be focusable in touch mode so that onResume can focus it and onKey can
        // receive Back.
        view.setFocusableInTouchMode(true);
        view.setOnKeyListener(this);
        // The whole root works as a close target.
        InstrumentationCallbacks.setOnClickListenerCalled(view, closeOnClickListener);
        // The header gets its own listener, which starts playback instead of closing.
        InstrumentationCallbacks.setOnClickListenerCalled(view.findViewById(R.id.header), playOnClickListener);
    }

    public final View.OnClickListener closeOnClickListener= new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The immediate pop removes the pop-up before onClick returns.
            getFragmentManager().popBackStackImmediate();
        }

    };

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        // Back is consumed on both key down and key up so nothing else handles it, but the pop
        // happens only on up, so one press closes once.
        if( keyCode == KeyEvent.KEYCODE_BACK )
        {
            if (event.getAction() == KeyEvent.ACTION_UP) getFragmentManager().popBackStack();
            return true;
        }
        // Returning false lets every other key keep its default handling.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus is taken again on each resume so Back keeps reaching onKey.
        getView().requestFocus();
    }

   @Override
   public void setSchedule(final Schedule schedule){
       // The parent binds the schedule's own fields first, and the episode response below then
       // refines them.
       super.setSchedule(schedule);

       getConnectivityManager().getEpisode(schedule.getEpisodeUrl(), new TvShowSource(null, null), new ListenerAdapter<Episode>(getClass()){
           @Override
           public void onResponse(Episode episode) {
               if (episode.isValid()){
                   SchedulePopUpFragment.this.episode = episode;
                   getConnectivityManager().loadImageLandscape(image, episode.getImage());
                   // getView can be null if the response arrives after the view is gone, so the
                   // play control is shown only while the view exists.
                   if (getView()!=null)getView().findViewById(R.id.play).setVisibility(View.VISIBLE);
               }else {
                   getConnectivityManager().loadImageLandscape(image, schedule.getImage());
               }
               // setMovieItem receives the episode whether or not it is valid.
               setMovieItem(episode);
           }

           @Override
           public void onErrorResponse(VolleyError error) {
               super.onErrorResponse(error);
               // On failure only the parent's setSchedule runs again, skipping this override, so
               // no new episode request is started.
               SchedulePopUpFragment.super.setSchedule(schedule);
           }
       });

   }

    public final View.OnClickListener playOnClickListener= new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // episode is set only by a valid response, so header taps before one arrives do
            // nothing.
            if (episode!=null){
                ((OnlineHomeActivity)getActivity()).getFlowManager().open(episode, true);
                // Passes this fragment as the custom tracker, so onTrack supplies the page
                // parameters.
                Application.getCaldaLinFacade().trackPage(SchedulePopUpFragment.this);
            }
        }

    };

    @Override
    public void onTrack(TrackingParameter trackingParameter) {
        // Fills in the parameters for the page view recorded in playOnClickListener: user info,
        // the page values and an activity name built from the opened episode's URL.
        DradeLixCaldaLinPlaylistBuilder.setUserTrackingInfo(Application.getUserController().getUserInformation(), trackingParameter);
        trackingParameter.add(TrackingParameter.Parameter.PAGE, "5", "2.4.0");
        WebTreekHelper.generateActivityName(trackingParameter, episode.getUrl());
    }
}
