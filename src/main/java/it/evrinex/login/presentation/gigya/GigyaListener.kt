package it.evrinex.login.presentation.gigya

import com.gigya.android.sdk.interruption.link.ILinkAccountsResolver

/** What a social login tells its screen. */
interface GigyaListener {
    fun onConflictAccount(accountsResolver: ILinkAccountsResolver)
    fun onGigyaError()
}
