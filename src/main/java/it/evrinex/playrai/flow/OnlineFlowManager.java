/*
 * Routes a navigation link to the screen that shows it, picking tablet or smartphone fragments by
 * device type. Both public open calls feed a private open that rejects null or invalid links and
 * sends protected content through a ProtectedAction. It then walks an ordered chain of instanceof
 * checks, where the first type that matches wins and returns. A ProtectedAction asks the
 * connectivity manager for the configuration and, in the response, either runs force at once or
 * shows OpenProtectedContentFragment, which may call force later. For content links, force calls
 * open again with the protection check skipped.
 */
package it.evrinex.playrai.flow;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import it.evrinex.activity.ActivityWithFragments;
import it.evrinex.media.model.LocalMovieItem;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.activity.RaiWebViewActivity;
import it.evrinex.playrai.connectivity.RaiConnectivityManager;
import it.evrinex.playrai.fragment.AzProgramsFragment;
import it.evrinex.playrai.fragment.LinkVideosFragment;
import it.evrinex.playrai.fragment.LiveFragment;
import it.evrinex.playrai.fragment.LiveVideoFragmentForTablet;
import it.evrinex.playrai.fragment.OpsFragment;
import it.evrinex.playrai.fragment.ThemeFragment;
import it.evrinex.playrai.fragment.ThemesFragmentTipPage;
import it.evrinex.playrai.fragment.TvShowFragmentForSmartphone;
import it.evrinex.playrai.fragment.TvShowFragmentForTablet;
import it.evrinex.playrai.fragment.VideoFragmentForSmartphone;
import it.evrinex.playrai.fragment.VodVideoFragmentForTablet;
import it.evrinex.playrai.model.Configuration;
import it.evrinex.playrai.model.NativeAdv;
import it.evrinex.playrai.model.atomatic.common.ElasticItems;
import it.evrinex.playrai.model.channel.Channel;
import it.evrinex.playrai.model.contentwise.ItemCWiseModel;
import it.evrinex.playrai.model.homePage.PersonalizedHomeItem;
import it.evrinex.playrai.model.link.LinkToChannel;
import it.evrinex.playrai.model.link.LinkToDirettaPage;
import it.evrinex.playrai.model.link.LinkToEpisode;
import it.evrinex.playrai.model.link.LinkToExternalBrowser;
import it.evrinex.playrai.model.link.LinkToThemes;
import it.evrinex.playrai.model.link.LinkToTvShow;
import it.evrinex.playrai.model.link.LinkToVideos;
import it.evrinex.playrai.model.menu.Menu;
import it.evrinex.playrai.model.theme.Themes;
import it.evrinex.playrai.model.thinkanalytics.ThinkAnalyticsHomeSERIESResponse;
import it.evrinex.playrai.model.thinkanalytics.ThinkAnalyticsHomeVODResponse;
import it.evrinex.playrai.model.thinkanalytics.ThinkAnalyticsRelatedResponse;
import it.evrinex.playrai.model.tvshow.Episode;
import it.evrinex.playrai.util.Constant;
import it.evrinex.util.ListenerAdapter;
import it.evrinex.util.Logger;

/**
 * Unchecked warnings are suppressed for the whole class because the constructor takes a raw
 * ActivityWithFragments and stores it in a generically typed field.
 */
@SuppressWarnings({"unchecked"})
public final class OnlineFlowManager implements FlowManager {

    // Every branch places fragments or starts activities through this activity, and
    // ProtectedAction uses its connectivity manager to fetch the configuration.
    private final ActivityWithFragments<RaiConnectivityManager> activity;

    public OnlineFlowManager(ActivityWithFragments activity) {
        this.activity = activity;
    }

    // Opens with fullscreen off and the protection check on.
    @Override
    public final void open(Link link) {
        open(link, false, false);
    }

    // Lets the caller choose fullscreen; of the destinations, only the tablet VOD fragment
    // receives the flag.
    @Override
    public final void open(Link link, boolean fullscreen) {
        open(link, fullscreen, false);

    }

