// Stand-in for the ad-insertion SDK's TimedMetadata (the SDK is not served): in-stream metadata a
// player may report; the sessions here do not use it.
package com.velnodex.admanagement;

public class TimedMetadata {
}
