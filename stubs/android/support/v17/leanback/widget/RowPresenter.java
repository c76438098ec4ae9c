// Stand-in for leanback-v17 (not served at any version): the presenter of a row. Each row view sits in a
// LinearLayout after its header view (when the row presenter has a header presenter); the row keeps
// its selection state and the listeners that its items' clicks and focus go to.
package android.support.v17.leanback.widget;

import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class RowPresenter extends Presenter {

    public static class ViewHolder extends Presenter.ViewHolder {
        RowHeaderPresenter.ViewHolder headerViewHolder;
        Row row;
        boolean selected;
        OnItemViewClickedListener onItemViewClickedListener;
        OnItemViewSelectedListener onItemViewSelectedListener;

        public ViewHolder(android.view.View view) {
            super(view);
        }

        public final boolean isSelected() {
            return selected;
        }

        public final Row getRow() {
            return row;
        }

        public final void setOnItemViewClickedListener(OnItemViewClickedListener listener) {
            onItemViewClickedListener = listener;
        }

        public final void setOnItemViewSelectedListener(OnItemViewSelectedListener listener) {
            onItemViewSelectedListener = listener;
        }
    }

    /** The holder of the LinearLayout that holds the header view and the row view. */
    static final class ContainerViewHolder extends Presenter.ViewHolder {
        final ViewHolder rowViewHolder;

        ContainerViewHolder(LinearLayout container, ViewHolder rowViewHolder) {
            super(container);
            this.rowViewHolder = rowViewHolder;
        }
    }

    private RowHeaderPresenter headerPresenter = new RowHeaderPresenter();

    public final void setHeaderPresenter(RowHeaderPresenter headerPresenter) {
        this.headerPresenter = headerPresenter;
    }

    public final RowHeaderPresenter getHeaderPresenter() {
        return headerPresenter;
    }

    protected abstract ViewHolder createRowViewHolder(ViewGroup parent);

    /** Called once the row view sits in its container. */
    protected void initializeRowViewHolder(ViewHolder vh) {
    }

    @Override
    public final Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        ViewHolder vh = createRowViewHolder(parent);
        LinearLayout container = new LinearLayout(parent.getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (headerPresenter != null) {
            vh.headerViewHolder = (RowHeaderPresenter.ViewHolder) headerPresenter.onCreateViewHolder(container);
            container.addView(vh.headerViewHolder.view);
        }
        container.addView(vh.view);
        initializeRowViewHolder(vh);
        return new ContainerViewHolder(container, vh);
    }

    @Override
    public final void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        ViewHolder vh = getRowViewHolder(viewHolder);
        if (vh.headerViewHolder != null) {
            headerPresenter.onBindViewHolder(vh.headerViewHolder, item);
        }
        onBindRowViewHolder(vh, item);
    }

    protected void onBindRowViewHolder(ViewHolder vh, Object item) {
        vh.row = item instanceof Row ? (Row) item : null;
    }

    @Override
    public final void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        ViewHolder vh = getRowViewHolder(viewHolder);
        if (vh.headerViewHolder != null) {
            headerPresenter.onUnbindViewHolder(vh.headerViewHolder);
        }
        onUnbindRowViewHolder(vh);
    }

    protected void onUnbindRowViewHolder(ViewHolder vh) {
        vh.row = null;
    }

    public final ViewHolder getRowViewHolder(Presenter.ViewHolder holder) {
        return holder instanceof ContainerViewHolder ? ((ContainerViewHolder) holder).rowViewHolder : (ViewHolder) holder;
    }

    /** Marks the row (selected when it holds the focus) and tells onRowViewSelected. */
    public final void setRowViewSelected(Presenter.ViewHolder holder, boolean selected) {
        ViewHolder vh = getRowViewHolder(holder);
        if (vh.selected != selected) {
            vh.selected = selected;
            onRowViewSelected(vh, selected);
        }
    }

    protected void onRowViewSelected(ViewHolder vh, boolean selected) {
        if (vh.headerViewHolder != null) {
            headerPresenter.setSelectLevel(vh.headerViewHolder, selected ? 1f : 0f);
        }
    }
}
