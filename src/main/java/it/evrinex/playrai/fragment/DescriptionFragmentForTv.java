/*
 * Shows the title and description of a PlayRaiMovieItem passed through the arguments. For an
 * Episode it also fills in the year, season, director, conductor or interpreters, and an
 * availability progress bar. newInstance stores the item under the "item" key that onViewCreated
 * reads back, so instances should be created through it. If the item is missing, the fragment
 * removes itself rather than show an empty panel.
 */
package it.evrinex.playrai.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import it.evrinex.R;
import it.evrinex.playrai.model.PlayRaiMovieItem;
import it.evrinex.playrai.model.tvshow.Episode;

public class DescriptionFragmentForTv extends Fragment {

    public static DescriptionFragmentForTv newInstance(PlayRaiMovieItem item) {
        DescriptionFragmentForTv descriptionFragmentForTv = new DescriptionFragmentForTv();
        Bundle args = new Bundle();
        args.putSerializable("item",item);
        descriptionFragmentForTv.setArguments(args);
        return descriptionFragmentForTv;
    }

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_description_tv, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Read back from the Serializable stored by newInstance; a fragment created without it
        // gets null here and is closed below.
        PlayRaiMovieItem item = (PlayRaiMovieItem) getArguments().get("item");

        // Gives the root view focus as soon as it has been created.
        view.requestFocus();

        if(item != null){
            ((TextView)view.findViewById(R.id.title)).setText(item.getTitle());
            ((TextView)view.findViewById(R.id.desc)).setText(item.getDescription());

            if(item instanceof Episode){
                Episode episode = (Episode) item;

                int year = episode.getYear();
                TextView yearTextView = ((TextView)view.findViewById(R.id.year));
                // A year of 0 is treated as unknown and hides the row.
                yearTextView.setVisibility(year == 0 ? View.GONE : View.VISIBLE);
                yearTextView.setText(String.valueOf(episode.getYear()));

                TextView seasonTextView = ((TextView)view.findViewById(R.id.season));
                seasonTextView.setVisibility(TextUtils.isEmpty(episode.getSeason()) ? View.GONE : View.VISIBLE);
                // The season value is inserted into the localised season string resource.
                seasonTextView.setText(String.valueOf(getString(R.string.season, episode.getSeason())));

                ((TextView)view.findViewById(R.id.seeing)).setVisibility(View.GONE);

                // Uses the episode's own director. When that is empty, it falls back to the
                // direction of the episode's show, or to an empty string when there is no show,
                // which hides the row.
                String director = TextUtils.isEmpty(episode.getDirector()) ? (episode.getTvShow() != null ?  episode.getTvShow().getDirection() : "") : episode.getDirector();

                TextView directorTextView = ((TextView)view.findViewById(R.id.director));
                directorTextView.setVisibility(TextUtils.isEmpty(director) ? View.GONE : View.VISIBLE);
                directorTextView.setText(Html.fromHtml("<b>" + getResources().getString(R.string.direction) + "</b> " + (director) ));
                // The conductor takes precedence when the episode has one, and the bold label then
                // reads as conductor; otherwise the show's interpreters are shown under the
                // interpreters label.
                String interpreter = TextUtils.isEmpty(episode.getConductor()) ? (episode.getTvShow() == null ? "" :  episode.getTvShow().getInterpreters()) : episode.getConductor();
                String title = TextUtils.isEmpty(episode.getConductor()) ? getResources().getString(R.string.interpreters) :getResources().getString(R.string.conductor) ;
                TextView interpreterTextView = ((TextView)view.findViewById(R.id.conductor));
                interpreterTextView.setVisibility(TextUtils.isEmpty(interpreter) ? View.GONE : View.VISIBLE);
                interpreterTextView.setText(Html.fromHtml("<b>" + title + "</b> " + interpreter ));

                TextView timeTextView = ((TextView) view.findViewById(R.id.elapsed_time_text));
                ProgressBar progressBAr = (ProgressBar) view.findViewById(R.id.progressBar_elapsed_time);

                // The availability object fills in the progress bar and the elapsed-time text; no
                // view is passed as the middle argument.
                episode.getAvailability().layout(progressBAr,null, timeTextView);
            }

        }else{
            closeFragment();
        }
    }

    /**
     * Commits a removal of this fragment through its own fragment manager.
     */
    private void closeFragment() {
        getFragmentManager().beginTransaction().remove(this).commit();
    }
}
