/*
 * Shows a bottom sheet that points the user to another app, using the dialog state passed as a
 * navigation argument. Title, body and button labels come from the popup, and the buttons fall
 * back to string resources. The positive button builds an intent from the platform value: for
 * mobile it opens the installed package or its store page, for web it opens the web link, and for
 * any other value it does nothing. The view binding exists only between onCreateView and
 * onDestroyView.
 */
package it.evrinex.ui.othermenu

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import it.evrinex.R
import it.evrinex.apiclient.model.response.relativizeUrl
import it.evrinex.common_repository.utils.spanText
import it.evrinex.common_repository.utils.toUrl
import it.evrinex.databinding.FragmentAppRaiMobileBottomSheetDialogBinding

class AppRaiMobileBottomSheetFragment : BottomSheetDialogFragment() {

    private var _binding: FragmentAppRaiMobileBottomSheetDialogBinding? = null
    /**
     * Throws if read outside the onCreateView to onDestroyView window, when _binding is null.
     */
    private val binding get() = _binding!!

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val createdDialog = super.onCreateDialog(savedInstanceState)
        // Half-dims the screen behind the sheet; if the window is null, the default dim stays.
        createdDialog.window?.setDimAmount(0.5f)

        return createdDialog
    }

    private val args: AppRaiMobileBottomSheetFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = FragmentAppRaiMobileBottomSheetDialogBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.titleDialogTextView.text = args.appRaiDialogUiSate.popup?.title
        // A missing popup or body gives an empty string rather than null, so spanText always
        // receives text.
        binding.descriptionDialogTextView.spanText(args.appRaiDialogUiSate.popup?.body.orEmpty(), R.color.white)

        binding.negativeButton.apply {
            text = args.appRaiDialogUiSate.popup?.cancel ?: getString(R.string.label_cancel)
            setOnClickListener {
                dismiss()
            }
        }

        binding.positiveButton.apply {
            text = args.appRaiDialogUiSate.popup?.confirm ?: getString(R.string.label_confirm)
            setOnClickListener {
                val intent = when (args.appRaiDialogUiSate.platform) {
                    AppRaiPlatform.MOBILE.platform -> {
                        // Open the installed app if present, otherwise its store page
                        val appIntent = this.context?.packageManager?.getLaunchIntentForPackage(args.appRaiDialogUiSate.appLink)
                        // appLink is used as a package name; when that package has no launch
                        // intent, the store link is opened instead.
                        appIntent ?: Intent(Intent.ACTION_VIEW, Uri.parse(args.appRaiDialogUiSate.appStoreLink.relativizeUrl(null, null)))
                    }
                    AppRaiPlatform.WEB.platform -> Intent(Intent.ACTION_VIEW, Uri.parse(args.appRaiDialogUiSate.webLink.toUrl()))
                    else -> null
                }

                intent?.let {
                    // The sheet is dismissed only after startActivity succeeds; if it throws, for
                    // example when no activity handles the intent, the error is printed and the
                    // sheet stays open.
                    try {
                        startActivity(it)
                        dismiss()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding so the destroyed views are not kept while the fragment instance
        // lives on.
        _binding = null
    }
}
