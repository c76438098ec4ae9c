// Stand-in for leanback-v17 (not served at any version): a fragment showing an adapter of rows in a
// vertical grid. The grid is the VerticalGridView with id container_list in the layout that
// getLayoutResourceId() names (one is added when the layout has none). Item clicks and focus go to the
// fragment's listeners; the focused row is the selected one.
package android.support.v17.leanback.app;

import android.os.Bundle;
import android.support.v17.leanback.widget.BaseGridView;
import android.support.v17.leanback.widget.ItemBridgeAdapter;
import android.support.v17.leanback.widget.ObjectAdapter;
import android.support.v17.leanback.widget.OnItemViewClickedListener;
import android.support.v17.leanback.widget.OnItemViewSelectedListener;
import android.support.v17.leanback.widget.RowPresenter;
import android.support.v17.leanback.widget.VerticalGridView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import it.evrinex.R;

public class RowsSupportFragment extends Fragment
        implements BrowseSupportFragment.MainFragmentAdapterProvider, BrowseSupportFragment.MainFragmentRowsAdapterProvider {

    VerticalGridView mVerticalGridView;
    private final ItemBridgeAdapter bridgeAdapter = new ItemBridgeAdapter();
    private ObjectAdapter adapter;
    private OnItemViewClickedListener onItemViewClickedListener;
    private OnItemViewSelectedListener onItemViewSelectedListener;
    private int alignment = -1;
    private int selectedPosition;
    private ItemBridgeAdapter.ViewHolder selectedRow;
    private final BrowseSupportFragment.MainFragmentAdapter<RowsSupportFragment> mainFragmentAdapter =
            new BrowseSupportFragment.MainFragmentAdapter<>(this);
    private final BrowseSupportFragment.MainFragmentRowsAdapter<RowsSupportFragment> mainFragmentRowsAdapter =
            new BrowseSupportFragment.MainFragmentRowsAdapter<>(this);

    public RowsSupportFragment() {
        bridgeAdapter.setAdapterListener(new ItemBridgeAdapter.AdapterListener() {
            @Override
            public void onBind(ItemBridgeAdapter.ViewHolder holder) {
                if (holder.getPresenter() instanceof RowPresenter) {
                    RowPresenter.ViewHolder rowHolder = ((RowPresenter) holder.getPresenter()).getRowViewHolder(holder.getViewHolder());
                    rowHolder.setOnItemViewClickedListener(onItemViewClickedListener);
                    rowHolder.setOnItemViewSelectedListener(onItemViewSelectedListener);
                }
            }

            @Override
            public void onUnbind(ItemBridgeAdapter.ViewHolder holder) {
                if (holder == selectedRow) {
                    setRowSelected(holder, false);
                    selectedRow = null;
                }
            }
        });
    }

    /** The layout holding the rows' grid. */
    protected int getLayoutResourceId() {
        return R.layout.lb_rows_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutResourceId(), container, false);
        mVerticalGridView = root.findViewById(R.id.container_list);
        if (mVerticalGridView == null) {
            mVerticalGridView = new VerticalGridView(inflater.getContext());
            mVerticalGridView.setId(R.id.container_list);
            ((ViewGroup) root).addView(mVerticalGridView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mVerticalGridView.setAdapter(bridgeAdapter);
        mVerticalGridView.setOnChildSelectedListener(new BaseGridView.OnChildSelectedListener() {
            @Override
            public void onChildSelected(BaseGridView parent, View child, int position) {
                ItemBridgeAdapter.ViewHolder holder = (ItemBridgeAdapter.ViewHolder) parent.getChildViewHolder(child);
                if (holder != selectedRow) {
                    if (selectedRow != null) {
                        setRowSelected(selectedRow, false);
                    }
                    selectedRow = holder;
                    setRowSelected(holder, true);
                }
                selectedPosition = position;
                if (alignment >= 0) {
                    ((LinearLayoutManager) parent.getLayoutManager()).scrollToPositionWithOffset(position, alignment);
                }
            }
        });
        mVerticalGridView.setSelectedPosition(selectedPosition);
    }

    @Override
    public void onDestroyView() {
        if (mVerticalGridView != null) {
            mVerticalGridView.setAdapter(null);
            mVerticalGridView = null;
        }
        selectedRow = null;
        super.onDestroyView();
    }

    private static void setRowSelected(ItemBridgeAdapter.ViewHolder holder, boolean selected) {
        if (holder.getPresenter() instanceof RowPresenter) {
            ((RowPresenter) holder.getPresenter()).setRowViewSelected(holder.getViewHolder(), selected);
        }
    }

    public void setAdapter(ObjectAdapter adapter) {
        this.adapter = adapter;
        bridgeAdapter.setAdapter(adapter);
    }

    public final ObjectAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemViewClickedListener(OnItemViewClickedListener listener) {
        onItemViewClickedListener = listener;
        bridgeAdapter.notifyDataSetChanged();
    }

    public void setOnItemViewSelectedListener(OnItemViewSelectedListener listener) {
        onItemViewSelectedListener = listener;
        bridgeAdapter.notifyDataSetChanged();
    }

    /** Where the selected row is kept, in pixels from the top of the grid. */
    public void setAlignment(int windowAlignOffsetTop) {
        // This stub only stores the offset, and it takes effect at the next row selection, when
        // onChildSelected scrolls that row to the offset. The library fragment sets the grid's
        // window alignment offset as soon as this is called, if the grid exists.
        alignment = windowAlignOffsetTop;
    }

    public void setSelectedPosition(int position) {
        setSelectedPosition(position, true);
    }

    public void setSelectedPosition(int position, boolean smooth) {
        selectedPosition = position;
        if (mVerticalGridView != null) {
            if (smooth) {
                mVerticalGridView.smoothScrollToPosition(position);
            }
            mVerticalGridView.setSelectedPosition(position);
        }
    }

    @Override
    public BrowseSupportFragment.MainFragmentAdapter<RowsSupportFragment> getMainFragmentAdapter() {
        return mainFragmentAdapter;
    }

    @Override
    public BrowseSupportFragment.MainFragmentRowsAdapter<RowsSupportFragment> getMainFragmentRowsAdapter() {
        return mainFragmentRowsAdapter;
    }
}
