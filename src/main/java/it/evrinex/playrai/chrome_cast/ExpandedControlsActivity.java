package it.evrinex.playrai.chrome_cast;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.media.uicontroller.UIMediaController;

import it.evrinex.R;

/**
 * The full-screen controls of the video being cast: title, play/pause and progress, bound to the
 * cast session's media client. Its popups (no connection) go in R.id.popup.
 */
public class ExpandedControlsActivity extends AppCompatActivity {

    /** The no-connection popup while it is shown (NoConnectivityInfoFragment clears it). */
    public Fragment noConnectivityPopup;

    private UIMediaController mediaController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expanded_controls);
        mediaController = new UIMediaController(this);
        mediaController.bindTextViewToMetadataOfCurrentItem((TextView) findViewById(android.R.id.title), MediaMetadata.KEY_TITLE);
        mediaController.bindImageViewToPlayPauseToggle((ImageView) findViewById(R.id.play_pause),
                getResources().getDrawable(R.drawable.ic_play), getResources().getDrawable(R.drawable.ic_pause), null, null, false);
        mediaController.bindSeekBar((SeekBar) findViewById(R.id.seek_bar));
    }

    @Override
    protected void onDestroy() {
        mediaController.dispose();
        super.onDestroy();
    }
}
