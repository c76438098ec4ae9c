package it.evrinex.services.utils.delegate

import com.google.android.exoplayer2.C

import it.evrinex.apiclient.showByDRMAvailability
import it.evrinex.commonui.utils.delegate.ExternalModuleUtils

class ExternalModuleUtilsImpl : ExternalModuleUtils {

    override fun checkDRMAvailability(liveDrm: Boolean, vodDrm: Boolean): Boolean {
        // The live and VOD flags are checked only against the Widevine DRM scheme.
        return (liveDrm to vodDrm).showByDRMAvailability(C.WIDEVINE_UUID)
    }
}
