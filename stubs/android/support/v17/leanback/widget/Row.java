// Stand-in for leanback-v17 (not served at any version): a row of a rows or browse fragment, with its
// header.
package android.support.v17.leanback.widget;

public class Row {
    private HeaderItem headerItem;

    public Row() {
    }

    public Row(HeaderItem headerItem) {
        this.headerItem = headerItem;
    }

    public final HeaderItem getHeaderItem() {
        return headerItem;
    }

    public final void setHeaderItem(HeaderItem headerItem) {
        this.headerItem = headerItem;
    }

    /** The id of the row's header, so that a row and its header answer the same id; -1 without one. */
    public final long getId() {
        return headerItem == null ? -1 : headerItem.getId();
    }
}
