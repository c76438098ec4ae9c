package it.evrinex.fragments;

import it.evrinex.custom.FullscreenController;

/**
 * A fragment (the player) that a board places in its layout; the board also takes its full
 * screen requests.
 */
public interface StickerFragment {

    interface StickerBoard extends FullscreenController {
        void setStickerFragment(StickerFragment fragment);
    }
}
