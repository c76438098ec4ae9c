/*
 * Lists the user's recent search keywords loaded from the server and lets each one be searched
 * again or deleted. init sets up a vertical list with an empty placeholder adapter and calls
 * update, which swaps in Adapter on success or adds a no-connection or generic error page on
 * failure. Each row tap starts a search through the host activity, which must be an
 * AtomaticSearchActivity. The delete icon sends a delete request and removes the row when it
 * succeeds. The progress indicator is shown before each request and hidden in both its success and
 * error listeners.
 */
package it.evrinex.playrai.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import it.evrinex.R;
import it.evrinex.adapter.EmptyRecyclerAdapter;
import it.evrinex.fragments.RecyclerFragment;
import it.evrinex.playrai.activity.AtomaticSearchActivity;
import it.evrinex.playrai.connectivity.RaiConnectivityManager;
import it.evrinex.playrai.connectivity.gson.LastSearched;
import it.evrinex.playrai.model.atomatic.AtomaticDeleteResponse;
import it.evrinex.playrai.util.RaiListenerAdapter;

import java.util.ArrayList;

public class LastSearchFragment extends RecyclerFragment<RaiConnectivityManager> {

    private RecyclerView mRecyclerView;
    private AtomaticSearchActivity activity;

    @Override
    protected void onViewCreated(RecyclerView view, @Nullable Bundle savedInstanceState) {
        // Setup runs through init, which looks up list_last_search from getView rather than using
        // the RecyclerView passed in.
        init();
    }

    private void init() {
        // The cast throws if the host is not an AtomaticSearchActivity.
        activity = (AtomaticSearchActivity) getActivity();
        mRecyclerView = (RecyclerView) getView().findViewById(R.id.list_last_search);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Placeholder until the chronology arrives; cancelAllProgramsFromAdapter ignores it
        // because it is not an Adapter.
        mRecyclerView.setAdapter(new EmptyRecyclerAdapter(false));
        mRecyclerView.setHasFixedSize(false);

        update();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_chronology, container, false);
    }

    public void update() {
        activity.setProgressVisibility(true);
        getConnectivityManager().getSearchChronology(new RaiListenerAdapter<LastSearched>(getClass(), getContext()) {
            @Override
            public void onResponse(LastSearched lastSearched) {
                activity.setProgressVisibility(false);
                // The action button is shown only when at least one keyword came back.
                if (lastSearched.getKeywords() != null && !lastSearched.getKeywords().isEmpty() && activity != null) {
                    activity.showActionButton();
                }
                if (mRecyclerView != null) {
                    // A null keyword list becomes an empty one; passing false to swapAdapter keeps
                    // the existing views instead of removing and recycling them.
                    mRecyclerView.swapAdapter(new LastSearchFragment.Adapter(lastSearched.getKeywords() != null ? lastSearched.getKeywords() : new ArrayList<String>()), false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                activity.setProgressVisibility(false);
				// A NoConnectionError gets the no-connection page and any other error the generic
				// one; adding to the back stack lets Back remove the page.
				if (error instanceof NoConnectionError) {
					if (activity != null) {
						activity.getSupportFragmentManager().beginTransaction()
								.add(it.evrinex.R.id.container, OpsFragment.newInstanceForNoConnection())
								.addToBackStack(null)
								.commit();
					}
				} else {
					if (activity != null) {
						activity.getSupportFragmentManager().beginTransaction()
								.add(it.evrinex.R.id.container, OpsFragment.newInstanceForGenericError())
								.addToBackStack(null)
								.commit();
					}
				}
            }
        });
    }
    public class Adapter extends RecyclerView.Adapter<Adapter.MyViewHolder> {

        /**
         * The backing list for the rows; removeAllPrograms replaces it rather than clearing it.
         */
        private ArrayList<String> programs;

        public class MyViewHolder extends RecyclerView.ViewHolder  {

            public RelativeLayout root;
            public TextView titolo;
            public ImageView delete;

            public MyViewHolder(View view) {
                super(view);
                root = (RelativeLayout) view;
                titolo = (TextView) view.findViewById(R.id.title_text);
                delete = (ImageView) view.findViewById(R.id.delete);
            }
        }

        public Adapter(ArrayList<String> partialResult) {
            programs = partialResult;
        }

        @NonNull
        @Override
        public Adapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_atom_last_search_row, parent, false);
            return new Adapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull final Adapter.MyViewHolder holder, int position) {

            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.hideKeyboard(v);
                    // Taps search only while the static searchable flag is true, and the flag is
                    // cleared before the request, so further taps do nothing while it stays false.
                    if (AtomaticSearchActivity.searchable) {
                        AtomaticSearchActivity.searchable = false;
                        // The position is read at tap time, not at bind time, so a tap still maps
                        // to the right keyword after rows above it were removed.
                        activity.searchAtomRequest(programs.get(holder.getAdapterPosition()));
                    }
                }
            });

            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A holder with no adapter position left sends no delete request.
                    if (holder.getAdapterPosition()!=RecyclerView.NO_POSITION){
                        activity.setProgressVisibility(true);
                        // Deletes the keyword currently at the holder's position.
                        getConnectivityManager().deleteAtomaticSearch(programs.get(holder.getAdapterPosition()), new Response.Listener<AtomaticDeleteResponse>() {
                            @Override
                            public void onResponse(AtomaticDeleteResponse response) {
                                activity.setProgressVisibility(false);
                                // The position is read again at response time because rows may
                                // have moved during the request; it is still the old index when
                                // notifyItemRemoved runs, since nothing has been notified yet.
                                if (holder.getAdapterPosition()!=RecyclerView.NO_POSITION){
                                    programs.remove(holder.getAdapterPosition());
                                    mRecyclerView.getAdapter().notifyItemRemoved(holder.getAdapterPosition());
                                }
                                // When the last row is gone, the count is 0 and the search action
                                // is hidden; -1 (no list or adapter) does not trigger this.
                                if (getNumberOfElementsOfLastSearches()==0){
                                    activity.setSearchActionVisibility(false);
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                activity.setProgressVisibility(false);
								if (error instanceof NoConnectionError) {
									if (activity != null) {
										activity.getSupportFragmentManager().beginTransaction()
												.add(it.evrinex.R.id.container, OpsFragment.newInstanceForNoConnection())
												.addToBackStack(null)
												.commit();
									}
								} else {
									if (activity != null) {
										activity.getSupportFragmentManager().beginTransaction()
												.add(it.evrinex.R.id.container, OpsFragment.newInstanceForGenericError())
												.addToBackStack(null)
												.commit();
									}
								}
							}
                        });
                    }
                }
            });
            // The title comes from the holder's adapter position at bind time.
            holder.titolo.setText(programs.get(holder.getAdapterPosition()));
        }

        public void removeAllPrograms() {
            programs = new ArrayList<>();
        }

        @Override
        public int getItemCount() {
            return programs.size();
        }

    }
    /**
     * Acts only when the real Adapter is installed, and mRecyclerView must already be set by init.
     */
    public void cancelAllProgramsFromAdapter() {
        if (mRecyclerView.getAdapter() instanceof Adapter) {
            ((Adapter) mRecyclerView.getAdapter()).removeAllPrograms();
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Returns -1 when no list or adapter exists, which keeps it apart from an empty list (0); with
     * the placeholder installed it returns the placeholder's count.
     */
    public int getNumberOfElementsOfLastSearches(){
        if (mRecyclerView!=null && mRecyclerView.getAdapter()!=null){
            return mRecyclerView.getAdapter().getItemCount();
        }
        return -1;
    }
}
