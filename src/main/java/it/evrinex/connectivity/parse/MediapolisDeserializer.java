/*
 * Turns a JSON playlist description into a Playlist object. It combines the advert ids from
 * ads_tecnico, a Widevine licence URL, and the entries of the video array. The page URL comes from
 * the first deserializer argument.
 */
package it.evrinex.connectivity.parse;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import it.evrinex.media.model.Bumper;
import it.evrinex.media.model.Playlist;
import it.evrinex.media.model.VideoFull;
import it.evrinex.util.GsonParseHelper;

import java.util.ArrayList;
import java.util.List;

public class MediapolisDeserializer extends JsonDeserializerWithArguments<Playlist> {

    @Override
    protected Playlist deserialize(JsonElement json, Object[] args) throws JsonParseException {
        final JsonArray videoList = GsonParseHelper.getArray(json, "video");
        final String videoUrl = (String) args[0];

        final List<Integer> adsIds = new ArrayList<Integer>();
        final String adsTecnico = GsonParseHelper.getString(json, "ads_tecnico");
        if (!TextUtils.isEmpty(adsTecnico)) {
            // Pieces of one character or fewer are skipped, so "12;3;45" gives [12, 45]. A longer
            // piece that is not an integer throws NumberFormatException.
            final String[] tmp = adsTecnico.split(";");
            for (int i = 0; i < tmp.length; i++) {
                if (tmp[i].length() > 1) {
                    adsIds.add(Integer.valueOf(tmp[i]));
                }
            }
        }

        String licenceUrl = "";

        JsonObject jsonObject = GsonParseHelper.getObject(json, "licence_server_map");
        if (jsonObject != null) {
            JsonArray arrayForWidewine = GsonParseHelper.getArray(jsonObject, "drmLicenseUrlValues");
            if (arrayForWidewine != null) {
                // There is no break, so the last WIDEVINE entry wins. If there is none, licenceUrl
                // stays empty.
                for (JsonElement element : arrayForWidewine) {
                    String drm = GsonParseHelper.getString(element, "drm");
                    if (drm != null && drm.equalsIgnoreCase("WIDEVINE")) {
                        licenceUrl = GsonParseHelper.getString(element, "licenceUrl");
                    }
                }
            }
        }

        // With no videos, the page URL serves as both URLs. With one, that entry is the stream.
        // With more, only index 1 is the main video and every other entry is a bumper, so [a, b,
        // c] gives Bumper(a), VideoFull(b), Bumper(c).
        switch (videoList.size()) {
            case 0:
                return new Playlist(adsIds, new VideoFull(videoUrl, videoUrl, licenceUrl));
            case 1:
                return new Playlist(adsIds, new VideoFull(videoUrl, videoList.get(0).getAsString(), licenceUrl));
            default:
                final Playlist playlist = new Playlist(adsIds);
                for (int i = 0; i < videoList.size(); i++) {
                    final String videoUri = videoList.get(i).getAsString();
                    playlist.add(i == 1 ? new VideoFull(videoUrl, videoUri, licenceUrl) : new Bumper(videoUri));
                }
                return playlist;
        }
    }

}
