package it.evrinex.playrai.util;

import android.content.Context;

import com.nielsen.app.sdk.AppSdk;
import com.nielsen.app.sdk.IAppNotifier;

import org.json.JSONException;
import org.json.JSONObject;

import it.evrinex.R;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.model.PlayRaiMovieItem;
import it.evrinex.util.Logger;

/**
 * Audience measurement through the Nielsen SDK: the SDK is set up once (init), then each content
 * play, pause and end and each advert is reported with its metadata.
 */
public final class NielsenManager {

    public enum AdType {
        preroll, midroll, postroll
    }

    /** Whether the player reports its playhead (set while a content plays). */
    public static boolean sendPlayHeadNielsen;

    private NielsenManager() {
    }

    public static AppSdk init(Context context, IAppNotifier notifier) {
        JSONObject config = new JSONObject();
        try {
            config.put("appid", context.getString(R.string.nielsen_app_id));
            config.put("appname", context.getString(R.string.app_name));
        } catch (JSONException e) {
            Logger.error(e);
        }
        return new AppSdk(context, config, notifier);
    }

    private static AppSdk sdk() {
        return Application.getInstance() == null ? null : Application.getInstance().getAppSdk();
    }

    /** Reports the play of item under assetId; its metadata goes first on the first play. */
    public static void sendPlay(PlayRaiMovieItem item, String assetId, boolean first) {
        AppSdk sdk = sdk();
        if (sdk == null || item == null) {
            return;
        }
        try {
            if (first) {
                JSONObject metadata = new JSONObject()
                        .put("type", "content")
                        .put("assetid", assetId)
                        .put("program", item.getTitle())
                        .put("length", String.valueOf(item.getDuration()));
                sdk.loadMetadata(metadata);
            }
            sdk.play(new JSONObject().put("channelName", item.getTitle()));
            sendPlayHeadNielsen = true;
        } catch (JSONException e) {
            Logger.error(e);
        }
    }

    public static void sendPause() {
        AppSdk sdk = sdk();
        if (sdk != null) {
            sdk.stop();
        }
    }

    public static void sendEoF() {
        AppSdk sdk = sdk();
        if (sdk != null) {
            sdk.end();
        }
        sendPlayHeadNielsen = false;
    }

    public static void adLoadMetadata(AdType type, String assetId) {
        AppSdk sdk = sdk();
        if (sdk == null) {
            return;
        }
        try {
            sdk.loadMetadata(new JSONObject().put("type", type.name()).put("assetid", assetId));
        } catch (JSONException e) {
            Logger.error(e);
        }
    }

    /** Reports a page without video (the TV home) under its section name. */
    public static void staticLoadMetadata(String section) {
        AppSdk sdk = sdk();
        if (sdk == null) {
            return;
        }
        try {
            sdk.loadMetadata(new JSONObject().put("type", "static").put("section", section));
        } catch (JSONException e) {
            Logger.error(e);
        }
    }
}
