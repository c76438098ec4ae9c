/*
 * Tears down Zenvotor ad state: removes listeners, stops the playlist and slot, disposes the slot
 * API, then nulls each reference.
 */
package com.dradelix.zenvotor

import android.util.Log

internal fun ZenvotorModule.cleanupZenvotorResources() {
    removeZenvotorEventListeners()

    // Each step is guarded on its own, so one throwing call still lets the later steps and the
    // reference clearing run.
    try {
        adPlaylistAPI?.stopAdPlaylist()
    } catch (error: Throwable) {
        Log.e("ZenvotorModule", "Error stopping ad playlist during cleanup", error)
    }

    try {
        adSlotAPI?.stopAdSlot()
    } catch (error: Throwable) {
        Log.e("ZenvotorModule", "Error stopAdSlot during cleanup", error)
    }

    try {
        adSlotAPI?.dispose()
    } catch (error: Throwable) {
        Log.e("ZenvotorModule", "Error disposing slot API during cleanup", error)
    }

    zenvotorEventManager = null
    adSlotAPI = null
    adPlaylistAPI = null
    smartclientcore = null
}
