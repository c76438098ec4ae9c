/*
 * Lays out a two-dimensional schedule grid for a RecyclerView, where adapter position is row *
 * columnCount + column. Row 0 is a header pinned to the top and scrolls only sideways, column 0 of
 * later rows is a lateral strip pinned to the left, and all other cells move with scrollX and
 * scrollY. Each scroll clamps the delta, shifts attached children, then calls fillGrid. fillGrid
 * reuses children by index, adds views for newly visible cells and scraps the rest. setScale
 * changes columnWidth and sets forceRelayout, so the next fillGrid re-measures and re-places the
 * cells it reuses.
 */
package it.evrinex.playrai.custom.hc;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import it.evrinex.R;
import it.evrinex.playrai.Application;

public final class SchedulerLayoutManager extends RecyclerView.LayoutManager implements View.OnTouchListener {
	private final int chapterWidth;
	private final int rowHeight;
	private final int headerHeight;
	private final int originalColumnWidth;
	private final Rect tmpRect = new Rect();
	private final ScheduleProvider adapter;
	private final int columnCount;
	private final int rowCount;
    /**
     * Scratch map from adapter index to attached child, filled and emptied within each fillGrid
     * call.
     */
    private final SparseArray<View> viewCache = new SparseArray<>(100);
	private int scrollX;
	private int scrollY;
	private int maxScrollX;
	private int maxScrollY;
	private int columnWidth;
	/**
	 * Set by setScale and cleared at the end of fillGrid, so it affects exactly one fill pass.
	 */
	private boolean forceRelayout;

	public SchedulerLayoutManager(ScheduleProvider adapter) {
		Context context = Application.getInstance();
		Resources resources = context.getResources();

		chapterWidth = resources.getDimensionPixelSize(R.dimen.scheduler_chapter_width);
		rowHeight = resources.getDimensionPixelSize(R.dimen.scheduler_row_height);
		headerHeight = resources.getDimensionPixelSize(R.dimen.scheduler_header_height);
		originalColumnWidth = columnWidth = resources.getDimensionPixelSize(R.dimen.scheduler_column_width);

		columnCount = adapter.getColumnCount();
		rowCount = adapter.getRowCount();
		this.adapter = adapter;
	}

