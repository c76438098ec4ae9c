/*
 * Shows a full-screen dialog with a caller-supplied description about the device OS version,
 * either blocking or dismissable. When it is blocking, the cancel button is hidden and
 * isCancelable is false, so back presses and outside taps cannot close it and onUpdateLater is
 * never reported. Otherwise cancel passes the stored appData to onUpdateLater and then dismisses.
 * A static isShowing flag limits getInstance to one instance until onDismiss clears it.
 */
package it.evrinex.ui.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT

import androidx.fragment.app.DialogFragment

import it.evrinex.databinding.DialogOsOutdatedBinding
import it.evrinex.ui.main.uimodel.BottomMainMenu
import it.evrinex.ui.specialsplash.uimodel.SpecialSplashEntity
import it.evrinex.ui.splash.AppUpdateDialogInterface

class OsVersionOutdatedDialogFragment: DialogFragment() {

    companion object{
        private val args_desc = "desc"
        private val args_block = "block"
        // Guards against creating a second instance while one is already showing
        private var isShowing = false
        /**
         * Returns null while an instance is flagged as showing. The callback interface and appData
         * are stored on fields, while desc and the blocking flag go into the arguments Bundle.
         */
        fun getInstance(
            blocking: Boolean,
            desc: String,
            appUpdateDialogInterface: AppUpdateDialogInterface,
            appData: Pair<SpecialSplashEntity, BottomMainMenu>
            ): OsVersionOutdatedDialogFragment?{
            return if(!isShowing){
                isShowing = true
                OsVersionOutdatedDialogFragment().apply {
                    this.appData = appData
                    this.appUpdateDialogInterface = appUpdateDialogInterface
                }.apply {
                    val bundle = Bundle()
                    bundle.putString(args_desc, desc)
                    bundle.putBoolean(args_block, blocking)
                    arguments = bundle
                    isCancelable = !blocking
                }
            }else{
                null
            }
        }
    }

    private var viewBinding: DialogOsOutdatedBinding? = null
    private var appUpdateDialogInterface: AppUpdateDialogInterface? = null
    private var appData: Pair<SpecialSplashEntity, BottomMainMenu>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewBinding = DialogOsOutdatedBinding.inflate(inflater, container, false)
        return viewBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stays false when there are no arguments, which leaves the cancel button visible.
        var isBlocking = false

        arguments?.let {
            viewBinding?.txtAppUpdateDesc?.text = it.getString(args_desc)
            isBlocking = it.getBoolean(args_block)
        }

        if(isBlocking){
            viewBinding?.btnAppUpdateCancel?.visibility = View.GONE
        }

        // This listener is still attached when the button is GONE, but it cannot be tapped while
        // hidden.
        viewBinding?.btnAppUpdateCancel?.setOnClickListener {
            appUpdateDialogInterface?.onUpdateLater(appData)
            dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        isShowing = false
    }

    /**
     * Sizing is done in onStart because the dialog window exists by then. MATCH_PARENT on both
     * axes makes the dialog fill the screen.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(MATCH_PARENT, MATCH_PARENT)
    }
}
