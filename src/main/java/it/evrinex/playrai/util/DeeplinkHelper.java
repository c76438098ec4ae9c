/*
 * Turns an incoming view intent into a navigation link object, or null when nothing matches.
 * toLink reads the path and channel query parameters and dispatches on the URI host: custom hosts
 * map straight to a channel, episode, LinkToAz, show or menu-page link, while the web hosts go to
 * toAndroidAppLink, which matches the URL path against keyword arrays from the configuration.
 * Every menu-page link is built by menuItem from a page subtype and an optional URL, and one case
 * reads the navigation drawer's static menu.
 */
package it.evrinex.playrai.util;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import it.evrinex.playrai.flow.Link;
import it.evrinex.playrai.fragment.NavigationDrawerFragment;
import it.evrinex.playrai.model.Configuration;
import it.evrinex.playrai.model.VideoDefinitionEnum;
import it.evrinex.playrai.model.channel.Channel;
import it.evrinex.playrai.model.link.LinkToEpisode;
import it.evrinex.playrai.model.link.LinkToTvShow;
import it.evrinex.playrai.model.menu.Menu;
import it.evrinex.playrai.model.theme.Themes;

import java.io.Serializable;

public class DeeplinkHelper {

    /**
     * result delle varie deeplink (canali, episodi, programmi, ..)
     *
     * @param configuration
     * @param intent
     * @param <T>
     * @return
     */
    public static <T extends Link & Serializable> T toLink(Configuration configuration, Intent intent) {
        // Only ACTION_VIEW intents are handled; any other action returns null before the data URI
        // is read.
        if(!Intent.ACTION_VIEW.equals(intent.getAction())) {
            return null;
        }

        Uri uri = intent.getData();
        // The path parameter goes through relativizeUrl, while the channel name is used exactly as
        // received.
        String path = configuration.relativizeUrl(uri.getQueryParameter("path"));
        String channelName = uri.getQueryParameter("canale");

        // A URI with no host yields null; the string switch uses equals, so the host must match a
        // case label exactly, case included.
        if (uri.getHost() != null) {
            switch (uri.getHost()) {
                case "www.dradelix.it":
                case "dradelix.it":
                    return toAndroidAppLink(configuration, intent);

                case "dirette":
                    // Without a channel parameter this opens the diretta page item with no URL;
                    // otherwise a Channel is built, with an empty path replaced by the fixed
                    // string "emty_path_id".
                    if (channelName == null) return menuItem("DradeLix Diretta Page", null); //direttaPage
                    if(TextUtils.isEmpty(path)) path = "emty_path_id";
                    return (T) new Channel(null, channelName, 0, null,
                            null, path, null, null, null, null, null, null, null, null, null,
                            null, null, null, null, null, null, null);

                case "vod":
                    // The vod, programmi and tipologia cases need a path and return null without
                    // one, while elencoaz and genere pass a null path through.
                    if (path == null) return null;
                    return (T) new LinkToEpisode(null, null, null, path, null,
                            null, VideoDefinitionEnum.SD, null, null, null, null, null, null);

                case "elencoaz":
                    return (T) new Themes.LinkToAz(null, null, null, path, null,
                            null, null, null, null, null);

                case "guidatv":
                    return menuItem("Palinsesto Page", null); //guidaTvPage

                case "programmi":
                    if (path == null) return null;
                    return (T) new LinkToTvShow(null, null, null, path, null,
                            false, null, null, null, null, null, null, null);

                case "tipologia":
                    if (path == null) return null;
                    return menuItem("DradeLix Tipologia Page", path);

                case "genere":
                    return menuItem("DradeLix Genere Page", path);

                default: return null;
            }
        }

        return null;
    }

    /**
     * The subtype string selects the target page and the URL may be null; the result is cast to
     * whatever link type the caller expects.
     */
    private static <T extends Link & Serializable> T menuItem(String subtype, String url) {
        return (T) Menu.createOpenItem(null, null, url, subtype,
                false, false);
    }

