/*
 * Handles one cell of a pairing code entered across chained fields. As a TextWatcher it keeps the
 * field to one character and moves focus to the next field; when there is no next field, it hides
 * the keyboard, drops focus and asks the callback to check the code. As a key listener it turns
 * delete presses into a clear request, and every text change first resets the callback to its
 * normal status.
 */
package it.evrinex.services.utils

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

class PairCodeTextListener(
    private val codeTextView: AppCompatTextView?,
    private val nextFocusTextView: AppCompatTextView?,
    private val pairListener: CheckCodePairInterface
) : TextWatcher, View.OnKeyListener {
    private var newString: String? = null

    interface CheckCodePairInterface {

        fun checkCode()

        fun clearCode()

        fun setNormalStatus()

        fun hideKeyboard(codeTextView: AppCompatTextView?)
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable) {
        // Detaches before rewriting the text so the assignment below does not re-enter
        // afterTextChanged; reattaching at the end restores normal watching.
        codeTextView?.removeTextChangedListener(this)
        // Keeps only the first character, so typing 7 into a field holding 4 gives 47 and leaves
        // 4.
        newString = if (s.length > 1) s[0].toString() else if (s.isNotEmpty()) s.toString() else ""
        codeTextView?.text = newString
        pairListener.setNormalStatus()

        // An emptied field (a delete, or the code cleared) neither moves focus nor checks the code.
        if (!newString.isNullOrEmpty()) {
            nextFocusTextView?. let{
                it.requestFocus()
            }?: run{
                pairListener.hideKeyboard(codeTextView)
                codeTextView?.clearFocus()
                pairListener.checkCode()
            }
        }
        codeTextView?.addTextChangedListener(this)
    }

    /**
     * Only the ACTION_DOWN of the delete key is consumed, so each press clears once and every
     * other key reaches the field.
     */
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action != KeyEvent.ACTION_DOWN) {
            return false
        }
        when (keyCode) {
            KeyEvent.KEYCODE_DEL -> {
                pairListener.clearCode()
                return true
            }
            else -> return false
        }
    }
}
