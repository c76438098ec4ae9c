/*
 * Declares one boolean check over separate live and VOD DRM flags.
 */
package it.evrinex.commonui.utils.delegate

interface ExternalModuleUtils {
    fun checkDRMAvailability(liveDrm: Boolean, vodDrm: Boolean):Boolean
}
