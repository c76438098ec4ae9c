/*
 * Runs the same shared cleanup routine as the setup path, after teardown.
 */
package com.dradelix.zenvotor

internal suspend fun ZenvotorModule.cleanupAfterTeardown() {
    cleanup()
}
