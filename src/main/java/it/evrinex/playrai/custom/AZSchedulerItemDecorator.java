/*
 * Spaces the items of an A–Z program list and draws a sticky letter separator over it. The
 * separator view is inflated once and never attached to a parent, so it is drawn by hand onto the
 * canvas. On each onDrawOver it is measured on the first call, and the first title row among the
 * visible children gives the next section's letter. The listener gets the letter of the first
 * visible position, and the label and offset are chosen so an incoming title pushes the separator
 * out. Tablets lay this out along the x axis and phones along the y axis, with the same logic. The
 * adapter must be an AzProgramsFragment.Adapter and the layout manager a LinearLayoutManager, or
 * the casts fail.
 */
package it.evrinex.playrai.custom;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.DimenRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import it.evrinex.R;
import it.evrinex.adapter.BaseRecycleViewAdapterWithHolder;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.fragment.AzProgramsFragment;
import it.evrinex.playrai.model.theme.AZProgram;

public class AZSchedulerItemDecorator extends MarginItemDecorator {
    /**
     * Per instance. The constructor resets it, so the separator is measured on the first draw.
     */
    private boolean isInitialized;
    private final int margin;
    /**
     * Cross-axis translation applied when the separator is drawn.
     */
    private float marginHalf;
    private OnAZProgramInteraction mListener;
    /**
     * Detached view, so it gets no layout pass from the list and must be measured and laid out
     * here before draw() can paint it.
     */
    private final View layout;


    public AZSchedulerItemDecorator(@DimenRes int marginRes, OnAZProgramInteraction mListener) {
        super(marginRes);
        margin = Application.getInstance().getResources().getDimensionPixelSize(marginRes);
        marginHalf = (float) (margin / 2);
        isInitialized = false;
        this.mListener = mListener;

        layout = LayoutInflater.from(Application.getInstance()).inflate(R.layout.adapter_az_program_separator, null, false);
    }

    @Override
    public void getItemOffsets(Rect outRect, RecyclerView.LayoutParams params, RecyclerView parent) {
        // The base class has already put half the margin on every side; position 0 only loses its
        // left half and skips the base first/last edge logic.
        if (params.getViewAdapterPosition() == 0) {
            outRect.left = 0;
        } else {
            super.getItemOffsets(outRect, params, parent);
        }
    }

