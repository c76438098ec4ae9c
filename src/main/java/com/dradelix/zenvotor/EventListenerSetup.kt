package com.dradelix.zenvotor

internal fun ZenvotorModule.setupEventListeners() {
    // Registers only the Zenvotor listeners, which cleanupZenvotorResources removes.
    setupZenvotorEventListeners()
}
