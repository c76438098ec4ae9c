/*
 * Removes an offline download through ExoDownloadService and deletes the DRM license file stored
 * for its content item. removeDownload acts only while the process is at least STARTED; it then
 * sends the removal request and deletes the license from the private directory that context.getDir
 * returns for DRMLicenses.
 */
package it.evrinex.downloadold

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.android.exoplayer2.offline.DownloadService
import java.io.File
import java.util.Observable
import org.koin.core.component.KoinComponent

@Deprecated("Deprecated https://issues.example/browse/RP2020AND-495")
class ExoDownloadManager(private val context: Context) : Observable(), KoinComponent {

    private val licensesPath = "DRMLicenses"
    private val licensePrefixName = "DRM_LICENSE_"

    fun removeDownload(downloadId: String, contentItemId: String) {

        val lifecycle = ProcessLifecycleOwner.get().lifecycle
        // When the process is in the background, no request is sent and the license stays, so the
        // call does nothing.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            DownloadService.sendRemoveDownload(
                context,
                ExoDownloadService::class.java,
                downloadId,
                false
            )
            deleteDrmLicense(contentItemId)
        }

    }

    private fun deleteDrmLicense(contentItemId: String?) {
        if (contentItemId != null) {
            val licenseDir = context.getDir(licensesPath, Context.MODE_PRIVATE)
            // The file name joins the prefix and the item id: item 42 gives DRM_LICENSE_42. A null
            // id or a missing file is skipped.
            val licenseFile = File(licenseDir, licensePrefixName + contentItemId)
            if (licenseFile.exists()) {
                licenseFile.delete()
            }
        }
    }
}
