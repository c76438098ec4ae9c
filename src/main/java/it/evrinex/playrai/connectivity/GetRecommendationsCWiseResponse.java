/*
 * Immutable holder of a recommendations answer: a title and the list of sections. The getters
 * return them exactly as they were passed in, and the list is stored by reference, not copied.
 */
package it.evrinex.playrai.connectivity;

import it.evrinex.playrai.model.contentwise.SectionCWiseModel;

import java.util.List;

/** Recommendations: a title and the sections of recommended items. */
public class GetRecommendationsCWiseResponse {

    private final String title;
    private final List<SectionCWiseModel> sections;

    public GetRecommendationsCWiseResponse(String title, List<SectionCWiseModel> sections) {
        this.title = title;
        this.sections = sections;
    }

    public String getTitle() {
        return title;
    }

    public List<SectionCWiseModel> getSections() {
        return sections;
    }
}
