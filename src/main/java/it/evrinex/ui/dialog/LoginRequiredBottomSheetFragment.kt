/*
 * Shows a bottom sheet saying a login is needed, with title and description text resolved in
 * getInstance and carried in the arguments Bundle. A static isShowing flag is set in getInstance
 * and cleared in onDismiss, so callers get null instead of a second instance while one is flagged.
 * The OK button disables itself and opens AccessActivity in login mode through the CheckUserImpl
 * delegate, and onResume turns it back on. The block handed to initObserver runs the caller's
 * callback and then dismisses. onDismiss removes that observer and may ask MainActivity to
 * refresh.
 */
package it.evrinex.ui.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.StringRes
import androidx.lifecycle.Lifecycle

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import it.evrinex.R
import it.evrinex.core.DradeLixMobileApp
import it.evrinex.databinding.DialogLoginRequiredBinding
import it.evrinex.login.presentation.CheckUserDelegate
import it.evrinex.login.presentation.CheckUserImpl
import it.evrinex.login.presentation.UserViewModel
import it.evrinex.login.ui.AccessActivity
import it.evrinex.ui.FlowManager
import it.evrinex.ui.main.MainActivity

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class LoginRequiredBottomSheetFragment : BottomSheetDialogFragment(), CheckUserDelegate by CheckUserImpl(), View.OnClickListener {

    /**
     * Shared with the host activity's scope, so the sheet reads the same user state that the
     * activity holds.
     */
    private val userViewModel by sharedViewModel<UserViewModel>()

    companion object{

        private val args_title = "title"
        private val args_desc = "desc"
        // Guards against creating a second instance while one is already showing
        private var isShowing = false

        // Both resource ids become text at once through the application instance, and only the
        // resulting strings go into the Bundle. While another instance is still flagged as
        // showing, nothing is created and null is returned.
        fun getInstance(
            @StringRes title: Int,
            @StringRes desc: Int,
            callback: () -> Unit
        ): LoginRequiredBottomSheetFragment?{
            return if(!isShowing){
                isShowing = true
                val fragment = LoginRequiredBottomSheetFragment().apply { loginCallback = callback }
                val bundle = Bundle()
                bundle.putString(args_title, DradeLixMobileApp.instance.getString(title))
                bundle.putString(args_desc, DradeLixMobileApp.instance.getString(desc))
                fragment.arguments = bundle
                fragment
            }else{
                null
            }
        }

    }

    private var viewBinding: DialogLoginRequiredBinding? = null
    /**
     * Held on the instance rather than in the arguments, and a no-op until getInstance sets it.
     */
    private var loginCallback: () -> Unit = {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewBinding = DialogLoginRequiredBinding.inflate(inflater, container, false)
        return viewBinding?.root
    }

    override fun onResume() {
        super.onResume()
        enableButton(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The block given here runs the caller's callback before closing the sheet, and it uses
        // the shared userViewModel together with the activity's result registry.
        initObserver(lifecycle, requireActivity().activityResultRegistry, userViewModel) {
            loginCallback()
            dismiss()
        }

        arguments?.let {
            viewBinding?.txtLoginRequiredTitle?.text = it.getString(args_title)
            viewBinding?.txtLoginRequiredDesc?.text = it.getString(args_desc)
        }
        viewBinding?.btnLoginRequiredCancel?.setOnClickListener(this)
        viewBinding?.btnLoginRequiredOk?.setOnClickListener(this)
    }

    /**
     * Clearing the flag lets getInstance build a new sheet again. MainActivity is refreshed here
     * only when FlowManager.requireLogin is false.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        isShowing = false
        removeObserver(lifecycle)
        if(activity is MainActivity && !FlowManager.requireLogin) (activity as MainActivity).refreshRequiredId()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Cancel refreshes MainActivity whatever the value of FlowManager.requireLogin, unlike
            // the conditional refresh in onDismiss.
            R.id.btn_loginRequired_cancel -> {
                dismiss()
                if(activity != null && activity is MainActivity ) (activity as MainActivity).refreshRequiredId()
            }

            R.id.btn_loginRequired_ok -> {
                // The button is disabled first, so further taps cannot start more launches.
                // onResume enables it again when the sheet comes back to the foreground.
                enableButton(false)
                launchAccessActivity(AccessActivity.Companion.FragmentType.LOGIN)
            }

            else -> {}
        }
    }


    private fun enableButton(enable: Boolean){
        viewBinding?.btnLoginRequiredOk?.isEnabled = enable
    }
}
