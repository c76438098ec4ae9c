package it.evrinex.fragments;

import android.view.View;

import it.evrinex.custom.FullscreenController;

/**
 * A fragment (the player) that a board places in its layout, over the view it sticks to; the board
 * also takes its full screen requests.
 */
public interface StickerFragment {

    /** Lays this fragment's view over the given view and follows it. */
    void stickTo(View view);

    void toggleFullscreen();

    void setFullscreen(boolean fullscreen);

    boolean isFullscreen();

    StickerBoard getStickerBoard();

    interface StickerBoard extends FullscreenController {
        void setStickerFragment(StickerFragment fragment);
    }
}
