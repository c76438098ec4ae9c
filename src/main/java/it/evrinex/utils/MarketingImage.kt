package it.evrinex.utils

import android.content.Context
import it.evrinex.R
import it.evrinex.apiclient.model.response.Images
import it.evrinex.apiclient.model.response.resize

/** The marketing image for this screen: the large one on a tablet, else the smallest given. */
fun Images.getMarketingImage(context: Context): String? =
    if (context.resources.getBoolean(R.bool.isTablet)) (marketingLarge ?: marketingMedium).resize()
    else (marketingSmall ?: marketingMedium ?: marketingLarge).resize()
