package it.evrinex.model;

/** The highlights of one programme, in order of start. */
public class Highlights {

    private final Highlight[] highlights;

    public Highlights(Highlight[] highlights) {
        this.highlights = highlights;
    }

    public Highlight get(int index) {
        return highlights[index];
    }

    public int size() {
        return highlights.length;
    }
}
