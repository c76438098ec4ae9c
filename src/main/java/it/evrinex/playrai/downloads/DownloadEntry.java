/*
 * Holds the metadata of one downloaded episode as string Properties. toString serialises them, and
 * the String constructor restores them, which is how the entry travels in a download request's
 * description. Nested objects are kept as Gson JSON and decoded again on each getter call. Status,
 * reason, file name and byte counts live only in fields outside the Properties, so they are not
 * serialised. Their package setters report whether the value changed.
 */
package it.evrinex.playrai.downloads;

import android.app.DownloadManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.Gson;

import it.evrinex.playrai.Application;
import it.evrinex.playrai.model.ItemImage;
import it.evrinex.playrai.model.availability.Availability;
import it.evrinex.playrai.model.channel.Channel;
import it.evrinex.playrai.model.link.LinkToTvShow;
import it.evrinex.playrai.model.tvshow.Episode;
import it.evrinex.playrai.model.tvshow.TvShow;
import it.evrinex.util.Logger;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Properties;

public final class DownloadEntry implements Serializable {
    /**
     * Binary megabyte, so the Mb getters truncate: 1.5 MiB reads as 1.
     */
    private static final long A_MB_IN_BYTES = 1024L * 1024L;
    private final Properties values;
    /**
     * Holds DownloadManager STATUS_* constants. The value starts at 0 until setStatus is called.
     */
    private int status;
    private int reason;
    private String fileName;
    private long downloaded;
    private long total;
    private Availability availability;
    public void setAvailability(Availability availability) {
        this.availability = availability;
    }

