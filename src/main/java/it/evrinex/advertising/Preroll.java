/*
 * Advertising before the content; cloneAndMerge hands a new Preroll and the source to merge.
 */
package it.evrinex.advertising;

/** Advertising played before the content. */
public class Preroll extends Advertising {

    @Override
    protected Advertising cloneAndMerge(final Advertising source) {
        final Preroll target = new Preroll();
        merge(source, target);
        return target;
    }
}
