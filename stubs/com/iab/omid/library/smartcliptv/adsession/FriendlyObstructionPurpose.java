// Stand-in for the OM SDK (smartcliptv build) bundled with the ad SDK: why a friendly obstruction covers
// the ad view, with the values the app uses (JS names them in lower case, e.g. "close_ad").
package com.iab.omid.library.smartcliptv.adsession;

public enum FriendlyObstructionPurpose {
    VIDEO_CONTROLS,
    CLOSE_AD,
    NOT_VISIBLE
}
