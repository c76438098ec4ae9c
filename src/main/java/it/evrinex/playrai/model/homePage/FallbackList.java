package it.evrinex.playrai.model.homePage;

import java.util.List;

/**
 * Sezione che contiene anche il tipo e l'id di una lista di programmi
 */
public class FallbackList extends PersonalizedHomeSection {

    /**
     * ID and type describe the program list. The inherited items are whatever the caller supplied.
     */
    private final String ID;
    private final String type;

    public FallbackList(String sectionId, String blockLabel,  List<PersonalizedHomeItem> itemsList,
                        String id, String type) {
        super(sectionId, blockLabel, itemsList);
        this.ID = id;
        this.type = type;
    }

    public String getID() {
        return ID;
    }

    public String getType() {
        return type;
    }
}
