/*
 * Part of the stand-in for the Gigya sign-in SDK (see Gigya.kt): what resolves a login whose e-mail
 * already belongs to another account.
 */
package com.gigya.android.sdk.interruption.link

interface ILinkAccountsResolver {
    /** The providers the existing account signs in with. */
    val loginProviders: List<String>
    fun linkToSocial(provider: String)
    fun cancel()
}
