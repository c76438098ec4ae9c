package it.evrinex.advertising;

/** Advertising played inside the content, at the break of its group (0 = first break). */
public class Midroll extends Advertising {

    private final int group;

    public Midroll(int group) {
        this.group = group;
    }

    public int getGroup() {
        return group;
    }

    @Override
    protected Advertising cloneAndMerge(final Advertising source) {
        final Midroll target = new Midroll(group);
        merge(source, target);
        return target;
    }
}
