package com.tordevel.android.exoplayer.demo;

import android.content.Context;
import android.util.AttributeSet;

import it.evrinex.custom.RatioFrameLayout;

/** The video's frame: keeps the video's aspect ratio, and tells it. */
public class CustomAspectRatioFrameLayout extends RatioFrameLayout {

    private float videoAspectRatio;

    public CustomAspectRatioFrameLayout(Context context) {
        super(context);
    }

    public CustomAspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAspectRatio(float widthHeightRatio) {
        videoAspectRatio = widthHeightRatio;
        super.setAspectRatio(widthHeightRatio);
    }

    /** Width over height of the video in the frame; 0 before any is known. */
    public float getVideoAspectRatio() {
        return videoAspectRatio;
    }
}
