package it.evrinex.analytics.caldalin.model

/**
 * The paths (or live program) of the last media hits sent, so that an init, start, play300 or
 * live program change is sent once per item.
 */
class LastTrackingSentData {
    private var init: String? = null
    private var start: String? = null
    private var play300: String? = null
    private var changeProgramLive: String? = null

    fun repeatInit(pathId: String) = init == pathId
    fun repeatStart(pathId: String) = start == pathId
    fun repeatPlay300(pathId: String) = play300 == pathId
    fun repeatChangeProgramLive(title: String) = changeProgramLive == title

    fun setLastTrackingInitData(pathId: String?) { init = pathId }
    fun setLastTrackingStartData(pathId: String?) { start = pathId }
    fun setLastTrackingPlay300Data(pathId: String?) { play300 = pathId }
    fun setLastTrackingChangeProgramLiveData(title: String?) { changeProgramLive = title }
}
