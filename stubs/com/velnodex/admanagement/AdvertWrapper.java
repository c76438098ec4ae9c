// Stand-in for the ad-insertion SDK's AdvertWrapper (the SDK is not served): a VAST Wrapper an advert
// was reached through; its lineage is the next wrapper down, nearer the inline ad.
package com.velnodex.admanagement;

public class AdvertWrapper {
    private final String mIdentifier;
    private final String mCreativeIdentifier;
    private final AdvertWrapper mLineage;

    AdvertWrapper(String identifier, String creativeIdentifier, AdvertWrapper lineage) {
        mIdentifier = identifier;
        mCreativeIdentifier = creativeIdentifier;
        mLineage = lineage;
    }

    public String getIdentifier() {
        return mIdentifier;
    }

    public String getCreativeIdentifier() {
        return mCreativeIdentifier;
    }

    public AdvertWrapper getLineage() {
        return mLineage;
    }
}
