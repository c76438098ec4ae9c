/*
 * Asks the user for a birth date in a full-screen dialog and saves it through a view model. The
 * birth date field opens a bottom-sheet date picker, and the picker calls back onDateSelected to
 * fill the field. The set-age button validates the text and calls saveBirthDate. The observer
 * registered in onCreate follows the save state: it shows the progress bar while loading and flips
 * to the next view on success. On error it shows an error toast and dismisses the dialog.
 */
package it.evrinex.ui.dialog.fake_age

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import it.evrinex.R
import it.evrinex.databinding.DialogFakeAgeBinding
import it.evrinex.login.domain.utils.ResourceState
import it.evrinex.login.ui.signin.DateDialogBottomSheetFragment
import it.evrinex.services.utils.extensions.customError
import it.evrinex.services.utils.extensions.validateBirthDate

import org.koin.androidx.viewmodel.ext.android.viewModel

class FakeAgeDialog : DialogFragment(), DateDialogBottomSheetFragment.DateDialogInterface {

  companion object {
    const val TAG = "FakeAgeDialog"

    /**
     * The dialog is made non-cancelable, so back presses and outside touches do not close it. Only
     * the thank-you button or a save error dismisses it. The first name is set on a field, not
     * passed in arguments.
     */
    @JvmStatic
    fun getInstance(
      userFirstName: String
    ): FakeAgeDialog {
      val fragment = FakeAgeDialog()
      fragment.userFirstName = userFirstName
      fragment.isCancelable = false
      return fragment
    }
  }

  private val fakeAgeDialogViewModel: FakeAgeDialogViewModel by viewModel()
  private lateinit var binding: DialogFakeAgeBinding

  private var userFirstName = ""

  override fun onStart() {
    super.onStart()
    // The size is set in onStart because the dialog's window exists by then.
    dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    fakeAgeDialogViewModel.saveBirthDateState.observe(this) {
      when (it) {
        is ResourceState.OnLoading -> {
          binding.loadingProgressbar.visibility = View.VISIBLE
        }
        is ResourceState.OnSuccess -> {
          binding.loadingProgressbar.visibility = View.GONE
          binding.fakeAgeViewflipper.showNext()
        }
        is ResourceState.OnError -> {
          binding.loadingProgressbar.visibility = View.GONE

          // On error the dialog closes, so the user cannot retry from this screen.
          Toast(context).customError(layoutInflater)
          dismiss()
        }
        // The password recovery's own error: a birth date's saving never gives it.
        is ResourceState.OnErrorLP -> Unit
      }
    }

  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    binding = DialogFakeAgeBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    binding.setAgeSubtitle1.text = resources.getString(R.string.set_age_subtitle1, userFirstName)
    binding.birthDateInput.setOnClickListener { openDatePicker() }
    binding.setAgeButton.setOnClickListener { validateDateAndSave() }
    binding.thankYouButton.setOnClickListener { dismiss() }
  }

  /**
   * Parses the field's current "day/month/year" text into numbers for the picker. Placeholder
   * parts become 0: "05/11/1990" gives 5, 11 and 1990, and "gg/mm/aaaa" gives 0, 0 and 0. Text
   * that does not split into exactly three parts leaves all three at 0.
   */
  private fun openDatePicker() {
    val date = binding.birthDateInput.text.toString()
    val split = date.split("/")
    var day = 0
    var month = 0
    var year = 0
    if (split.size == 3) {
      day = if (split[0] == "gg") 0 else split[0].toInt()
      month = if (split[1] == "mm") 0 else split[1].toInt()
      year = if (split[2] == "aaaa") 0 else split[2].toInt()
    }

    // An existing picker found by tag is re-shown only if it is not already added, so pickers
    // never stack. A reused picker keeps the date it was created with; the parsed values reach
    // only a newly made one.
    val fragment: DateDialogBottomSheetFragment? = parentFragmentManager.findFragmentByTag(
      "DateDialogBottomSheetFragment") as DateDialogBottomSheetFragment?
    fragment?.let {
      if (!it.isAdded)
        it.show(parentFragmentManager, "DateDialogBottomSheetFragment")
    } ?: run {
      val dateDialog = DateDialogBottomSheetFragment.newInstance(this, day, month, year)
      dateDialog.show(parentFragmentManager, "DateDialogBottomSheetFragment")
    }
  }

  private fun validateDateAndSave() {
    // Nothing is saved unless validateBirthDate accepts the field. The saved value is the field's
    // text exactly as shown.
    if (binding.birthDateInput.validateBirthDate()) {
      fakeAgeDialogViewModel.saveBirthDate(binding.birthDateInput.text.toString())
    }
  }

  override fun onDateSelected(dayOfMonth: Int, month: Int, year: Int) {
    // Day and month are padded to two digits, so 7 becomes "07" and 12 stays "12". The year is
    // passed unpadded.
    val dayToShow = if (dayOfMonth < 10) "0$dayOfMonth" else "$dayOfMonth"
    val monthToShow = if (month < 10) "0$month" else "$month"
    binding.birthDateInput.text =
      String.format(resources.getString(R.string.date_picker_string), dayToShow, monthToShow, year)

    // The button takes its active background only after a date has been picked.
    binding.setAgeButton.background = ContextCompat.getDrawable(requireContext(), R.drawable.component_button_play_background)
  }
}
