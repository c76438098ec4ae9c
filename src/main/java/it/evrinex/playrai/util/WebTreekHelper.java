/*
 * Builds key/value parameters for analytics tracking events from home page section data.
 * getActivityName rewrites the http or https scheme of a URL to the app's configured prefix
 * string, and generateActivityName adds that result as the activity name parameter.
 * generateActionNameFascia fills action name, action, category (stored under the session key) and
 * link for either one item of a section or, when position is -1, the section detail view.
 * generateActionNameFasciaCwise returns a fixed recommendation event carrying the user's ua and
 * the URL of a child item.
 */
package it.evrinex.playrai.util;

import android.content.Context;
import android.text.TextUtils;

import com.caldalin.webtrekksdk.TrackingParameter;
import com.caldalin.webtrekksdk.CaldaLinFacade;

import it.evrinex.R;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.model.homePage.Statistiche;
import it.evrinex.playrai.model.link.ServiceLink;

import java.util.HashMap;

/**
 * Helper for WebTreek tracking
 */
public class WebTreekHelper {

    /**
     * Adds the activity name built from the given url, if any.
     */
    public static void generateActivityName(TrackingParameter trackingParameter, String url){
        if(url != null){
            // A null url leaves the activity name parameter unset.
            String caldalin_activity_name = getActivityName(url);
            trackingParameter.add(TrackingParameter.Parameter.ACTIVITY_NAME, caldalin_activity_name);
        }
    }

    /**
     * Replaces the http(s) scheme of the given string with the app prefix.
     */
    public static String getActivityName(final String jsonActivityName){
        final String replaceStringFromJson = Application.getInstance().getString(R.string.caldalin_app);
        return jsonActivityName.replace("https", replaceStringFromJson).replace("http", replaceStringFromJson);
    }

    /**
     * Builds the tracking parameters for an item of a home page section.
     * A position of -1 stands for the section detail.
     */
    public static HashMap<String, String> generateActionNameFascia(final Statistiche stats, final int position, Context context){

        HashMap<String, String> fasciaMap = new HashMap<>();
        String actionName;
        String action;
        String link = "";
        // The category defaults to the position as text, for example "3"; in the detail case it
        // stays "-1" unless the section type overrides it.
        String actionCategory = String.valueOf(position);

        if(position != -1){
            // Program items prefer the weblink, then the path without base URL; a path containing
            // index.html loses its last segment, so "a/b/index.html" gives "a/b/".
            if(stats.get(position).getUrl().contains("programmi")){
                if (!TextUtils.isEmpty(stats.get(position).getWeblink()))
                    link = stats.get(position).getWeblink();
                else if(!TextUtils.isEmpty(stats.get(position).getPathIdWithoutBaseUrl()))
                {
                    if(stats.get(position).getPathIdWithoutBaseUrl().contains("index.html"))
                    {
                        String parts[] = stats.get(position).getPathIdWithoutBaseUrl().split("/");
                        for(int i=0; i<parts.length - 1; i++)
                            link += parts[i] + "/";
                    }
                    else
                        link = stats.get(position).getPathIdWithoutBaseUrl();
                }
            }else if(!TextUtils.isEmpty(stats.get(position).getPathIdWithoutBaseUrl())) {
                link = stats.get(position).getPathIdWithoutBaseUrl();
            }

            // Example: type recommendation, header "Fascia - Top", position 2, link "a/" →
            // actionName "Fascia: Recommendation - Top - Slider Index: 2 - fz: a/" and action
            // "Recommendation - Fascia - Top".
            if(stats.getType().equalsIgnoreCase("recommendation"))
            {
                actionName = "Fascia: Recommendation - " + stats.getHeader().replace("Fascia - ", "") + " - Slider Index: " + position + " - fz: " + link;
                action = "Recommendation - " + stats.getHeader();
            }
            else
            {
                actionName = "Fascia: " + stats.getHeader() + " - Slider Index: " + position + " - fz: " + link;
                action = stats.getHeader();
            }
        }else{
            if(stats.getType().equalsIgnoreCase("recommendation"))
            {
                action = "Fascia - " + stats.getHeader().replace("Fascia - ", "");
                actionCategory = "recommended";
                actionName = "HomePage Recommendation Section Detail";
            }
            else if(stats.getType().equalsIgnoreCase("userservices"))
            {
                actionName = "HomePage UserServices Section Detail";
                action = "Continua a guardare";
                actionCategory = "Continua a guardare";
            }
            else
            {
                // Any other section type gets an empty name and action, with the category left as
                // "-1".
                actionName = "";
                action = "";
            }
            // The page URL key "pu" is set only for the section detail, using the home page URL
            // string.
            fasciaMap.put("pu", context.getString(R.string.web_track_home_page_url));
        }


        // All four keys are always present; in the detail case the link is the empty string.
        fasciaMap.put(TrackingParameter.Parameter.ACTION_NAME.toString(), actionName);
        fasciaMap.put(CaldaLinFacade.CALDALIN_ACTION, action);
        fasciaMap.put(CaldaLinFacade.CALDALIN_SESSION, actionCategory);
        fasciaMap.put(CaldaLinFacade.CALDALIN_LINK, link);

        return fasciaMap;
    }

    public static HashMap<String, String> generateActionNameFasciaCwise(final Statistiche stats, final int position){

        HashMap<String, String> fasciaMap = new HashMap<>();
        String actionName = "VideoSpalla-Recommendation";
        String action =  "ok";
        String actionCategory = "ua: " + Application.getInstance().getUserController().getUserInformation().getUa();
        // Here position indexes the section's children list, and the item's URL is sent under "pu"
        // rather than the link key.
        String realUrl = stats.getChildren().get(position).getUrl();

        fasciaMap.put(TrackingParameter.Parameter.ACTION_NAME.toString(), actionName);
        fasciaMap.put(CaldaLinFacade.CALDALIN_ACTION, action);
        fasciaMap.put(CaldaLinFacade.CALDALIN_SESSION, actionCategory);
        fasciaMap.put("pu", realUrl);

        return fasciaMap;
    }

}
