/*
 * Shows a bottom sheet that shares a link and a title read from its arguments, which getInstance
 * sets. Copy puts the link on the clipboard, labelled with the title. Each app button sends a
 * plain-text share intent to one package, and More goes straight to the system chooser. Every
 * action dismisses the sheet once it has started.
 */
package it.evrinex.ui.dialog

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import it.evrinex.databinding.DialogShareSocialBinding

/**
 * The sheet that shares a page's link: copied, sent to one of the social apps, or to any app that
 * takes a text (the system's chooser, also where the social app is missing).
 */
class ShareSocialSheetFragment : BottomSheetDialogFragment() {

    /** Who opened the sheet. */
    interface ShareSocialInterface

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DialogShareSocialBinding.inflate(inflater, container, false)
        val link = arguments?.getString(ARG_LINK).orEmpty()
        val title = arguments?.getString(ARG_TITLE).orEmpty()
        binding.txtTitleShare.text = title
        binding.txtCloseShareDialog.setOnClickListener { dismiss() }
        binding.itemCopy.setOnClickListener {
            (requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                .setPrimaryClip(ClipData.newPlainText(title, link))
            dismiss()
        }
        binding.itemFacebook.setOnClickListener { share(title, link, "com.facebook.katana") }
        binding.itemTwitter.setOnClickListener { share(title, link, "com.twitter.android") }
        binding.itemLinkedin.setOnClickListener { share(title, link, "com.linkedin.android") }
        binding.itemWhatsapp.setOnClickListener { share(title, link, "com.whatsapp") }
        binding.itemMore.setOnClickListener { share(title, link, null) }
        return binding.root
    }

    /**
     * The link goes as EXTRA_TEXT and the title as EXTRA_SUBJECT. With a package, a copy of the
     * intent is aimed at that app, so the fallback chooser still gets the untargeted original.
     */
    private fun share(title: String, link: String, appPackage: String?) {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, link)
        try {
            startActivity(if (appPackage != null) Intent(send).setPackage(appPackage) else Intent.createChooser(send, title))
        } catch (e: ActivityNotFoundException) {
            // When the named app isn't installed, startActivity throws and the chooser opens with
            // the same text instead.
            startActivity(Intent.createChooser(send, title))
        }
        dismiss()
    }

    companion object {
        private const val ARG_LINK = "link"
        private const val ARG_TITLE = "title"

        /**
         * Link and title live only in the arguments bundle, so they survive the sheet being
         * recreated.
         */
        fun getInstance(link: String, title: String, shareSocialInterface: ShareSocialInterface): ShareSocialSheetFragment =
            ShareSocialSheetFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_LINK, link)
                    putString(ARG_TITLE, title)
                }
            }
    }
}
