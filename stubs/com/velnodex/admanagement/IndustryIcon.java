// Stand-in for the ad-insertion SDK's IndustryIcon (the SDK is not served): a VAST industry icon.
// Icons are not parsed here, so no advert holds one.
package com.velnodex.admanagement;

public class IndustryIcon {
}
