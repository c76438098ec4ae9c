/*
 * Shows one button per Raccolte, labelled with its name. A tap fetches the Configuration, turns
 * the collection's link into a relative URL that ends in "?json", wraps it in a LinkToTvShow and
 * opens the tablet or smartphone show fragment. That fragment is opened in the hosting
 * OnlineHomeActivity, so the context given to the constructor must be that activity for taps to
 * work.
 */
package it.evrinex.playrai.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

import it.evrinex.R;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.activity.OnlineHomeActivity;
import it.evrinex.playrai.connectivity.RaiConnectivityManager;
import it.evrinex.playrai.fragment.TvShowFragmentForSmartphone;
import it.evrinex.playrai.fragment.TvShowFragmentForTablet;
import it.evrinex.playrai.model.Configuration;
import it.evrinex.playrai.model.link.LinkToTvShow;
import it.evrinex.playrai.model.raccolte.Raccolte;
import it.evrinex.util.ListenerAdapter;

import java.util.ArrayList;

public class ContentAdapter extends RecyclerView.Adapter<ContentAdapter.SimpleViewHolder> {

    /**
     * Used to inflate rows, resolve text colors and, on tap, cast to OnlineHomeActivity.
     */
    private Context context;
    private ArrayList<Raccolte> elements;
    private RaiConnectivityManager manager;


    public ContentAdapter(Context context, RaiConnectivityManager manager, ArrayList<Raccolte> elements) {
        this.context = context;
        this.manager = manager;
        this.elements = elements;
    }

    @Override
    @NonNull
    public SimpleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_content, parent, false);
        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final SimpleViewHolder holder, int i) {
        holder.button.setText(elements.get(i).getName());

        // The listener is set again on every bind, replacing the one from the holder's previous
        // item.
        InstrumentationCallbacks.setOnClickListenerCalled(holder.button, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                // NO_POSITION means the holder no longer maps to an item, for example after
                // removal, so the tap is dropped.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                final Raccolte element = elements.get(position);
                manager.getConfiguration(new ListenerAdapter<Configuration>(getClass()) {
                    public void onResponse(Configuration configuration) {
                        // The element is read when the button is clicked, not taken from the
                        // bound index, so later recycling of the holder does not change it.
                        String relUrl = configuration.relativizeUrl(element.getLink());
                        // Any URL that already contains "?json" is left as it is. For example,
                        // "/programmi/x" becomes "/programmi/x?json".
                        if (!relUrl.contains("?json")) {
                            relUrl = relUrl + "?json";
                        }

                        // Only the fourth argument (the relative URL) and the sixth (false) are
                        // set. Every other field is null.
                        LinkToTvShow tvShow = new LinkToTvShow(
                                null,
                                null,
                                null,
                                relUrl,
                                null,
                                false,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null
                        );

                        // The fragment class follows the device type, and its arguments are built
                        // by that same class.
                        if (Application.isTablet()) {
                            ((OnlineHomeActivity) context).addContentFragment(TvShowFragmentForTablet.class, TvShowFragmentForTablet.createArguments(tvShow));
                        } else {
                            ((OnlineHomeActivity) context).addContentFragment(TvShowFragmentForSmartphone.class, TvShowFragmentForSmartphone.createArguments(tvShow));
                        }
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return elements.size();
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so it follows the item's place in the list rather than the
        // Raccolte itself.
        return (long) position;
    }

    /**
     * Not static, so it can reach the adapter's context for colors.
     */
    protected class SimpleViewHolder extends RecyclerView.ViewHolder {

        public final AppCompatButton button;

        private SimpleViewHolder(View view) {
            super(view);

            button = view.findViewById(R.id.tag_content);

            // The text color is fixed once per holder from the device type and is not changed when
            // the holder is bound.
            if (Application.isSmartphone()) {
                button.setTextColor(ContextCompat.getColor(context, R.color.sp_text_color_content_adapter));
            } else {
                button.setTextColor(ContextCompat.getColor(context, R.color.tb_text_color_content_adapter));
            }
        }
    }

}
