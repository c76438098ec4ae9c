/*
 * Holds nullable string-keyed maps of consent and optin entries; toString labels the output
 * ResultConsent, not ResultWebModel.
 */
package com.dradelix.analytics.comscore.model

data class ResultWebModel(
  val purpose: Map<String, ConsentWebModel>?,
  val vendor: Map<String, ConsentWebModel>?,
  val specialFeature: Map<String, OptinWebModel>?,
) {
  override fun toString(): String {
    return "ResultConsent(purpose=$purpose, vendor=$vendor, specialFeature=$specialFeature)"
  }
}
