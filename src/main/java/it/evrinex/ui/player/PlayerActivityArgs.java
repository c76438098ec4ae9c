/*
 * Carries ten navigation arguments and converts them between an Android Bundle and typed getters.
 * fromBundle checks the keys in a fixed order and throws on the first required one that is
 * missing. Nine keys are required and only trackId is optional, and videoType and source must also
 * be non-null. toBundle writes back the keys the map holds. The Builder fills a map from an
 * existing instance or from the nine required values, and build copies it into a new instance.
 * Equality checks key presence as well as values.
 */
package it.evrinex.ui.player;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavArgs;

import it.evrinex.analytics.MetaDataType;
import it.evrinex.ui.mylist.download.uimodel.DownloadItemEntity;

import java.io.Serializable;
import java.util.HashMap;

public class PlayerActivityArgs implements NavArgs {
    /**
     * Maps argument name to value; an absent key and a key holding null both read as null through
     * the getters, but equals and toBundle treat them differently.
     */
    private final HashMap arguments = new HashMap();

    private PlayerActivityArgs() {
    }

    /**
     * Copies the builder's entries, so changing the builder after build leaves this instance
     * unchanged.
     */
    private PlayerActivityArgs(HashMap argumentsMap) {
        this.arguments.putAll(argumentsMap);
    }

