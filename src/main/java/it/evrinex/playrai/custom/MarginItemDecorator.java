/*
 * Spaces RecyclerView items by a margin resolved once from dimen resources. The final framework
 * override first gives every item half the margin on each side, so neighbours end up one full
 * margin apart. It then calls an overridable overload that widens the outer edges of the first and
 * last row or column to the full margin. Subclasses change only that overload and start from the
 * half margins.
 */
package it.evrinex.playrai.custom;

import android.graphics.Rect;
import android.support.annotation.DimenRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import it.evrinex.BaseApplication;

public class MarginItemDecorator extends RecyclerView.ItemDecoration {
    protected final int marginHorizontal;
    protected final int marginVertical;

    /**
     * One resource for both axes.
     */
    public MarginItemDecorator(@DimenRes int marginRes) {
        this(marginRes, marginRes);
    }

    public MarginItemDecorator(@DimenRes int marginHorizontal, @DimenRes int marginVertical) {
        this.marginHorizontal = BaseApplication.getInstance().getResources().getDimensionPixelSize(marginHorizontal);
        this.marginVertical = BaseApplication.getInstance().getResources().getDimensionPixelSize(marginVertical);
    }


    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        // A margin of 16 gives 8 on each side, so adjacent items sit 16 apart.
        outRect.set(marginHorizontal / 2, marginVertical / 2, marginHorizontal / 2, marginVertical / 2);
        getItemOffsets(outRect, params, parent);

    }

    public void getItemOffsets(Rect outRect, RecyclerView.LayoutParams params, RecyclerView parent) {
        // Uses the layout position, while the item count comes from the adapter.
        int position = params.getViewLayoutPosition();


        if (params instanceof GridLayoutManager.LayoutParams) {
            GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
            // The first spanCount positions form the first row or column, assuming each item spans
            // one cell.
            if (position < layoutManager.getSpanCount()) {
                outRect.top = layoutManager.getOrientation() == GridLayoutManager.VERTICAL ? marginVertical : outRect.top;
                outRect.left = layoutManager.getOrientation() == GridLayoutManager.HORIZONTAL ? marginHorizontal : outRect.left;
            }
            // The positions in the last row or column. With itemCount 10 and spanCount 3, that is
            // position 9.
            if (position >= (parent.getAdapter().getItemCount() - 1) / layoutManager.getSpanCount() * layoutManager.getSpanCount()) {
                outRect.bottom = layoutManager.getOrientation() == GridLayoutManager.VERTICAL ? marginVertical : outRect.top;
                outRect.right = layoutManager.getOrientation() == GridLayoutManager.HORIZONTAL ? marginHorizontal : outRect.left;
            }

        } else {

            // With a single item, only this branch runs, so just the leading edge gets the full
            // margin.
            if (position == 0) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
                outRect.top = layoutManager.getOrientation() == LinearLayoutManager.VERTICAL ? marginVertical : outRect.top;
                outRect.left = layoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL ? marginHorizontal : outRect.left;

            } else if (position == parent.getAdapter().getItemCount() - 1) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
                outRect.bottom = layoutManager.getOrientation() == LinearLayoutManager.VERTICAL ? marginVertical : outRect.top;
                outRect.right = layoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL ? marginHorizontal : outRect.left;

            }

        }
    }
}
