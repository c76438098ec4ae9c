// Stand-in for leanback-v17 (not served at any version): the view of a list row, holding its
// horizontal grid as first child.
package android.support.v17.leanback.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public final class ListRowView extends LinearLayout {
    private final HorizontalGridView gridView;

    public ListRowView(Context context) {
        super(context);
        gridView = new HorizontalGridView(context);
        addView(gridView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public HorizontalGridView getGridView() {
        return gridView;
    }
}