    /**
     * Each required key is checked inside the previous key's success branch, so the exception
     * names the first missing key in the order vodPathId, videoType, liveChannelName, livePathId,
     * vodOffline, programPathId, blockPathId, source, vodOfflineContentId; the half-filled
     * instance is discarded.
     */
    public static PlayerActivityArgs fromBundle(Bundle bundle) {
        PlayerActivityArgs playerActivityArgs = new PlayerActivityArgs();
        // The class loader is set before any read so that bundle.get can rebuild the videoType and
        // vodOffline objects from their stored form.
        bundle.setClassLoader(PlayerActivityArgs.class.getClassLoader());
        if (bundle.containsKey("vodPathId")) {
            // A null vodPathId is accepted as long as the key exists; getString then yields null.
            playerActivityArgs.arguments.put("vodPathId", bundle.getString("vodPathId"));
            if (bundle.containsKey("videoType")) {
                // Checks the declared class rather than the value; an enum passes because every
                // Java enum implements Serializable, and a type with neither interface fails with
                // UnsupportedOperationException before anything is read.
                Class cls = MetaDataType.class;
                if (Parcelable.class.isAssignableFrom(cls) || Serializable.class.isAssignableFrom(cls)) {
                    // The cast throws ClassCastException if something other than a MetaDataType
                    // was stored under this key.
                    MetaDataType metaDataType = (MetaDataType) bundle.get("videoType");
                    // A key that is present but holds null fails with a different message from a
                    // missing key.
                    if (metaDataType != null) {
                        playerActivityArgs.arguments.put("videoType", metaDataType);
                        if (bundle.containsKey("liveChannelName")) {
                            playerActivityArgs.arguments.put("liveChannelName", bundle.getString("liveChannelName"));
                            if (bundle.containsKey("livePathId")) {
                                playerActivityArgs.arguments.put("livePathId", bundle.getString("livePathId"));
                                if (bundle.containsKey("vodOffline")) {
                                    Class cls2 = DownloadItemEntity.class;
                                    if (Parcelable.class.isAssignableFrom(cls2) || Serializable.class.isAssignableFrom(cls2)) {
                                        // Unlike videoType, a null vodOffline is accepted and
                                        // stored as null.
                                        playerActivityArgs.arguments.put("vodOffline", (DownloadItemEntity) bundle.get("vodOffline"));
                                        if (bundle.containsKey("programPathId")) {
                                            playerActivityArgs.arguments.put("programPathId", bundle.getString("programPathId"));
                                            if (bundle.containsKey("blockPathId")) {
                                                playerActivityArgs.arguments.put("blockPathId", bundle.getString("blockPathId"));
                                                if (bundle.containsKey("source")) {
                                                    String string = bundle.getString("source");
                                                    // source is the second argument that must be
                                                    // non-null; only null is rejected here.
                                                    if (string != null) {
                                                        playerActivityArgs.arguments.put("source", string);
                                                        if (bundle.containsKey("vodOfflineContentId")) {
                                                            playerActivityArgs.arguments.put("vodOfflineContentId", bundle.getString("vodOfflineContentId"));
                                                            // trackId is the only optional key; when missing it
                                                            // is stored as an explicit null, so an instance from
                                                            // fromBundle holds all ten keys.
                                                            if (bundle.containsKey("trackId")) {
                                                                playerActivityArgs.arguments.put("trackId", bundle.getString("trackId"));
                                                            } else {
                                                                playerActivityArgs.arguments.put("trackId", null);
                                                            }
                                                            // Reached only after every required key was found; a
                                                            // Bundle that toBundle made from a Builder given all
                                                            // nine values reads back here without an exception.
                                                            return playerActivityArgs;
                                                        }
                                                        throw new IllegalArgumentException("Required argument \"vodOfflineContentId\" is missing and does not have an android:defaultValue");
                                                    }
                                                    throw new IllegalArgumentException("Argument \"source\" is marked as non-null but was passed a null value.");
                                                }
                                                throw new IllegalArgumentException("Required argument \"source\" is missing and does not have an android:defaultValue");
                                            }
                                            throw new IllegalArgumentException("Required argument \"blockPathId\" is missing and does not have an android:defaultValue");
                                        }
                                        throw new IllegalArgumentException("Required argument \"programPathId\" is missing and does not have an android:defaultValue");
                                    } else {
                                        throw new UnsupportedOperationException(DownloadItemEntity.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                                    }
                                } else {
                                    throw new IllegalArgumentException("Required argument \"vodOffline\" is missing and does not have an android:defaultValue");
                                }
                            } else {
                                throw new IllegalArgumentException("Required argument \"livePathId\" is missing and does not have an android:defaultValue");
                            }
                        } else {
                            throw new IllegalArgumentException("Required argument \"liveChannelName\" is missing and does not have an android:defaultValue");
                        }
                    } else {
                        throw new IllegalArgumentException("Argument \"videoType\" is marked as non-null but was passed a null value.");
                    }
                } else {
                    throw new UnsupportedOperationException(MetaDataType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            } else {
                throw new IllegalArgumentException("Required argument \"videoType\" is missing and does not have an android:defaultValue");
            }
        } else {
            throw new IllegalArgumentException("Required argument \"vodPathId\" is missing and does not have an android:defaultValue");
        }
    }

    /**
     * Returns null both when the key holds null and when it is absent; the same holds for every
     * getter below.
     */
    public String getVodPathId() {
        return (String) this.arguments.get("vodPathId");
    }

    public MetaDataType getVideoType() {
        return (MetaDataType) this.arguments.get("videoType");
    }

    public String getLiveChannelName() {
        return (String) this.arguments.get("liveChannelName");
    }

    public String getLivePathId() {
        return (String) this.arguments.get("livePathId");
    }

    public DownloadItemEntity getVodOffline() {
        return (DownloadItemEntity) this.arguments.get("vodOffline");
    }

    public String getProgramPathId() {
        return (String) this.arguments.get("programPathId");
    }

    public String getBlockPathId() {
        return (String) this.arguments.get("blockPathId");
    }

    public String getSource() {
        return (String) this.arguments.get("source");
    }

    public String getVodOfflineContentId() {
        return (String) this.arguments.get("vodOfflineContentId");
    }

    public String getTrackId() {
        return (String) this.arguments.get("trackId");
    }

    /**
     * Writes only the keys present in the map, except trackId, which is always written. An
     * instance built without a required key therefore yields a Bundle that fromBundle rejects.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        if (this.arguments.containsKey("vodPathId")) {
            bundle.putString("vodPathId", (String) this.arguments.get("vodPathId"));
        }
        if (this.arguments.containsKey("videoType")) {
            MetaDataType metaDataType = (MetaDataType) this.arguments.get("videoType");
            Class cls = MetaDataType.class;
            if (Parcelable.class.isAssignableFrom(cls) || metaDataType == null) {
                // The cast runs only when the class is Parcelable or the value is null, so it
                // cannot throw ClassCastException here.
                bundle.putParcelable("videoType", (Parcelable) Parcelable.class.cast(metaDataType));
            } else if (Serializable.class.isAssignableFrom(cls)) {
                // Serializable types go through putSerializable; bundle.get in fromBundle returns
                // the object whichever way it was stored.
                bundle.putSerializable("videoType", (Serializable) Serializable.class.cast(metaDataType));
            } else {
                throw new UnsupportedOperationException(MetaDataType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        if (this.arguments.containsKey("liveChannelName")) {
            bundle.putString("liveChannelName", (String) this.arguments.get("liveChannelName"));
        }
        if (this.arguments.containsKey("livePathId")) {
            bundle.putString("livePathId", (String) this.arguments.get("livePathId"));
        }
        if (this.arguments.containsKey("vodOffline")) {
            DownloadItemEntity downloadItemEntity = (DownloadItemEntity) this.arguments.get("vodOffline");
            Class cls2 = DownloadItemEntity.class;
            // vodOffline may be null here, and that case goes through putParcelable; casting null
            // succeeds even if the class is only Serializable.
            if (Parcelable.class.isAssignableFrom(cls2) || downloadItemEntity == null) {
                bundle.putParcelable("vodOffline", (Parcelable) Parcelable.class.cast(downloadItemEntity));
            } else if (Serializable.class.isAssignableFrom(cls2)) {
                bundle.putSerializable("vodOffline", (Serializable) Serializable.class.cast(downloadItemEntity));
            } else {
                throw new UnsupportedOperationException(DownloadItemEntity.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        if (this.arguments.containsKey("programPathId")) {
            bundle.putString("programPathId", (String) this.arguments.get("programPathId"));
        }
        if (this.arguments.containsKey("blockPathId")) {
            bundle.putString("blockPathId", (String) this.arguments.get("blockPathId"));
        }
        if (this.arguments.containsKey("source")) {
            bundle.putString("source", (String) this.arguments.get("source"));
        }
        if (this.arguments.containsKey("vodOfflineContentId")) {
            bundle.putString("vodOfflineContentId", (String) this.arguments.get("vodOfflineContentId"));
        }
        if (this.arguments.containsKey("trackId")) {
            bundle.putString("trackId", (String) this.arguments.get("trackId"));
        } else {
            // Writing null for a missing trackId keeps the key present, so a later fromBundle
            // reads it as null instead of skipping it.
            bundle.putString("trackId", null);
        }
        return bundle;
    }

    /**
     * Compares all ten arguments in declaration order: first whether each key is present on both
     * sides, then whether the values match. It returns false at the first difference.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        PlayerActivityArgs playerActivityArgs = (PlayerActivityArgs) obj;
        // An instance whose map lacks a key is unequal to one holding that key with null, although
        // both getters return null.
        if (this.arguments.containsKey("vodPathId") != playerActivityArgs.arguments.containsKey("vodPathId")) {
            return false;
        }
        if (getVodPathId() == null ? playerActivityArgs.getVodPathId() != null : !getVodPathId().equals(playerActivityArgs.getVodPathId())) {
            return false;
        }
        if (this.arguments.containsKey("videoType") != playerActivityArgs.arguments.containsKey("videoType")) {
            return false;
        }
        if (getVideoType() == null ? playerActivityArgs.getVideoType() != null : !getVideoType().equals(playerActivityArgs.getVideoType())) {
            return false;
        }
        if (this.arguments.containsKey("liveChannelName") != playerActivityArgs.arguments.containsKey("liveChannelName")) {
            return false;
        }
        if (getLiveChannelName() == null ? playerActivityArgs.getLiveChannelName() != null : !getLiveChannelName().equals(playerActivityArgs.getLiveChannelName())) {
            return false;
        }
        if (this.arguments.containsKey("livePathId") != playerActivityArgs.arguments.containsKey("livePathId")) {
            return false;
        }
        if (getLivePathId() == null ? playerActivityArgs.getLivePathId() != null : !getLivePathId().equals(playerActivityArgs.getLivePathId())) {
            return false;
        }
        if (this.arguments.containsKey("vodOffline") != playerActivityArgs.arguments.containsKey("vodOffline")) {
            return false;
        }
        // vodOffline values are compared with DownloadItemEntity.equals, so that method decides
        // whether two otherwise identical argument sets match.
        if (getVodOffline() == null ? playerActivityArgs.getVodOffline() != null : !getVodOffline().equals(playerActivityArgs.getVodOffline())) {
            return false;
        }
        if (this.arguments.containsKey("programPathId") != playerActivityArgs.arguments.containsKey("programPathId")) {
            return false;
        }
        if (getProgramPathId() == null ? playerActivityArgs.getProgramPathId() != null : !getProgramPathId().equals(playerActivityArgs.getProgramPathId())) {
            return false;
        }
        if (this.arguments.containsKey("blockPathId") != playerActivityArgs.arguments.containsKey("blockPathId")) {
            return false;
        }
        if (getBlockPathId() == null ? playerActivityArgs.getBlockPathId() != null : !getBlockPathId().equals(playerActivityArgs.getBlockPathId())) {
            return false;
        }
        if (this.arguments.containsKey("source") != playerActivityArgs.arguments.containsKey("source")) {
            return false;
        }
        if (getSource() == null ? playerActivityArgs.getSource() != null : !getSource().equals(playerActivityArgs.getSource())) {
            return false;
        }
        if (this.arguments.containsKey("vodOfflineContentId") != playerActivityArgs.arguments.containsKey("vodOfflineContentId")) {
            return false;
        }
        if (getVodOfflineContentId() == null ? playerActivityArgs.getVodOfflineContentId() != null : !getVodOfflineContentId().equals(playerActivityArgs.getVodOfflineContentId())) {
            return false;
        }
        if (this.arguments.containsKey("trackId") != playerActivityArgs.arguments.containsKey("trackId")) {
            return false;
        }
        // The last comparison returns its result directly, because reaching it means every earlier
        // check passed.
        return getTrackId() == null ? playerActivityArgs.getTrackId() == null : getTrackId().equals(playerActivityArgs.getTrackId());
    }

    public int hashCode() {
        // Folds the ten values as h = h * 31 + fieldHash, starting from 31 plus the hash of
        // vodPathId. A null counts as 0, and int overflow wraps. Key presence is ignored, which
        // stays consistent with equals because equal instances hold equal values. Example: with
        // every value null the result is 31 to the tenth power, wrapped to int.
        return (((((((((31 + (getVodPathId() != null ? getVodPathId().hashCode() : 0)) * 31
                + (getVideoType() != null ? getVideoType().hashCode() : 0)) * 31
                + (getLiveChannelName() != null ? getLiveChannelName().hashCode() : 0)) * 31
                + (getLivePathId() != null ? getLivePathId().hashCode() : 0)) * 31
                + (getVodOffline() != null ? getVodOffline().hashCode() : 0)) * 31
                + (getProgramPathId() != null ? getProgramPathId().hashCode() : 0)) * 31
                + (getBlockPathId() != null ? getBlockPathId().hashCode() : 0)) * 31
                + (getSource() != null ? getSource().hashCode() : 0)) * 31
                + (getVodOfflineContentId() != null ? getVodOfflineContentId().hashCode() : 0)) * 31
                + (getTrackId() != null ? getTrackId().hashCode() : 0);
    }

    /**
     * Prints every getter's value, so absent keys and null values both show as null.
     */
    public String toString() {
        return "PlayerActivityArgs{vodPathId=" + getVodPathId() + ", videoType=" + getVideoType() + ", liveChannelName=" + getLiveChannelName() + ", livePathId=" + getLivePathId() + ", vodOffline=" + getVodOffline() + ", programPathId=" + getProgramPathId() + ", blockPathId=" + getBlockPathId() + ", source=" + getSource() + ", vodOfflineContentId=" + getVodOfflineContentId() + ", trackId=" + getTrackId() + "}";
    }

    public static class Builder {
        private final HashMap arguments = new HashMap();

        /**
         * Copies an existing instance's entries, so a modified copy can be built without touching
         * the original.
         */
        public Builder(PlayerActivityArgs original) {
            this.arguments.putAll(original.arguments);
        }

        /**
         * Takes the nine required arguments; trackId stays absent until setTrackId is called,
         * though toBundle still writes it as null.
         */
        public Builder(String vodPathId, MetaDataType videoType, String liveChannelName, String livePathId, DownloadItemEntity vodOffline, String programPathId, String blockPathId, String source, String vodOfflineContentId) {
            // vodPathId is stored before the null checks, but a thrown exception abandons the
            // builder, so the partial map is never used.
            this.arguments.put("vodPathId", vodPathId);
            // videoType and source are the only arguments checked for null, in the same order
            // fromBundle uses.
            if (videoType != null) {
                this.arguments.put("videoType", videoType);
                this.arguments.put("liveChannelName", liveChannelName);
                this.arguments.put("livePathId", livePathId);
                this.arguments.put("vodOffline", vodOffline);
                this.arguments.put("programPathId", programPathId);
                this.arguments.put("blockPathId", blockPathId);
                if (source != null) {
                    this.arguments.put("source", source);
                    this.arguments.put("vodOfflineContentId", vodOfflineContentId);
                    return;
                }
                throw new IllegalArgumentException("Argument \"source\" is marked as non-null but was passed a null value.");
            }
            throw new IllegalArgumentException("Argument \"videoType\" is marked as non-null but was passed a null value.");
        }

        public PlayerActivityArgs build() {
            return new PlayerActivityArgs(this.arguments);
        }

        /**
         * Apart from setVideoType and setSource, every setter accepts null and stores it as a
         * present key.
         */
        public Builder setVodPathId(String vodPathId) {
            this.arguments.put("vodPathId", vodPathId);
            return this;
        }

        /**
         * Rejects null so the builder cannot produce an instance whose Bundle fromBundle would
         * refuse for a null videoType.
         */
        public Builder setVideoType(MetaDataType videoType) {
            if (videoType != null) {
                this.arguments.put("videoType", videoType);
                return this;
            }
            throw new IllegalArgumentException("Argument \"videoType\" is marked as non-null but was passed a null value.");
        }

        public Builder setLiveChannelName(String liveChannelName) {
            this.arguments.put("liveChannelName", liveChannelName);
            return this;
        }

        public Builder setLivePathId(String livePathId) {
            this.arguments.put("livePathId", livePathId);
            return this;
        }

        /**
         * A null vodOffline is kept and later written with putParcelable, which fromBundle
         * accepts.
         */
        public Builder setVodOffline(DownloadItemEntity vodOffline) {
            this.arguments.put("vodOffline", vodOffline);
            return this;
        }

        public Builder setProgramPathId(String programPathId) {
            this.arguments.put("programPathId", programPathId);
            return this;
        }

        public Builder setBlockPathId(String blockPathId) {
            this.arguments.put("blockPathId", blockPathId);
            return this;
        }

        /**
         * Same rule as setVideoType: null is rejected, so the output of build stays readable by
         * fromBundle.
         */
        public Builder setSource(String source) {
            if (source != null) {
                this.arguments.put("source", source);
                return this;
            }
            throw new IllegalArgumentException("Argument \"source\" is marked as non-null but was passed a null value.");
        }

        public Builder setVodOfflineContentId(String vodOfflineContentId) {
            this.arguments.put("vodOfflineContentId", vodOfflineContentId);
            return this;
        }

        /**
         * Sets the one optional argument; passing null still makes the key present, which equals
         * distinguishes from never calling this setter.
         */
        public Builder setTrackId(String trackId) {
            this.arguments.put("trackId", trackId);
            return this;
        }

        /**
         * Builder getters read the map that build will copy, returning null for keys not yet set.
         */
        public String getVodPathId() {
            return (String) this.arguments.get("vodPathId");
        }

        public MetaDataType getVideoType() {
            return (MetaDataType) this.arguments.get("videoType");
        }

        public String getLiveChannelName() {
            return (String) this.arguments.get("liveChannelName");
        }

        public String getLivePathId() {
            return (String) this.arguments.get("livePathId");
        }

        public DownloadItemEntity getVodOffline() {
            return (DownloadItemEntity) this.arguments.get("vodOffline");
        }

        public String getProgramPathId() {
            return (String) this.arguments.get("programPathId");
        }

        public String getBlockPathId() {
            return (String) this.arguments.get("blockPathId");
        }

        public String getSource() {
            return (String) this.arguments.get("source");
        }

        public String getVodOfflineContentId() {
            return (String) this.arguments.get("vodOfflineContentId");
        }

        public String getTrackId() {
            return (String) this.arguments.get("trackId");
        }
    }
}
