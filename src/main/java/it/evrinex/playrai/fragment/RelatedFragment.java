/*
 * Shows a horizontal list of content related to the item passed in as the "input" argument, and a
 * title above it. The root view starts hidden when the view is created. onViewCreated then takes
 * one of two paths. For an Episode or Movie hosted by an OnlineHomeActivity with prediction
 * active, it asks RecommendedManager for related content, passing cwiseListener,
 * thinkAnalyticsListener and an error listener. For any other TvShow, it runs
 * GetFirstAvailableSeasonTask, which reports back to listener. Each response listener builds a
 * BaseServiceLinkAdapter, shows the view only if the adapter has items, and reports visibility to
 * a parent that implements Listener.
 */
package it.evrinex.playrai.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;

import it.evrinex.R;
import it.evrinex.adapter.BaseRecycleViewAdapterWithHolder;
import it.evrinex.fragments.RecyclerFragment;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.activity.OnlineHomeActivity;
import it.evrinex.playrai.adapter.BaseServiceLinkAdapter;
import it.evrinex.playrai.adapter.CustomListenerAdapter;
import it.evrinex.playrai.connectivity.GetRecommendationsCWiseResponse;
import it.evrinex.playrai.connectivity.RaiConnectivityManager;
import it.evrinex.playrai.custom.RecyclerViewHelper;
import it.evrinex.playrai.model.PlayRaiMovieItem;
import it.evrinex.playrai.model.contentwise.SectionCWiseModel;
import it.evrinex.playrai.model.link.ServiceLink;
import it.evrinex.playrai.model.thinkanalytics.ThinkAnalyticsRelatedResponse;
import it.evrinex.playrai.model.tvshow.Episode;
import it.evrinex.playrai.model.tvshow.Movie;
import it.evrinex.playrai.model.tvshow.TvShow;
import it.evrinex.playrai.model.tvshow.TvShowCollection;
import it.evrinex.playrai.util.GetFirstAvailableSeasonTask;
import it.evrinex.playrai.util.RecommendedManager;
import it.evrinex.util.ListenerAdapter;

import java.io.Serializable;

public class RelatedFragment extends RecyclerFragment<RaiConnectivityManager> {
    private Serializable input;
    private TextView title;

