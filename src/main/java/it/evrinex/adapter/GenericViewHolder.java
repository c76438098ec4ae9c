/*
 * Gives RecyclerView rows the same id-keyed view memo as the leanback holder, plus a click hook.
 * The constructor hands the item view and this holder to the instrumentation callbacks. onClick is
 * an empty default that subclasses, such as the expandable adapter's holder, override to route
 * clicks.
 */
package it.evrinex.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

public class GenericViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    
    /**
     * Shared by view lookups and setValue entries under the same int keys, so a value stored under
     * a view id shadows the view and get would then fail its cast.
     */
    private final SparseArray<Object> cache;


    /**
     * Constructor for ViewHolder.  Views looked up by id are cached for faster access.
     *
     * @param view The View associated with the ViewHolder.
     */
    public GenericViewHolder(View view) {
        super(view);

        InstrumentationCallbacks.setOnClickListenerCalled(view, this);
        cache = new SparseArray<>();
    }

    public final <T extends View> T get(int viewID) {
        View view = (View) cache.get(viewID);
        // Null results are cached too but still count as a miss, so an absent id is searched on
        // every call.
        if(view == null) {
            view = itemView.findViewById(viewID);
            cache.put(viewID, view);
        }
        return (T) view;
    }

    public final TextView getTextView(int viewID) {
        return (TextView) get(viewID);
    }

    public final ImageView getImageView(int viewID) {
        return (ImageView) get(viewID);
    }

    public final <T extends NetworkImageView> T getNetworkImageView(int viewID) {
        return (T) get(viewID);
    }

    public final LinearLayout getLinearLayout(int viewID) {
        return (LinearLayout) get(viewID);
    }

    public final ProgressBar getProgressBar(int viewID) {
        return (ProgressBar) get(viewID);
    }

    public final CheckBox getCheckBox(int viewID) {
        return (CheckBox) get(viewID);
    }

    public final Button getButton(int viewID) {
        return (Button) get(viewID);
    }

    public final void setValue(int key, Object value) {
        cache.put(key, value);
    }

    public final <T> T getValue(int key) {
        return (T) cache.get(key);
    }

    public final View getRoot() {
        return itemView;
    }

    /**
     * Does nothing here, so clicks have no effect unless a subclass overrides this method.
     */
    @Override
    public void onClick(View v) {

    }
}
