// Stand-in for leanback-v17 (not served at any version): a list of items with the presenters that
// draw them, telling its observers (ItemBridgeAdapter) about changes.
package android.support.v17.leanback.widget;

import java.util.ArrayList;

public abstract class ObjectAdapter {

    public abstract static class DataObserver {
        public void onChanged() {
        }

        public void onItemRangeChanged(int positionStart, int itemCount) {
            onChanged();
        }

        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }
    }

    private final ArrayList<DataObserver> observers = new ArrayList<>();
    private PresenterSelector presenterSelector;

    public ObjectAdapter() {
    }

    public ObjectAdapter(PresenterSelector presenterSelector) {
        this.presenterSelector = presenterSelector;
    }

    public ObjectAdapter(Presenter presenter) {
        this(new SinglePresenterSelector(presenter));
    }

    public final void setPresenterSelector(PresenterSelector presenterSelector) {
        this.presenterSelector = presenterSelector;
        notifyChanged();
    }

    public final PresenterSelector getPresenterSelector() {
        return presenterSelector;
    }

    /**
     * With no presenter selector this stub gives null; leanback's ObjectAdapter throws an
     * IllegalStateException instead.
     */
    public final Presenter getPresenter(Object item) {
        return presenterSelector == null ? null : presenterSelector.getPresenter(item);
    }

    public abstract int size();

    public abstract Object get(int position);

    /**
     * A second registration of the same observer adds it again here, so it is told twice;
     * leanback's ObjectAdapter rejects it with an IllegalStateException.
     */
    public final void registerObserver(DataObserver observer) {
        observers.add(observer);
    }

    public final void unregisterObserver(DataObserver observer) {
        observers.remove(observer);
    }

    protected final void notifyChanged() {
        for (DataObserver observer : new ArrayList<>(observers)) {
            observer.onChanged();
        }
    }

    protected final void notifyItemRangeChanged(int positionStart, int itemCount) {
        for (DataObserver observer : new ArrayList<>(observers)) {
            observer.onItemRangeChanged(positionStart, itemCount);
        }
    }

    protected final void notifyItemRangeInserted(int positionStart, int itemCount) {
        for (DataObserver observer : new ArrayList<>(observers)) {
            observer.onItemRangeInserted(positionStart, itemCount);
        }
    }

    protected final void notifyItemRangeRemoved(int positionStart, int itemCount) {
        for (DataObserver observer : new ArrayList<>(observers)) {
            observer.onItemRangeRemoved(positionStart, itemCount);
        }
    }
}
