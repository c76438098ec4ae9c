/*
 * Shows a bottom sheet that asks the user to confirm a download, with description text picked by
 * the DRM flag. Callers get an instance from getInstance, which attaches the callback and returns
 * null while another sheet is marked as showing. onDismiss clears that mark. The checkbox writes
 * its state to shared preferences, and OK passes pathId and setName to the callback before
 * closing.
 */
package it.evrinex.ui.dialog

import android.content.DialogInterface
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import it.evrinex.R
import it.evrinex.databinding.DialogDownloadBinding
import org.koin.android.ext.android.inject

/**
 * key under which the "do not show" checkbox state is stored as a boolean
 */
const val DIALOG_DOWNLOAD = "dialog_download"
/**
 * asks to confirm a download;
 * the description depends on
 * whether the content is DRM protected
 */
 class DownloadSheetFragment(
    private val pathId: String,
    private val setName: String,
    private val isDrm: Boolean
 ) : BottomSheetDialogFragment() {

    private val sharedPreferences: SharedPreferences by inject()

    /**
     * set only by getInstance; when null, OK just closes the sheet
     */
    private var downloadSheetInterface: DownloadSheetInterface? = null

    private var viewBinding: DialogDownloadBinding? = null

    interface DownloadSheetInterface {
        fun onOkPressed(pathId: String, setName: String)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewBinding = DialogDownloadBinding.inflate(inflater, container, false)
        return viewBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // each toggle is written at once with apply, so the stored value is the last checkbox
        // state even if the user then cancels
        viewBinding?.notShow?.setOnCheckedChangeListener { buttonView, isChecked ->
            sharedPreferences.edit().putBoolean(DIALOG_DOWNLOAD, isChecked).apply()
        }

        viewBinding?.cancel?.setOnClickListener {
            dismiss()
        }

        viewBinding?.ok?.setOnClickListener {
            // the callback runs before dismiss, receiving the values given to the constructor
            downloadSheetInterface?.onOkPressed(pathId, setName)
            dismiss()
        }

        if (isDrm) {
            /**
             * DRM protected content
             */
            viewBinding?.description?.setText(R.string.dialog_download_text_2)
        } else {
            /**
             * content without DRM
             */
            viewBinding?.description?.setText(R.string.dialog_download_text)
        }
    }

    /**
     * the sheet closes whenever the host pauses, and that dismissal also resets isShowing through
     * onDismiss
     */
    override fun onPause() {
        dismiss()
        super.onPause()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        isShowing = false
    }

    companion object {
        const val TAG = "DownloadSheetFragment"
        /**
         * one flag shared by every instance in the process, so two sheets are never handed out at
         * once
         */
        private var isShowing = false
        fun getInstance(
                downloadSheetInterface: DownloadSheetInterface,
                pathId: String,
                setName: String,
                isDrm: Boolean
        ): DownloadSheetFragment? {
            // with two quick calls, the first sets the flag and returns a fragment; the second
            // returns null until onDismiss runs
            return if (!isShowing) {
                isShowing = true
                val fragment = DownloadSheetFragment(pathId, setName, isDrm)
                fragment.downloadSheetInterface = downloadSheetInterface
                fragment
            } else null
        }
    }
}
