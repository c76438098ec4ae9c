// Stand-in for mediarouter-v7's MediaRouteActionProvider (com.android.support:mediarouter-v7 is served
// at no version), named by the menu res/menu/home.xml: the support menu's action provider, whose
// action view is a MediaRouteButton.
package android.support.v7.app;

import android.content.Context;
import android.support.v4.view.ActionProvider;
import android.view.View;

public class MediaRouteActionProvider extends ActionProvider {

    public MediaRouteActionProvider(Context context) {
        super(context);
    }

    @Override
    public View onCreateActionView() {
        return new MediaRouteButton(getContext());
    }
}