    private static <T extends Link & Serializable> T toAndroidAppLink(Configuration configuration, Intent intent) {
        if (intent == null || intent.getData() == null || intent.getData().getPath() == null)
            return null;

        // Only the URI path is kept, so any query string of the incoming URL is dropped and
        // "?json" is appended before relativizing.
        String urlString = configuration.relativizeUrl(intent.getData().getPath() + "?json");
        // This rewrite runs before any matching, so it can change which group matches; groups are
        // then tried in a fixed order (elencoaz, vod, diretta, programma, tipologia, genere,
        // guidatv) and the first with a keyword anywhere in the URL wins.
        urlString = containsSocialVideo(urlString, configuration.getAndroidAppLink().getVod());

        //Mappa URL pagina catalogo az -> pagina catalogo az
        if (checkAppLink(urlString, configuration.getAndroidAppLink().getElencoaz())) {

            // An elencoaz URL mentioning programmi in any case opens LinkToAz on the search
            // service; otherwise a tipologia keyword opens that type page, and with none it falls
            // back to the same LinkToAz.
            if (urlString.toLowerCase().contains("programmi")) {
                urlString = configuration.relativizeUrl(configuration.getSearchService());
                return (T) new Themes.LinkToAz(null, null, null, urlString, null,
                        null, null, null, null, null);
            } else {
                String tipologiaDeeplink = getAppLinkType(urlString, configuration.getAndroidAppLink().getTipologia()); //deeplink of the ui type
                if(TextUtils.isEmpty(tipologiaDeeplink)) {
                    urlString = configuration.relativizeUrl(configuration.getSearchService());
                    return (T) new Themes.LinkToAz(null, null, null, urlString, null,
                            null, null, null, null, null);
                } else {
                    String key = tipologiaDeeplink;
                    // Cuts the URL at the first occurrence of the keyword and re-appends it with
                    // "?json": "/a/film/b?json" with keyword "film" gives "/a/film?json".
                    urlString = urlString.split(key)[0] + key + "?json";

                    if (urlString != null) {
                        return (T) menuItem("DradeLix Tipologia Page", urlString);
                    } else {
                        return null;
                    }
                }
            }
        }
        //mappatura path link vod socialVideo -> link esterno integrato
        else if (checkAppLink(urlString, configuration.getAndroidAppLink().getVod())) {
            if (urlString == null) return null;
            return (T) new LinkToEpisode(null, null, null, urlString, null,
                    null, VideoDefinitionEnum.SD, null, null, null, null, null, null);
        }
        //mappatura path diretta
        else if (checkAppLink(urlString, configuration.getAndroidAppLink().getDiretta())) {

            // The last segment of the original path names the channel, e.g. "/dirette/canale1"
            // gives "canale1"; a last segment containing dirette opens the diretta page instead.
            String urlSplit[] = intent.getData().getPath().split("/");
            String path = urlSplit[urlSplit.length-1];
            if(path != null && !path.isEmpty() && !path.toLowerCase().contains("dirette")) {
                if(TextUtils.isEmpty(urlString)) urlString = "emty_path_id";
                return (T) new Channel(null, path, 0, null,
                        null, urlString, null, null, null, null, null, null, null, null,
                        null, null, null, null, null, null, null, null);
            } else {
                String diretta = null;
                // The page URL comes from the first drawer menu item whose subtype matches,
                // ignoring case; if the menu is not loaded or has no such item, the URL stays
                // null.
                if (NavigationDrawerFragment.getMenu() != null) {
                    for (int i = 0; i < NavigationDrawerFragment.getMenu().size(); i++) {
                        if("DradeLix Diretta Page".equalsIgnoreCase(NavigationDrawerFragment.getMenu().get(i).getSubType())) {
                            diretta = NavigationDrawerFragment.getMenu().get(i).getUrl();
                            break;
                        }
                    }
                }
                return menuItem("DradeLix Diretta Page", diretta) ;
            }
        }
        //mappatura programma (search)
        else if (checkAppLink(urlString, configuration.getAndroidAppLink().getProgramma())) {

            //mappatura su url .../programmi?json
            if (!urlString.endsWith("programmi?json") && !urlString.endsWith("programmi/?json")) {

                String urlMappato = "";
                // Keeps the segments before the first one containing episodi and appends "/?json";
                // a leading empty segment adds nothing, so "/programmi/show/episodi/1?json"
                // becomes "programmi/show/?json" without its leading slash.
                if(urlString.contains("episodi")) {
                    String[] split = urlString.split("/");
                    for (String path:split) {
                        if (path.contains("episodi")) {
                            urlMappato += "/?json";
                            break;
                        }
                        if (TextUtils.isEmpty(urlMappato)) {
                            urlMappato = path;
                        } else {
                            urlMappato += "/" + path;
                        }
                    }
                } else {
                    urlMappato = urlString;
                }
                urlString = urlMappato;

                if(urlString == null) return null;

                return (T) new LinkToTvShow(null, null, null, urlString, null,
                        false, null, null, null, null, null, null, null);

            } else {
                urlString = configuration.relativizeUrl(configuration.getSearchService());
                return (T) new Themes.LinkToAz(null, null, null, urlString, null,
                        null, null, null, null, null);
            }
        }
        //mappatura tipologia (search)
        else if (checkAppLink(urlString, configuration.getAndroidAppLink().getTipologia())) {
            if (urlString != null) {
                return (T) menuItem("DradeLix Tipologia Page", urlString);
            } else {
                return null;
            }
        }
        //mappatura Genere
        else if (checkAppLink(urlString, configuration.getAndroidAppLink().getGenere())) {
            return menuItem("DradeLix Genere Page", urlString);
        }
        // mappatura guidatv
        else if (checkAppLink(urlString, configuration.getAndroidAppLink().getGuidatv())) {
            // A guidatv match opens the "Palinsesto Page" item with no URL, whatever the rest of
            // the path was.
            return menuItem("Palinsesto Page", null);
        }
        else {
            return null;
        }
    }

