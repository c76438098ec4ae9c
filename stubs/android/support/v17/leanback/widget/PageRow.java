// Stand-in for leanback-v17 (not served at any version): a row that BrowseSupportFragment shows as a
// whole page, made by the fragment factory registered for its class.
package android.support.v17.leanback.widget;

public class PageRow extends Row {

    public PageRow(HeaderItem headerItem) {
        super(headerItem);
    }
}
