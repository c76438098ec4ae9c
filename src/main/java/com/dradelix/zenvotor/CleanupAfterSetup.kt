/*
 * Runs the module's shared cleanup routine once setup has finished.
 */
package com.dradelix.zenvotor

internal suspend fun ZenvotorModule.cleanupAfterSetup() {
    cleanup()
}