    /**
     *
     * @param urlString
     * @param devKeyword
     * @return true se tra urlString e uno dei devKeyword c'è corrispondenza;
     * false altrimenti
     */
    private static boolean checkAppLink(String urlString, String[] devKeyword) {
        // An empty keyword matches every URL, since contains("") is true; an empty URL or a null
        // or empty array never matches.
        if(TextUtils.isEmpty(urlString) || devKeyword == null || devKeyword.length == 0) return false;

        for (String keyword:devKeyword) {
            if (urlString.contains(keyword)) return true;
        }

        return false;
    }

    /**
     * @param urlString
     * @param devKeyword
     * @return se devKeyword ha due elementi e urlString contiene il secondo, lo sostituisce
     * con il primo privato degli slash; altrimenti urlString invariato
     */
    private static String containsSocialVideo(String urlString, String[] devKeyword) {
        if(TextUtils.isEmpty(urlString) || devKeyword == null || devKeyword.length == 0) return urlString;

        // Applies only with exactly two entries, replacing every occurrence: with {"/vod/",
        // "clip"}, "/clip/x?json" becomes "/vod/x?json".
        if (devKeyword.length == 2 && urlString.contains(devKeyword[1])) {
            return urlString.replace(devKeyword[1], devKeyword[0].replace("/", ""));
        }

        return urlString;
    }

    /**
     * cerca dentro urlString una possibile tipologia di contenuti
     * tra quelle gestite dall'applicazione
     * @param urlString
     * @param devKeyword: insieme deeplink di dradelix per la tipologia di contenuto
     * @return
     */
    private static String getAppLinkType(String urlString, String[] devKeyword) {
        if (TextUtils.isEmpty(urlString) || devKeyword == null || devKeyword.length == 0) return "";

        // Returns the first matching keyword in array order, so when one keyword contains another,
        // their order decides the result.
        for (String keyword:devKeyword) {
            if (urlString.contains(keyword)) return keyword;
        }

        return "";
    }
}
