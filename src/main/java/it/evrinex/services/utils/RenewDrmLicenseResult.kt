package it.evrinex.services.utils

/**
 * DRM license renewal result
 */
enum class RenewDrmLicenseResult {
    /**
     * IN_PROGRESS is not final; SUCCESS and FAIL end an attempt.
     */
    IN_PROGRESS, // La richiesta è in corso
    SUCCESS, // La richiesta è riuscita
    FAIL // La richiesta è fallita
}
