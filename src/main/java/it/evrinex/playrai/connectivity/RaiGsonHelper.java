/*
 * Sets up the app's Gson by overriding GsonHelper.registerTypeAdapters. The parent's registrations
 * run first; then each model class is bound to its adapter through the inherited
 * registerTypeAdapter helper. Every call creates a new adapter instance, so no adapter is shared
 * between two types. No class is registered twice in this method, so the calls after the super
 * call can be reordered without changing the result. Request classes in this package, such as
 * PathRequest, PrivacyPolicyRequest and PostPersonalizedHPRequest, name response classes that are
 * registered here.
 */
package it.evrinex.playrai.connectivity;

import com.google.gson.GsonBuilder;

import it.evrinex.connectivity.GsonHelper;
import it.evrinex.playrai.connectivity.gson.AZProgramsDeserializer;
import it.evrinex.playrai.connectivity.gson.AtomaticDeleteDeserializer;
import it.evrinex.playrai.connectivity.gson.AtomaticProgDeserializer;
import it.evrinex.playrai.connectivity.gson.AtomaticSearchDetailDeserializer;
import it.evrinex.playrai.connectivity.gson.AvailabilitySerializerAndDeserializer;
import it.evrinex.playrai.connectivity.gson.ChannelDeserializer;
import it.evrinex.playrai.connectivity.gson.ChannelsConfigurationDeserializer;
import it.evrinex.playrai.connectivity.gson.ChannelsMenuItemDeserializer;
import it.evrinex.playrai.connectivity.gson.ConfigurationDeserializer;
import it.evrinex.playrai.connectivity.gson.EpisodeDeserializer;
import it.evrinex.playrai.connectivity.gson.EpisodeRelatedDeserializer;
import it.evrinex.playrai.connectivity.gson.FallbackListoDeserializer;
import it.evrinex.playrai.connectivity.gson.GetRecommendationsCWiseResponseDeserializer;
import it.evrinex.playrai.connectivity.gson.GetSessionCWiseResponseDeserializer;
import it.evrinex.playrai.connectivity.gson.GigyaLoginResponseDeserializer;
import it.evrinex.playrai.connectivity.gson.HomePageDeserializer;
import it.evrinex.playrai.connectivity.gson.IsTrialExpiredDeserializer;
import it.evrinex.playrai.connectivity.gson.ItemImageDeserializer;
import it.evrinex.playrai.connectivity.gson.LastSearched;
import it.evrinex.playrai.connectivity.gson.LastSearchedDeserializer;
import it.evrinex.playrai.connectivity.gson.LinkToEpisodeDeserializer;
import it.evrinex.playrai.connectivity.gson.LinkToTvShowDeserializer;
import it.evrinex.playrai.connectivity.gson.LoginResponseDeserializer;
import it.evrinex.playrai.connectivity.gson.MenuDeserializer;
import it.evrinex.playrai.connectivity.gson.NativeDeserializer;
import it.evrinex.playrai.connectivity.gson.PersonalizedHomePageDeserializer;
import it.evrinex.playrai.connectivity.gson.PersonalizedInfoDeserializer;
import it.evrinex.playrai.connectivity.gson.PersonalizedItemDeserializer;
import it.evrinex.playrai.connectivity.gson.PersonalizedSectionDeserializer;
import it.evrinex.playrai.connectivity.gson.PrivacyPolicyResponseDeserializer;
import it.evrinex.playrai.connectivity.gson.RecoverPasswordDeserializer;
import it.evrinex.playrai.connectivity.gson.ScheduleForChannelDeserializer;
import it.evrinex.playrai.connectivity.gson.SeasonDeserializer;
import it.evrinex.playrai.connectivity.gson.ServiceResponseDeserializer;
import it.evrinex.playrai.connectivity.gson.StatisticheDeserializer;
import it.evrinex.playrai.connectivity.gson.SummaryStatsDeserializer;
import it.evrinex.playrai.connectivity.gson.ThemeDeserializer;
import it.evrinex.playrai.connectivity.gson.ThemesDeserializer;
import it.evrinex.playrai.connectivity.gson.ThemesPageDeserializer;
import it.evrinex.playrai.connectivity.gson.ThinkAnalyticsHomeSERIESDeserializer;
import it.evrinex.playrai.connectivity.gson.ThinkAnalyticsHomeVODDeserializer;
import it.evrinex.playrai.connectivity.gson.ThinkAnalyticsNextDeserializer;
import it.evrinex.playrai.connectivity.gson.ThinkAnalyticsRelatedDeserializer;
import it.evrinex.playrai.connectivity.gson.TrackCWiseResponseDeserializer;
import it.evrinex.playrai.connectivity.gson.TvShowDeserializer;
import it.evrinex.playrai.connectivity.gson.UALoginResponseDeserializer;
import it.evrinex.playrai.connectivity.gson.UpdateProfileResponseDeserializer;
import it.evrinex.playrai.connectivity.gson.UserFavoriteProgramsDeserializer;
import it.evrinex.playrai.connectivity.gson.UserInformationDeserializer;
import it.evrinex.playrai.connectivity.gson.UserLastSeensDeserializer;
import it.evrinex.playrai.connectivity.gson.UserSeeAftersDeserializer;
import it.evrinex.playrai.connectivity.gson.UserSeeksSerializerAndDeserializer;
import it.evrinex.playrai.connectivity.gson.UserUAResponseDeserializer;
import it.evrinex.playrai.connectivity.gson.WakeUpsDeserializer;
import it.evrinex.playrai.model.Configuration;
import it.evrinex.playrai.model.ItemImage;
import it.evrinex.playrai.model.NativeAdv;
import it.evrinex.playrai.model.ServiceResponse;
import it.evrinex.playrai.model.atomatic.AtomaticDeleteResponse;
import it.evrinex.playrai.model.atomatic.AtomaticProg;
import it.evrinex.playrai.model.atomatic.AtomaticSearchDetailResponse;
import it.evrinex.playrai.model.availability.Availability;
import it.evrinex.playrai.model.channel.Channel;
import it.evrinex.playrai.model.channel.ChannelsConfiguration;
import it.evrinex.playrai.model.channel.ChannelsMenuItem;
import it.evrinex.playrai.model.homePage.FallbackList;
import it.evrinex.playrai.model.homePage.HomePage;
import it.evrinex.playrai.model.homePage.PersonalizedHomeInfo;
import it.evrinex.playrai.model.homePage.PersonalizedHomeItem;
import it.evrinex.playrai.model.homePage.PersonalizedHomePage;
import it.evrinex.playrai.model.homePage.PersonalizedHomeSection;
import it.evrinex.playrai.model.homePage.Statistiche;
import it.evrinex.playrai.model.link.LinkToEpisode;
import it.evrinex.playrai.model.link.LinkToTvShow;
import it.evrinex.playrai.model.menu.Menu;
import it.evrinex.playrai.model.notifyme.WakeUps;
import it.evrinex.playrai.model.related.EpisodeRelated;
import it.evrinex.playrai.model.schedule.ScheduleForChannel;
import it.evrinex.playrai.model.social.GigyaLoginResponse;
import it.evrinex.playrai.model.social.LoginResponse;
import it.evrinex.playrai.model.social.RecoverPasswordResponse;
import it.evrinex.playrai.model.social.UALoginResponse;
import it.evrinex.playrai.model.social.UpdateProfileResponse;
import it.evrinex.playrai.model.theme.AZProgram;
import it.evrinex.playrai.model.theme.Theme;
import it.evrinex.playrai.model.theme.Themes;
import it.evrinex.playrai.model.theme.ThemesPage;
import it.evrinex.playrai.model.thinkanalytics.ThinkAnalyticsHomeSERIESResponse;
import it.evrinex.playrai.model.thinkanalytics.ThinkAnalyticsHomeVODResponse;
import it.evrinex.playrai.model.thinkanalytics.ThinkAnalyticsNextResponse;
import it.evrinex.playrai.model.thinkanalytics.ThinkAnalyticsRelatedResponse;
import it.evrinex.playrai.model.tvshow.Episode;
import it.evrinex.playrai.model.tvshow.Season;
import it.evrinex.playrai.model.tvshow.TvShow;
import it.evrinex.playrai.model.user.Favorites;
import it.evrinex.playrai.model.user.IsTrialExpired;
import it.evrinex.playrai.model.user.UserInformation;
import it.evrinex.playrai.model.user.UserLastSeens;
import it.evrinex.playrai.model.user.UserSeeAfters;
import it.evrinex.playrai.model.user.UserSeeks;
import it.evrinex.playrai.model.user.UserSummaryStats;

