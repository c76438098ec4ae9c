/*
 * Immutable holder for a response string and a favourites count. The total is set to the same
 * value as favourites, and getPreferitiAsString gives the count as text only when it is positive.
 */
package it.evrinex.playrai.model.user;

import android.support.annotation.Nullable;

public class UserSummaryStats {
    private final String response;
    private final int total;
    private final int favourites;

    public UserSummaryStats(String response, int favourites ) {
        this.response = response;
        this.favourites = favourites;
        this.total = favourites;
    }

    public int getFavourites() {
        return favourites;
    }

    public int total() {
        return total;
    }

    @Nullable
    public String getPreferitiAsString() {
        // A zero or negative count yields null rather than the text "0".
        return (favourites > 0) ? Integer.toString(favourites) : null;
    }

    public String getResponse() {
        return response;
    }
}