    // Shared by both public overloads and by OpenProtectedContentAction.force. skipProtectionCheck
    // is true only on that second call, so an approved link goes on to its destination instead of
    // entering the gate again. Branch order matters: a link that implements several of these types
    // goes to the first branch it matches.
    private void open(Link link, boolean fullscreen, boolean skipProtectionCheck) {
        // Do not open nullish links
        if (link == null || !link.isValid()) {
            // Shows the no-content message instead of opening anything.
            OpsFragment.newInstanceForNoContent().show(activity);
            return;
        }
        // Self-firing actions are checked before the level check, so they are always wrapped and
        // always wait for the configuration, whatever their level.
        if (link instanceof ProtectedFlowAction) {
            new ProtectedActionWrapper((ProtectedFlowAction) link).fire();
            return;
        }
        // LocalMovieItem links bypass the gate even though they are ProtectedLinks, and a NONE
        // level also passes straight on to the type branches.
        if (!skipProtectionCheck
                && link instanceof ProtectedLink
                && !(link instanceof LocalMovieItem)) {
            ProtectedLink protectedLink = (ProtectedLink) link;
            if (protectedLink.getProtectionLevel() != ProtectedLink.ProtectionLevel.NONE) {
                // Opening waits until the configuration arrives; force later calls open again with
                // the check skipped and the same fullscreen flag.
                new OpenProtectedContentAction(protectedLink, fullscreen).fire();
                return;
            }
        }
        if (link instanceof Menu.Item) {
            Menu.Item menuItem = (Menu.Item) link;
            // Menu items carry their own fragment class and arguments and are placed with
            // setContentFragment, unlike most branches here, which use addContentFragment.
            activity.setContentFragment(menuItem.getFragmentClass(), menuItem.getBundle());
            return;
        }
        // A channel opens the live player on tablets and the shared video fragment on phones.
        if (link instanceof LinkToChannel) {
            if (Application.isTablet())
                activity.addContentFragment(LiveVideoFragmentForTablet.class, LiveVideoFragmentForTablet.createArguments((LinkToChannel) link));
            else
                activity.addContentFragment(VideoFragmentForSmartphone.class, VideoFragmentForSmartphone.createArguments((LinkToChannel) link));
            return;
        }
        // Episode links, from either the link package or Themes, open the tablet VOD player with
        // the fullscreen flag, or the phone video fragment.
        if (link instanceof LinkToEpisode) {
            if (Application.isTablet())
                activity.addContentFragment(VodVideoFragmentForTablet.class, VodVideoFragmentForTablet.createArguments((LinkToEpisode) link, fullscreen));
            else
                activity.addContentFragment(VideoFragmentForSmartphone.class, VideoFragmentForSmartphone.createArguments((LinkToEpisode) link));
            return;
        }
        if (link instanceof Themes.LinkToEpisode) {
            if (Application.isTablet())
                activity.addContentFragment(VodVideoFragmentForTablet.class, VodVideoFragmentForTablet.createArguments((Themes.LinkToEpisode) link, fullscreen));
            else
                activity.addContentFragment(VideoFragmentForSmartphone.class, VideoFragmentForSmartphone.createArguments((Themes.LinkToEpisode) link));
            return;
        }
        // Show links, from either package, open the tablet or the phone show page.
        if (link instanceof LinkToTvShow) {
            if (Application.isTablet())
                activity.addContentFragment(TvShowFragmentForTablet.class, TvShowFragmentForTablet.createArguments((LinkToTvShow) link));
            else
                activity.addContentFragment(TvShowFragmentForSmartphone.class, TvShowFragmentForSmartphone.createArguments((LinkToTvShow) link));
            return;
        }
        if (link instanceof Themes.LinkToTvShow) {
            if (Application.isTablet())
                activity.addContentFragment(TvShowFragmentForTablet.class, TvShowFragmentForTablet.createArguments((Themes.LinkToTvShow) link));
            else
                activity.addContentFragment(TvShowFragmentForSmartphone.class, TvShowFragmentForSmartphone.createArguments((Themes.LinkToTvShow) link));
            return;
        }
        if (link instanceof ElasticItems) {
            ElasticItems featuredLinkBox = ((ElasticItems) link);
            // viewMode is compared case-insensitively: "video" opens the player, and any other
            // value opens the show page.
            if (featuredLinkBox.getViewMode().equalsIgnoreCase("video")) {
                if (Application.isTablet())
                    activity.addContentFragment(VodVideoFragmentForTablet.class, VodVideoFragmentForTablet.createArguments(featuredLinkBox, fullscreen));
                else
                    activity.addContentFragment(VideoFragmentForSmartphone.class, VideoFragmentForSmartphone.createArguments(featuredLinkBox));
            } else {
                if (Application.isTablet())
                    activity.addContentFragment(TvShowFragmentForTablet.class, TvShowFragmentForTablet.createArguments(featuredLinkBox));
                else
                    activity.addContentFragment(TvShowFragmentForSmartphone.class, TvShowFragmentForSmartphone.createArguments(featuredLinkBox));
            }
            return;
        }
        if (link instanceof LinkToDirettaPage) {
            Bundle args = new Bundle();
            LinkToDirettaPage dir = (LinkToDirettaPage) link;
            // The live page is wrapped in a Menu.Item built here, with LiveFragment as its
            // fragment class, so it opens the same way menu entries do.
            Menu.Item item = new Menu.Item(dir.getTitle(), "", dir.getUrl(), dir.getSubtype(), false, false, LiveFragment.class);
            // The whole item is serialized into the fragment arguments under this key.
            args.putSerializable("ARGUMENT_KEY", item);
            activity.setContentFragment(item.getFragmentClass(), args);
            return;
        }
        if (link instanceof LinkToExternalBrowser) {
            // The URL goes to the system in an ACTION_VIEW intent, so whichever installed app
            // handles that URL opens it.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(((LinkToExternalBrowser) link).getUrl())));
            return;
        }
        // A–Z and single-theme links have no device-specific variant.
        if (link instanceof Themes.LinkToAz) {
            activity.addContentFragment(AzProgramsFragment.class, AzProgramsFragment.createArguments((Themes.LinkToAz) link));
            return;
        }
        if (link instanceof Themes.LinkToTheme) {
            activity.addContentFragment(ThemeFragment.class, ThemeFragment.createArguments((Themes.LinkToTheme) link));
            return;
        }
        // Plain Episode and Channel models are routed like their link counterparts above.
        if (link instanceof Episode) {
            if (Application.isTablet())
                activity.addContentFragment(VodVideoFragmentForTablet.class, VodVideoFragmentForTablet.createArguments((Episode) link, fullscreen));
            else
                activity.addContentFragment(VideoFragmentForSmartphone.class, VideoFragmentForSmartphone.createArguments((Episode) link));
            return;
        }
        if (link instanceof Channel) {
            if (Application.isTablet())
                activity.addContentFragment(LiveVideoFragmentForTablet.class, LiveVideoFragmentForTablet.createArguments(((Channel) link)));
            else
                activity.addContentFragment(VideoFragmentForSmartphone.class, VideoFragmentForSmartphone.createArguments(((Channel) link)));
            return;
        }
        if (link instanceof LinkToThemes) {
            activity.addContentFragment(ThemesFragmentTipPage.class, ThemesFragmentTipPage.createArguments((LinkToThemes) link));
            return;
        }
        if (link instanceof LinkToVideos) {
            activity.addContentFragment(LinkVideosFragment.class, LinkVideosFragment.createArguments((LinkToVideos) link));
            return;
        }
        // An ad click opens its click URL inside RaiWebViewActivity, passed as the "url" extra,
        // rather than in an outside app.
        if (link instanceof NativeAdv) {
            String clickurl = ((NativeAdv) link).getClickUrl();
            Intent browserIntent = new Intent(activity, RaiWebViewActivity.class);
            browserIntent.putExtra("url", clickurl);
            activity.startActivity(browserIntent);
            return;
        }
        // Related-content and contentwise items always open as videos.
        if (link instanceof ThinkAnalyticsRelatedResponse.TAItems) {
            if (Application.isTablet())
                activity.addContentFragment(VodVideoFragmentForTablet.class, VodVideoFragmentForTablet.createArguments((ThinkAnalyticsRelatedResponse.TAItems) link, fullscreen));
            else
                activity.addContentFragment(VideoFragmentForSmartphone.class, VideoFragmentForSmartphone.createArguments((ThinkAnalyticsRelatedResponse.TAItems) link));
            return;
        }
        if (link instanceof ItemCWiseModel) {
            if (Application.isTablet())
                activity.addContentFragment(VodVideoFragmentForTablet.class, VodVideoFragmentForTablet.createArguments((ItemCWiseModel) link, fullscreen));
            else
                activity.addContentFragment(VideoFragmentForSmartphone.class, VideoFragmentForSmartphone.createArguments((ItemCWiseModel) link));
            return;
        }

        // A personalized home item becomes a LinkToEpisode when its type link equals
        // RAITV_MEDIA_VIDEO_ITEM, and a LinkToTvShow otherwise. Its id fills both id arguments,
        // and its track id is passed on to the destination fragment.
        if (link instanceof PersonalizedHomeItem) {
            PersonalizedHomeItem personalizedItem = (PersonalizedHomeItem) link;
            if (personalizedItem.getTypeLink().equalsIgnoreCase(Constant.RAITV_MEDIA_VIDEO_ITEM)) {
                LinkToEpisode newlink = new LinkToEpisode(personalizedItem.getId(), personalizedItem.getId(), personalizedItem.getSubtitle(), personalizedItem.getUrl(), personalizedItem.getImages(), null, null, personalizedItem.getTypeLink(), personalizedItem.getSubtype(), personalizedItem.getLabel(), personalizedItem.getPathIdWithoutBaseUrl(), personalizedItem.getWeblink(), personalizedItem.getHidden());
                if (Application.isTablet())
                    activity.addContentFragment(VodVideoFragmentForTablet.class, VodVideoFragmentForTablet.createArguments(newlink, fullscreen, personalizedItem.getTrackId()));
                else
                    activity.addContentFragment(VideoFragmentForSmartphone.class, VideoFragmentForSmartphone.createArguments(newlink, personalizedItem.getTrackId()));
            } else {
                LinkToTvShow guida = new LinkToTvShow(personalizedItem.getId(), personalizedItem.getId(), personalizedItem.getSubtitle(), personalizedItem.getUrl(), personalizedItem.getImages(), false, personalizedItem.getTypeLink(), personalizedItem.getSubtype(), "", personalizedItem.getLabel(), personalizedItem.getPathIdWithoutBaseUrl(), personalizedItem.getWeblink(), personalizedItem.getHidden());
                if (Application.isTablet())
                    activity.addContentFragment(TvShowFragmentForTablet.class, TvShowFragmentForTablet.createArguments(guida, personalizedItem.getTrackId()));
                else
                    activity.addContentFragment(TvShowFragmentForSmartphone.class, TvShowFragmentForSmartphone.createArguments(guida, personalizedItem.getTrackId()));
                // These returns keep a personalized item from reaching the recommendation branches
                // or the error log.
                return;
            }
            return;
        }

        // Recommended VOD items open only when their type link is RAITV_MEDIA_VIDEO_ITEM; any
        // other type falls through to the error log.
        if (link instanceof ThinkAnalyticsHomeVODResponse.ThinkAnalyticsHomeVODItem) {
            ThinkAnalyticsHomeVODResponse.ThinkAnalyticsHomeVODItem item = (ThinkAnalyticsHomeVODResponse.ThinkAnalyticsHomeVODItem) link;
            if (item.getTypeLink().equalsIgnoreCase(Constant.RAITV_MEDIA_VIDEO_ITEM)) {
                LinkToEpisode newlink = new LinkToEpisode(item.getId(), item.getId(), item.getSubtitle(), item.getUrl(), item.getImage(), null, null, item.getTypeLink(), item.getSubtype(), item.getLabel(), item.getPathIdWithoutBaseUrl(), item.getWeblink(), item.getHidden());
                if (Application.isTablet())
                    activity.addContentFragment(VodVideoFragmentForTablet.class, VodVideoFragmentForTablet.createArguments(newlink, fullscreen, item.getTrackId()));
                else
                    activity.addContentFragment(VideoFragmentForSmartphone.class, VideoFragmentForSmartphone.createArguments(newlink, item.getTrackId()));
                return;
            }
        } else if (link instanceof ThinkAnalyticsHomeSERIESResponse.ThinkAnalyticsHomeSERIESItem) {
            ThinkAnalyticsHomeSERIESResponse.ThinkAnalyticsHomeSERIESItem series = (ThinkAnalyticsHomeSERIESResponse.ThinkAnalyticsHomeSERIESItem) link;
            // Recommended series open only when their type link is PLR_PROGRAMMA_PAGE, with an
            // empty track id; any other type falls through to the error log.
            if (series.getTypeLink().equalsIgnoreCase(Constant.PLR_PROGRAMMA_PAGE)) {
                LinkToTvShow guida = new LinkToTvShow(series.getId(), series.getId(), series.getSubtitle(), series.getUrl(), series.getImage(), false, series.getTypeLink(), series.getSubtype(), "", series.getLabel(), series.getPathIdWithoutBaseUrl(), series.getWeblink(), series.getHidden());
                if (Application.isTablet())
                    activity.addContentFragment(TvShowFragmentForTablet.class, TvShowFragmentForTablet.createArguments(guida, ""));
                else
                    activity.addContentFragment(TvShowFragmentForSmartphone.class, TvShowFragmentForSmartphone.createArguments(guida, ""));
                return;
            }
        }

        // Reached when no branch matched, or when a recommendation item had an unhandled type;
        // nothing is shown to the user.
        Logger.error("Cannot open link " + link.getClass());
    }

