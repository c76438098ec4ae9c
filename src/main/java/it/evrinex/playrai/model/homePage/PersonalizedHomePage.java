package it.evrinex.playrai.model.homePage;

import java.util.List;

/** The personalised home: a title and its sections, in server order. */
public class PersonalizedHomePage {

    private final String title;
    private final List<PersonalizedHomeSection> sections;

    public PersonalizedHomePage(String title, List<PersonalizedHomeSection> sections) {
        this.title = title;
        this.sections = sections;
    }

    public String getTitle() {
        return title;
    }

    public List<PersonalizedHomeSection> getSections() {
        return sections;
    }
}
