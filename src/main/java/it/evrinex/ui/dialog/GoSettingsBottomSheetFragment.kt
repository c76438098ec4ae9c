/*
 * Shows a bottom sheet with a title, a description and a button that asks MainActivity to open
 * settings. getInstance turns the two string resource ids into text through the application
 * instance and stores that text as fragment arguments. onViewCreated reads the arguments back into
 * the views. A static flag makes getInstance return null while a sheet is marked as showing, and
 * onDismiss resets it.
 */
package it.evrinex.ui.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import it.evrinex.core.DradeLixMobileApp
import it.evrinex.databinding.DialogGoSettingsBinding
import it.evrinex.ui.main.MainActivity

class GoSettingsBottomSheetFragment : BottomSheetDialogFragment() {

    private var viewBinding: DialogGoSettingsBinding? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        viewBinding = DialogGoSettingsBinding.inflate(inflater, container, false)
        return viewBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // with no arguments the text views keep whatever the layout defines
        arguments?.let {
            viewBinding?.txtSettingsDialogTitle?.text = it.getString(args_title)
            viewBinding?.txtSettingsDialogDesc?.text = it.getString(args_desc)
        }

        viewBinding?.btnDownloadWifiSettings?.setOnClickListener {
            (activity as? MainActivity)?.goToSettings()
            dismiss()
        }

        viewBinding?.btnDownloadWifiCancel?.setOnClickListener {
            dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        isShowing = false
    }

    companion object {
        /**
         * shared by all instances; set in getInstance and cleared only in onDismiss
         */
        private var isShowing = false
        private const val args_title = "title"
        private const val args_desc = "desc"

        fun getInstance(
                title: Int,
                desc: Int
        ): GoSettingsBottomSheetFragment? {
            return if (!isShowing) {
                isShowing = true
                val fragment = GoSettingsBottomSheetFragment()
                val instance = DradeLixMobileApp.instance
                // the text is resolved here, so the arguments hold final strings rather than ids;
                // title and desc must be valid string resource ids
                val bundle = Bundle().apply {
                    putString(args_title, instance.getString(title))
                    putString(args_desc, instance.getString(desc))
                }
                fragment.arguments = bundle
                fragment
            } else null
        }
    }

}
