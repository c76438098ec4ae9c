/*
 * Opens episode links in a video fragment, choosing the tablet or the smartphone fragment from
 * Application.isTablet(). Both public open methods funnel into one private method, which branches
 * on the link's concrete type. Links of any other type are ignored.
 */
package it.evrinex.playrai.flow;

import it.evrinex.activity.ActivityWithFragments;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.connectivity.RaiConnectivityManager;
import it.evrinex.playrai.fragment.VideoFragmentForSmartphone;
import it.evrinex.playrai.fragment.VodVideoFragmentForTablet;
import it.evrinex.playrai.model.link.LinkToEpisode;
import it.evrinex.playrai.model.tvshow.DownloadedEpisode;

public final class OfflineFlowManager implements FlowManager {
	private final ActivityWithFragments<RaiConnectivityManager> activity;

	public OfflineFlowManager(ActivityWithFragments activity) {
		this.activity = activity;
	}

	@Override
	public final void open(Link link) {
		open(link, false, false);
	}

	@Override
	public final void open(Link link, boolean replace) {
		open(link, replace, false);
	}

	private final void open(Link link, boolean overwrite, boolean offline) {
		// Downloaded episodes are tested first, so they always get arguments built from the
		// downloaded episode itself.
		if(link instanceof DownloadedEpisode) {
			DownloadedEpisode episode = (DownloadedEpisode) link;
			// Only the tablet fragment receives the overwrite flag; the smartphone arguments
			// ignore it, so replace has no effect on phones.
			if(Application.isTablet())
				activity.addContentFragment(VodVideoFragmentForTablet.class, VodVideoFragmentForTablet.createArguments(episode, overwrite));
			else
				activity.addContentFragment(VideoFragmentForSmartphone.class, VideoFragmentForSmartphone.createArguments(episode));
		} else if (link instanceof LinkToEpisode) {
			LinkToEpisode linkToEpisode = (LinkToEpisode) link;
			if(Application.isTablet())
				activity.addContentFragment(VodVideoFragmentForTablet.class, VodVideoFragmentForTablet.createArguments(linkToEpisode, overwrite));
			else
				activity.addContentFragment(VideoFragmentForSmartphone.class, VideoFragmentForSmartphone.createArguments(linkToEpisode));
		}
	}
}
