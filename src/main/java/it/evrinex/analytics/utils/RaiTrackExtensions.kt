/*
 * Reports a player failure through RaiTrackManager. It packs device details, the media being
 * played and the error text into one RaiTrackError and hands it to trackError.
 */
package it.evrinex.analytics.utils

import it.evrinex.analytics.device_information.DeviceInformation
import it.evrinex.raitrack.domain.model.track_error.DetailsError
import it.evrinex.raitrack.domain.model.track_error.DeviceInfo
import it.evrinex.raitrack.domain.model.track_error.PlayerConfig
import it.evrinex.raitrack.domain.model.track_error.RaiTrackError
import it.evrinex.raitrack.managers.RaiTrackManager

/**
 * appId defaults to empty and is placed in subProject. The report's own appId field is always the
 * fixed literal.
 */
fun RaiTrackManager.trackPlayerError(
    userAgent: String,
    deviceInformation: DeviceInformation,
    playerErrorMessage: String,
    playerErrorStack: String,
    playerErrorType: String,
    pathId: String,
    mediaUrl: String,
    mediaType: String,
    pageName: String,
    appId: String = "",
) {
    // uniqueId is not a parameter and resolves from the receiver or enclosing scope. errorCode is
    // the same for every player failure, so the message carries the detail. For example, type
    // "SOURCE" and message "timeout" give "Error Type: SOURCE - Error Message: timeout".
    trackError(
        RaiTrackError(
            appId = "dradelix",
            subProject = appId,
            appVersion = deviceInformation.appVersion,
            deviceInfo = DeviceInfo(
                deviceInformation.vendor,
                deviceInformation.model,
                uniqueId,
                deviceInformation.osName,
                deviceInformation.osType,
                deviceInformation.osVersion,
                deviceInformation.os,
                false
            ),
            userAgent = userAgent,
            errorCode = "Player Error",
            errorMessage = "Error Type: $playerErrorType - Error Message: $playerErrorMessage",
            stackTrace = playerErrorStack,
            details = DetailsError(
                pathId = pathId,
                playerConfig = PlayerConfig(
                    mediaUrl,
                    mediaType
                )
            ),
            pageName = pageName
        )
    )
}
