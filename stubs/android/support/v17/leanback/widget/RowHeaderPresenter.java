// Stand-in for leanback-v17 (not served at any version): shows a row's header name (the view of the
// given layout, a TextView, or a plain TextView) and dims it while the row is not selected.
package android.support.v17.leanback.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class RowHeaderPresenter extends Presenter {

    public static class ViewHolder extends Presenter.ViewHolder {
        float selectLevel;

        public ViewHolder(View view) {
            super(view);
        }

        /** 1 while the row is selected, 0 otherwise. */
        public final float getSelectLevel() {
            return selectLevel;
        }
    }

    private final int layoutResourceId;
    private final boolean animateSelect;

    public RowHeaderPresenter() {
        this(0, true);
    }

    public RowHeaderPresenter(int layoutResourceId) {
        this(layoutResourceId, true);
    }

    public RowHeaderPresenter(int layoutResourceId, boolean animateSelect) {
        this.layoutResourceId = layoutResourceId;
        this.animateSelect = animateSelect;
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = layoutResourceId != 0
                ? LayoutInflater.from(parent.getContext()).inflate(layoutResourceId, parent, false)
                : new TextView(parent.getContext());
        ViewHolder holder = new ViewHolder(view);
        setSelectLevel(holder, 0f);
        return holder;
    }

    /** The item is a Row (its header is shown) or a HeaderItem. */
    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        HeaderItem header = item instanceof Row ? ((Row) item).getHeaderItem() : (HeaderItem) item;
        if (viewHolder.view instanceof TextView) {
            ((TextView) viewHolder.view).setText(header == null ? null : header.getName());
        }
        viewHolder.view.setVisibility(header == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        if (viewHolder.view instanceof TextView) {
            ((TextView) viewHolder.view).setText(null);
        }
    }

    public final void setSelectLevel(ViewHolder holder, float level) {
        holder.selectLevel = level;
        onSelectLevelChanged(holder);
    }

    protected void onSelectLevelChanged(ViewHolder holder) {
        if (animateSelect) {
            holder.view.setAlpha(0.5f + 0.5f * holder.selectLevel);
        }
    }
}
