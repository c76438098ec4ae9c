// Stand-in for mediarouter-v7's MediaRouteButton (com.android.support:mediarouter-v7 is served at no
// version): it is androidx.mediarouter's button, the one the cast framework's CastButtonFactory sets up,
// and also takes a selector under the support-library name.
package android.support.v7.app;

import android.content.Context;
import android.support.v7.media.MediaRouteSelector;
import android.util.AttributeSet;

public class MediaRouteButton extends androidx.mediarouter.app.MediaRouteButton {

    public MediaRouteButton(Context context) {
        super(context);
    }

    public MediaRouteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaRouteButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRouteSelector(MediaRouteSelector selector) {
        setRouteSelector(selector.getAndroidxSelector());
    }
}
