// Stand-in for leanback-v17 (not served at any version): the default focus highlight of the list and
// grid presenters; a focused item grows by its zoom factor and, with shadows on, is raised.
package android.support.v17.leanback.widget;

import android.view.View;

final class ZoomFocusHighlight implements FocusHighlightHandler {
    private final float scale;
    private final boolean shadow;

    ZoomFocusHighlight(int zoomFactor, boolean shadow) {
        switch (zoomFactor) {
            case FocusHighlight.ZOOM_FACTOR_XSMALL: scale = 1.04f; break;
            case FocusHighlight.ZOOM_FACTOR_SMALL: scale = 1.08f; break;
            case FocusHighlight.ZOOM_FACTOR_MEDIUM: scale = 1.12f; break;
            case FocusHighlight.ZOOM_FACTOR_LARGE: scale = 1.16f; break;
            default: scale = 1f;
        }
        this.shadow = shadow;
    }

    @Override
    public void onItemFocused(View view, boolean hasFocus) {
        float to = hasFocus ? scale : 1f;
        view.animate().scaleX(to).scaleY(to).setDuration(150);
        if (shadow) {
            view.setElevation(hasFocus ? 8 * view.getResources().getDisplayMetrics().density : 0);
        }
    }

    @Override
    public void onInitializeView(View view) {
        view.setScaleX(1f);
        view.setScaleY(1f);
    }
}
