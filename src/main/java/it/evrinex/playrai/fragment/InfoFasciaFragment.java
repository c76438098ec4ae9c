/*
 * Shows an image, a title and a description in a full-screen fragment, with the values given by
 * setContent and carried across recreation in the saved state Bundle. While the fragment is
 * started, a host that implements FullscreenController is switched to full screen, and it is
 * switched back in onStop. show adds the fragment as the activity's content after 100 ms and
 * retries with a new delay whenever setContentFragment throws IllegalStateException. The close
 * icon pops the back stack.
 */
package it.evrinex.playrai.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import it.evrinex.R;
import it.evrinex.activity.ActivityWithFragments;
import it.evrinex.custom.FullscreenController;

public class InfoFasciaFragment extends Fragment {

    private String drawableImageInfoFasciaUri;
    private String title;
    private String description;

    private static final String KEY_IMAGE = "info_fascia_image";
    private static final String KEY_TITLE = "info_fascia_title";
    private static final String KEY_DESCRIPTION = "info_fascia_description";

    public void setContent(String urlImage, String title, String description) {
        this.drawableImageInfoFasciaUri = urlImage;
        this.title = title;
        this.description = description;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the fragment is recreated by the system, setContent is not called again, so the
        // Bundle is the only source of these values.
        if (savedInstanceState != null) {
            drawableImageInfoFasciaUri = savedInstanceState.getString(KEY_IMAGE);
            title = savedInstanceState.getString(KEY_TITLE);
            description = savedInstanceState.getString(KEY_DESCRIPTION);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_IMAGE, drawableImageInfoFasciaUri);
        outState.putString(KEY_TITLE, title);
        outState.putString(KEY_DESCRIPTION, description);
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_info_fascia_s, container, false);
    }

    @Override
    public void onStart() {
        // Full screen is requested before super.onStart, and the matching reset happens in onStop,
        // so the two calls pair with the started state.
        if (getActivity() instanceof FullscreenController) {
            ((FullscreenController) getActivity()).setFullscreen(true);
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        if (getActivity() instanceof FullscreenController) {
            ((FullscreenController) getActivity()).setFullscreen(false);
        }
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        View closeIcon = view.findViewById(R.id.icon_close);
        closeIcon.setOnClickListener(closeOnClickListener);
        closeIcon.setFocusable(true);
        // Focus goes to the close icon, so a first select press closes the screen.
        closeIcon.requestFocus();
        // These values come from setContent and are kept in the Bundle across recreation.
        Picasso.with(getContext()).load(drawableImageInfoFasciaUri).into(((ImageView) view.findViewById(android.R.id.icon)));
        ((TextView)  view.findViewById(android.R.id.text1)).setText(title);
        ((TextView)  view.findViewById(android.R.id.text2)).setText(description);
    }

    /**
     * Does nothing when context is null or is not an ActivityWithFragments.
     */
    public void show(final Context context) {
        if (context == null) {
            return;
        }
        if (context instanceof ActivityWithFragments) {
            final ActivityWithFragments activity = (ActivityWithFragments) context;
            // The add is posted on the content view with a 100 ms delay instead of being run at
            // once.
            activity.findViewById(android.R.id.content).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        activity.setContentFragment(InfoFasciaFragment.this);
                    } catch (IllegalStateException e) {
                        // Each failure posts another 100 ms attempt through show, so the add
                        // repeats until setContentFragment stops throwing.
                        show(context);
                    }
                }
            }, 100);
        }
    }

    private final View.OnClickListener closeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getFragmentManager().popBackStack();
        }
    };
}
