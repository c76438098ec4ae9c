/*
 * Hosts a PopupContentFragment inside a dialog with no title bar, a close icon and a window size
 * you can set. init stores width and height in the arguments bundle and keeps the content fragment
 * in a field. onCreate reads the size back, onCreateView adds the content as a child fragment into
 * R.id.content, and onResume applies the size to the dialog window. The content fragment sees this
 * dialog as its parent and calls onDismiss through OnPopupContentInteraction, which closes the
 * dialog just as the close icon does.
 */
package it.evrinex.playrai.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

import it.evrinex.R;

public class PopupDialogFragment extends DialogFragment implements PopupContentFragment.OnPopupContentInteraction {

    /**
     * Argument keys under which init stores the requested size and from which onCreate reads it
     * back.
     */
    protected static final String WIDTH = "width";
    protected static final String HEIGHT = "height";

    /**
     * Requested window size as later passed to setLayout; a zero in either one makes onResume use
     * the default dimensions for both.
     */
    private int width, height;

    /**
     * Content shown in the dialog. It is held only in this field, not in the arguments, and is set
     * only through init.
     */
    protected PopupContentFragment fragment;

    public PopupDialogFragment() {
    }

    /**
     * Overriding of the fixed standard dialog fragment size with a new one based on the parameters passed in the pop up creation
     * @return the popup
     */
    public static PopupDialogFragment init(int width, int height, PopupContentFragment fragment) {
        // The size goes into the arguments bundle, which survives recreation of the fragment,
        // while the content fragment is assigned directly.
        PopupDialogFragment popup = new PopupDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(WIDTH, width);
        arguments.putInt(HEIGHT, height);
        popup.setArguments(arguments);
        popup.fragment = fragment;

        return popup;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            width = getArguments().getInt(WIDTH);
            height = getArguments().getInt(HEIGHT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_popup, container);

        // The child is added only on first creation. After recreation, the child fragment manager
        // restores what it held, and adding again would put a second copy into R.id.content.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction().add(R.id.content, fragment).commit();
        }

        ImageView exit = (ImageView) view.findViewById(R.id.close_icon);
        InstrumentationCallbacks.setOnClickListenerCalled(exit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupDialogFragment.this.dismiss();
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@NonNull Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature must be called before the dialog's content is set, so the title bar is
        // removed right after the dialog is built.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onResume() {

        int localWidth = width, localHeight = height;
        // Fall back to the default popup size when no size was given
        if (width == 0 || height == 0) {
            localWidth = getResources().getDimensionPixelSize(R.dimen.popup_width);
            localHeight = getResources().getDimensionPixelSize(R.dimen.popup_height);
        }

        // Set in onResume, when the dialog window exists. For example, init(800, 0, f) has height
        // 0, so both width and height come from R.dimen.popup_width and popup_height, not only the
        // height.
        getDialog().getWindow().setLayout(localWidth, localHeight);
        super.onResume();
    }

    @Override
    public void onDismiss() {
        // Called by the content fragment; same effect as tapping the close icon.
        PopupDialogFragment.this.dismiss();
    }

    public interface PopupInteraction {
        void dismissDialog();
    }
}