    // Gates a ProtectedFlowAction: the action's own level drives the decision, and force simply
    // fires the action.
    private class ProtectedActionWrapper extends ProtectedAction {
        private final ProtectedFlowAction action;

        private ProtectedActionWrapper(ProtectedFlowAction action) {
            this.action = action;
        }

        @Override
        void force() {
            action.fire();
        }

        @Override
        ProtectedLink.ProtectionLevel getProtectionLevel() {
            return action.getProtectionLevel();
        }
    }

    // Gates a content link: force calls open again with the check skipped and keeps the original
    // fullscreen choice.
    private class OpenProtectedContentAction extends ProtectedAction {
        private final ProtectedLink link;
        private final boolean fullscreen;

        private OpenProtectedContentAction(ProtectedLink link, boolean fullscreen) {
            this.link = link;
            this.fullscreen = fullscreen;
        }

        @Override
        void force() {
            open(link, fullscreen, true);
        }

        @Override
        ProtectedLink.ProtectionLevel getProtectionLevel() {
            return link.getProtectionLevel();
        }
    }

    // Base class for gated operations; as the configuration listener, it decides in onResponse
    // between running force at once and showing the login prompt.
    abstract class ProtectedAction extends ListenerAdapter<Configuration> {

        ProtectedAction() {
            super(OnlineFlowManager.class);
        }

