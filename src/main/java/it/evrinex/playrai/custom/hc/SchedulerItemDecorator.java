/*
 * Decorates the scheduler grid. Under the children it draws a full-width divider below each
 * channel cell, vertical dividers beside programme cells, and a highlight on the programme whose
 * time span holds the current time. Over the children it draws a live badge, measured beforehand,
 * on the header, plus a vertical line at the current time. It reads the RecyclerView's adapter and
 * layout manager as SchedulerAdapter and SchedulerLayoutManager, and takes the current time from
 * the connectivity manager.
 */
package it.evrinex.playrai.custom.hc;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.DimenRes;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import it.evrinex.R;
import it.evrinex.playrai.Application;

public class SchedulerItemDecorator extends RecyclerView.ItemDecoration {
    private final Paint dividerPaint = new Paint();
    private final Paint livePaint = new Paint();
    private final Paint timePaint = new Paint();
    private final View liveView;
    private final int strokeWidth;
    private final float minLineOffset;


    /**
     * The badge is inflated without a parent, then measured and laid out once at its natural size,
     * because it is only ever drawn by hand in onDrawOver.
     */
    public SchedulerItemDecorator(@DimenRes int strokeWidthRes, @LayoutRes int live) {
        liveView = LayoutInflater.from(Application.getInstance()).inflate(live, null, false);
        float temp = Application.getInstance().getResources().getDimension(strokeWidthRes);

        // Offsets use the stroke truncated to whole pixels; the paints keep the exact dimension.
        strokeWidth = (int) temp;
        minLineOffset = Application.getInstance().getResources().getDimension(R.dimen.scheduler_min_schedule_delta);
        liveView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        liveView.layout(0, 0, liveView.getMeasuredWidth(), liveView.getMeasuredHeight());

        dividerPaint.setColor(Application.getInstance().getResources().getColor(R.color.background_scheduler_divider));
        dividerPaint.setStrokeWidth(temp);
        dividerPaint.setAntiAlias(true);

        livePaint.setColor(Application.getInstance().getResources().getColor(R.color.background_scheduler_live));
        livePaint.setStrokeWidth(temp);
        livePaint.setAntiAlias(true);

        timePaint.setColor(Application.getInstance().getResources().getColor(R.color.accent));
        timePaint.setStrokeWidth(temp);
        timePaint.setAntiAlias(true);
    }

    /**
     * Programme cells (row and column above 0) get a gap one stroke wide on the right, where
     * onDraw puts their divider; header and channel cells get none.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        SchedulerLayoutManager.LayoutParams lp = (SchedulerLayoutManager.LayoutParams) view.getLayoutParams();

        if (lp.getColumn() > 0 && lp.getRow() > 0)
            outRect.right = strokeWidth;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        SchedulerAdapter adapter = (SchedulerAdapter) parent.getAdapter();
        SchedulerLayoutManager lm = (SchedulerLayoutManager) parent.getLayoutManager();
        long now = currentTimeMillis();
        // Current time expressed as a minute column, in the adapter's column units.
        long nowAsColumn = (now - adapter.getStartOfPeriod()) / 60000L;
        int columnWidthFromLt = lm.getColumnWidth();
        // -1 means no previous cell has been drawn yet.
        float lastChildRightBound = -1;
        int width = parent.getWidth();

        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            SchedulerLayoutManager.LayoutParams lp = (SchedulerLayoutManager.LayoutParams) child.getLayoutParams();
            int column = lp.getColumn();
            int row = lp.getRow();

            // Channel cells draw a horizontal divider across the whole width at their bottom edge.
            if (column == 0) {
                float bottom = child.getBottom();
                c.drawLine(0, bottom, width, bottom, dividerPaint);
                continue;
            }

            // Header row cells get no dividers.
            if (row <= 0)
                continue;

            float childLeft = child.getLeft();
            // Right edge includes the stroke gap added by getItemOffsets.
            float childRight = child.getRight() + strokeWidth;
            float lineTop = child.getTop() + child.getPaddingTop();
            float lineBottom = child.getBottom() - child.getPaddingBottom();

            // Skips the left divider when the previous cell's right line lies within minLineOffset
            // of this left edge, so adjacent cells show one line instead of two.
            if (Math.abs(lastChildRightBound - childLeft) > minLineOffset)
            c.drawLine(childLeft, lineTop, childLeft, lineBottom, dividerPaint);

            c.drawLine(childRight, lineTop, childRight, lineBottom, dividerPaint);
            lastChildRightBound = childRight;

            // A cell is live when the now column falls in [column, column + width / columnWidth),
            // with integer division; e.g. column 600 with 30 columns of width holds now 615 but
            // not 630.
            if (nowAsColumn >= column && nowAsColumn < column + child.getWidth() / columnWidthFromLt)
                c.drawRect(childLeft, child.getTop(), childRight, child.getBottom(), livePaint);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        SchedulerLayoutManager lm = (SchedulerLayoutManager) parent.getLayoutManager();
        SchedulerAdapter adapter = (SchedulerAdapter) parent.getAdapter();
        // Multiplying by the column width before dividing keeps sub-minute precision; e.g. 90 s at
        // 4 px per column and no scroll gives 6 px.
        double nowWithColumnWidthScale = (currentTimeMillis() - adapter.getStartOfPeriod()) * lm.getColumnWidth();
        nowWithColumnWidthScale /= 60000.0;
        nowWithColumnWidthScale -= lm.getScrollX();

        float nowX = (float) nowWithColumnWidthScale;
        float origin = nowX - liveView.getMeasuredWidth() / 2.0F;

        // Badge and line are drawn only when the whole badge fits horizontally in the view.
        if (origin > 0 && origin + liveView.getMeasuredWidth() < parent.getWidth()) {
            c.save();
            // The badge's bottom sits on the header's bottom edge.
            c.translate(origin, lm.getHeaderHeight() - liveView.getMeasuredHeight());
            liveView.draw(c);
            c.restore();

            // The line runs from the header bottom to the canvas bottom, and only where nowX lies
            // between getChapterWidth() and the view width.
            if (nowX > lm.getChapterWidth() && nowX < parent.getWidth()) {
                c.drawLine(nowX, lm.getHeaderHeight(), nowX, c.getHeight(), timePaint);
            }
        }
    }

    /**
     * Both onDraw and onDrawOver take the time from this clock.
     */
    private long currentTimeMillis() {
        return Application.getConnectivityManager().currentTimeMillis();
    }
}
