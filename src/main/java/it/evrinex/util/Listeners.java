package it.evrinex.util;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of listeners of one type; triggerAll hands each of them, in order of registration, to
 * trigger with the same data.
 */
public abstract class Listeners<L> {

    private final List<L> listeners;

    public Listeners() {
        listeners = new ArrayList<>();
    }

    public Listeners(int capacity) {
        listeners = new ArrayList<>(capacity);
    }

    public void addListener(L listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(L listener) {
        listeners.remove(listener);
    }

    public List<L> getListeners() {
        return listeners;
    }

    public void triggerAll(Object... data) {
        for (L listener : new ArrayList<>(listeners)) {
            trigger(listener, data);
        }
    }

    protected abstract void trigger(L listener, Object... data);
}
