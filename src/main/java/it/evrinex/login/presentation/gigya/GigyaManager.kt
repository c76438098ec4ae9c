/*
 * Runs social sign-in on the Gigya SDK: initialize sets the SDK up from the configured key, then
 * loginSocial starts a login on the main thread and suspends until one of four SDK callbacks
 * resumes it with an account and an outcome. On an error or a conflicting account, the listener
 * hears of it before the caller resumes.
 */
package it.evrinex.login.presentation.gigya

import android.content.Context
import com.gigya.android.sdk.Gigya
import com.gigya.android.sdk.GigyaError
import com.gigya.android.sdk.GigyaLoginCallback
import com.gigya.android.sdk.account.models.GigyaAccount
import com.gigya.android.sdk.interruption.link.ILinkAccountsResolver
import it.evrinex.login.domain.model.GigyaInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

/** Social login through the Gigya sign-in service. */
class GigyaManager(private val context: Context) {

    /**
     * Only SUCCESS carries an account; the other three outcomes pair with null.
     */
    enum class GigyaResult { SUCCESS, CANCELED, CONFLICT, ERROR }

    /**
     * A getter, so the instance is fetched from the SDK on each use rather than held.
     */
    private val gigya get() = Gigya.getInstance(context, GigyaAccount::class.java)

    fun initialize(info: GigyaInfo) {
        // With an empty key, init is skipped.
        if (info.apiKey.isNotEmpty()) gigya.init(info.apiKey, info.dataServer)
    }

    /** Signs in with [provider]; the account comes back on success, null otherwise. */
    suspend fun loginSocial(provider: String, listener: GigyaListener): Pair<GigyaAccount?, GigyaResult> =
        withContext(Dispatchers.Main) {
            suspendCancellableCoroutine { continuation ->
                gigya.login(provider, mapOf("provider" to provider), object : GigyaLoginCallback<GigyaAccount>() {
                    override fun onSuccess(account: GigyaAccount) = continuation.resume(account to GigyaResult.SUCCESS)

                    override fun onError(error: GigyaError) {
                        listener.onGigyaError()
                        continuation.resume(null to GigyaResult.ERROR)
                    }

                    override fun onOperationCanceled() = continuation.resume(null to GigyaResult.CANCELED)

                    // The resolver goes only to the listener; the caller gets just CONFLICT.
                    override fun onConflictingAccounts(resolver: ILinkAccountsResolver) {
                        listener.onConflictAccount(resolver)
                        continuation.resume(null to GigyaResult.CONFLICT)
                    }
                })
            }
        }

    fun logout() = gigya.logout()
}
