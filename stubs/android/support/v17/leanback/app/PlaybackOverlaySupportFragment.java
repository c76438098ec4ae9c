// Stand-in for leanback-v17 (not served at any version): an overlay over the video holding the playback
// rows (a RowsSupportFragment at the bottom). With fading on, the rows show and fade out after a few
// seconds; with fading off they stay shown.
package android.support.v17.leanback.app;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v17.leanback.widget.ObjectAdapter;
import android.support.v17.leanback.widget.OnItemViewClickedListener;
import android.support.v17.leanback.widget.OnItemViewSelectedListener;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import it.evrinex.R;

public class PlaybackOverlaySupportFragment extends Fragment {
    public static final int BG_NONE = 0;
    public static final int BG_DARK = 1;
    public static final int BG_LIGHT = 2;
    private static final long FADE_DELAY_MS = 3000;

    private final RowsSupportFragment rowsFragment = new RowsSupportFragment();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Only the rows fade out in this stub, and they come back only through setFadingEnabled or
     * onResume. The library fragment also fades the overlay's background and shows the controls
     * again when a key is pressed.
     */
    private final Runnable fadeOut = () -> {
        View rows = rowsFragment.getView();
        if (rows != null) {
            rows.animate().alpha(0f);
        }
    };
    private int backgroundType = BG_DARK;
    private boolean fadingEnabled = true;

    public void setBackgroundType(int type) {
        backgroundType = type;
        applyBackground();
    }

    public void setAdapter(ObjectAdapter adapter) {
        rowsFragment.setAdapter(adapter);
    }

    public void setOnItemViewClickedListener(OnItemViewClickedListener listener) {
        rowsFragment.setOnItemViewClickedListener(listener);
    }

    public void setOnItemViewSelectedListener(OnItemViewSelectedListener listener) {
        rowsFragment.setOnItemViewSelectedListener(listener);
    }

    public final RowsSupportFragment getRowsSupportFragment() {
        return rowsFragment;
    }

    public void setFadingEnabled(boolean enabled) {
        fadingEnabled = enabled;
        handler.removeCallbacks(fadeOut);
        View rows = rowsFragment.getView();
        if (rows != null) {
            rows.animate().cancel();
            rows.setAlpha(1f);
            if (enabled) {
                handler.postDelayed(fadeOut, FADE_DELAY_MS);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        FrameLayout dock = new FrameLayout(inflater.getContext());
        dock.setId(R.id.playback_controls_dock);
        root.addView(dock, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        getChildFragmentManager().beginTransaction().replace(R.id.playback_controls_dock, rowsFragment).commit();
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        applyBackground();
    }

    @Override
    public void onResume() {
        super.onResume();
        setFadingEnabled(fadingEnabled);
    }

    @Override
    public void onPause() {
        handler.removeCallbacks(fadeOut);
        super.onPause();
    }

    private void applyBackground() {
        View view = getView();
        if (view != null) {
            view.setBackgroundColor(backgroundType == BG_DARK ? Color.argb(0xAA, 0, 0, 0)
                    : backgroundType == BG_LIGHT ? Color.argb(0x55, 0, 0, 0) : Color.TRANSPARENT);
        }
    }
}
