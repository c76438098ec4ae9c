// Stand-in for the ad-insertion SDK's Creative (the SDK is not served): a VAST creative with its
// universal ad ids. Only linear creatives are parsed here.
package com.velnodex.admanagement;

import java.util.List;

public class Creative {
    private final String mIdentifier;
    private final List<UniversalAdId> mUniversalAdIds;

    Creative(String identifier, List<UniversalAdId> universalAdIds) {
        mIdentifier = identifier;
        mUniversalAdIds = universalAdIds;
    }

    public String getCreativeIdentifier() {
        return mIdentifier;
    }

    public List<UniversalAdId> getUniversalAdIds() {
        return mUniversalAdIds;
    }

    public boolean isNonLinear() {
        return false;
    }

    public static class UniversalAdId {
        private final String mValue;

        UniversalAdId(String value) {
            mValue = value;
        }

        public String getValue() {
            return mValue;
        }
    }
}
