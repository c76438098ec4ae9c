// Stand-in for leanback-v17 (not served at any version): what ItemBridgeAdapter does to an item's view
// when it is made and when it gains or loses the focus.
package android.support.v17.leanback.widget;

import android.view.View;

public interface FocusHighlightHandler {
    void onItemFocused(View view, boolean hasFocus);

    void onInitializeView(View view);
}
