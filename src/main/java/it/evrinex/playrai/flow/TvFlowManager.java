/*
 * Routes a navigation link to the TV activity's content area. A valid link is matched by its
 * runtime type to a fragment class and an argument bundle; a null or invalid link shows the
 * no-content dialog instead. Menu items replace the current content, while every other handled
 * type stacks a fragment through addContentFragment. Both public open overloads funnel into one
 * private method.
 */
package it.evrinex.playrai.flow;

import it.evrinex.activity.TvActivityWithFragments;
import it.evrinex.playrai.connectivity.RaiConnectivityManager;
import it.evrinex.playrai.fragment.OpsFragment;
import it.evrinex.playrai.fragment.ThemesFragmentForTv;
import it.evrinex.playrai.fragment.TvShowFragmentForTv;
import it.evrinex.playrai.fragment.VideoFragmentForTv;
import it.evrinex.playrai.model.channel.Channel;
import it.evrinex.playrai.model.link.LinkToChannel;
import it.evrinex.playrai.model.link.LinkToEpisode;
import it.evrinex.playrai.model.link.LinkToThemes;
import it.evrinex.playrai.model.link.LinkToTvShow;
import it.evrinex.playrai.model.link.LinkToVideos;
import it.evrinex.playrai.model.link.ServiceLink;
import it.evrinex.playrai.model.menu.Menu;
import it.evrinex.playrai.model.theme.Themes;
import it.evrinex.playrai.model.tvshow.Episode;
import it.evrinex.util.Logger;

public final class TvFlowManager implements FlowManager {

	/**
	 * Host activity that owns the content container; every fragment opened here is placed through
	 * it.
	 */
	private final TvActivityWithFragments<RaiConnectivityManager> activity;

	public TvFlowManager(TvActivityWithFragments activity) {
		this.activity = activity;
	}

	/**
	 * @param link the link to open
	 */
	@Override
	public final void open(Link link) {
		// Same as the two-argument overload with addToBackstack set to false.
		open(link, false, false);
	}

	/**
	 * @param link the link to open
	 * @param addToBackstack whether to add to the back stack
	 */
	@Override
	public final void open(Link link, boolean addToBackstack) {
		open(link, addToBackstack, false);
	}

	/**
	 * The instanceof checks run top to bottom and the first match wins, so an object that is both
	 * a LinkToChannel and an Episode opens as a LinkToChannel. A valid link of any other type is
	 * only logged, and nothing is shown.
	 */
	private void open(Link link, boolean addToBackstack, boolean forceFullProgram) {
		if (link != null && link.isValid()) {
			// Menu items carry their own fragment class and bundle. They use setContentFragment
			// rather than addContentFragment, so they replace the content instead of stacking on
			// it.
			if (link instanceof Menu.Item) {
				Menu.Item item = (Menu.Item) link;
				this.activity.setContentFragment(item.getFragmentClass(),item.getBundle());
			} else if (link instanceof LinkToChannel) {
                this.activity.addContentFragment(VideoFragmentForTv.class, VideoFragmentForTv.createArguments((LinkToChannel) link));
            }else if (link instanceof LinkToEpisode) {
					this.activity.addContentFragment(VideoFragmentForTv.class, VideoFragmentForTv.createArguments((LinkToEpisode) link));
            }
			else if (link instanceof Episode){
				this.activity.addContentFragment(VideoFragmentForTv.class, VideoFragmentForTv.createArguments((Episode) link));
			}
			else if (link instanceof Channel){
				this.activity.addContentFragment(VideoFragmentForTv.class, VideoFragmentForTv.createArguments((Channel) link));
			}
			else if (link instanceof LinkToTvShow) {
				this.activity.addContentFragment(TvShowFragmentForTv.class, TvShowFragmentForTv.createArguments((LinkToTvShow) link));
			}
			else if (link instanceof LinkToThemes || link instanceof Themes.LinkToTheme || link instanceof LinkToVideos) {
				this.activity.addContentFragment(ThemesFragmentForTv.class, ThemesFragmentForTv.createArguments((ServiceLink.Link) link));
			}
			else {
				Logger.error("Cannot open link " + link.getClass());
			}
		} else {
			// Reached when the link is null or isValid returns false; the dialog is shown over the
			// hosting activity.
			OpsFragment.newInstanceForNoContent().show(activity);
		}
	}

}
