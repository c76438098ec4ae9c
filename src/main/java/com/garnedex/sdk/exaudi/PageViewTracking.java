/*
 * Builds one page-view request to the /pv servlet from an ExaudiDmp and the values given to its
 * constructor. Each constructor sets the tag id and only the fields it takes; setUrlParameter then
 * adds a parameter only when its field holds a value. The url wins over the section for the ur
 * parameter, and the section is used only when no url is set.
 */
package com.garnedex.sdk.exaudi;

class PageViewTracking extends ExaudiTracker {

    private String url;
    private String section;
    private String taxonomy;
    private String[] customData;
    private String gdpr = "0",
                   gdprConsent = null;
    private int tagId;

    /**
     * Used by ExaudiDmp.startExaudi: takes tag id and custom data from the session and uses the
     * current activity name as the section.
     */
    PageViewTracking(ExaudiDmp dmp) {
        super(dmp);
        this.tagId = dmp.getTagID();
        this.setCustomData(dmp.getCustomData());
        this.setSection(ExaudiUtils.getActivityName(getContext()));
        this.setTaxonomy("");
        this.taxonomy = "";
    }

    PageViewTracking(ExaudiDmp dmp, int tagId)
    {
        super(dmp);
        this.tagId = tagId;
    }

    PageViewTracking(ExaudiDmp dmp, int tagId, String url) {
        super(dmp);
        this.tagId = tagId;
        this.setUrl(url);
    }

    PageViewTracking(ExaudiDmp dmp, int tagId, String url, String taxonomy) {
        super(dmp);
        this.tagId = tagId;
        this.setUrl(url);
        this.setTaxonomy(taxonomy);
    }

    PageViewTracking(ExaudiDmp dmp, int tagId, String url, String section, String taxonomy) {
        super(dmp);
        this.tagId = tagId;
        this.setUrl(url);
        this.setSection(section);
        this.setTaxonomy(taxonomy);
    }

    PageViewTracking(ExaudiDmp dmp, int tagId, String url, String[] customData, String taxonomy) {
        super(dmp);
        this.tagId = tagId;
        this.setUrl(url);
        this.setCustomData(customData);
        this.setTaxonomy(taxonomy);
    }

    PageViewTracking(ExaudiDmp dmp, int tagId, String[] customData, String section, String taxonomy) {
        super(dmp);
        this.tagId = tagId;
        this.setCustomData(customData);
        this.setSection(section);
        this.setTaxonomy(taxonomy);
    }

    /**
     * A null array is replaced by an empty one, so callers of this setter never leave customData
     * null.
     */
    private void setCustomData(String[] cData) {
        if (cData == null)
            this.customData = new String[0];
        else this.customData = cData;
    }

    /**
     * null, "" and the literal text "null" all count as no taxonomy, which keeps the pa parameter
     * out of the request.
     */
    private void setTaxonomy(String val) {
        if (val == null || val.isEmpty() || val.equals("null"))
            this.taxonomy = "";
        else this.taxonomy = val;
    }

    /**
     * An empty section is replaced by the current activity name.
     */
    private void setSection(String val) {
        if (val.equals(""))
            this.section = ExaudiUtils.getActivityName(this.getContext());
        else this.section =val;
    }

    private void setUrl(String val) {
        if (val == null || val.isEmpty())
            this.url = "";
        else this.url = val;
    }

    /**
     * Adds parameters in a fixed order: ids, device and user info, carrier, then the optional
     * ones, custom data, ids, consent, and finally session and test mode.
     */
    @Override
    synchronized void setUrlParameter() {
        String deviceId = ExaudiUtils.getAAID(getContext());

        this.uriBuilder.setServlet("/pv");

        this.uriBuilder.addParam(new PairParameter("sid" , String.valueOf(this.getExaudiDmp().getClientId())));
        this.uriBuilder.addParam(new PairParameter("ad" , String.valueOf(this.getExaudiDmp().getAdvID())));
        this.uriBuilder.addParam(new PairParameter("id" , String.valueOf(this.tagId)));
        this.uriBuilder.addParam(new PairParameter("uuid", deviceId));

        this.uriBuilder.addParam(this.getExaudiDmp().getDeviceInfo());
        this.uriBuilder.addParam(this.getExaudiDmp().getUserInfo());
        this.uriBuilder.addParam(new PairParameter("ca" , ExaudiUtils.getCarrier(getContext())));

        if (this.url != null && this.url.length() > 0) {
            this.uriBuilder.addParam(new PairParameter("ur", this.url));
        }

        // With no url but a section, for example app name "Shop" and section "Main", ur becomes
        // "Shop/Main".
        if ( (this.url == null || this.url.length() == 0) && this.section != null && this.section.length() > 0 ) {
            this.uriBuilder.addParam(
                    new PairParameter( "ur" , ExaudiUtils.getAppName(getContext()) + "/" + this.section) );
        }

        if (this.taxonomy != null && this.taxonomy.length() > 0) {
            this.uriBuilder.addParam(new PairParameter("pa" , this.taxonomy));
        }

        if ( this.getExaudiDmp().isLocationEnabled() ) {
            this.uriBuilder.addParam(new PairParameter("lat", String.valueOf(this.getExaudiDmp().getLocation().getLatitude())));
            this.uriBuilder.addParam(new PairParameter("lng" , String.valueOf(this.getExaudiDmp().getLocation().getLongitude())));
        }

        // The custom data text and the connection type text are concatenated into the single cd
        // value.
        this.uriBuilder.addParam(new PairParameter("cd" ,
                ExaudiUtils.addCustomParam(customData) +
                ExaudiUtils.getConnTypeAsCustomData(getContext())));
        String ids = this.getExaudiDmp().getIds();
        if (!ids.isEmpty())
            this.uriBuilder.addParam(new PairParameter("ids", ids));

        // gdpr is sent only when its value is exactly "0" or "1", and gdpr_consent only then and
        // only when non-empty.
        if (ExaudiUtils.getGdpr().equals("0") || ExaudiUtils.getGdpr().equals("1")) {
            this.uriBuilder.addParam(new PairParameter("gdpr", ExaudiUtils.getGdpr()));
            if (!ExaudiUtils.getGdprConsent().equals(""))
                this.uriBuilder.addParam(new PairParameter("gdpr_consent", ExaudiUtils.getGdprConsent()));
        }

        this.uriBuilder.appendSession();
        this.uriBuilder.setTestMode();



    }
}
