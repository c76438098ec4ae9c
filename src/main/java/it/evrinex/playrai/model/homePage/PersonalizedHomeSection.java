/*
 * Named block of home items: a section id, a list label and the item list, stored as given so
 * later changes by the caller show up here; FallbackList extends it with an id and a type.
 */
package it.evrinex.playrai.model.homePage;

import java.util.List;

public class PersonalizedHomeSection {

    private final String sectionId;
    private final String blockLabel; //nome lista
    private final List<PersonalizedHomeItem> items;

    public PersonalizedHomeSection(String sectionId, String blockLabel, List<PersonalizedHomeItem> items){
        this.sectionId = sectionId;
        this.blockLabel = blockLabel;
        this.items = items;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getBlockLabel() {
        return blockLabel;
    }

    public List<PersonalizedHomeItem> getItems() {
        return items;
    }
}