	@Override
	public LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
		return new LayoutParams(c, attrs);
	}

	@Override
	public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
		return new LayoutParams(lp);
	}

	@Override
	public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
		return lp instanceof LayoutParams;
	}

	public int getColumnWidth() {
		return columnWidth;
	}

	public int getChapterWidth() {
		return chapterWidth;
	}

	/**
	 * Scrolls in proportion so the same content stays at the left edge: width 200 with scale 1.5
	 * gives 300, and scrollX 400 becomes 600. It returns false when the truncated width is
	 * unchanged, so callers can skip a relayout.
	 */
	public boolean setScale(double scale) {
        int newColumnWidth = (int) (originalColumnWidth * scale);
		int oldColumnWidth = columnWidth;

		if(oldColumnWidth != newColumnWidth) {
			scrollX = (int) (scrollX * (newColumnWidth / (double) oldColumnWidth));
			columnWidth = newColumnWidth;
			forceRelayout = true;
			return true;
		}

		return false;
	}

	public int getHeaderHeight() {
		return headerHeight;
	}

	/**
	 * Returns cell bounds in grid units in the shared tmpRect, not pixels. With width 1000 and
	 * column width 200, visibleColumns is 5, and scrollX 450 gives left 2 and right 7. With
	 * rowHeight 100, height 600, header 100 and scrollY 130, visibleRows is (500 + 30) / 100 = 5
	 * and top is 2. Top is offset by one because row 0 is the header.
	 */
	private Rect getShowingArea() {
		int platformWidth = getWidth();
		int visibleColumns = platformWidth / columnWidth;
		int platformHeight = getHeight() - headerHeight;
		// Adding the partial row hidden at the top lets a partly scrolled row still count.
		int visibleRows = (platformHeight + (scrollY % rowHeight)) / rowHeight;

		tmpRect.top = (scrollY) / rowHeight + 1;
		tmpRect.bottom = Math.min(rowCount - 1, tmpRect.top + visibleRows);
		tmpRect.left = (scrollX) / columnWidth;
		tmpRect.right = tmpRect.left + visibleColumns;

		return tmpRect;
	}

	public int getScrollX() {
		return scrollX;
	}

	@Override
	public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
		if(state.isPreLayout()) {
			return;
		}

		// The scroll limits are recomputed on every real layout, so size changes and setScale take
		// effect here. For example, 11 rows of height 100 with height 600 and header 100 give
		// maxScrollY = 1000 - 500 = 500.
		maxScrollX = Math.max(0, columnWidth * columnCount - getWidth());
		maxScrollY = Math.max(0, rowHeight * (rowCount - 1) - getHeight() + headerHeight);
		scrollX = Math.min(maxScrollX, scrollX);
		scrollY = Math.min(maxScrollY, scrollY);
		fillGrid(recycler);
	}

	@Override
	public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
		int newScrollX = scrollX + dx;

		if(newScrollX < 0) {
			dx = -scrollX;
		}

		if(newScrollX > maxScrollX) {
			dx = maxScrollX - scrollX;
		}

		if(dx == 0) {
			return dx;
		}

		scrollX += dx;
		// Moving children by the delta keeps body cells in place without re-laying them. fillGrid
		// then only adds, removes or re-pins views.
		offsetChildrenHorizontal(-dx);
		fillGrid(recycler);
		return dx;
	}

	@Override
	public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
		int newScrollY = scrollY + dy;

		if(newScrollY < 0) {
			dy = 0 - scrollY;
		}

		if(newScrollY > maxScrollY) {
			dy = maxScrollY - scrollY;
		}

		if(dy == 0) {
			return dy;
		}

		scrollY += dy;
		offsetChildrenVertical(-dy);
		fillGrid(recycler);
		return dy;
	}

	@Override
	public void scrollToPosition(int position) {
		int newScrollX = Math.max(0, position * columnWidth - getWidth() / 2);
		newScrollX = Math.min(maxScrollX, newScrollX);
		offsetChildrenHorizontal(scrollX - newScrollX);
		scrollX = newScrollX;
		requestLayout();
	}

	/**
	 * This must run after scrollX and scrollY are updated. Any child whose index is not in the
	 * showing area is left in viewCache and scrapped at the end.
	 */
	private void fillGrid(RecyclerView.Recycler recycler) {
		viewCache.clear();

		for(int i = getChildCount() - 1; i >= 0; i--) {
			View child = getChildAt(i);
			viewCache.put(((LayoutParams) child.getLayoutParams()).index, child);
		}

		for(ScheduleElement element : adapter.getElementsIn(getShowingArea())) {
			int column = element.getColumn();
			int row = element.getRow();
			int index = row * columnCount + column;
			// Row 0 is the header row; column 0 below it is the fixed lateral column
			boolean header = row == 0;
			boolean lateral = column == 0 && row > 0;
			int elementWidth = lateral ? chapterWidth : element.getSpan() * columnWidth;
			int left = lateral ? 0 : column * columnWidth - scrollX;
			int right = left + elementWidth;
			int elementHeight = header ? headerHeight : rowHeight;
			int top = header ? 0 : headerHeight + (row - 1) * rowHeight - scrollY;
			int bottom = top + elementHeight;
			View view = viewCache.get(index);

			// A new view is measured to its exact cell size, because layoutDecorated alone would
			// not size it.
			if(view == null) {
				view = recycler.getViewForPosition(index);
				((LayoutParams) view.getLayoutParams()).index = index;
				addView(view);
				view.measure(View.MeasureSpec.makeMeasureSpec(elementWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(elementHeight, View.MeasureSpec.EXACTLY));
				tmpRect.set(left, top, right, bottom);
				calculateItemDecorationsForChild(view, tmpRect);
				layoutDecorated(view, left, top, right, bottom);
			} else {
				viewCache.remove(index);

				// A scale change alters body and header widths but not the lateral chapterWidth,
				// so only non-lateral cells are re-measured.
				if(forceRelayout && !lateral) {
					view.measure(View.MeasureSpec.makeMeasureSpec(elementWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(elementHeight, View.MeasureSpec.EXACTLY));
					tmpRect.set(left, top, right, bottom);
					calculateItemDecorationsForChild(view, tmpRect);
				}

				// Header and lateral cells are moved by offsetChildren like any other child, so
				// they are re-laid every pass to snap back to their pinned edge.
				if(forceRelayout || lateral || header) {
					layoutDecorated(view, left, top, right, bottom);
				}

				if(header || lateral) {
					// Pinned cells are drawn above scrolled body cells that slide underneath them.
					view.bringToFront();
				}

			}
		}

		for(int i = 0; i < viewCache.size(); i++) {
			View view = viewCache.valueAt(i);
			detachAndScrapView(view, recycler);
		}

		viewCache.clear();
		forceRelayout = false;
	}

	public final int getCentralVisibleColumn() {
		// For scrollX 450, width 1000 and column width 200, this gives 950 / 200 = 4.
		return (scrollX + getWidth() / 2) / columnWidth;
	}

	@Override
	public boolean canScrollHorizontally() {
		return true;
	}

	@Override
	public boolean canScrollVertically() {
		return true;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false never consumes the event, so touches go on to normal handling.
		return false;
	}

/**
 * Inner, non-static params that store the adapter index set in fillGrid and split it with the
 * enclosing columnCount. Index 23 with 10 columns gives row 2, column 3.
 */
public final class LayoutParams extends RecyclerView.LayoutParams {
		int index;

		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}

		public LayoutParams(int width, int height) {
			super(width, height);
		}

		public int getRow() {
			return index / columnCount;
		}

		public int getColumn() {
			return index % columnCount;
		}
	}

}
