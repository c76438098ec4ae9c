/*
 * A list row presenter for channel schedule rows that places each channel header beside its
 * horizontal grid, fills it with the channel color and loads the channel image.
 * initializeRowViewHolder rearranges the row layout once, and setVerticalPadding runs there and on
 * each selection change to align the header with the row. Each row remembers its last grid
 * position per header id in a sparse array, set through setPosition and restored after each bind.
 */
package android.support.v17.leanback.widget;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.volley.toolbox.NetworkImageView;

import it.evrinex.R;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.model.channel.Channel;

public class PalimpsestPresenter
        extends
        ListRowPresenter {
    /**
     * Read from application resources once per presenter instance, at construction.
     */
    private final int sExpandedSelectedRowTopPadding = Application.getInstance().getResources().getDimensionPixelSize(
            R.dimen.lb_browse_expanded_selected_row_top_padding);
    private final int sExpandedRowNoHovercardBottomPadding = Application.getInstance()
            .getResources()
            .getDimensionPixelSize(
                    R.dimen.lb_browse_expanded_row_no_hovercard_bottom_padding);

    private SparseIntArray positions; //save last gridview position for each channel

    public PalimpsestPresenter(int focusZoomFactor) {
        super(focusZoomFactor);
        positions = new SparseIntArray();
        // The header is inflated non-focusable so focus stays on the row's items.
        setHeaderPresenter(new RowHeaderPresenter(R.layout.adapter_scheduler_channel, false) {
            @Override
            public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_scheduler_channel, parent, false);
                view.setFocusable(false);
                return new RowHeaderPresenter.ViewHolder(view);
            }

            @Override
            @SuppressWarnings("ConstantConditions")
            public void onBindViewHolder(Presenter.ViewHolder vh, Object item) {
                // Items must be rows whose header is a ChannelHeaderItem, or this cast fails.
                ChannelHeaderItem header = (ChannelHeaderItem) ((Row) item).getHeaderItem();
                Channel channel = header.getChannel();
                vh.view.setBackgroundColor(channel.getColor());
                NetworkImageView networkImageView = (NetworkImageView) vh.view.findViewById(android.R.id.icon);
                Application.getConnectivityManager().loadImageForChannel(networkImageView, channel);
            }

            @Override
            public void onUnbindViewHolder(Presenter.ViewHolder vh) {}
        });
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void initializeRowViewHolder(RowPresenter.ViewHolder holder) {
        super.initializeRowViewHolder(holder);

        // The row view's parent is a LinearLayout holding the header at index 0 and the
        // ListRowView at index 1; making it horizontal puts the header to the left of the items.
        LinearLayout linearLayout = (LinearLayout) holder.view.getParent();
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        ListRowView p = ((ListRowView) linearLayout.getChildAt(1));
        HorizontalGridView horizontalGridView = (HorizontalGridView) p.getChildAt(0);
        int padding = Application.getInstance().getResources().getDimensionPixelSize(R.dimen.spacing_xlarge);
        horizontalGridView.setFadingLeftEdge(true);
        horizontalGridView.setFadingLeftEdgeOffset(padding);
        horizontalGridView.setFadingLeftEdgeLength(padding);

        View headerView = linearLayout.getChildAt(0);
        // A raised Z keeps the header drawn above items that scroll underneath it.
        headerView.setZ(100);
        setVerticalPadding((ListRowPresenter.ViewHolder) holder);

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerView.getLayoutParams();
        lp.gravity = Gravity.CENTER;
    }

    @Override
    protected void onRowViewSelected(RowPresenter.ViewHolder vh, boolean selected) {
        super.onRowViewSelected(vh, selected);
        // Selection switches the top padding between the expanded and normal values, so it is
        // recomputed here.
        setVerticalPadding((ListRowPresenter.ViewHolder) vh);
    }

    private void setVerticalPadding(ListRowPresenter.ViewHolder vh) {
        // Top padding is the chosen header top minus the row view's bottom padding, e.g. a
        // selected top of 20 px with bottom padding 8 px gives 12 px.
        int headerPaddingBottom = vh.view.getPaddingBottom();
        int headerPaddingTop = vh.isSelected() ? sExpandedSelectedRowTopPadding : vh.mPaddingTop;
        // With no hover card selector the fixed no-hovercard bottom padding is used; otherwise the
        // holder's own bottom padding is used.
        int rowPaddingBottom = getHoverCardPresenterSelector() == null ?
                sExpandedRowNoHovercardBottomPadding : vh.mPaddingBottom;
        int paddingTop = headerPaddingTop - headerPaddingBottom;

        View headerView = ((LinearLayout) vh.view.getParent()).getChildAt(0);
        headerView.setPadding(0, paddingTop, 0, rowPaddingBottom);
    }

    @Override
    protected void onBindRowViewHolder(RowPresenter.ViewHolder holder, final Object item) {
        super.onBindRowViewHolder(holder, item);
        final ListRowPresenter.ViewHolder listHolder = (ListRowPresenter.ViewHolder) holder;
        // Posted so the saved selection is applied on a later pass of the UI thread rather than
        // inside the bind.
        listHolder.getGridView().post(new Runnable() {
            @Override
            public void run() {
                ListRow lr = (ListRow) item;
                // The header id is narrowed from long to int to key the array; a channel with no
                // saved position gets 0 from SparseIntArray.get.
                int headerId = (int) lr.getHeaderItem().getId();
                listHolder.getGridView().setSelectedPosition(positions.get(headerId));
            }
        });
    }

    /**
     * Later binds of the row with this header id select this position.
     */
    public void setPosition(int headerId, int position) {
        positions.put(headerId, position);
    }

    /**
     * A header item that carries its channel and uses the channel title as the header name.
     */
    public static final class ChannelHeaderItem
            extends
            HeaderItem {
        private final Channel channel;

        public ChannelHeaderItem(Channel channel, int id) {
            super(id, channel.getTitle());
            this.channel = channel;
        }

        public Channel getChannel() {
            return channel;
        }
    }
}
