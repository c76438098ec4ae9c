// Stand-in for leanback-v17 (not served at any version): a fragment with a title and a badge, which the
// title bar of its subclasses shows.
package android.support.v17.leanback.app;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BrandedSupportFragment extends Fragment {
    private CharSequence title;
    private Drawable badgeDrawable;
    private TextView titleView;
    private ImageView badgeView;

    public void setTitle(CharSequence title) {
        this.title = title;
        updateTitleBar();
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setBadgeDrawable(Drawable drawable) {
        badgeDrawable = drawable;
        updateTitleBar();
    }

    public Drawable getBadgeDrawable() {
        return badgeDrawable;
    }

    /** A title bar (badge, then title) kept up to date with the fragment's title and badge. */
    View createTitleBar(Context context) {
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        badgeView = new ImageView(context);
        bar.addView(badgeView);
        titleView = new TextView(context);
        titleView.setTextAppearance(android.R.style.TextAppearance_Large);
        bar.addView(titleView);
        updateTitleBar();
        return bar;
    }

    @Override
    public void onDestroyView() {
        titleView = null;
        badgeView = null;
        super.onDestroyView();
    }

    private void updateTitleBar() {
        if (titleView != null) {
            titleView.setText(title);
            badgeView.setImageDrawable(badgeDrawable);
            badgeView.setVisibility(badgeDrawable == null ? View.GONE : View.VISIBLE);
        }
    }
}
