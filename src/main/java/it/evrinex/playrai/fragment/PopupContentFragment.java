package it.evrinex.playrai.fragment;

import android.content.Context;

import it.evrinex.BaseFragment;

/**
 * Content shown inside a PopupDialogFragment. The listener is the parent fragment, not the
 * activity, and is set only between onAttach and onDetach.
 */
public abstract class PopupContentFragment extends BaseFragment {
    public OnPopupContentInteraction mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The parent fragment must implement OnPopupContentInteraction, or attaching throws.
        // Adding this as a child of PopupDialogFragment meets that rule.
        if (getParentFragment() instanceof OnPopupContentInteraction) {
            mListener = (OnPopupContentInteraction) getParentFragment();
        } else {
            throw new RuntimeException(context.toString() + " must implement OnPopupContentInteraction");
        }
    }

    @Override
    public void onDetach(){
        super.onDetach();
        mListener = null;
    }

    /**
     * Interface through which the popup content communicates with its parent fragment
     */
    public interface OnPopupContentInteraction {
        /**
         * Called when the popup should be closed
         */
        void onDismiss();
    }
}
