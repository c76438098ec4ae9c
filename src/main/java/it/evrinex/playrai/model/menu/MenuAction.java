/*
 * Base menu entry holding a string title, a drawable icon resource and optional decoration text.
 * As written it is a leaf with no children whose perform returns false; subclasses override both.
 */
package it.evrinex.playrai.model.menu;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class MenuAction {
    /**
     * One shared empty array, so leaf actions allocate nothing for their children.
     */
    private static final MenuAction[] NO_CHILDREN = {
    };

    @StringRes
    private final int title;

    @DrawableRes
    private final int icon;


    private String decoration;

    protected MenuAction(@StringRes int title) {
        this(title, android.R.color.transparent);
    }

    @SuppressWarnings("WeakerAccess")
    protected MenuAction(@StringRes int title, @DrawableRes int icon) {
        this.title = title;
        this.icon = icon;
    }

    public void bind(ImageView icon, TextView title, TextView decoration) {
        if (icon != null) {
            icon.setImageResource(this.icon);
        }
        title.setText(this.title);
        decoration.setText(this.decoration);
        // A null decoration hides the view, while an empty string keeps it visible.
        decoration.setVisibility(this.decoration == null ? View.GONE : View.VISIBLE);
    }

    public void setDecoration(String decoration) {
        this.decoration = decoration;
    }

    public MenuAction[] getChildren() {
        return NO_CHILDREN;
    }

    public boolean perform() {
        return false;
    }
}
