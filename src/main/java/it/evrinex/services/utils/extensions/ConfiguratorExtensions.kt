package it.evrinex.services.utils.extensions

import android.content.Context

import it.evrinex.R
import it.evrinex.mobilerepository.model.response.RaiMobileConfigurator

/**
 * Returns an empty string when any level of the ad configuration is missing.
 */
fun RaiMobileConfigurator.getPlatform(context: Context) : String {
    if(context.resources.getBoolean(R.bool.tablet_mode)){//tablet layout
        return dfpAdvertising?.plat?.android?.tablet ?: ""//take tablet value
    } else {
        return dfpAdvertising?.plat?.android?.sp ?: ""//take sp value
    }
}

/**
 * For mobileApp "app" and label "home" the result is "/app/home".
 */
fun RaiMobileConfigurator.buildTaxometryLabel(label: String?): String {
    // empty label gives an empty ad unit path
    return if (label.isNullOrEmpty()){
        ""
    } else {
        "/"+ this.dfpAdvertising?.adunitRoot?.mobileApp +"/"+ label
    }
}
