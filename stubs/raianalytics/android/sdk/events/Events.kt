/* Stand-in for the RaiAnalytics SDK's events (see ../RaiAnalytics.kt): what the app fills in. */
package raianalytics.android.sdk.events

import raianalytics.android.sdk.events.eventParams.CampaignParameters
import raianalytics.android.sdk.events.eventParams.EventParameters
import raianalytics.android.sdk.events.eventParams.MediaParameters
import raianalytics.android.sdk.events.eventParams.PageParameters
import raianalytics.android.sdk.events.eventParams.SessionParameters
import raianalytics.android.sdk.events.eventParams.UserCategories

class PageViewEvent(url: String) {
    val name: String = url
    var pageParameters: PageParameters? = null
    var userCategories: UserCategories? = null
    var sessionParameters: SessionParameters? = null
    var campaignParameters: CampaignParameters? = null

    override fun toString() = "PageViewEvent($name, $pageParameters, $userCategories, $campaignParameters)"
}

class MediaEvent(val pageName: String, val parameters: MediaParameters) {
    var pageParameters: PageParameters? = null
    var userCategories: UserCategories? = null
    var eventParameters: EventParameters? = null

    override fun toString() = "MediaEvent($pageName, $parameters, $pageParameters, $userCategories)"
}

class ActionEvent(actionName: String) {
    val name: String = actionName
    var userCategories: UserCategories? = null
    var eventParameters: EventParameters? = null

    override fun toString() = "ActionEvent($name, $eventParameters)"
}
