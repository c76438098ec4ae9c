/*
 * When invoked, builds an AccessViewModel through Koin and stores it in the ViewModelStore of
 * whichever owner ownerProducer returns. Creation extras come from extrasProducer when it is
 * given, otherwise from the fragment's defaults. The Koin scope is always the fragment's own.
 */
package it.evrinex.login.ui.signin

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

import androidx.fragment.app.Fragment

import it.evrinex.login.presentation.AccessViewModel

@OptIn(KoinInternalApi::class)
class SignInFragmentViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?,
): () -> ViewModel{
    /**
     * Declared as a plain ViewModel, so callers cast it to AccessViewModel. key = null leaves the
     * store's default key for the class.
     */
    override fun invoke(): ViewModel {
       return resolveViewModel(
            AccessViewModel::class,
            ownerProducer().viewModelStore,
            extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras,
            key = null,
            qualifier = qualifier,
            scope = fragment.getKoinScope(),
            parameters = parameters
        )
    }
}
