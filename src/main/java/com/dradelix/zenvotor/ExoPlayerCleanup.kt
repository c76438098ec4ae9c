/*
 * Cleans up the ExoPlayer facade if present, then drops the module's reference.
 */
package com.dradelix.zenvotor

internal fun ZenvotorModule.cleanupExoPlayerFacade() {
    exoPlayerFacade?.cleanup()
    exoPlayerFacade = null
}
