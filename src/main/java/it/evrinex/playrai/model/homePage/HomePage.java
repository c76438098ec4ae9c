/*
 * Ordered collection of Statistiche blocks; getContents returns the live list, so changes made
 * through it affect this page.
 */
package it.evrinex.playrai.model.homePage;

import java.util.ArrayList;

public class HomePage {

    private final ArrayList<Statistiche> contents;

    public HomePage() {
        this.contents = new ArrayList<>();

    }

    public ArrayList<Statistiche> getContents() {
        return contents;
    }

    public void add(Statistiche statistiche){
        contents.add(statistiche);
    }


}
