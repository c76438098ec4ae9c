/*
 * Adapter for rows that each hold a nested RecyclerView with id android.R.id.list. Created holders
 * get a subclass layout manager and a shared view pool. Binding attaches the nested adapter for
 * that position and restores its scroll through a ScrollSaver. Savers are made lazily and kept per
 * position.
 */
package it.evrinex.adapter;

import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public abstract class BaseRecycleViewAdapterWithNested extends BaseRecycleViewAdapterWithHolder {

    /**
     * Keyed by adapter position, not by item, so savers stay with a position when items move.
     */
    private final SparseArray<ScrollSaver> instanceStates = new SparseArray<>();
    private final RecyclerView.RecycledViewPool recycledViewPool;
    private boolean rememberScrool = true;

    public BaseRecycleViewAdapterWithNested(RecyclerView.RecycledViewPool recycledViewPool) {
        this.recycledViewPool = recycledViewPool;
    }

    public BaseRecycleViewAdapterWithNested(){
        this(new RecyclerView.RecycledViewPool());
    }

    @CallSuper
    @Override
    protected void onViewHolderCreated(ViewHolder holder) {
        // Reached from the two-argument onViewHolderCreated in the base class, once per created
        // holder.
        RecyclerView nestedRecycleView = (RecyclerView) holder.get(android.R.id.list);
        RecyclerView.LayoutManager layoutManager = getNestedLayoutManager(nestedRecycleView);
        layoutManager.setAutoMeasureEnabled(false);
        // All nested lists draw from one pool, so their item views are reused across rows.
        nestedRecycleView.setRecycledViewPool(recycledViewPool);
        nestedRecycleView.setLayoutManager(layoutManager);
    }


    @CallSuper
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        RecyclerView.Adapter adapter = getNestedAdapter(position);
        RecyclerView recyclerView = (RecyclerView) viewHolder.get(android.R.id.list);
        // Only a different adapter is swapped in, so rebinding the same position keeps the nested
        // list as it is.
        if(recyclerView.getAdapter() != adapter) {
            recyclerView.swapAdapter(adapter, false);
        }
        getScrollSaver(position).restore(recyclerView);
    }

    protected final ScrollSaver getScrollSaver(int position) {
        ScrollSaver scrollSaver = instanceStates.get(position);
        if (scrollSaver == null) {
            scrollSaver = createScrollSaver(position);
            instanceStates.put(position,scrollSaver);
        }
        return scrollSaver;
    }

    protected ScrollSaver createScrollSaver(int position) {
        // The flag is read only here, so setRememberScrool affects only savers not yet created.
        return new RecyclerViewScrollSaver(rememberScrool);
    }

    protected abstract RecyclerView.Adapter getNestedAdapter(int position);
    protected abstract RecyclerView.LayoutManager getNestedLayoutManager(RecyclerView recyclerView);

    public void setRememberScrool(boolean rememberScrool) {
        this.rememberScrool = rememberScrool;
    }

    public interface ScrollSaver<T extends View> {
        void restore(T view);
    }

    /**
     * Records the nested list's scroll offsets while the user scrolls and scrolls back to them
     * after a rebind.
     */
    public static final class RecyclerViewScrollSaver extends RecyclerView.OnScrollListener implements ScrollSaver<RecyclerView>, Runnable {

        private RecyclerView recyclerView;
        private int scrollX;
        private int scrollY;
        private final boolean rememberScrool;

        public RecyclerViewScrollSaver(boolean rememberScrool) {
            this.rememberScrool = rememberScrool;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Callbacks while idle, such as those after a layout or rebind, leave the saved
            // offsets untouched.
            if(recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                scrollX = recyclerView.computeHorizontalScrollOffset();
                scrollY = recyclerView.computeVerticalScrollOffset();
            }
        }
        @Override
        public void restore(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
            recyclerView.post(this);
            // Replacing the scroll listener stops the saver of the position this view showed
            // before from recording its scrolls.
            recyclerView.setOnScrollListener(this);
        }

        @Override
        public void run() {
            if(recyclerView != null && rememberScrool) {
                // Scrolls by the difference: saved scrollX 300 and current offset 0 give
                // scrollBy(300, 0).
                int x = scrollX - recyclerView.computeHorizontalScrollOffset();
                int y = scrollY - recyclerView.computeVerticalScrollOffset();
                recyclerView.scrollBy(x, y);
                // Clearing the view makes the posted run act once per restore.
                recyclerView = null;
            }
        }

    }
}
