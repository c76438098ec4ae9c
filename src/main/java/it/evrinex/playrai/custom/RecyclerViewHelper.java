/*
 * Static helpers that prepare a RecyclerView: fixed size, a horizontal or vertical linear layout
 * manager or a snapping grid, and, in the variants without "NoMargin", a MarginItemDecorator built
 * from spacing_large. addItemDecoration appends, so calling a margin variant twice on the same
 * view stacks the offsets. The header grid variant puts one full-height header in the first column
 * of a two-row horizontal grid. It pairs this with a decorator that computes edges from the span
 * lookup.
 */
package it.evrinex.playrai.custom;

import android.graphics.Rect;
import android.support.annotation.DimenRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import it.evrinex.BaseApplication;
import it.evrinex.R;
import it.evrinex.custom.SnapToStartSmoothScrollGridLayoutManager;

public final class RecyclerViewHelper {
    @DimenRes
    public static final int MARGIN_SIZE = R.dimen.spacing_large;

    private RecyclerViewHelper() {
    }

    public static void setupForHorizonalLayout(RecyclerView recyclerView) {

        // Tells RecyclerView that adapter content changes do not change its own size.
        recyclerView.setHasFixedSize(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));

        recyclerView.addItemDecoration(new MarginItemDecorator(MARGIN_SIZE));

    }

    public static void setupForHorizonalLayout(RecyclerView recyclerView, int gridSize) {

        recyclerView.setHasFixedSize(true);

        // gridSize is the span count, that is, the number of rows in this horizontal grid.
        SnapToStartSmoothScrollGridLayoutManager horizontalLayoutManager = new SnapToStartSmoothScrollGridLayoutManager(recyclerView.getContext(), gridSize, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(horizontalLayoutManager);

        recyclerView.addItemDecoration(new MarginItemDecorator(MARGIN_SIZE));
    }

    public static void setupForHorizonalLayoutWithNoMargin(RecyclerView recyclerView, int gridSize) {

        recyclerView.setHasFixedSize(true);

        SnapToStartSmoothScrollGridLayoutManager horizontalLayoutManager = new SnapToStartSmoothScrollGridLayoutManager(recyclerView.getContext(), gridSize, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(horizontalLayoutManager);
    }

    public static void setupForHorizonalLayoutWithNoMargin(RecyclerView recyclerView) {

        recyclerView.setHasFixedSize(true);

        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(horizontalLayoutManager);
    }

    public static void setupForVerticalLayout(RecyclerView recyclerView) {
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(verticalLayoutManager);

        recyclerView.addItemDecoration(new MarginItemDecorator(MARGIN_SIZE));
    }

    public static void setupForVerticalLayoutWithNoMargin(RecyclerView recyclerView) {
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(verticalLayoutManager);
    }

    public static void setupForHorizonalGridWithHeader(RecyclerView recyclerView) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(recyclerView.getContext(), 2, GridLayoutManager.HORIZONTAL, false);

        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanIndex(int position, int spanCount) {
                // After the header, indexes shift by one: position 1 goes to span 0, 2 to span 1
                // and 3 to span 0.
                return position == 0 ? 0 : ((position + 1) % spanCount);
            }

            @Override
            public int getSpanGroupIndex(int position, int spanCount) {
                // Group index (position + 1) / 2 gives the header column 0, then columns (1,2),
                // (3,4) and so on.
                return position == 0 ? 0 : ((position + 1) / spanCount);
            }

            @Override
            public int getSpanSize(int position) {
                // The header fills both rows.
                return position == 0 ? 2 : 1;
            }
        });

        recyclerView.setHasFixedSize(true);

        recyclerView.setLayoutManager(gridLayoutManager);

        // Only the header gets the leading margin, because the first column holds just that one
        // item. The items in the last span group get the trailing margin.
        recyclerView.addItemDecoration(new MarginItemDecorator(MARGIN_SIZE) {
            @Override
            public void getItemOffsets(Rect out, RecyclerView.LayoutParams params, RecyclerView parent) {
                GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
                int position = params.getViewLayoutPosition();

                if (position == 0) {
                    out.top = layoutManager.getOrientation() == GridLayoutManager.VERTICAL ? marginVertical : out.top;
                    out.left = layoutManager.getOrientation() == GridLayoutManager.HORIZONTAL ? marginHorizontal : out.left;
                }

                GridLayoutManager.SpanSizeLookup lookup = layoutManager.getSpanSizeLookup();
                // Items in the same column as the last item get the trailing margin. With 6 items,
                // the last group is (5 + 1) / 2 = 3, and only position 5 is in it.
                if (lookup.getSpanGroupIndex(position, layoutManager.getSpanCount()) == lookup.getSpanGroupIndex(parent.getAdapter().getItemCount() - 1, layoutManager.getSpanCount())) {
                    out.bottom = layoutManager.getOrientation() == GridLayoutManager.VERTICAL ? marginVertical : out.top;
                    out.right = layoutManager.getOrientation() == GridLayoutManager.HORIZONTAL ? marginHorizontal : out.left;
                }
            }
        });
    }

    /**
     * Only the first item gets a left margin and only the last a right margin. Since this is an
     * else-if, a lone item gets only the left margin, and all other sides stay as RecyclerView
     * passed them in.
     */
    private static final class LeftAndRightMarginItemDecorator extends RecyclerView.ItemDecoration {
        protected final int margin;

        public LeftAndRightMarginItemDecorator(@DimenRes int margin) {
            this.margin = BaseApplication.getInstance().getResources().getDimensionPixelSize(margin);
        }

        @Override
        public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();

            int position = params.getViewLayoutPosition();

            if (position == 0) {
                outRect.left = margin;

            } else if (position == parent.getAdapter().getItemCount() - 1) {
                outRect.right = margin;

            }

        }
    }
}
