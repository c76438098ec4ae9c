/*
 * View model for the offline screen; it exposes a MediatorLiveData state, forwards
 * RaiDownloadDelegate members to the injected delegate, and sends license checks to the download
 * tracker.
 */
package it.evrinex.ui.offline

import android.app.Application
import androidx.lifecycle.MediatorLiveData
import it.evrinex.download.delegate.RaiDownloadDelegate
import it.evrinex.downloadold.RaiDownloadTracker
import it.evrinex.ui.common.BaseViewModel
import it.evrinex.ui.common.DataState

class OfflineViewModel(
    app: Application,
    private val downloadTracker: RaiDownloadTracker,
    raiDownloadDelegate: RaiDownloadDelegate,
) : BaseViewModel(app),
    RaiDownloadDelegate by raiDownloadDelegate {

    override val _viewModelState = MediatorLiveData<DataState>()

    /**
     * A license counts as valid only when the tracker reports a remaining duration above zero;
     * zero or a negative result both give false.
     */
    fun isDrmLicenseValid(contentItemId: String, drmLicenseUrl: String): Boolean =
        downloadTracker.checkDrmLicenseDuration(contentItemId, drmLicenseUrl) > 0L
}
