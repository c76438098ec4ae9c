// Stand-in for the ad SDK (SmartClientCore 3.4.2): the ad-playlist (VMAP) events, with the values its callers use.
package tv.zenvotor.smartclientcore.vmap

enum class EVENT {
  ON_AD_PLAYLIST_LOADED, ON_AD_PLAYLIST_START, ON_AD_PLAYLIST_STARTED, ON_AD_PLAYLIST_STOPPED,
  ON_AD_PLAYLIST_COMPLETE
}
