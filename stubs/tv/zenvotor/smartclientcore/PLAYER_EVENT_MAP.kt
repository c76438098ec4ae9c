// Stand-in for the ad SDK (SmartClientCore 3.4.2): the player events a FacadeBase reports to the SDK.
package tv.zenvotor.smartclientcore

enum class PLAYER_EVENT_MAP {
  TIME_UPDATE, LOADED_DATA, ENDED, PLAYER_PLAY, PLAYER_PAUSE
}
