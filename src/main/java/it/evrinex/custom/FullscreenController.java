package it.evrinex.custom;

/** Something that can show the content full screen (hiding bars), optionally immersive. */
public interface FullscreenController {
    void setFullscreen(boolean fullscreen);

    boolean isFullscreen();

    void setImmersiveFullscreen(boolean immersiveFullscreen);
}
