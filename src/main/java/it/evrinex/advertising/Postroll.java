/*
 * Advertising after the content; cloneAndMerge hands a new Postroll and the source to merge.
 */
package it.evrinex.advertising;

/** Advertising played after the content. */
public class Postroll extends Advertising {

    @Override
    protected Advertising cloneAndMerge(final Advertising source) {
        final Postroll target = new Postroll();
        merge(source, target);
        return target;
    }
}
