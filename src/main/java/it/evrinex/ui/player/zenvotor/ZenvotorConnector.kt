/*
 * Connects the ad client core to the helper's ExoPlayer facade. On success it configures the core
 * and stores its APIs in the helper.
 */
package it.evrinex.ui.player.zenvotor

import android.util.Log

import tv.zenvotor.smartclientcore.GlobalConfig
import tv.zenvotor.smartclientcore.Timeouts
import tv.zenvotor.smartclientcore.vmap.SmartClientCore

class ZenvotorConnector(private val helper: ZenvotorHelper) {
    suspend fun connect() {
        val smartClientCoreSingleton = SmartClientCore.connect(helper.exoPlayerFacade)

        if (smartClientCoreSingleton == null) {
            // On failure the core reference is cleared, while the ad slot and playlist APIs are
            // left as they were.
            helper.smartclientcore = null
            return
        } else {
            val globalConfig = GlobalConfig(
                false,
                timeouts = Timeouts(vastTorFatal = 2, vastTorEM200 = 4, skipNavi = 4)
            )

            val pair = smartClientCoreSingleton.setup(globalConfig)
            helper.adSlotAPI = pair.second
            helper.adPlaylistAPI = pair.first

            Log.i("ZENVOTOR_ADV", "end connect")
            // The core is stored only after both APIs are set.
            helper.smartclientcore = smartClientCoreSingleton

        }
    }

}
