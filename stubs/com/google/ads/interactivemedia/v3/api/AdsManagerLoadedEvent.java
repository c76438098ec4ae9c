/*
 * Stand-in for the Google IMA SDK (com.google.ads.interactivemedia.v3, which no registry here serves). Ads
 * are a service that is not rebuilt: the stand-in loads no ads, so no listener is ever told of one.
 */
package com.google.ads.interactivemedia.v3.api;

/** Tells that the ads of an ad request are ready. */
public interface AdsManagerLoadedEvent {
}
