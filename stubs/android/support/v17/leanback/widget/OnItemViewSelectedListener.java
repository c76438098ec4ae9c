// Stand-in for leanback-v17 (not served at any version): told when an item of a row gets the focus.
package android.support.v17.leanback.widget;

public interface OnItemViewSelectedListener {
    void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row);
}
