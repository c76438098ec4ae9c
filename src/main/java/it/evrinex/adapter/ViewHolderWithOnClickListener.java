package it.evrinex.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

public class ViewHolderWithOnClickListener extends RecyclerView.ViewHolder implements View.OnClickListener {

    public interface OnItemClickListener {
        /**
         * Called when an item is clicked.
         *
         * @param parent The RecyclerView whose item was clicked
         * @param position The position of the item that was clicked.
         */
        void onItemClick(RecyclerView parent, int position);
    }


    private final OnItemClickListener onItemClickListener;

    public ViewHolderWithOnClickListener(View itemView, OnItemClickListener onItemClickListener) {
        super(itemView);
        this.onItemClickListener = onItemClickListener;
        // The field is assigned before clicks are routed here, so onClick always has a listener.
        InstrumentationCallbacks.setOnClickListenerCalled(itemView, this);
    }

    @Override
    public void onClick(View v) {
        // The item view's direct parent must be the RecyclerView, or this cast fails.
        RecyclerView recyclerView = (RecyclerView) v.getParent();
        // This can be RecyclerView.NO_POSITION while a layout is pending, and it is passed on
        // unchanged.
        int position = getAdapterPosition();
        onItemClickListener.onItemClick(recyclerView, position);
    }
}
