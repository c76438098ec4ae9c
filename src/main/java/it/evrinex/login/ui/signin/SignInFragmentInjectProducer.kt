/*
 * When invoked, resolves ConfiguratorHelper from the Koin scope of the given component, passing
 * the qualifier and parameters through. The result is typed Any?, so callers must cast it.
 */
package it.evrinex.login.ui.signin

import android.content.ComponentCallbacks

import it.evrinex.login.utils.ConfiguratorHelper

import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
class SignInFragmentInjectProducer(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
): () -> Any?{
    override fun invoke(): Any? {
        return callbacks.getKoinScope().get(ConfiguratorHelper::class, qualifier, parameters)
    }
}
