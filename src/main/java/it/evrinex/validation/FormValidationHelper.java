/*
 * Validates an Android form by running the subclass's onValidate checks whenever a monitored field
 * changes, loses focus or is submitted. Each assertion reports through setError. setError always
 * adds to the hasErrors flag, but it writes the message onto the view only during a submit, or
 * when the view already showed an error and is the one losing focus. The flags onSubmit, isEditing
 * and lastFocusedView are set around a single validate call and reset right after it, so they tell
 * setError why that pass is running. A submit calls onSubmit, and through it the OnSubmitListener,
 * only when the pass finds no errors.
 */
package it.evrinex.validation;

import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

import it.evrinex.util.AndroidUtils;
import it.evrinex.util.KeyboardHelper;
import it.evrinex.util.UniqueClickListener;

import java.util.HashSet;

/**
 * One instance acts as the text, editor, check, click, item and keyboard listener for every view
 * registered with it, so all of these callbacks share the same flags.
 */
public abstract class FormValidationHelper implements TextWatcher, KeyboardHelper.KeyboardListener, CompoundButton.OnCheckedChangeListener,
    View.OnClickListener, TextView.OnEditorActionListener, AdapterView.OnItemSelectedListener {

    private OnSubmitListener onSubmitListener;
    /**
     * Views registered by controlSubmit; they are hidden while the keyboard shows and shown again
     * when it hides.
     */
    private final HashSet<View> controlledViews = new HashSet<>();
    /**
     * Views that setError has written to, with or without a message; entries are never removed, so
     * after its first shown error a view keeps having its error refreshed when it loses focus.
     */
    private final HashSet<View> errorViews = new HashSet<>();
    /**
     * The most recent text view passed to monitor, used to move the send action onto the newest
     * field.
     */
    private TextView lastControlledView;
    /**
     * True only inside submit, which makes every setError call display its message.
     */
    private boolean onSubmit;
    private boolean hasErrors;
    /**
     * True only while a check change revalidates; it suppresses every display so that only
     * hasErrors updates.
     */
    private boolean isEditing;
    /**
     * Set only while FocusListener validates the view that lost focus; null otherwise.
     */
    private View lastFocusedView;

    public FormValidationHelper() {
        this(null);
    }

    public FormValidationHelper(OnSubmitListener listener) {
        onSubmitListener = listener;
    }

    /**
     * calls onValidate after resetting {@link #hasErrors} to be overridden by the subclasses
     * @return self
     */
    public FormValidationHelper validate() {
        // Cleared first because setError only ever ORs into it; without the reset, a field that
        // has been corrected would keep the form invalid.
        hasErrors = false;
        onValidate();
        return this;
    }

    /**
     * called by {@link #validate()}
     */
    protected abstract void onValidate();

    public OnSubmitListener getOnSubmitListener() {
        return onSubmitListener;
    }

    public void setOnSubmitListener(OnSubmitListener listener) {
        onSubmitListener = listener;
    }

    public final boolean hasErrors() {
        return hasErrors;
    }

    public final boolean isValid() {
        return !hasErrors;
    }

    @Deprecated
    protected void onSubmit() {
        if (onSubmitListener != null){
            onSubmitListener.onSubmit();
        }
    }

    public final boolean setError(TextView view, @Nullable String error) {
        // && binds before ||, so the message is written on submit, or when this view already
        // showed an error and is the view losing focus; typing alone never changes the displayed
        // error.
        if(!isEditing && (onSubmit || errorViews.contains(view) && view == lastFocusedView)) {
            view.setError(error);
            errorViews.add(view);
        }
        // Returns the running total, not this check's own result: if an earlier assertion failed
        // and this one passes with null, it still returns true.
        return hasErrors |= error != null;
    }

    /**
     * Same display rule as the TextView overload, for views that implement ErrorComponent, such as
     * the spinners checked below.
     */
    public final <T extends View & ErrorComponent> boolean setError(T view, @Nullable String error) {
        if(!isEditing && (onSubmit || errorViews.contains(view) && view == lastFocusedView)) {
            view.setError(error);
            errorViews.add(view);
        }
        return hasErrors |= error != null;
    }

    public final boolean setErrorComp(TextView view, @Nullable String error) {
        // Counts the error toward hasErrors without writing anything on the view.
        return hasErrors |= error != null;
    }

    public final <T extends TextView & WarningComponent> void setWarning(T view, @Nullable int warning) {
        setWarning(view, view.getResources().getString(warning));
    }

    public final <T extends TextView & WarningComponent> void setWarning(T view, @Nullable String warning) {
        // A non-empty field gets the warning; an empty field has its warning cleared only if it
        // shows no error, and is otherwise left unchanged.
        if (!TextUtils.isEmpty(view.getText()))
            view.setWarning(warning);
        else if (TextUtils.isEmpty(view.getError()))
            view.setWarning(null);
    }

    public final boolean assertNotEmpty(TextView view,  @StringRes int error) {
        return assertNotEmpty(view, view.getResources().getString(error));
    }

    public final boolean assertNotEmpty(TextView view,  String error) {
        // Hidden fields (isShown is false, including fields with a hidden ancestor) are skipped
        // and their error display is left untouched.
        if (view.isShown()) {
            if (TextUtils.isEmpty(view.getText()))
                return setError(view, error);
            else
                return setError(view, null);
        }
        return hasErrors; // reuse
    }

    public final <T extends Spinner & ErrorComponent> boolean assertNotEmpty(T spinner, @StringRes int error) {
        return assertNotEmpty(spinner, spinner.getResources().getString(error));
    }

    public final <T extends Spinner & ErrorComponent> boolean assertNotEmpty(T spinner, String error) {
        // Errors only when getFirstVisiblePosition returns 0. Any other position clears the error.
        if (spinner.getFirstVisiblePosition() == 0)
            return setError(spinner, error);
        return setError(spinner, null);
    }

    public final void assertEmailFormat(TextView view, @StringRes int error) {
        assertEmailFormat(view, view.getResources().getString(error));
    }

    public final boolean assertEmailFormat(TextView view, String error) {
        // Empty or hidden fields are not checked, so an optional email passes; pair this with
        // assertNotEmpty to require a value.
        if (view.isShown() && !TextUtils.isEmpty(view.getText()))
            if (!Patterns.EMAIL_ADDRESS.matcher(view.getText()).matches())
                return setError(view, error);
            else
                return setError(view, null);
        return hasErrors; // reuse
    }

    public final void assertEquals(TextView predecessor, TextView successor, @StringRes int error) {
        assertEquals(predecessor, successor, predecessor.getResources().getString(error));
    }

    public final boolean assertEquals(TextView predecessor, TextView successor, String error) {
        // Compares only when both fields are shown and predecessor has text; the mismatch message
        // goes on successor, the confirming field.
        if (predecessor.isShown() && successor.isShown() && !TextUtils.isEmpty(predecessor.getText()) && !TextUtils.isEmpty(predecessor.getText()))
            if (!TextUtils.equals(predecessor.getText(), successor.getText()))
                return setError(successor, error);
            else
                return setError(successor, null);
        return hasErrors; // reuse
    }

    public final void assertIsChecked(CheckBox check, @StringRes int error) {
        assertIsChecked(check, check.getResources().getString(error));
    }

    public final boolean assertIsChecked(CheckBox check, String error) {
        // A hidden checkbox falls through to the clear branch, so it never fails the form.
        if (check.isShown() && !check.isChecked())
            return setError(check, error);
        return setError(check, null);
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs with no flags set, so it refreshes hasErrors for isValid and leaves the shown
        // errors alone.
        validate();
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // isEditing makes every setError skip the display, even for the focused view, and it is
        // cleared right after.
        isEditing = true;
        validate();
        isEditing = false;
    }

    @Override
    public final void onClick(View v) {
        submit(v);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The mask strips the flag bits so only the action id is compared; SEND and DONE both
        // submit, and returning false lets the editor also keep its default handling.
        switch (actionId & EditorInfo.IME_MASK_ACTION) {
            case EditorInfo.IME_ACTION_SEND:
            case EditorInfo.IME_ACTION_DONE:
                submit(v);
        }
        return false;
    }

    /**
     * causes validation to run and calls {@link #onSubmit()} if successful
     */
    public final void submit(View v) {
        AndroidUtils.closeKeyboard(v);
        // onSubmit stays true for the whole validate pass so every failing field shows its
        // message, then it is reset so later typing does not show messages.
        onSubmit = true;
        if (validate().isValid()) onSubmit();
        onSubmit = false;
    }

    public final <T extends TextView> T monitor(T view) {
        // we use next on all fields except for the last (submittable) one
        if (lastControlledView != null && lastControlledView.getImeOptions() == EditorInfo.IME_ACTION_SEND) {
            lastControlledView.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        }
        // This instance is the text watcher, so each keystroke runs validate.
        view.addTextChangedListener(this);
        view.setOnEditorActionListener(this);
        // we patch the focus change listener to determine which view is currently focused in order to show
        // the errors mature without interfering with the live overlay generated as you type
        InstrumentationCallbacks.setOnFocusChangeListenerCalled(view, new FocusListener(view.getOnFocusChangeListener()));
        // Only a view whose option is exactly NEXT is switched; example: monitor(A) makes A SEND,
        // then monitor(B) resets A to NEXT and makes B SEND.
        if (view.getImeOptions() == EditorInfo.IME_ACTION_NEXT) {
            view.setImeOptions(EditorInfo.IME_ACTION_SEND);
        }
        lastControlledView = view;
        return view;
    }

    public final <T extends Spinner> T monitor(T view) {
        // we use next on all fields except for the last (submittable) one
        if (lastControlledView != null && lastControlledView.getImeOptions() == EditorInfo.IME_ACTION_SEND) {
            lastControlledView.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        }
        // Each selection revalidates through onItemSelected.
        view.setOnItemSelectedListener(this);
        // we patch the focus change listener to determine which view is currently focused in order to show
        // the errors mature without interfering with the live overlay generated as you type
        InstrumentationCallbacks.setOnFocusChangeListenerCalled(view, new FocusListener(view.getOnFocusChangeListener()));
        return view;
    }

    public final <T extends CompoundButton> T monitor(T view) {
        // Check changes go to onCheckedChanged, which revalidates without showing errors.
        view.setOnCheckedChangeListener(this);
        return view;
    }

    public final <T extends View> T controlSubmit(T view) {
        // Registered views are hidden while the keyboard is up; their clicks go to this helper
        // through a UniqueClickListener wrapper, reaching onClick and then submit.
        controlledViews.add(view);
        InstrumentationCallbacks.setOnClickListenerCalled(view, new UniqueClickListener(this));
        return view;
    }


    @Override
    public void onHideKeyboard() {
        for (View view : controlledViews) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onShowKeyboard() {
        // GONE rather than INVISIBLE, so the views give up their layout space while the keyboard
        // is shown.
        for (View view : controlledViews) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // trigger the validation without setting flags!
        // the focussedView test will do the rest of the work
        validate();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // trigger the validation without setting flags!
        // the focussedView test will do the rest of the work
        validate();
    }

    public interface OnSubmitListener {
        void onSubmit();
    }

    /**
     * Wraps a view's previous focus listener so that losing focus can refresh that view's error.
     */
    private class FocusListener implements View.OnFocusChangeListener {

        private final View.OnFocusChangeListener delegate;

        private FocusListener(View.OnFocusChangeListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The original listener runs first; it is null when none was set.
            if(delegate != null) {
                delegate.onFocusChange(v, hasFocus);
            }
            if(!hasFocus) {
                // lastFocusedView lets setError refresh only this view's existing error; it is
                // cleared afterwards so later passes cannot show it.
                lastFocusedView = v;
                validate();
                lastFocusedView = null;
            }
        }
    }
}
