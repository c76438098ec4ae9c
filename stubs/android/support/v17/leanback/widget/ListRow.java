// Stand-in for leanback-v17 (not served at any version): a row holding a horizontal list of items.
package android.support.v17.leanback.widget;

public class ListRow extends Row {
    private final ObjectAdapter adapter;

    public ListRow(HeaderItem header, ObjectAdapter adapter) {
        super(header);
        this.adapter = adapter;
    }

    public ListRow(ObjectAdapter adapter) {
        this(null, adapter);
    }

    public final ObjectAdapter getAdapter() {
        return adapter;
    }
}