    /**
     * Receives the ServiceLink from GetFirstAvailableSeasonTask. A null or empty link returns
     * early and leaves the view hidden. The adapter reads the fromTvshow and tvshow values set on
     * this listener in onViewCreated. getView() is null once the view is destroyed, and the
     * NullPointerException that follows is caught here.
     */
    private final CustomListenerAdapter<ServiceLink> listener = new CustomListenerAdapter<ServiceLink>(getClass()) {
        @Override
        public void onResponse(ServiceLink response) {
            try {
                if (response == null || response.isEmpty()) return;

                RecyclerView.Adapter<BaseRecycleViewAdapterWithHolder.ViewHolder> adapter = new BaseServiceLinkAdapter<>(getConnectivityManager(), response, isFromTvshow(), getTvshow());
                setAdapter(adapter);

                // An adapter with 0 items keeps the section GONE, but the parent is still sent
                // true on the next line.
                getView().setVisibility(adapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
                if (getParentFragment() instanceof Listener) {
                    ((Listener) getParentFragment()).onRelatedVisibilityChange(true);
                }
            } catch (NullPointerException e) {
                // ignore
            }
        }
    };

    /**
     * Handles one recommendation response type. A missing or empty response clears the title.
     * Otherwise the first section is shown and the title is taken from the response.
     */
    private final Response.Listener<GetRecommendationsCWiseResponse> cwiseListener = new Response.Listener<GetRecommendationsCWiseResponse>() {
        @Override
        public void onResponse(GetRecommendationsCWiseResponse response) {
            String relatedUrl = "";
            if (input instanceof Episode){
                relatedUrl = ((Episode)input).getRelatedUrl();
            } else
            if (input instanceof Movie) {
                relatedUrl = ((Movie) input).getRelatedUrl();
            }


            if (TextUtils.isEmpty(relatedUrl)) {
                // ignore if it is empty
            }

            try {

                // No sections means nothing to show, so the title is cleared and the root view
                // stays GONE from onViewCreated.
                if (response == null || response.getSections() == null || response.getSections().isEmpty()) {
                    setEmptyRelatedTitle();
                    return;
                }


                // Only section 0 is displayed; any further sections in the response are ignored.
                // The last argument is true only when input is a TvShow.
                RecyclerView.Adapter<BaseRecycleViewAdapterWithHolder.ViewHolder> adapter = new BaseServiceLinkAdapter<>(getConnectivityManager(), response.getSections().get(0), input instanceof TvShow);
                setAdapter(adapter);

                getView().setVisibility(adapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
                if (getParentFragment() instanceof RelatedFragment.Listener) {
                    ((RelatedFragment.Listener) getParentFragment()).onRelatedVisibilityChange(true);
                }

                setCwiseTitle(response.getTitle());

            } catch(Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }

        }


    };

    /**
     * Handles the other response type that getRecRelated can deliver, with the same steps as
     * cwiseListener: empty sections clear the title, otherwise the first section is bound and the
     * response title is applied.
     */
    private final Response.Listener<ThinkAnalyticsRelatedResponse> thinkAnalyticsListener = new Response.Listener<ThinkAnalyticsRelatedResponse>() {
        @Override
        public void onResponse(ThinkAnalyticsRelatedResponse response) {
            String relatedUrl = "";
            if (input instanceof Episode){
                relatedUrl = ((Episode)input).getRelatedUrl();
            } else
            if (input instanceof Movie) {
                relatedUrl = ((Movie) input).getRelatedUrl();
            }


            if (TextUtils.isEmpty(relatedUrl)) {
                // ignore if it is empty
            }

            try {

                if (response == null || response.getSections() == null || response.getSections().isEmpty()) {
                    setEmptyRelatedTitle();
                    return;
                }


                RecyclerView.Adapter<BaseRecycleViewAdapterWithHolder.ViewHolder> adapter = new BaseServiceLinkAdapter<>(getConnectivityManager(), response.getSections().get(0), input instanceof TvShow);
                setAdapter(adapter);

                getView().setVisibility(adapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
                if (getParentFragment() instanceof RelatedFragment.Listener) {
                    ((RelatedFragment.Listener) getParentFragment()).onRelatedVisibilityChange(true);
                }

                setCwiseTitle(response.getTitle());

            } catch(Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }

        }


    };

    /**
     * Uses the response title when it is non-null and non-empty; for example null or "" falls back
     * to the cwise_label string resource.
     */
    private void setCwiseTitle(String empty) {
        if (empty != null && !empty.isEmpty()) {
            title.setText(empty);
        } else {
            title.setText(R.string.cwise_label);
        }
    }

    /**
     * Prefers the configured getSpallaRaccomandation text; if the configuration or that value is
     * null it falls back to the last_episode string.
     */
    private void setRelatedTitle() {
        if(Application.getInstance().getConfiguration() != null && Application.getInstance().getConfiguration().getSpallaRaccomandation() != null) {
            title.setText(Application.getInstance().getConfiguration().getSpallaRaccomandation());
        } else {
            title.setText(Application.getInstance().getResources().getString(R.string.last_episode));
        }
    }

    /**
     * Clears the title when there is nothing to show, no request is made, or the request fails.
     */
    private void setEmptyRelatedTitle() {
        title.setText("");
    }

    /**
     * The public overloads limit input to a PlayRaiMovieItem or a TvShow. Both are stored the same
     * way by the private factory.
     */
    public static RelatedFragment newInstance(PlayRaiMovieItem tvShow) {
        return newInstance((Serializable) tvShow);
    }

    public static RelatedFragment newInstance(TvShow tvShow) {
        return newInstance((Serializable) tvShow);
    }

    private static RelatedFragment newInstance(Serializable input) {
        Bundle args = new Bundle();
        // The "input" key must match the one onViewCreated reads back.
        args.putSerializable("input", input);

        RelatedFragment fragment = new RelatedFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_related, container, false);
    }

    @Override
    protected void onViewCreated(View inflaterView, RecyclerView contentView, Bundle savedInstanceState) {
        RecyclerViewHelper.setupForHorizonalLayoutWithNoMargin(contentView);
        title = (TextView) inflaterView.findViewById(android.R.id.text1);
        // The whole section stays GONE until a response listener finds items. title is looked up
        // before calling super so it is ready for the request code.
        inflaterView.setVisibility(View.GONE);
        super.onViewCreated(inflaterView, contentView, savedInstanceState);
    }

    @Override
    protected void onViewCreated(RecyclerView contentView, Bundle savedInstanceState) {
        input = getArguments().getSerializable("input");
        // Tells the parent the section is hidden before any request starts; a response listener
        // later reports true.
        if (getParentFragment() instanceof Listener) {
            ((Listener) getParentFragment()).onRelatedVisibilityChange(false);
        }

        if (input instanceof Episode){

            String relatedUrl;
            relatedUrl = ((Episode)input).getRelatedUrl();

            if (TextUtils.isEmpty(relatedUrl)) {
                // ignore if it is empty
            }


            // Requests are made only inside an OnlineHomeActivity whose
            // isPredictGetRetrieveActive(false) is true; in every other host the title is just
            // cleared.
            if (!(getActivity() instanceof OnlineHomeActivity) || !((OnlineHomeActivity)getActivity()).isPredictGetRetrieveActive(false)) {
                setEmptyRelatedTitle();
            } else {
                title.setText(R.string.correlati_cwise_label);
                String ageNode = "";
                // An empty content id skips the request below, leaving the correlati label as
                // title and the view hidden.
                String contentId = ((PlayRaiMovieItem)input).getId();
                String token = "";
                String marketingTag = "";
                String path = ((Episode)input).getPathID();

                // ageNode and token fall back to "" whenever the user controller, its user
                // information or the field itself is null; marketingTag is always "".
                ageNode = Application.getUserController()!=null && Application.getUserController().getUserInformation()!=null && Application.getUserController().getUserInformation().getUa()!=null?  Application.getUserController().getUserInformation().getUa():"";
                token = Application.getUserController()!=null && Application.getUserController().getUserInformation()!=null && Application.getUserController().getUserInformation().getCwiseSessionId()!=null?  Application.getUserController().getUserInformation().getCwiseSessionId():"";

                // The Episode's forma and path id go with the request. A network error clears the
                // title and leaves the section hidden.
                if (!TextUtils.isEmpty(contentId))
                    RecommendedManager.getRecRelated(ageNode,contentId,((Episode) input).getForma(), token, marketingTag, path, cwiseListener, thinkAnalyticsListener,new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            System.out.println("500 Error");
                            setEmptyRelatedTitle();
                        }
                    });

            }
        }

        if (input instanceof TvShow) {
            TvShow tvShow = (TvShow) input;
            // Stores the show on listener so its adapter can be built from it when the season task
            // answers.
            listener.setTvshow(tvShow);

            //movie
            if (tvShow instanceof Movie) {

                String relatedUrl = ((Movie) input).getRelatedUrl();

                if (TextUtils.isEmpty(relatedUrl)) {
                    // ignore if it is empty
                }

                String ageNode = "";
                String contentId = "";
                String token = "";
                String marketingTag = "";


                if (!(getActivity() instanceof OnlineHomeActivity) || !((OnlineHomeActivity)getActivity()).isPredictGetRetrieveActive(false)) {
                    setEmptyRelatedTitle();
                } else {
                    title.setText(R.string.correlati_cwise_label);
                    listener.setFromTvshow(false);

                    //Title cwise
                    contentId = ((TvShow) input).getId();
                    ageNode = Application.getUserController()!=null && Application.getUserController().getUserInformation()!=null && Application.getUserController().getUserInformation().getUa()!=null?  Application.getUserController().getUserInformation().getUa():"";
                    token = Application.getUserController()!=null && Application.getUserController().getUserInformation()!=null && Application.getUserController().getUserInformation().getCwiseSessionId()!=null?  Application.getUserController().getUserInformation().getCwiseSessionId():"";

                    // For a Movie, forma is null and the movie URL is sent where an Episode sends
                    // its path id.
                    if (!TextUtils.isEmpty(contentId))
                        RecommendedManager.getRecRelated(ageNode, contentId, null, token, marketingTag, ((Movie) input).getMovieUrl(), cwiseListener, thinkAnalyticsListener, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                System.out.println("500 Error");
                                setEmptyRelatedTitle();
                            }
                        });

                }
            }else


            {
                // Shows without a Movie type load their first available season instead. The task
                // hands its ServiceLink to listener, passed as a raw ListenerAdapter.
                listener.setFromTvshow(true);
                title.setText(R.string.last_episode);
                (new GetFirstAvailableSeasonTask(getConnectivityManager(), (TvShowCollection) tvShow, (ListenerAdapter) listener)).perform();
            }
        }
    }

    /**
     * Implemented by a parent fragment to learn whether the related section is shown. It receives
     * false at the start of onViewCreated and true after a response sets an adapter.
     */
    public interface Listener {
        void onRelatedVisibilityChange(boolean visible);
    }
}
