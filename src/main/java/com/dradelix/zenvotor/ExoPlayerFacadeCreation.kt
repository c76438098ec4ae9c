/*
 * Assigns the module a new ExoPlayer facade built from reactContext.
 */
package com.dradelix.zenvotor

internal fun ZenvotorModule.createExoPlayerFacade() {
    exoPlayerFacade = ExoPlayerFacade(reactContext)
}
