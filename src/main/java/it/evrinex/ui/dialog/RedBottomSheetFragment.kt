/*
 * Shows a bottom sheet asking the user to confirm an action. Its title, description and confirm
 * label are resolved from string resources in getInstance and passed through the arguments Bundle.
 * Confirm calls RedDialogInterface.onActionConfirmed and then dismisses, while cancel only
 * dismisses. A static isShowing flag, reset in onDismiss, stops getInstance from handing out a
 * second instance. onPause dismisses the sheet whenever the host pauses.
 */
package it.evrinex.ui.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import it.evrinex.R
import it.evrinex.core.DradeLixMobileApp
import it.evrinex.databinding.DialogRedBinding

class RedBottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * Receives only the positive answer; cancelling or dismissing produces no call here.
     */
    interface RedDialogInterface{
        fun onActionConfirmed()
    }

    companion object{
        private val args_title = "title"
        private val args_desc = "desc"
        private val args_btn_confirm = "btn_confirm"
        // Guards against creating a second instance while one is already showing
        private var isShowing = false

        /**
         * btnConfirm defaults to R.string.label_confirm, so callers pass it only when they need a
         * different label. Returns null while another instance is flagged as showing.
         */
        fun getInstance(
            dialogInterface: RedDialogInterface,
            title: Int,
            desc: Int,
            btnConfirm: Int = R.string.label_confirm
                ): RedBottomSheetFragment?{
            return if(!isShowing){
                isShowing = true
                val fragment = RedBottomSheetFragment().apply { this.dialogInterface = dialogInterface }
                val bundle = Bundle()
                bundle.putString(args_title, DradeLixMobileApp.instance.getString(title))
                bundle.putString(args_desc, DradeLixMobileApp.instance.getString(desc))
                bundle.putString(args_btn_confirm, DradeLixMobileApp.instance.getString(btnConfirm))
                fragment.arguments = bundle
                fragment
            }else{
                null
            }
        }
    }

    /**
     * Null until getInstance sets it, so confirming on an instance built another way just
     * dismisses.
     */
    private var dialogInterface: RedDialogInterface? = null

    private var viewBinding: DialogRedBinding?= null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewBinding = DialogRedBinding.inflate(inflater, container, false)
        return viewBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            viewBinding?.txtRedDialogTitle?.text = it.getString(args_title)
            viewBinding?.txtRedDialogDesc?.text = it.getString(args_desc)
            viewBinding?.btnRedDialogConfirm?.text = it.getString(args_btn_confirm)
        }
        viewBinding?.btnRedDialogCancel?.setOnClickListener { dismiss() }
        viewBinding?.btnRedDialogConfirm?.setOnClickListener {
            dialogInterface?.onActionConfirmed()
            dismiss()
        }
    }

    /**
     * Dismissing on pause means the sheet never stays open past a pause, and the dismissal resets
     * isShowing through onDismiss.
     */
    override fun onPause() {
        dismiss()
        super.onPause()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        isShowing = false
    }

}
