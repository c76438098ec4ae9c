// Stand-in for the ad-insertion SDK's Pod (the SDK is not served): VAST data a live session's
// analytics send ahead of a break, by break type (see JSONParser).
package com.velnodex.admanagement;

import java.util.Map;

public class Pod {
    private final Map<AdBreak.BreakType, PodItem> mItems;

    Pod(Map<AdBreak.BreakType, PodItem> items) {
        mItems = items;
    }

    public PodItem getPodItem(AdBreak.BreakType type) {
        return mItems.get(type);
    }
}
