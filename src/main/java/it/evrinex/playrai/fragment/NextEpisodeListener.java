/*
 * Picks the next episode from a list of related episodes and shows it in the player fragment's
 * "next episode" card. It writes straight into package-visible fields of PlayraiPlayerFragment:
 * the chosen episode, then its title, subtitle and image, and the card's click action. The
 * fragment's nextEpisodeId decides which of the first two results is chosen. On an error the
 * fragment's next episode is cleared.
 */
package it.evrinex.playrai.fragment;

import com.android.volley.VolleyError;

import it.evrinex.playrai.model.related.EpisodeRelated;
import it.evrinex.util.ListenerAdapter;

class NextEpisodeListener extends ListenerAdapter<EpisodeRelated> {

    final PlayraiPlayerFragment playerFragment;

    NextEpisodeListener(PlayraiPlayerFragment fragment, Class className) {
        super(className);
        this.playerFragment = fragment ;
    }

    @Override
    public void onResponse(EpisodeRelated episodes) {
        // With at least two results and a known nextEpisodeId, the first result is taken unless
        // its id equals nextEpisodeId, and then the second is taken. Example: ids [A, B] with
        // nextEpisodeId A gives B, and with nextEpisodeId C gives A.
        if (episodes.size() > 1 && playerFragment.nextEpisodeId != null) {
            playerFragment.nextEpisode = episodes.get(0).getId().compareTo(playerFragment.nextEpisodeId) != 0 ? episodes.get(0) : episodes.get(1);
        } else if (episodes.size() > 0) {
            playerFragment.nextEpisode = episodes.get(0);
        } else {
            playerFragment.nextEpisode = null;
        }
        // Each view is checked on its own, so the title still updates when other next-episode
        // views are absent.
        if (playerFragment.txtNextTitle != null && playerFragment.nextEpisode != null) {
            playerFragment.txtNextTitle.setText(playerFragment.nextEpisode.getTitle());
        }

        if (playerFragment.txtNextDescription != null && playerFragment.nextEpisode != null) {
            playerFragment.txtNextDescription.setText(playerFragment.nextEpisode.getSubtitle());
        }

        if (playerFragment.imgNext != null && playerFragment.cardNextEpisode != null && playerFragment.nextEpisode != null && playerFragment.nextEpisode.getImage() != null) {

            String url = "";
            // The landscape image is preferred, then the 4:3 landscape image, then the square one.
            if (playerFragment.nextEpisode.getImage().getLandscape() != null)
                url = playerFragment.nextEpisode.getImage().getLandscape();
            else if (playerFragment.nextEpisode.getImage().getLandscape43() != null)
                url = playerFragment.nextEpisode.getImage().getLandscape43();
            else if (playerFragment.nextEpisode.getImage().getSquare() != null)
                url = playerFragment.nextEpisode.getImage().getSquare();

            playerFragment.getConnectivityManager().loadImage(playerFragment.imgNext, url);

            // The card only becomes clickable when it has been given an image.
            playerFragment.cardNextEpisode.setOnClickListener(v -> playerFragment.goToNextEpisode());
        }

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
        playerFragment.nextEpisode = null;
    }
}
