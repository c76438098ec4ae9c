/*
 * Implements the package-stats observer callback with an empty body, so every result delivered to
 * it is discarded.
 */
package it.evrinex.services.utils

import android.content.pm.IPackageStatsObserver
import android.content.pm.PackageStats

class CachePackState : IPackageStatsObserver.Stub() {
    override fun onGetStatsCompleted(pStats: PackageStats, succeeded: Boolean) {
    }
}
