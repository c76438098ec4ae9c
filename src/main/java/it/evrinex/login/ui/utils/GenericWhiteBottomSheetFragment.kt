/*
 * Shows a bottom sheet with a title, a description and one button, whose three texts travel in the
 * fragment arguments built by getInstance and are read back in onViewCreated. Tapping the button
 * only dismisses the sheet, and nothing is reported to the caller.
 */
package it.evrinex.login.ui.utils

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import it.evrinex.login.R
import it.evrinex.login.databinding.DialogGenericMessageBinding

class GenericWhiteBottomSheetFragment : BottomSheetDialogFragment(), View.OnClickListener {

    private lateinit var binding: DialogGenericMessageBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = DialogGenericMessageBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Inside apply the receiver is the arguments Bundle, so getString here is
        // Bundle.getString. A key that was never put yields null, and with no arguments at all the
        // layout's own texts stay.
        arguments?.apply {
            binding.txtTitle.text = getString(args_title)
            binding.txtDesc.text = getString(args_desc)
            binding.btnOk.text = getString(args_button)
        }

        binding.btnOk.setOnClickListener(this)
    }

    companion object {
        private const val args_title = "title"
        private const val args_desc = "desc"
        private const val args_button = "button"

        const val TAG = "GenericWhiteBottomSheetFragment"

        /**
         * Builds the fragment without showing it, so showing it is left to the caller.
         */
        fun getInstance(title: String, desc: String, button: String) =
            GenericWhiteBottomSheetFragment().apply {
                arguments = Bundle().apply {
                    putString(args_title, title)
                    putString(args_desc, desc)
                    putString(args_button, button)
                }
            }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_ok -> {
                dismiss()
            }
        }
    }
}
