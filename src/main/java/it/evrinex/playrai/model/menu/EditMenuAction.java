/*
 * Abstract group action that swaps its children between two fixed arrays. One array holds a single
 * edit entry; the other holds the edit-mode entries: select all, deselect, delete, delete all and
 * abort. Each entry forwards to the SelectionListener that the subclass supplies, and the current
 * mode is read from which array is set, by identity.
 */
package it.evrinex.playrai.model.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import it.evrinex.R;

public abstract class EditMenuAction extends GroupMenuAction {
    @SuppressWarnings("WeakerAccess")
    public interface SelectionListener {
        boolean setEditing(boolean editing);
        void selectAll();
        void deselectAll();
        boolean delete();
        boolean deleteAll();
    }

    /**
     * Field initializers run before the constructor body, so both arrays exist when the
     * constructor calls setChildren; the edit entry reads editingChildren only when it is
     * performed.
     */
    private final MenuAction[] notEditingChildren = new MenuAction[]{
            new MenuAction(R.string.edit) {
                @Override
                public boolean perform() {
                    // Edit mode starts only if the listener accepts it; on false the children stay
                    // unchanged and false is returned.
                    if (getSelectionListener().setEditing(true)) {
                        setChildren(editingChildren);
                        return true;
                    } else {
                        return false;
                    }
                }
            }
    };
    private final MenuAction[] editingChildren = new MenuAction[]{
            new MenuAction(R.string.edit_select_all) {
                @Override
                public boolean perform() {
                    getSelectionListener().selectAll();
                    // Returns false because the children do not change; deselect below does the
                    // same.
                    return false;
                }
            },
            new MenuAction(R.string.edit_unselect) {
                @Override
                public boolean perform() {
                    getSelectionListener().deselectAll();
                    return false;
                }
            },
            new MenuAction(R.string.edit_delete) {
                @Override
                public boolean perform() {
                    // The delete results come straight from the listener, and the mode stays
                    // editing.
                    return getSelectionListener().delete();
                }
            },
            new MenuAction(R.string.edit_delete_all) {
                @Override
                public boolean perform() {
                    return getSelectionListener().deleteAll();
                }
            },
            new MenuAction(R.string.edit_abort) {
                @Override
                public boolean perform() {
                    // The listener's answer is ignored, so abort always leaves edit mode.
                    getSelectionListener().setEditing(false);
                    EditMenuAction.this.setChildren(notEditingChildren);
                    return true;
                }
            }
    };


    protected EditMenuAction(@StringRes int title, @DrawableRes int icon) {
        super(title, icon);
        setChildren(notEditingChildren);
    }

    /**
     * Called on every perform rather than cached, so whatever the subclass returns at that moment
     * is used.
     */
    protected abstract SelectionListener getSelectionListener();

    @Override
    @CallSuper
    public boolean perform() {
        // Any other array means edit mode. Performing the group then calls setEditing(false) on the
        // listener, ignoring its answer, and restores the non-editing children.
        if (getChildren() != notEditingChildren) {
            getSelectionListener().setEditing(false);
            setChildren(notEditingChildren);
            return true;
        }
        // GroupMenuAction does not override perform, so outside edit mode this returns
        // MenuAction's false.
        return super.perform();
    }

}
