package it.evrinex.ui.startup

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import it.evrinex.R
import it.evrinex.ui.splash.SplashActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The app's entry: it runs the start-up work (configuration, geo check, user migrations, trackers,
 * image sizes) and then opens the splash. A subclass (the deep-link entry) hands over by itself.
 */
open class StartUpActivity : AppCompatActivity() {

    private val startUpViewModel: StartUpViewModel by viewModel()

    /** Whether the trackers are ready: true, or false when the start-up work failed. */
    private val analyticsInitialized = MutableLiveData<Boolean?>()

    fun analyticsInitializedLV(): MutableLiveData<Boolean?> = analyticsInitialized

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startUpViewModel.proceed.observe(this) { analyticsInitialized.value = it }
        startUpViewModel.setImgResolution(resources.displayMetrics.density, resources.getBoolean(R.bool.isTablet))
        startUpViewModel.initLibraries()
        if (javaClass == StartUpActivity::class.java) {
            analyticsInitialized.observe(this) {
                startActivity(Intent(this, SplashActivity::class.java))
                finish()
            }
        }
    }
}
