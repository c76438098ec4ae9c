/*
 * A list row presenter that, on every bind, moves the row's grid selection to one stored item
 * position, 0 unless set.
 */
package android.support.v17.leanback.widget;

public class HomeHeaderPresenter
        extends
        ListRowPresenter {

    private int itemPosition = 0;

    public HomeHeaderPresenter(int focusZoomFactor) {
        super(focusZoomFactor);
    }

    @Override
    protected void onBindRowViewHolder(RowPresenter.ViewHolder holder, Object item) {
        super.onBindRowViewHolder(holder, item);
        ((ListRowPresenter.ViewHolder) holder).getGridView().setSelectedPosition(itemPosition);
    }

    /**
     * Affects only rows bound after the call; rows already bound keep their selection.
     */
    public void setItemPosition(int itemPosition) {
        this.itemPosition = itemPosition;
    }

}
