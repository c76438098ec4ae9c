package it.evrinex.playrai.model.rights;

import it.evrinex.playrai.Application;
import it.evrinex.playrai.model.Configuration;

import java.io.Serializable;

/**
 * ALL - downloadable and visible outside Italy too;
 * FOREIGN - non-downloadable, visible outside Italy too;
 * NONE - non-downloadable, not-visible;
 */

public enum Rights implements Serializable {

    FOREIGN(false, true),
    ALL(true, true),
    NONE(false, false);

    /**
     * This is read once, when the enum class is initialised, so a cache entry stored later is not
     * seen.
     */
    static final Boolean isInItaly = (Boolean) Application.getVolleyServant().getFirstLevelCache()
            .get(Configuration.GeoServices.class);
    private final boolean isDownloadAllowed;
    private final boolean isVisibileOutsideItaly;

    Rights(boolean isDownloadAllowed, boolean isVisibileOutsideItaly) {
        this.isDownloadAllowed = isDownloadAllowed;
        this.isVisibileOutsideItaly = isVisibileOutsideItaly;
    }

    /**
     * Outside Italy with no foreign visibility this gives NONE; otherwise the download flag picks
     * ALL or FOREIGN. Inside Italy the visibility argument is ignored, so (false, false) gives
     * FOREIGN.
     */
    public static Rights get(boolean isDownloadOutsideItaly, boolean isVisibleOutsideItaly) {
        if(isInItaly == false && isVisibleOutsideItaly == false)
            return NONE;
        else if(isDownloadOutsideItaly == true)
            return ALL;
        else
            return FOREIGN;
    }

    public boolean isDownloadAllowed() {
        return isDownloadAllowed;
    }

    public boolean isVisibilityAllowed() {
        //we are either in Italy or allowed to see the content anyway
        return isVisibileOutsideItaly == true
                ? true
                : isInItaly;
    }
}
