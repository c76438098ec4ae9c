/*
 * Plain FrameLayout whose only addition is the DefaultBehavior annotation, so inside a
 * CoordinatorLayout it gets LeftBarBehavior unless its layout params name another behavior.
 */
package it.evrinex.playrai.custom;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import it.evrinex.playrai.behaviors.LeftBarBehavior;

@CoordinatorLayout.DefaultBehavior(LeftBarBehavior.class)
public class LeftBarLayout extends FrameLayout {

    public LeftBarLayout(Context context) {
        super(context);
    }

    public LeftBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeftBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