        final void fire() {
            // Only requests the configuration, with this object as listener; the actual decision
            // happens in onResponse.
            activity.getConnectivityManager().getConfiguration(this);
        }

        /**
         * Carries out the gated operation with no further checks; it is called from onResponse or
         * from OpenProtectedContentFragment.
         */
        abstract void force();

        abstract ProtectedLink.ProtectionLevel getProtectionLevel();

        /**
         * Lets OpenProtectedContentFragment add itself through the same activity.
         */
        final void addContentFragment(Fragment fragment) {
            activity.addContentFragment(fragment);
        }

        /**
         * The checks run in this order. Optional content opens at once when the user has an
         * optional login. Otherwise, a user who is not logged in gets the prompt, but only when
         * the configuration enables user login. Every other case, including a logged-in user or
         * login turned off, runs force.
         */
        @Override
        public final void onResponse(Configuration response) {
            // Optional-login content opens directly when the user is already optionally logged in
            if(getProtectionLevel() == ProtectedLink.ProtectionLevel.LOGIN_OPTIONAL && Application.getUserController().isOptionalLoggedIn()) {
                force();
            } else if (!Application.getUserController().isLoggedIn() && response.getUserServices().isUserLoginEnabled()) {
                // The fragment may still force the action without showing itself if a trial was
                // chosen earlier for optional content.
                OpenProtectedContentFragment.showIfNeeded(this);
            } else {
                force();
            }
        }
    }
}
