// Stand-in for the ad-insertion SDK's ViewSize (the SDK is not served).
package com.velnodex.admanagement;

public enum ViewSize {
    EXPANDED, COLLAPSED
}
