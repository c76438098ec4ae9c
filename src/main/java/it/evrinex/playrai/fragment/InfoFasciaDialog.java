/*
 * Shows a title-less dialog with an image, a title and a description, all supplied through
 * setContent before the dialog is shown. The close icon takes focus when the view is built, and
 * both a click on it and a released Back key pop the fragment back stack. The values live only in
 * fields, so they must be set again whenever a new instance is created.
 */
package it.evrinex.playrai.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import it.evrinex.R;

public class InfoFasciaDialog extends DialogFragment {

    private String drawableImageInfoFasciaUrl;
    private String title;
    private String description;

    public InfoFasciaDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE hides the dialog's title area; the theme argument 0 keeps the default
        // theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    public void setContent(String urlImage, String title, String description) {
        this.drawableImageInfoFasciaUrl = urlImage;
        this.title = title;
        this.description = description;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup view, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_info_fascia_t, view);
        View closeIcon = root.findViewById(R.id.icon_close);
        closeIcon.setOnClickListener(closeOnClickListener);
        closeIcon.setFocusable(true);
        // Key focus starts on the close icon, so the first select press closes the dialog.
        closeIcon.requestFocus();
        Picasso.with(getContext()).load(drawableImageInfoFasciaUrl).into(((ImageView) root.findViewById(android.R.id.icon)));
        ((TextView)  root.findViewById(android.R.id.text1)).setText(title);
        ((TextView)  root.findViewById(android.R.id.text2)).setText(description);
        // Because the dialog is not cancelable, Back does not cancel it; the key listener below
        // handles Back instead.
        setCancelable(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Acts only on key release, so one press pops once; returning false still passes
                // the event on.
                if (keyCode==KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    getFragmentManager().popBackStack();
                }
                return false;
            }
        });
        return root;
    }

    private final View.OnClickListener closeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getFragmentManager().popBackStack();
        }
    };
}
