// Stand-in for leanback-v17 (not served at any version): told when an action is clicked.
package android.support.v17.leanback.widget;

public interface OnActionClickedListener {
    void onActionClicked(Action action);
}
