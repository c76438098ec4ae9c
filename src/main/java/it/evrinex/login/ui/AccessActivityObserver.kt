/*
 * Registers a launcher with the registry when the owner is created, and uses it to open
 * AccessActivity with a FragmentType. The contract reduces every result except RESULT_OK to
 * RESULT_CANCELED, so onResult sees RESULT_OK as -1 and anything else, such as 1, as 0.
 */
package it.evrinex.login.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContract
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Opens AccessActivity for a result and hands its outcome on as a bundle: RESULT_CODE holds the
 * activity's result code (0 when the user cancelled).
 */
class AccessActivityObserver(
    private val registry: ActivityResultRegistry,
    private val key: String,
    private val onResult: (Bundle) -> Unit
) : DefaultLifecycleObserver {

    private var launcher: ActivityResultLauncher<AccessActivity.Companion.FragmentType>? = null

    override fun onCreate(owner: LifecycleOwner) {
        // Registering with an owner must come before that owner is started, which onCreate meets.
        launcher = registry.register(key, owner, Contract) { resultCode ->
            onResult(Bundle().apply { putInt(AccessActivity.RESULT_CODE, resultCode) })
        }
    }

    fun launchAccessActivity(fragmentType: AccessActivity.Companion.FragmentType) {
        // Before onCreate the launcher is null, and nothing opens.
        launcher?.launch(fragmentType)
    }

    private object Contract : ActivityResultContract<AccessActivity.Companion.FragmentType, Int>() {
        override fun createIntent(context: Context, input: AccessActivity.Companion.FragmentType): Intent =
            AccessActivity.newInstance(context, input)

        /**
         * The returned intent is ignored.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): Int =
            if (resultCode == Activity.RESULT_OK) resultCode else Activity.RESULT_CANCELED
    }
}
