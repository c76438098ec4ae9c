// Stand-in for leanback-v17 (not served at any version): a presenter per item class; an item of a
// subclass gets the presenter of its nearest registered superclass.
package android.support.v17.leanback.widget;

import java.util.HashMap;

public final class ClassPresenterSelector extends PresenterSelector {
    private final HashMap<Class<?>, Presenter> presenters = new HashMap<>();

    public ClassPresenterSelector addClassPresenter(Class<?> cls, Presenter presenter) {
        presenters.put(cls, presenter);
        return this;
    }

    @Override
    public Presenter getPresenter(Object item) {
        for (Class<?> cls = item.getClass(); cls != null; cls = cls.getSuperclass()) {
            Presenter presenter = presenters.get(cls);
            if (presenter != null) {
                return presenter;
            }
        }
        return null;
    }
}
