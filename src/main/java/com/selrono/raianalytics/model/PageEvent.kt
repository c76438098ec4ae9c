/*
 * Holds one page event: a required name plus optional search text, category and parameter maps,
 * user data and media code.
 */
package com.selrono.raianalytics.model

import com.evmetec.analytics.raianalytics.model.UserData

data class PageEvent(
    val name: String,
    val search: String?,
    val categories: Map<String, String>?,
    val params: Map<String, String>?,
    val userCategories: UserData?,
    val mediaCode: String?,
)
