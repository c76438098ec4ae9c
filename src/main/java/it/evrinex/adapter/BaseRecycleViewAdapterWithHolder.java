/*
 * RecyclerView adapter base whose view type doubles as the layout resource to inflate. It wraps
 * each view in a ViewHolder that sends clicks back to its adapter through onItemClick.
 */
package it.evrinex.adapter;

import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseRecycleViewAdapterWithHolder extends RecyclerView.Adapter<BaseRecycleViewAdapterWithHolder.ViewHolder> {

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(getView(viewType,parent));
        onViewHolderCreated(holder,viewType);
        return holder;
    }

    protected View getView(int viewType, ViewGroup parent) {
        // The view type is passed to inflate as a layout id, so getItemViewType must return layout
        // resources.
        return LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
    }

    protected void onViewHolderCreated(ViewHolder holder, int viewType){
        // Subclasses override either hook; the two-argument form calls the one-argument form only
        // when not overridden.
        onViewHolderCreated(holder);
    }

    @Deprecated
    protected void onViewHolderCreated(ViewHolder holder){}

    @CallSuper
    @Override
    public void onBindViewHolder(BaseRecycleViewAdapterWithHolder.ViewHolder viewHolder, int position) {
        // Rebinding points the holder at this adapter, so clicks reach whichever adapter bound it
        // last.
        viewHolder.adapter = this;
    }

    @Override
    public abstract int getItemViewType(int position);

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Disabling change animations makes notifyItemChanged redraw items in place without a
        // cross-fade.
        recyclerView.getItemAnimator().setChangeDuration(0);
    }

    protected void onItemClick(ViewHolder holder, View view, int adapterPosition) {}

    public final void notifyAllItemsChanged(){
        notifyItemRangeChanged(0,getItemCount());
    }

    public final class ViewHolder extends GenericViewHolder {
        private BaseRecycleViewAdapterWithHolder adapter = BaseRecycleViewAdapterWithHolder.this;
        public ViewHolder(View view) {
            super(view);
        }

        public BaseRecycleViewAdapterWithHolder getAdapter() {
            return adapter;
        }

        @Override
        public final void onClick(View view) {
            // The position can be RecyclerView.NO_POSITION while the holder is not bound to a
            // laid-out item.
            adapter.onItemClick(this,view,getAdapterPosition());
        }
    }
}
