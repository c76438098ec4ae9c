package it.evrinex.advertising;

/**
 * Advertising played inside the content, at the break of its group (0 = first break). Once handed
 * to the player it is consumed: no longer active, so a later seek back doesn't play it again.
 */
public class Midroll extends Advertising {

    private final int group;
    private boolean consumed;

    public Midroll(int group) {
        this.group = group;
    }

    public int getGroup() {
        return group;
    }

    public void consume() {
        consumed = true;
    }

    @Override
    public boolean isActive() {
        return !consumed && super.isActive();
    }

    @Override
    protected Advertising cloneAndMerge(final Advertising source) {
        final Midroll target = new Midroll(group);
        merge(source, target);
        return target;
    }
}
