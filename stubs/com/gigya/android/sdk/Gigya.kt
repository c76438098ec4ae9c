/*
 * Stand-in for the Gigya sign-in SDK (a sign-in service, not served): the members the app calls.
 * No social provider can be reached here, so a social login always ends in onError.
 */
package com.gigya.android.sdk

import android.content.Context
import com.gigya.android.sdk.account.models.GigyaAccount
import com.gigya.android.sdk.interruption.link.ILinkAccountsResolver

class Gigya<A : GigyaAccount> private constructor() {
    var apiKey: String = ""
        private set

    fun init(apiKey: String, apiDomain: String) {
        this.apiKey = apiKey
    }

    fun login(provider: String, params: Map<String, Any>, callback: GigyaLoginCallback<A>) {
        callback.onError(GigyaError(500, "social login with $provider is not available"))
    }

    fun logout() = Unit

    companion object {
        private var instance: Gigya<*>? = null

        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun <A : GigyaAccount> getInstance(context: Context, accountClass: Class<A>): Gigya<A> =
            (instance ?: Gigya<A>().also { instance = it }) as Gigya<A>
    }
}

/** What a login reports back. */
abstract class GigyaLoginCallback<A> {
    abstract fun onSuccess(account: A)
    abstract fun onError(error: GigyaError)
    open fun onOperationCanceled() = Unit
    open fun onConflictingAccounts(resolver: ILinkAccountsResolver) = Unit
}

data class GigyaError(val errorCode: Int, val localizedMessage: String)
