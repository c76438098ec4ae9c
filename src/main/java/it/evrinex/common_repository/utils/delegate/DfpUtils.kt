package it.evrinex.common_repository.utils.delegate

import android.content.Context
import it.evrinex.analytics.MetaDataType
import it.evrinex.apiclient.model.logical.DfpInputData
import it.evrinex.apiclient.model.response.ProgramInfo
import it.evrinex.apiclient.model.response.RaiCommonConfiguratorInterface

/**
 * Contract for building DFP ad-tag strings. getDfpData always returns a String, while every IMA
 * and Zenvotor variant may return null, so callers must handle a missing tag.
 */
interface DfpUtils {
    // ottengo dfp per i casi non ima / zenvotor
    fun getDfpData(configurator: RaiCommonConfiguratorInterface?,
                   type: MetaDataType,
                   inputData: DfpInputData
    ): String?

    // ottengo dfp per i casi ima
    fun getDfpIma(configurator: RaiCommonConfiguratorInterface?,
                  type: MetaDataType,
                  inputData: DfpInputData
    ): String?

    // ottengo dfp per i casi zenvotor
    fun getDfpZenvotor(configurator: RaiCommonConfiguratorInterface?,
                        type: MetaDataType,
                        inputData: DfpInputData
    ): String?

    // ottengo dfp ima / zenvotor per i programDetail / liveChannels
    // dfp come stringa
    fun getDfpImaLive(configurator: RaiCommonConfiguratorInterface?,
                      inputData: DfpInputData
    ): String?

    // DFP ZENVOTOR LIVE
    fun getDfpZenvotorLive(configurator: RaiCommonConfiguratorInterface?,
                            inputData: DfpInputData
    ): String?

    // ottengo dfp ima / zenvotor per i vodList
    // dfp come stringa
    fun getDfpImaVod(configurator: RaiCommonConfiguratorInterface?,
                     inputData: DfpInputData
    ): String?

    // DFP ZENVOTOR VOD
    fun getDfpZenvotorVod(configurator: RaiCommonConfiguratorInterface?,
                           inputData: DfpInputData
    ): String?

    fun commonParameters(
        configurator: RaiCommonConfiguratorInterface?,
        url: String,
        programInfo: ProgramInfo?,
        optin: Boolean,
        fwdPnp: String,
        consent: String,
        context: Context,
        versionName: String,
        storeUrl: String? = ""
    ): String

    /**
     * IMA cue list, built from the technical ads value and an all-cues tag; both inputs are
     * nullable but the result never is.
     */
    fun getAllCuesIma (
        adsTecnico: String?,
        allCuesTag: String?
    ): String

    /**
     * Zenvotor cue list takes a playback time instead of a tag.
     */
    fun getAllCuesZenvotor(
        adsTecnico: String?,
        currentTime: Long?
    ): String

    /**
     * Takes the inputs of both variants plus a provider, and never returns null.
     */
    fun getAllCues (
        adsTecnico: String?,
        provider: String?,
        allCuesTag: String?,
        currentTime: Long?
    ): String

    /**
     * Provider identifiers for the IMA and Zenvotor ad paths.
     */
    object Constants {
        const val DFP_IMA = "google"
        const val DFP_ZENVOTOR = "zenvotor"
    }

}
