// Stand-in for leanback-v17 (not served at any version): a vertical list (or grid of columns) of rows
// or items.
package android.support.v17.leanback.widget;

import android.content.Context;
import android.util.AttributeSet;

public class VerticalGridView extends BaseGridView {

    public VerticalGridView(Context context) {
        this(context, null);
    }

    public VerticalGridView(Context context, AttributeSet attrs) {
        super(context, attrs, VERTICAL);
    }

    public void setNumColumns(int columns) {
        setColumns(columns);
    }
}
