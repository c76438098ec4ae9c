/*
 * A player fragment that keeps its root view placed and sized over a RatioFrameLayout passed to
 * stickTo, or stretched to fill its parent while fullscreen. Layout and size changes of that stick
 * view, and changes in video size, all lead to alignLayout, which rewrites the root view's layout
 * params. Resume registers the network receiver, starts the controls manager and keeps the screen
 * on. Pause undoes the screen flag and stops the controls, and stop unregisters the receiver.
 * Fullscreen changes are also passed to the StickerBoard found by walking up the fragment and
 * activity chain.
 */
package com.tordevel.android.exoplayer.demo;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;

import it.evrinex.BaseApplication;
import it.evrinex.connectivity.ConnectivityManager;
import it.evrinex.connectivity.TagManager;
import it.evrinex.custom.RatioFrameLayout;
import it.evrinex.demo.PlayerActivityRefactoring;
import it.evrinex.events.NetworkChangeReceiver;
import it.evrinex.fragments.StickerFragment;
import it.evrinex.util.Logger;

public class PlayerFragment<T extends ConnectivityManager> extends PlayerActivityRefactoring implements StickerFragment, TagManager {

    /**
     * On loss, the current position is kept as the resume position. On return, a nonzero current
     * position is reused; a zero position (for example after the player was released) falls back
     * to getResumePosition. The player is then prepared again.
     */
    private final NetworkChangeReceiver networkChangeReceiver = new NetworkChangeReceiver() {
        @Override
        public void onConnectionResumed() {
            if (getCurrentPosition() != 0) {
                seekTo(getCurrentPosition(), false);
            } else {
                seekTo(getResumePosition(), false);
            }
            preparePlayer(true);
        }

        @Override
        public void onConnectionLost() {
            setResumePosition(getCurrentPosition());
        }
    };
    private RatioFrameLayout stickView;
    /**
     * While true, onKey turns the back key into "leave fullscreen" instead of passing it on.
     */
    private boolean fullscreenAutomanaged = true;
    /**
     * This listener and the size listener below both funnel into alignLayout, so the overlay
     * follows the stick view when it moves or resizes.
     */
    private final View.OnLayoutChangeListener onLayoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            alignLayout();
        }
    };
    private final RatioFrameLayout.OnSizeChangeListener onSizeChangeListener = new RatioFrameLayout.OnSizeChangeListener() {
        @Override
        public void onSizeChanged(View view, int newWidth, int newHeight, int oldWidth, int oldHeight) {
            alignLayout();
        }
    };
    /**
     * Adapts the controls manager to this fragment; the duration it sees comes from
     * getVideoDuration.
     */
    private final ControlsManager controlsManager = new ControlsManager() {

        @Override
        protected void seekTo(long position, boolean fromUser) {
            PlayerFragment.this.seekTo(position, fromUser);
        }

        @Override
        protected long getCurrentPosition() {
            return PlayerFragment.this.getCurrentPosition();
        }

        @Override
        protected long getDuration() {
            return PlayerFragment.this.getVideoDuration();
        }
    };
    /**
     * Filled lazily by getConnectivityManager.
     */
    private T connectivityManager;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Aligns once the root view exists; this does nothing until stickTo has supplied a stick
        // view.
        alignLayout();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unregistered in onStop rather than onPause, so reconnection still reseeks while the
        // fragment is paused but visible.
        networkChangeReceiver.register(getActivity());
        controlsManager.start();
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onPause() {
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        controlsManager.stop();
        super.onPause();
    }

    @Override
    public void onStop() {
        // Cancels pending Volley requests tagged with this fragment before it stops.
        BaseApplication.getVolleyServant().cancellAll(this);
        networkChangeReceiver.unregister(getActivity());
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches both listeners so the stick view no longer calls back into a destroyed
        // fragment.
        if (stickView != null) {
            stickView.removeOnLayoutChangeListener(onLayoutChangeListener);
            stickView.setOnSizeChangeListener(null);
        }
    }

    @Override
    public void onDestroyView() {
        // getStickerBoard throws when no board is found; the error is logged so view teardown
        // still completes.
        try {
            getStickerBoard().setImmersiveFullscreen(false);
        } catch (Exception e) {
            Logger.error(e);
        }
        super.onDestroyView();
    }

    @Override
    public final void stickTo(View view) {
        if (stickView != null) {
            stickView.removeOnLayoutChangeListener(onLayoutChangeListener);
        }
        stickView = (RatioFrameLayout) view;
        stickView.addOnLayoutChangeListener(onLayoutChangeListener);
        stickView.setOnSizeChangeListener(onSizeChangeListener);
        if (videoFrame != null) {
            stickView.setAspectRatio(videoFrame.getVideoAspectRatio());
        } else {
            onLayoutChangeListener.onLayoutChange(view, 0, 0, 0, 0, 0, 0, 0, 0);
        }
    }

    @Override
    public void toggleFullscreen() {
        setFullscreen(!isFullscreen());
    }

    @Override
    public final void setFullscreen(boolean fullscreen) {
        // No-op when the state is unchanged or the view is not created yet, so a request made
        // before onViewCreated is dropped. Layout is updated before the board is told, and focus
        // is requested so the back key reaches onKey.
        if (this.fullscreen != fullscreen && getView() != null) {
            this.fullscreen = fullscreen;
            alignLayout();
            getStickerBoard().setImmersiveFullscreen(fullscreen);
            if (fullscreen) {
                getView().requestFocus();
            }
            onFullscreenChange(fullscreen);
        }
    }

    /**
     * Hook for subclasses, called only after the state has actually changed.
     */
    protected void onFullscreenChange(boolean fullscreen) {
    }

    @Override
    public final boolean isFullscreen() {
        return fullscreen;
    }

    public final void setFullscreenAutomanaged(boolean fullscreenAutomanaged) {
        this.fullscreenAutomanaged = fullscreenAutomanaged;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Back is consumed only when auto-management is on and the fragment is fullscreen; every
        // other key goes to the parent.
        if (fullscreenAutomanaged) {
            if (fullscreen && keyCode == KeyEvent.KEYCODE_BACK) {
                setFullscreen(false);
                return true;
            }
        }
        return super.onKey(v, keyCode, event);

    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
                                   float pixelWidthHeightRatio) {
        super.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
        if (stickView != null) {
            // Passing the new aspect ratio to the stick view triggers its size listener, which
            // realigns the overlay.
            stickView.setAspectRatio(videoFrame.getVideoAspectRatio());
        }
    }

    @Override
    public final StickerFragment.StickerBoard getStickerBoard() {
        return getStickerBoard(PlayerFragment.this);
    }

    /**
     * The fragment itself is checked first, then each parent fragment; the first StickerBoard
     * wins. The host activity is tried last, and a RuntimeException is thrown if nothing matches.
     */
    public static StickerFragment.StickerBoard getStickerBoard(Fragment fragment) {
        for (Fragment f = fragment; f != null; f = f.getParentFragment()) {
            if (f instanceof StickerFragment.StickerBoard) {
                return (StickerFragment.StickerBoard) f;
            }
        }
        final FragmentActivity activity = fragment.getActivity();
        if (activity instanceof StickerFragment.StickerBoard) {
            return (StickerFragment.StickerBoard) activity;
        }
        throw new RuntimeException("Sticker fragment needs to be attached to a StickerBoard");
    }

    /**
     * Outside fullscreen, the stick view's window location minus the parent's window location
     * gives the offset inside the parent. For example, stick view at (100, 400) and parent at (0,
     * 80) give a left margin of 100 and a top margin of 320.
     */
    private void alignLayout() {
        final View view = getView();
        if (view == null || stickView == null) {
            return;
        }

        final ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (fullscreen) {
            // Only MarginLayoutParams and AbsoluteLayout params carry a position; with other param
            // types just the size changes.
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                final ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                mlp.leftMargin = 0;
                mlp.topMargin = 0;
            } else if (lp instanceof AbsoluteLayout.LayoutParams) {
                final AbsoluteLayout.LayoutParams al = (AbsoluteLayout.LayoutParams) lp;
                al.x = 0;
                al.y = 0;
            }
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            final int[] loc = new int[]{0, 0};
            stickView.getLocationInWindow(loc);

            final int[] locParent = new int[]{0, 0};
            ((View) view.getParent()).getLocationInWindow(locParent);

            loc[0] -= locParent[0];
            loc[1] -= locParent[1];

            if (lp instanceof ViewGroup.MarginLayoutParams) {
                final ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                mlp.leftMargin = loc[0];
                mlp.topMargin = loc[1];
            } else if (lp instanceof AbsoluteLayout.LayoutParams) {
                final AbsoluteLayout.LayoutParams al = (AbsoluteLayout.LayoutParams) lp;
                al.x = loc[0];
                al.y = loc[1];
            }
            // Clamped at zero because negative sizes would be read as the MATCH_PARENT or
            // WRAP_CONTENT constants.
            lp.width = Math.max(0, stickView.getWidth());
            lp.height = Math.max(0, stickView.getHeight());
        }
        view.setLayoutParams(lp);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // When this runs inside a layout pass (isInLayout exists from API 18), the params are
            // set again from a posted runnable after the pass. The runnable fetches getView()
            // again because the view may be gone by then.
            if (view.isInLayout()) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        final View view = PlayerFragment.this.getView();
                        if (view != null) {
                            view.setLayoutParams(view.getLayoutParams());
                        }
                    }
                });
            }
        }
    }

    @Override
    public final void showControls() {
        super.showControls();
        controlsManager.touch();
    }

    @Override
    public void toggleControlsVisibility() {
        super.toggleControlsVisibility();
        controlsManager.toggleControlsVisibility();
    }

    /**
     * Hides through the controls manager only, without calling the parent's control handling.
     */
    public final void hideControls() {
        controlsManager.hide();
    }

    @Override
    public T getConnectivityManager() {
        // Fetched once from BaseApplication for this fragment and cached. The cast to T is
        // unchecked, so a mismatched type fails where the caller uses it.
        if (connectivityManager == null) {
            connectivityManager = (T) BaseApplication.getConnectivityManagerFor(PlayerFragment.this);
        }
        return connectivityManager;
    }

    public ControlsManager getControlsManager() {
        return controlsManager;
    }

}
