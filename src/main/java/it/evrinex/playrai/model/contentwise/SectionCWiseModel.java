/*
 * Item list under a section id; add, size and get delegate straight to that list.
 */
package it.evrinex.playrai.model.contentwise;

import java.util.ArrayList;
import java.util.List;

public class SectionCWiseModel {

    private final String sectionId;
    private List<ItemCWiseModel> items = new ArrayList<>();

    public SectionCWiseModel() {
        sectionId = "";
    }

    public SectionCWiseModel(String sectionId, List<ItemCWiseModel> ItemsList){
        this.sectionId = sectionId;
        // Keeps the caller's list itself, so add() changes that list too, and a null list makes
        // add, size and get throw.
        this.items = ItemsList;
    }

    public String getSectionId() {
        return sectionId;
    }

    public List<ItemCWiseModel> getItems() {
        return items;
    }

    public void add(ItemCWiseModel item){
        items.add(item);
    }

    public int size(){
        return  items.size();
    }

    public ItemCWiseModel get(int i){
        return  items.get(i);
    }

}
