package it.evrinex.playrai.model.related;

import it.evrinex.playrai.model.link.LinkToEpisode;
import it.evrinex.playrai.model.link.ServiceLink;

/**
 * Get the episode but with related content (items)
 */
public class EpisodeRelated extends ServiceLink<LinkToEpisode> {
}
