// Stand-in for leanback-v17 (not served at any version): the column of row headers of
// BrowseSupportFragment; the focused header is the selected one (select level 1, others 0), and
// the browse fragment is told of each selection.
package android.support.v17.leanback.app;

import android.os.Bundle;
import android.support.v17.leanback.widget.ItemBridgeAdapter;
import android.support.v17.leanback.widget.ObjectAdapter;
import android.support.v17.leanback.widget.PresenterSelector;
import android.support.v17.leanback.widget.RowHeaderPresenter;
import android.support.v17.leanback.widget.SinglePresenterSelector;
import android.support.v17.leanback.widget.VerticalGridView;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class HeadersSupportFragment extends Fragment {

    interface OnHeaderSelectedListener {
        void onHeaderSelected(int position);
    }

    private final ItemBridgeAdapter bridgeAdapter = new ItemBridgeAdapter();
    private VerticalGridView gridView;
    private int selectedPosition;
    private OnHeaderSelectedListener onHeaderSelectedListener;

    public HeadersSupportFragment() {
        bridgeAdapter.setPresenter(new SinglePresenterSelector(new RowHeaderPresenter()));
        bridgeAdapter.setAdapterListener(new ItemBridgeAdapter.AdapterListener() {
            @Override
            public void onCreate(ItemBridgeAdapter.ViewHolder holder) {
                holder.itemView.setFocusable(true);
            }

            @Override
            public void onBind(ItemBridgeAdapter.ViewHolder holder) {
                setSelectLevel(holder, holder.getAdapterPosition() == selectedPosition);
            }
        });
    }

    void setAdapter(ObjectAdapter adapter) {
        bridgeAdapter.setAdapter(adapter);
    }

    void setPresenterSelector(PresenterSelector presenterSelector) {
        bridgeAdapter.setPresenter(presenterSelector);
    }

    void setOnHeaderSelectedListener(OnHeaderSelectedListener listener) {
        onHeaderSelectedListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        gridView = new VerticalGridView(inflater.getContext());
        gridView.setAdapter(bridgeAdapter);
        gridView.setOnChildSelectedListener((parent, view, position) -> select(position));
        gridView.setSelectedPosition(selectedPosition);
        return gridView;
    }

    @Override
    public void onDestroyView() {
        gridView.setAdapter(null);
        gridView = null;
        super.onDestroyView();
    }

    public void setSelectedPosition(int position, boolean smooth) {
        if (gridView != null) {
            if (smooth) {
                gridView.smoothScrollToPosition(position);
            }
            gridView.setSelectedPosition(position);
        }
        select(position);
    }

    private void select(int position) {
        selectedPosition = position;
        if (gridView != null) {
            for (int i = 0; i < gridView.getChildCount(); i++) {
                ItemBridgeAdapter.ViewHolder holder = (ItemBridgeAdapter.ViewHolder) gridView.getChildViewHolder(gridView.getChildAt(i));
                setSelectLevel(holder, holder.getAdapterPosition() == position);
            }
        }
        if (onHeaderSelectedListener != null) {
            onHeaderSelectedListener.onHeaderSelected(position);
        }
    }

    private static void setSelectLevel(ItemBridgeAdapter.ViewHolder holder, boolean selected) {
        if (holder.getPresenter() instanceof RowHeaderPresenter) {
            ((RowHeaderPresenter) holder.getPresenter()).setSelectLevel(
                    (RowHeaderPresenter.ViewHolder) holder.getViewHolder(), selected ? 1f : 0f);
        }
    }
}
