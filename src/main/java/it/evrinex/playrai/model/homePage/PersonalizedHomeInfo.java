package it.evrinex.playrai.model.homePage;

import java.io.Serializable;

/** The info panel of a home row: a picture, a title and a description. */
public class PersonalizedHomeInfo implements Serializable {

    private final String img;
    private final String title;
    private final String description;

    public PersonalizedHomeInfo(String img, String title, String description) {
        this.img = img;
        this.title = title;
        this.description = description;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