public class RaiGsonHelper extends GsonHelper {

    
    @Override
    protected void registerTypeAdapters(GsonBuilder gsonBuilder) {
        // This runs before the app's own registrations. With GsonBuilder, an adapter registered
        // later for the same type takes precedence over an earlier one. So if the parent and this
        // method both registered a class, the adapter given below would handle it.
        super.registerTypeAdapters(gsonBuilder);
        // Each binding is keyed by its class literal, and the adapter's name plays no part in
        // matching. To find what parses a type, search for its .class in this method. Once a
        // binding is on the builder, Gson uses it wherever it meets that class, including as a
        // field of an object it builds by reflection. The catalogue models come first: channels,
        // images, links, shows, channel configuration and menu items, seasons, schedules,
        // configuration and episodes.
        registerTypeAdapter(gsonBuilder, Channel.class, new ChannelDeserializer());
        registerTypeAdapter(gsonBuilder, ItemImage.class, new ItemImageDeserializer());
        registerTypeAdapter(gsonBuilder, LinkToEpisode.class, new LinkToEpisodeDeserializer());
        registerTypeAdapter(gsonBuilder, LinkToTvShow.class, new LinkToTvShowDeserializer());
        registerTypeAdapter(gsonBuilder, TvShow.class, new TvShowDeserializer());
        registerTypeAdapter(gsonBuilder, ChannelsConfiguration.class, new ChannelsConfigurationDeserializer());
        registerTypeAdapter(gsonBuilder, ChannelsMenuItem.class, new ChannelsMenuItemDeserializer());
        registerTypeAdapter(gsonBuilder, Season.class, new SeasonDeserializer());
        registerTypeAdapter(gsonBuilder, ScheduleForChannel.class, new ScheduleForChannelDeserializer());
        registerTypeAdapter(gsonBuilder, Configuration.class, new ConfigurationDeserializer());
        registerTypeAdapter(gsonBuilder, Episode.class, new EpisodeDeserializer());

        // LastSearched is imported from the gson package, next to its deserializer, not from the
        // model packages like the other types here.
        registerTypeAdapter(gsonBuilder, AtomaticProg.class, new AtomaticProgDeserializer());
        registerTypeAdapter(gsonBuilder, LastSearched.class, new LastSearchedDeserializer());

        // The theme group follows. AZProgram is bound to AZProgramsDeserializer, whose name is
        // plural, and that adapter handles every AZProgram value Gson reads.
        registerTypeAdapter(gsonBuilder, Themes.class, new ThemesDeserializer());
        registerTypeAdapter(gsonBuilder, ThemesPage.class, new ThemesPageDeserializer());
        registerTypeAdapter(gsonBuilder, Theme.class, new ThemeDeserializer());
        registerTypeAdapter(gsonBuilder, AZProgram.class, new AZProgramsDeserializer());

        // Login and user-data responses. Two adapter names differ from their models:
        // UserSummaryStats takes SummaryStatsDeserializer, and Favorites takes
        // UserFavoriteProgramsDeserializer.
        registerTypeAdapter(gsonBuilder, EpisodeRelated.class, new EpisodeRelatedDeserializer());
        registerTypeAdapter(gsonBuilder, GigyaLoginResponse.class, new GigyaLoginResponseDeserializer());
        registerTypeAdapter(gsonBuilder, LoginResponse.class, new LoginResponseDeserializer());
        registerTypeAdapter(gsonBuilder, UserInformation.class, new UserInformationDeserializer());
        registerTypeAdapter(gsonBuilder, UserSummaryStats.class, new SummaryStatsDeserializer());
        registerTypeAdapter(gsonBuilder, Favorites.class, new UserFavoriteProgramsDeserializer());
        registerTypeAdapter(gsonBuilder, WakeUps.class, new WakeUpsDeserializer());

        registerTypeAdapter(gsonBuilder, UserSeeAfters.class, new UserSeeAftersDeserializer());
        // PathRequest and PostRequest both pass ServiceResponse.class as their response type.
        // Changes to what this deserializer builds therefore reach their listeners.
        registerTypeAdapter(gsonBuilder, ServiceResponse.class, new ServiceResponseDeserializer());
        registerTypeAdapter(gsonBuilder, UserLastSeens.class, new UserLastSeensDeserializer());
        registerTypeAdapter(gsonBuilder, UpdateProfileResponse.class, new UpdateProfileResponseDeserializer());
        // HomePage and Statistiche are the plain home page types. The personalized home page types
        // get separate registrations further down.
        registerTypeAdapter(gsonBuilder, HomePage.class, new HomePageDeserializer());
        registerTypeAdapter(gsonBuilder, Statistiche.class, new StatisticheDeserializer());

        // Of Menu, UserSeeks, RecoverPasswordResponse and Availability, two adapters also
        // serialize. Writing UserSeeks or Availability to JSON goes through them as well as
        // reading.
        registerTypeAdapter(gsonBuilder, Menu.class, new MenuDeserializer());
        // Both a serializer and a deserializer: the overload for such adapters takes it.
        registerTypeAdapter(gsonBuilder, UserSeeks.class, new UserSeeksSerializerAndDeserializer());

        registerTypeAdapter(gsonBuilder, RecoverPasswordResponse.class, new RecoverPasswordDeserializer());
        // Same overload as for UserSeeks.
        registerTypeAdapter(gsonBuilder, Availability.class, new AvailabilitySerializerAndDeserializer());

        registerTypeAdapter(gsonBuilder, IsTrialExpired.class, new IsTrialExpiredDeserializer());
        registerTypeAdapter(gsonBuilder, NativeAdv.class, new NativeDeserializer());
        registerTypeAdapter(gsonBuilder, UALoginResponse.class, new UALoginResponseDeserializer());
        // TrackCWiseResponse, GetRecommendationsCWiseResponse, GetSessionCWiseResponse and
        // UserUAResponse have no import, so they resolve to classes in this same package.
        registerTypeAdapter(gsonBuilder, TrackCWiseResponse.class, new TrackCWiseResponseDeserializer());
        registerTypeAdapter(gsonBuilder, GetRecommendationsCWiseResponse.class, new GetRecommendationsCWiseResponseDeserializer());
        registerTypeAdapter(gsonBuilder, GetSessionCWiseResponse.class, new GetSessionCWiseResponseDeserializer());
        // PrivacyPolicyRequest names PrivacyPolicyResponse.class as its response type.
        registerTypeAdapter(gsonBuilder, PrivacyPolicyResponse.class, new PrivacyPolicyResponseDeserializer());
        registerTypeAdapter(gsonBuilder, UserUAResponse.class, new UserUAResponseDeserializer());
        // PostPersonalizedHPRequest names PersonalizedHomePage.class as its response type. The
        // section, item and info types it holds each get their own deserializer on the next lines.
        registerTypeAdapter(gsonBuilder, PersonalizedHomePage.class, new PersonalizedHomePageDeserializer());
        registerTypeAdapter(gsonBuilder, PersonalizedHomeSection.class, new PersonalizedSectionDeserializer());
        registerTypeAdapter(gsonBuilder, PersonalizedHomeItem.class, new PersonalizedItemDeserializer());
        registerTypeAdapter(gsonBuilder, PersonalizedHomeInfo.class, new PersonalizedInfoDeserializer());
        // FallbackList is bound to FallbackListoDeserializer as named. The two Atomatic responses
        // that follow sit apart from AtomaticProg, which is registered near the top.
        registerTypeAdapter(gsonBuilder, FallbackList.class, new FallbackListoDeserializer());
        registerTypeAdapter(gsonBuilder, AtomaticDeleteResponse.class, new AtomaticDeleteDeserializer());
        registerTypeAdapter(gsonBuilder, AtomaticSearchDetailResponse.class, new AtomaticSearchDetailDeserializer());
        // Four ThinkAnalytics response types, each with its own deserializer: home VOD, home
        // SERIES, related and next.
        registerTypeAdapter(gsonBuilder, ThinkAnalyticsHomeVODResponse.class, new ThinkAnalyticsHomeVODDeserializer());
        registerTypeAdapter(gsonBuilder, ThinkAnalyticsHomeSERIESResponse.class, new ThinkAnalyticsHomeSERIESDeserializer());
        registerTypeAdapter(gsonBuilder, ThinkAnalyticsRelatedResponse.class, new ThinkAnalyticsRelatedDeserializer());
        registerTypeAdapter(gsonBuilder, ThinkAnalyticsNextResponse.class, new ThinkAnalyticsNextDeserializer());
	}
}
