// Stand-in for leanback-v17 (not served at any version): an action of the playback controls (id,
// labels, icon).
package android.support.v17.leanback.widget;

import android.graphics.drawable.Drawable;

public class Action {
    private final long id;
    private CharSequence label1;
    private CharSequence label2;
    private Drawable icon;

    public Action(long id) {
        this.id = id;
    }

    public final long getId() {
        return id;
    }

    public final CharSequence getLabel1() {
        return label1;
    }

    public final void setLabel1(CharSequence label) {
        label1 = label;
    }

    public final CharSequence getLabel2() {
        return label2;
    }

    public final Drawable getIcon() {
        return icon;
    }

    public final void setIcon(Drawable icon) {
        this.icon = icon;
    }
}
