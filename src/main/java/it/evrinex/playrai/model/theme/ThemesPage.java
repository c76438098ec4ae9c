/*
 * Holds a page's name and ID together with its list of blocks. The list is supplied through
 * setBlocchi after construction.
 */
package it.evrinex.playrai.model.theme;

import java.util.ArrayList;
import java.util.List;

public class ThemesPage{
    private String name;
    private String ID;
    /**
     * Stays null until setBlocchi is called. getBlocchi returns this same list instance, so
     * changes made through it reach the page.
     */
    private List<BloccoThemesPage> blocchi;

    public ThemesPage(String name, String ID) {
        this.name = name;
        this.ID = ID;
    }

    public String getName() {
        return name;
    }

    public String getID() {
        return ID;
    }

    public List<BloccoThemesPage> getBlocchi(){
        return blocchi;
    }

    /**
     * Takes an ArrayList, while the getter exposes it only as a List.
     */
    public void setBlocchi(ArrayList<BloccoThemesPage> blocchi) {
        this.blocchi = blocchi;
    }
}
