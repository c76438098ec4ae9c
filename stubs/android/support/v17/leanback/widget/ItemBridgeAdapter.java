// Stand-in for leanback-v17 (not served at any version): a RecyclerView adapter over an ObjectAdapter
// that makes and binds each item's view through the item's presenter, and applies the focus highlight.
package android.support.v17.leanback.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ItemBridgeAdapter extends RecyclerView.Adapter<ItemBridgeAdapter.ViewHolder> {

    /** Told about each view holder's life, by the fragments and presenters that own the adapter. */
    public static class AdapterListener {
        /**
         * This stub's listener reports only create, bind and unbind. The library listener also has
         * callbacks such as onAttachedToWindow and onDetachedFromWindow, and the library adapter
         * calls them on attach and detach; onViewAttachedToWindow and onViewDetachedFromWindow
         * here call only the presenter.
         */
        public void onCreate(ViewHolder viewHolder) {
        }

        public void onBind(ViewHolder viewHolder) {
        }

        public void onUnbind(ViewHolder viewHolder) {
        }
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        final Presenter presenter;
        final Presenter.ViewHolder holder;
        Object item;

        ViewHolder(Presenter presenter, Presenter.ViewHolder holder) {
            super(holder.view);
            this.presenter = presenter;
            this.holder = holder;
        }

        public Presenter getPresenter() {
            return presenter;
        }

        public Presenter.ViewHolder getViewHolder() {
            return holder;
        }

        public Object getItem() {
            return item;
        }
    }

    private ObjectAdapter adapter;
    private PresenterSelector presenterSelector;
    private AdapterListener adapterListener;
    FocusHighlightHandler mFocusHighlight;
    private final ArrayList<Presenter> presenters = new ArrayList<>();

    private final ObjectAdapter.DataObserver dataObserver = new ObjectAdapter.DataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart, itemCount);
        }
    };

    public ItemBridgeAdapter() {
    }

    public ItemBridgeAdapter(ObjectAdapter adapter) {
        setAdapter(adapter);
    }

    public void setAdapter(ObjectAdapter adapter) {
        if (adapter == this.adapter) {
            return;
        }
        if (this.adapter != null) {
            this.adapter.unregisterObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerObserver(dataObserver);
        }
        notifyDataSetChanged();
    }

    public ObjectAdapter getAdapter() {
        return adapter;
    }

    /** Presenters for the items other than the adapter's own (the browse headers use it). */
    public void setPresenter(PresenterSelector presenterSelector) {
        this.presenterSelector = presenterSelector;
        notifyDataSetChanged();
    }

    public void setAdapterListener(AdapterListener listener) {
        adapterListener = listener;
    }

    public void setFocusHighlight(FocusHighlightHandler focusHighlight) {
        mFocusHighlight = focusHighlight;
    }

    @Override
    public int getItemCount() {
        return adapter == null ? 0 : adapter.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = adapter.get(position);
        Presenter presenter = presenterSelector != null ? presenterSelector.getPresenter(item) : adapter.getPresenter(item);
        int type = presenters.indexOf(presenter);
        if (type < 0) {
            presenters.add(presenter);
            type = presenters.size() - 1;
        }
        return type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Presenter presenter = presenters.get(viewType);
        ViewHolder viewHolder = new ViewHolder(presenter, presenter.onCreateViewHolder(parent));
        View view = viewHolder.itemView;
        if (mFocusHighlight != null) {
            mFocusHighlight.onInitializeView(view);
            final View.OnFocusChangeListener previous = view.getOnFocusChangeListener();
            view.setOnFocusChangeListener((v, hasFocus) -> {
                if (mFocusHighlight != null) {
                    mFocusHighlight.onItemFocused(v, hasFocus);
                }
                if (previous != null) {
                    previous.onFocusChange(v, hasFocus);
                }
            });
        }
        if (adapterListener != null) {
            adapterListener.onCreate(viewHolder);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.item = adapter.get(position);
        viewHolder.presenter.onBindViewHolder(viewHolder.holder, viewHolder.item);
        if (adapterListener != null) {
            adapterListener.onBind(viewHolder);
        }
    }

    @Override
    public void onViewRecycled(ViewHolder viewHolder) {
        viewHolder.presenter.onUnbindViewHolder(viewHolder.holder);
        if (adapterListener != null) {
            adapterListener.onUnbind(viewHolder);
        }
        viewHolder.item = null;
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder viewHolder) {
        viewHolder.presenter.onViewAttachedToWindow(viewHolder.holder);
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder viewHolder) {
        viewHolder.presenter.onViewDetachedFromWindow(viewHolder.holder);
    }
}
