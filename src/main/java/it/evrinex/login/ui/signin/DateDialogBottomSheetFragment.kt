/*
 * Shows a date picker in a bottom sheet that covers the whole screen, limited to dates between 100
 * and 14 years before today. It reports the day, a 1-based month and the year to a delegate, which
 * comes from newInstance or is found in onAttach. onCreateView styles the dialog window and
 * creates the binding that every later step reads. onViewCreated then rewrites the month names
 * through reflection, reorders and resizes the spinners, sets the bounds and starts the picker. It
 * also sends the starting date to the delegate after a short delay.
 */
package it.evrinex.login.ui.signin

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.Window
import android.view.WindowManager
import android.widget.DatePicker
import android.widget.LinearLayout
import android.widget.NumberPicker
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import it.evrinex.login.R
import it.evrinex.login.databinding.DialogDateBinding
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.text.DateFormatSymbols
import java.util.Calendar
import java.util.Locale

class DateDialogBottomSheetFragment : BottomSheetDialogFragment(), DatePicker.OnDateChangedListener {
    /**
     * The month is 1-based in every call this class makes.
     */
    interface DateDialogInterface {
        fun onDateSelected(dayOfMonth: Int, month: Int, year: Int)
    }

    companion object {
        const val TAG = "DateDialogBottomSheetFragment"
        /**
         * A day, month or year of 0 means "keep the picker's current value". This is resolved in
         * onViewCreated, because only positive values override it.
         */
        fun newInstance(
            delegate: DateDialogInterface,
            day: Int = 0,
            month: Int = 0,
            year: Int = 0,
        ): DateDialogBottomSheetFragment {
            val fragment = DateDialogBottomSheetFragment()
            fragment.delegate = delegate
            fragment.initialDay = day
            fragment.initialMonth = month
            fragment.initialYear = year
            return fragment
        }
    }

    /**
     * Reads the date back from the picker instead of using the parameters, and shifts the month to
     * 1-based, so picker month 0 is sent as 1.
     */
    override fun onDateChanged(view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        delegate?.onDateSelected(binding.datePicker.dayOfMonth, binding.datePicker.month + 1, binding.datePicker.year)
    }

    /**
     * Null until newInstance sets it or onAttach finds a host that implements the interface.
     */
    private var delegate: DateDialogInterface? = null

    private var initialDay = 0
    private var initialMonth = 0
    private var initialYear = 0

