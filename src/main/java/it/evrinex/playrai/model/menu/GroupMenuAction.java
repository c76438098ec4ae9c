/*
 * Menu action whose children are an array set from outside and kept by reference; until
 * setChildren runs, getChildren returns null instead of MenuAction's empty array.
 */
package it.evrinex.playrai.model.menu;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

public class GroupMenuAction extends MenuAction {
    private MenuAction[] children;

    public GroupMenuAction() {
        this(0, 0);
    }

    public GroupMenuAction(@StringRes int title, @DrawableRes int icon) {
        super(title, icon);
    }

    public GroupMenuAction setChildren(MenuAction[] children) {
        this.children = children;
        return this;
    }

    @Override
    public MenuAction[] getChildren() {
        return children;
    }
}
