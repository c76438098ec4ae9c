/*
 * Shows custom-styled toasts and a top-anchored info popup. Each Toast overload inflates the
 * custom toast layout, sets its message text, installs the layout as the toast's view, places the
 * toast at the bottom centre, sets the duration and shows it immediately. The overloads differ
 * only in where the message comes from: a literal string, a string resource, or an error text that
 * falls back to the generic error string. showPopUpInfo builds a full-width popup from its own
 * layout, and the popup closes from its button or, optionally, after a delay.
 */
package it.evrinex.services.utils.extensions

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.Toast
import androidx.annotation.StringRes
import it.evrinex.R
import it.evrinex.databinding.ToastCustomBinding
import it.evrinex.databinding.ViewPopupInfoBinding

fun Toast.custom(
    layoutInflater: LayoutInflater,
    message: String,
    duration: Int = Toast.LENGTH_LONG
) {
    val binding: ToastCustomBinding = ToastCustomBinding.inflate(layoutInflater)
    binding.toastMessage.text = message
    this.view = binding.root
    // The offsets are in pixels, so the toast sits 30 px above the bottom edge whatever the screen
    // density.
    this.setGravity(Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM, 0, 30)
    this.duration = duration
    this.show()
}

fun Toast.custom(
    layoutInflater: LayoutInflater,
    @StringRes messageRes: Int,
    duration: Int = Toast.LENGTH_LONG
) {
    val binding: ToastCustomBinding = ToastCustomBinding.inflate(layoutInflater)
    val context = binding.root.context ?: return
    binding.toastMessage.text = context.getString(messageRes)
    this.view = binding.root
    this.setGravity(Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM, 0, 30)
    this.duration = duration
    this.show()
}

/**
 * Without a resource argument, the generic error message is shown.
 */
fun Toast.customError(
    layoutInflater: LayoutInflater, @StringRes messageRes: Int = R.string.error_generic,
    duration: Int = Toast.LENGTH_LONG
) {
    val binding: ToastCustomBinding = ToastCustomBinding.inflate(layoutInflater)
    val context = binding.root.context ?: return
    binding.toastMessage.text = context.getString(messageRes)
    this.view = binding.root
    this.setGravity(Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM, 0, 30)
    this.duration = duration
    this.show()
}

fun Toast.customError(
    layoutInflater: LayoutInflater,
    messageRes: String,
    duration: Int = Toast.LENGTH_LONG
) {
    val binding: ToastCustomBinding = ToastCustomBinding.inflate(layoutInflater)
    val context = binding.root.context ?: return
    // An empty message is replaced with the generic error text.
    binding.toastMessage.text = messageRes.ifEmpty { context.getString(R.string.error_generic) }
    this.view = binding.root
    this.setGravity(Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM, 0, 30)
    this.duration = duration
    this.show()
}

/**
 * dismissTime is in milliseconds.
 */
fun Context.showPopUpInfo(
    @StringRes msgRes: Int,
    containerView: View,
    dismissTime: Long
) {
    var popUpHeight = ViewGroup.LayoutParams.WRAP_CONTENT
    val layoutInflater: LayoutInflater = this.getSystemService(
        Context.LAYOUT_INFLATER_SERVICE
    ) as LayoutInflater
    val popUpInfoBinding: ViewPopupInfoBinding = ViewPopupInfoBinding.inflate(
        layoutInflater
    )
    val popupWindow = PopupWindow(
        popUpInfoBinding.root,
        ViewGroup.LayoutParams.MATCH_PARENT,
        popUpHeight
    )

    popUpInfoBinding.txtPopupInfo.text = this.resources.getString(msgRes)
    popUpInfoBinding.btnPopupInfo.setOnClickListener {
        popupWindow.dismiss()
    }
    // Showing is deferred to the container's message queue, so showAtLocation runs after pending
    // work on that view rather than during the caller's frame.
    containerView.post(
        Runnable {
            popupWindow.showAtLocation(
                containerView,
                Gravity.TOP,
                0,
                0
            )
            // A dismissTime of zero or less leaves the popup open until its button is tapped.
            if (dismissTime > 0) {
                Handler(Looper.getMainLooper()).postDelayed(
                    {
                        popupWindow.dismiss()
                    },
                    dismissTime
                )
            }
        }
    )
}
