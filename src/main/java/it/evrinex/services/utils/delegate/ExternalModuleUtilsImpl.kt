/*
 * Decides whether DRM-protected content can be shown by building the API client's rights model
 * from two flags and checking it against the Widevine scheme.
 */
package it.evrinex.services.utils.delegate

import com.google.android.exoplayer2.C

import it.evrinex.apiclient.model.response.Drm
import it.evrinex.apiclient.model.response.Rights
import it.evrinex.apiclient.model.response.RightsManagement
import it.evrinex.apiclient.showByDRMAvailability
import it.evrinex.commonui.utils.delegate.ExternalModuleUtils

class ExternalModuleUtilsImpl : ExternalModuleUtils {

    override fun checkDRMAvailability(liveDrm: Boolean, vodDrm: Boolean): Boolean {
        // liveDrm fills the diretta field and vodDrm fills vod.
        return RightsManagement(Rights(Drm(vod = vodDrm, diretta = liveDrm))).showByDRMAvailability(C.WIDEVINE_UUID)
    }
}