    /**
     * Needed to draw the item separator
     *
     * @param c      canvas
     * @param parent recycleviewer parent
     * @param state  only passed to super
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        View firstItemOnScreen = null;
        char firstAlphabeticElement = 65;//'A'

        if (!isInitialized) {
            int height;
            int width;

            if (Application.isTablet()) {
                height = parent.getHeight();
                width = Application.getInstance().getResources().getDimensionPixelSize(R.dimen.az_separator_width);
            } else {
                height = Application.getInstance().getResources().getDimensionPixelSize(R.dimen.az_separator_width);
                width = parent.getWidth();
            }

            // The length along the list axis comes from the dimen and the cross length from the
            // parent, minus one margin. The later marginHalf translation centres it. On a tablet
            // with height 600 and margin 16, the separator is 584 tall and drawn from y 8 to 592.
            layout.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height - margin, View.MeasureSpec.EXACTLY));
            // Laid out at the origin, so getRight() and getBottom() equal the measured size; below
            // they serve as the edge that an incoming title crosses.
            layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
            isInitialized = true;
        }

        BaseRecycleViewAdapterWithHolder.ViewHolder holderIn;
        AZProgram.LinkToTvShow item;
        AzProgramsFragment.Adapter adapter = (AzProgramsFragment.Adapter) parent.getAdapter();

        // Walks the children in child index order and stops at the first title row (type 0).
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            holderIn = (BaseRecycleViewAdapterWithHolder.ViewHolder) parent.getChildViewHolder(child);
            int position = holderIn.getAdapterPosition();
            // Children without an adapter position, such as rows being removed, are skipped.
            if (position == RecyclerView.NO_POSITION)
                continue;
            item = adapter.getItem(position);

            //Item with character (title type)
            if (item.getType() == 0) {
                // The title value must be non-empty, since its first char is read directly.
                char[] ca = item.getValue().toCharArray();
                firstAlphabeticElement = ca[0];
                firstItemOnScreen = child;
                break;
            }
        }

        // NO_POSITION (-1) when nothing is visible, so the listener is not called then; otherwise
        // it is called on every draw, even when the letter has not changed.
        int first = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        if(first > -1){
            char letter = ((AzProgramsFragment.Adapter) parent.getAdapter()).getLetter(first);
            mListener.onChangeSeparator(letter);
        }

        // separator offset, only shifted while the next title pushes it out
        int offset = 0;
        if (Application.isTablet()){
            if (firstItemOnScreen != null) {
                String leftLetter = "";
                int layoutRight = layout.getRight();
                int viewLeft = firstItemOnScreen.getLeft();
                int differenza = viewLeft - layoutRight;

                // The letter before the incoming title, clamped to 'A'. A title 'D' gives 'C', and
                // a title 'A' stays 'A'.
                char actualLetter = (char) (firstAlphabeticElement - 1);
                if (actualLetter <= 'A')
                    actualLetter = 'A';
                // The title's leading edge is inside the separator, so the separator keeps the
                // previous letter and moves back by the overlap. With layoutRight 40 and viewLeft
                // 25, the offset is -15.
                if(viewLeft > 0 && viewLeft < layoutRight && firstAlphabeticElement != 'A'){
                    leftLetter = String.valueOf(actualLetter);
                    offset = differenza;
                }else{
                    // differenza < -layoutRight holds exactly when viewLeft < 0, so a title
                    // already scrolled past the start shows its own letter. Otherwise, for example
                    // at viewLeft 0 or beyond the separator, the previous letter stays.
                    if (differenza < layoutRight * -1)
                        leftLetter = String.valueOf(firstAlphabeticElement);
                    else
                        leftLetter = String.valueOf(actualLetter);
                }


                Log.e("canvas", leftLetter + " | viewLeft : " + viewLeft + " layoutRight: "+ layoutRight + " differenza: " + differenza );
                ((TextView) layout.findViewById(R.id.separator_label)).setText(leftLetter);
            }

        } else {
            if (firstItemOnScreen != null) {
                String leftLetter = "";
                // The phone path uses bottom and top under the same names as the tablet path.
                int layoutRight = layout.getBottom();
                int viewLeft = firstItemOnScreen.getTop();
                int differenza = viewLeft - layoutRight;

                char actualLetter = (char) (firstAlphabeticElement - 1);
                if (actualLetter <= 'A')
                    actualLetter = 'A';
                if(viewLeft > 0 && viewLeft < layoutRight && firstAlphabeticElement != 'A'){
                    leftLetter = String.valueOf(actualLetter);
                    offset = differenza;
                }else{
                    // Holds exactly when viewTop < 2. With bottom 40 and viewTop 1, differenza is
                    // -39, below -38, so the title's own letter is shown.
                    if (differenza < (layoutRight - 2) * -1)
                        leftLetter = String.valueOf(firstAlphabeticElement);
                    else
                        leftLetter = String.valueOf(actualLetter);
                }


                Log.e("canvas", leftLetter + " | viewLeft : " + viewLeft + " layoutRight: "+ layoutRight + " differenza: " + differenza );
                ((TextView) layout.findViewById(R.id.separator_label)).setText(leftLetter);
            }
        }

        // The translation is confined to the separator and does not leak into later drawing on the
        // same canvas.
        c.save();
        if (Application.isTablet()) {
            c.translate(offset, marginHalf);
            layout.draw(c);
        } else {
            c.translate(marginHalf, offset);
            layout.draw(c);
        }
        c.restore();
    }

    /**
     * Receives the letter of the first visible position on every draw.
     */
    public interface OnAZProgramInteraction {
        void onChangeSeparator(char c);
    }
}