    /**
     * Assigned in onCreateView, and every later method that touches the picker depends on it.
     */
    private lateinit var binding: DialogDateBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Window changes come before inflation because requestFeature has to be called before any
        // content is added to the window.
        dialog?.apply {
            window?.apply {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                requestFeature(Window.FEATURE_NO_TITLE)
                clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            }
            // Opens the sheet fully expanded instead of at its peek height.
            if (this is BottomSheetDialog) {
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        binding = DialogDateBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initLongMonthsNamesDataPicker()
        switchDayMonthDataPickers()
        // Today minus 14 years is the latest date allowed, and today minus 100 years is the
        // earliest.
        val calendarMax = Calendar.getInstance()
        calendarMax.add(Calendar.YEAR, -14)
        binding.datePicker.maxDate = calendarMax.timeInMillis
        val calendarMin = Calendar.getInstance()
        calendarMin.add(Calendar.YEAR, -100)
        binding.datePicker.minDate = calendarMin.timeInMillis
        // Months are 1-based here, the picker's month is 0-based
        val day = if (initialDay > 0) initialDay else binding.datePicker.dayOfMonth
        val month = if (initialMonth > 0) initialMonth else binding.datePicker.month + 1
        val year = if (initialYear > 0) initialYear else binding.datePicker.year
        // Converts the month back to 0-based and registers this fragment as the change listener.
        // From then on each spinner change calls onDateChanged.
        binding.datePicker.init(year, month - 1, day, this)

        setFonts()

        // A tap on the root view closes the sheet.
        binding.datePickerDialogFragment.setOnClickListener {
            dismissAllowingStateLoss()
        }
        // Sends the starting values to the delegate 150 ms later, so it gets a date even if the
        // user changes nothing. For example, initialMonth 3 sends month 3 while the picker holds
        // month 2.
        handler.postDelayed(
            {
                delegate?.onDateSelected(
                    day, month, year,
                )
            }, 150,
        )
    }

    private val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * Capitalizes each full month name from DateFormatSymbols with the default locale, so "marzo"
     * becomes "Marzo". An empty name stays empty.
     */
    private fun initLongMonthsNamesDataPicker() {
        val longMonths = DateFormatSymbols().months
        for (i in longMonths.indices) {
            val originalString = longMonths[i]
            val stringCapitalized = StringBuilder()
            if (originalString.isNotEmpty()) {
                val firstLetter = originalString[0]
                if (Character.isLowerCase(firstLetter)) {
                    stringCapitalized.append(firstLetter.titlecase(Locale.getDefault()))
                } else {
                    stringCapitalized.append(originalString[0].toString())
                }
                stringCapitalized.append(originalString.substring(1))
            }
            longMonths[i] = stringCapitalized.toString()
        }
        // Replaces the short month names of the picker's internal delegate via reflection
        try {
            // Finds the private field mDelegate on the DatePicker. On that object it replaces
            // mShortMonths with the long names and calls setDisplayedValues on mMonthSpinner. If a
            // name is absent the loop simply skips it. Any exception is logged and the default
            // names stay in place.
            for (datePickerFragment: Field in binding.datePicker.javaClass.declaredFields) {
                if (datePickerFragment.name == "mDelegate") {
                    datePickerFragment.isAccessible = true
                    val dateFields = datePickerFragment.get(binding.datePicker).javaClass.declaredFields
                    val datePicker = datePickerFragment.get(binding.datePicker)
                    for (datePickerField in dateFields) {
                        if (datePickerField.name == "mShortMonths") {
                            datePickerField.isAccessible = true
                            datePickerField[datePicker] = longMonths
                        } else if (datePickerField.name == "mMonthSpinner") {
                            datePickerField.isAccessible = true
                            val spinner = datePickerField[datePicker]
                            val method = spinner.javaClass.getDeclaredMethod(
                                "setDisplayedValues",
                                Array<String>::class.java,
                            )
                            method.isAccessible = true
                            method.invoke(spinner, longMonths as Any)
                        }
                    }
                    try {
                        val delegateClazz: Class<out Any> = datePickerFragment.get(binding.datePicker).javaClass
                        // updateSpinners makes the spinners show the values that were replaced
                        // above.
                        val method: Method = delegateClazz.getDeclaredMethod("updateSpinners")
                        method.isAccessible = true
                        method.invoke(datePicker)
                        method.isAccessible = true
                    } catch (e: java.lang.Exception) {
                        Log.e("datapicker_exception", e.message, e)
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            Log.e("datapicker_exception", e.message, e)
        }
    }

    /**
     * Expects the picker's first child to be a LinearLayout, and that layout's first child to hold
     * the spinners. It collects the NumberPickers found at indices 0 to 3 and needs at least three
     * of them.
     */
    private fun switchDayMonthDataPickers() {
        val group = binding.datePicker.getChildAt(0) as LinearLayout
        val linearLayout = group.getChildAt(0) as LinearLayout
        val pickers = ArrayList<NumberPicker>()
        for (i in 0..3) {
            try {
                if (linearLayout.getChildAt(i) is NumberPicker) {
                    pickers.add(linearLayout.getChildAt(i) as NumberPicker)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Puts the day picker before the month picker
        linearLayout.removeAllViews()
        // All three spinners share this single params object, with its margins set to zero.
        val oldParams = pickers[0].layoutParams as LinearLayout.LayoutParams
        oldParams.setMargins(
            0,
            0,
            0,
            0,
        )
        // The new order is the second, first and third picker collected.
        linearLayout.addView(pickers[1], oldParams)
        linearLayout.addView(pickers[0], oldParams)
        linearLayout.addView(pickers[2], oldParams)
    }

    override fun onStart() {
        super.onStart()
        // Applied in onStart so the full-screen size is set once the dialog window exists.
        dialog?.window?.setLayout(MATCH_PARENT, MATCH_PARENT)
    }

    /**
     * Looks for a delegate only when newInstance did not supply one. It tries the host context
     * first, then the parent fragment, and dismisses the sheet if neither implements the
     * interface.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (delegate == null) {
            if (context is DateDialogInterface) {
                delegate = context
            } else if (parentFragment is DateDialogInterface) {
                delegate = parentFragment as DateDialogInterface
            } else {
                dismiss()
            }
        }
    }

    /**
     * Sets the width and height of each spinner from dimension resources. It runs after the
     * reorder, so it walks the spinners in their new order.
     */
    private fun setFonts() {
        val group = binding.datePicker.getChildAt(0) as LinearLayout
        val linearLayout = group.getChildAt(0) as LinearLayout
        for (i in 0..3) {
            try {
                if (linearLayout.getChildAt(i) is NumberPicker) {
                    val picker = (linearLayout.getChildAt(i) as NumberPicker)
                    picker.layoutParams.width = resources.getDimensionPixelOffset(R.dimen.number_picker_width)
                    picker.layoutParams.height = resources.getDimensionPixelOffset(R.dimen.number_picker_height)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