    /**
     * Any load or parse failure is rethrown unchecked. An unreadable availability instead falls
     * back to NEVER inside parseAvailability.
     */
    public DownloadEntry(String serialized) {
        values = new Properties();

        try {
            values.load(new StringReader(serialized));
            this.availability = parseAvailability(values.getProperty("availability"));
        } catch(Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public DownloadEntry(@NonNull String videoUrl, @NonNull String title, @NonNull String subtitle, @Nullable String description, String gender, @NonNull ItemImage icon, @Nullable String relatedUrl, @NonNull Availability availability, @Nullable String uriChromecast, @Nullable String isPartOfName, @Nullable String typology, @Nullable TvShow tvshow, @Nullable LinkToTvShow linkToTvShow, @Nullable Channel trasmissione, @Nullable String itemID, @Nullable String stagione, String trackID) {
        values = new Properties();
        this.availability = availability;

        set("url", videoUrl);
        set("icon", icon.getLandscape());
        set("availability", Application.getGsonHelper().toJson(availability, Availability.class));
        set("title", title);
        set("subtitle", subtitle);
        set("description", description);
        set("gender", gender);
        set("relatedUrl", relatedUrl);
        set("urlChromecast", uriChromecast);
        set("isPartOfName", isPartOfName);
        set("typology", typology);
        set("contentItemId", itemID);
        set("stagione", stagione);
        // The key is left out when trackID is null or empty, so getTrackID returns null for both.
        if (trackID != null && !trackID.isEmpty())
            set("trackID", trackID);

        // A null tvshow, link or channel is written as the JSON literal null, which the matching
        // getter decodes back to null.
        Gson gson = new Gson();
        String tvShowString = gson.toJson(tvshow, TvShow.class);
        String linkToTvShowString = gson.toJson(linkToTvShow);
        String trasmissioneString = gson.toJson(trasmissione);

        set("tvshow", tvShowString);
        set("linktotvshow", linkToTvShowString);
        set("channel", trasmissioneString);
    }

    @NonNull
    private static Availability parseAvailability(String stringAvailability) {
        try {
            return Application.getGsonHelper().fromJson(stringAvailability, Availability.class);
        } catch (Exception e1) {
            Logger.error(e1);
            return Availability.NEVER;
        }
    }

    public DownloadEntry(Episode episode, String uriChromecast, String trackID) {
        // The playlist URL that DownloadFacade passes becomes uriChromecast, which restart later
        // re-downloads.
        this(episode.getVideoUrl(), episode.getTitle(), episode.getSubtitle(), episode.getDescription(), episode.getGender(), episode.getImage(), episode.getRelatedUrl(), episode.getAvailability(), uriChromecast, episode.getIsPartOfName(), episode.getTypology(), episode.getTvShow(), episode.getParent(), episode.getChannel(), episode.getId(), episode.getSeason(), trackID);
    }

    /**
     * A null value removes the key rather than storing text. This keeps absent fields returning
     * null from getProperty.
     */
    private void set(String name, Object value) {
        if (value == null)
            values.remove(name);
        else
            values.setProperty(name, value.toString());
    }

    void setId(Long downloadId) {
        set("id", downloadId.toString());
    }

    @NonNull
    public Long getId() {
        // Throws if setId was never called, because the missing property parses as null.
        return Long.valueOf(values.getProperty("id"));
    }

    /**
     * A reported 0 for a completed download is replaced by the file length. The method returns
     * true only on a change, for example 0 and successful with a 5 MB file gives 5242880 and true.
     */
    boolean setDownloaded(long downloaded) {
        if (downloaded == 0 && isCompleted())
            downloaded = getFile().length();

        if (this.downloaded != downloaded) {
            this.downloaded = downloaded;
            return true;
        }

        return false;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Uses the same completed-file fallback and change reporting as setDownloaded.
     */
    boolean setTotal(long total) {
        if (total == 0 && isCompleted())
            total = getFile().length();

        if (this.total != total) {
            this.total = total;
            return true;
        }

        return false;
    }

    boolean setStatus(int status) {
        if (this.status != status) {
            this.status = status;
            return true;
        }

        return false;
    }

    boolean setReason(int reason) {
        if (this.reason != reason){
            this.reason = reason;
            return true;
        }

        return false;
    }

    public int getErrorCode() {
        // Reason codes only matter when a download failed, so every other status reports 0.
        return status != DownloadManager.STATUS_FAILED ? 0 : reason;
    }

    boolean setFileName(String fileName) {
        this.fileName = fileName;
        return false;
    }

    public int getDownloadedMb() {
        // A successful download reports the full total, even if the last progress update was
        // lower.
        return status == DownloadManager.STATUS_SUCCESSFUL ? getTotalMb() : (int) (downloaded / A_MB_IN_BYTES);
    }

    public int getTotalMb() {
        return (int) (total / A_MB_IN_BYTES);
    }

    public boolean isInProgress() {
        return status == DownloadManager.STATUS_RUNNING;
    }

    public boolean isCompleted() {
        return status == DownloadManager.STATUS_SUCCESSFUL;
    }

    public boolean isPaused() {
        // Pending downloads count as paused, so a queued entry shows the same state as a paused
        // one.
        return status == DownloadManager.STATUS_PAUSED || status == DownloadManager.STATUS_PENDING;
    }

    @Nullable
    public File getFile() {
        return fileName == null ? null : new File(fileName);
    }

    @Override
    public String toString() {
        try {
            StringWriter writer = new StringWriter();
            // Properties.store adds a timestamp comment line, which load skips when the string is
            // read back.
            values.store(writer, null);
            return writer.toString();
        } catch(IOException ex) {
            throw new RuntimeException(ex);
        }
    }

    public void delete() {
        // Nothing happens when no file name has been set.
        if (fileName != null) {
            getFile().delete();
            new File(fileName).delete();
        }
    }

    public String getVideoUrl() {
        return values.getProperty("url");
    }

    public String getTitle() {
        return values.getProperty("title");
    }

    public String getSubtitle() {
        return values.getProperty("subtitle");
    }

    public String getGender() { return values.getProperty("gender"); }

    public String getIcon() {
        return values.getProperty("icon");
    }

    public String getDescription() {
        return values.getProperty("description");
    }

    public String getRelatedUrl() {
        return values.getProperty("relatedUrl");
    }

    public String getUriChromecast() {
        return values.getProperty("urlChromecast");
    }

    public String getIsPartOfName() { return values.getProperty("isPartOfName"); }

    public String getTypology() { return values.getProperty("typology"); }

    public String getSeason() { return values.getProperty("stagione"); }

    public String getContenItemId() { return values.getProperty("contentItemId"); }

    public String getTrackID() {
        if (values.containsKey("trackID"))
            return values.getProperty("trackID");
        else
            return null;
    }

    public TvShow getTvShow() {
        // A fresh Gson decodes the stored JSON each time, so callers get a new instance per call.
        Gson gson = new Gson();
        TvShow tvShow = gson.fromJson(values.getProperty("tvshow"), TvShow.class);
        return tvShow;
    }

    public LinkToTvShow getLinkToTvShow() {
        LinkToTvShow linkToTvShow = new Gson().fromJson(values.getProperty("linktotvshow"), LinkToTvShow.class);
        return linkToTvShow;
    }

    public Channel getChannel() {
        Channel channel = new Gson().fromJson(values.getProperty("channel"), Channel.class);
        return channel;
    }

    public Availability getAvailability() {
        // Parsed once at construction, unlike the other object getters.
        return availability;
    }

}
