/* Part of the stand-in for the "raianalytics" SDK (see RaiAnalytics.kt): the events the app tracks. */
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
}

class ActionEvent(actionName: String) {
    val name: String = actionName
    var userCategories: UserCategories? = null
    var eventParameters: EventParameters? = null
}

class MediaEvent(val pageName: String, val parameters: MediaParameters) {
    var pageParameters: PageParameters? = null
    var eventParameters: EventParameters? = null
}
