// Stand-in for leanback-v17 (not served at any version): the base of the horizontal and vertical grids,
// a RecyclerView that keeps the selected (focused) position, spaces its items and reports selection.
package android.support.v17.leanback.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public abstract class BaseGridView extends RecyclerView {

    /** Told when a child gets the focus (becomes the selected position). */
    public interface OnChildSelectedListener {
        void onChildSelected(BaseGridView parent, View view, int position);
    }

    private final int orientation;
    private int selectedPosition;
    private int itemMargin;
    private OnChildSelectedListener onChildSelectedListener;

    BaseGridView(Context context, AttributeSet attrs, int orientation) {
        super(context, attrs);
        this.orientation = orientation;
        setLayoutManager(new LinearLayoutManager(context, orientation, false));
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        setClipToPadding(false);
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                if (parent.getChildAdapterPosition(view) > 0) {
                    if (BaseGridView.this.orientation == HORIZONTAL) {
                        outRect.left = itemMargin;
                    } else {
                        outRect.top = itemMargin;
                    }
                }
            }
        });
    }

    /** Lays the items out in the given number of columns (vertical grids). */
    void setColumns(int columns) {
        setLayoutManager(columns > 1
                ? new GridLayoutManager(getContext(), columns, orientation, false)
                : new LinearLayoutManager(getContext(), orientation, false));
    }

    public void setItemMargin(int margin) {
        itemMargin = margin;
        invalidateItemDecorations();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /** Scrolls to the position and, when the grid holds the focus, moves the focus there. */
    public void setSelectedPosition(final int position) {
        selectedPosition = position;
        scrollToPosition(position);
        if (hasFocus()) {
            post(() -> {
                ViewHolder holder = findViewHolderForAdapterPosition(position);
                if (holder != null) {
                    holder.itemView.requestFocus();
                }
            });
        }
    }

    public void setOnChildSelectedListener(OnChildSelectedListener listener) {
        onChildSelectedListener = listener;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        int position = getChildAdapterPosition(child);
        if (position != NO_POSITION) {
            selectedPosition = position;
            if (onChildSelectedListener != null) {
                onChildSelectedListener.onChildSelected(this, child, position);
            }
        }
    }
}
