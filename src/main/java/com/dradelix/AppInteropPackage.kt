/*
 * Supplies the app's own native modules to React Native through two parallel lists: getModule
 * builds a module on request by looking up its JavaScript name in a map of constructor lambdas,
 * and getReactModuleInfoProvider reads each class's @ReactModule annotation to describe the same
 * modules. The runtime asks getModule by the names the info provider reports, so a map key that
 * differs from its class's annotation name makes that lookup return null. A new module has to be
 * added to both lists.
 */
package com.dradelix

import com.facebook.react.BaseReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.module.model.ReactModuleInfo
import com.facebook.react.module.model.ReactModuleInfoProvider
import com.dradelix.analytics.comscore.ComscoreModule
import com.dradelix.analytics.nielsen.NielsenStaticModule
import com.dradelix.analytics.nielsen.NielsenVideoModule
import com.dradelix.modules.BuildVariantModule
import com.dradelix.modules.CurrentPlaybackTimeModule
import com.dradelix.modules.DolbyAudioModule
import com.dradelix.modules.ImmersiveModeModule
import com.dradelix.modules.LegacyDataModule
import com.dradelix.modules.NotificationsPermissionModule
import com.dradelix.zenvotor.ZenvotorModule

class AppInteropPackage : BaseReactPackage() {
    /**
     * Lambdas rather than instances, so no module is built until requested, and each gets the
     * context passed at that moment.
     */
    private val moduleProviders: Map<String, (ReactApplicationContext) -> NativeModule> = mapOf(
        "BuildVariant" to { BuildVariantModule(it) },
        "NotificationsPermission" to { NotificationsPermissionModule(it) },
        "LegacyDataModule" to { LegacyDataModule(it) },
        "DolbyAudioModule" to { DolbyAudioModule(it) },
        "CurrentPlaybackTimeModule" to { CurrentPlaybackTimeModule(it) },
        "ImmersiveMode" to { ImmersiveModeModule(it) },
        "ComscoreModule" to { ComscoreModule(it) },
        "NielsenVideoModule" to { NielsenVideoModule(it) },
        "NielsenStaticModule" to { NielsenStaticModule(it) },
        "ZenvotorModule" to { ZenvotorModule(it) }
    )

    /**
     * An unknown name yields null; every successful call constructs a fresh instance.
     */
    override fun getModule(name: String, reactContext: ReactApplicationContext): NativeModule? =
        moduleProviders[name]?.invoke(reactContext)

    override fun getReactModuleInfoProvider(): ReactModuleInfoProvider {
        // Order only matters for duplicate annotation names, where toMap keeps the later entry.
        val moduleClasses = arrayOf(
            BuildVariantModule::class.java,
            NotificationsPermissionModule::class.java,
            LegacyDataModule::class.java,
            DolbyAudioModule::class.java,
            CurrentPlaybackTimeModule::class.java,
            ImmersiveModeModule::class.java,
            ComscoreModule::class.java,
            NielsenVideoModule::class.java,
            NielsenStaticModule::class.java,
            ZenvotorModule::class.java
        )
        // Classes without @ReactModule are skipped.
        val moduleInfos = moduleClasses.mapNotNull { moduleClass ->
            val annotation = moduleClass.getAnnotation(ReactModule::class.java)
                ?: return@mapNotNull null
            // For example, a class annotated with name "ImmersiveMode" becomes the pair
            // "ImmersiveMode" to an info holding that name, the class's full name and its
            // annotation flags.
            annotation.name to ReactModuleInfo(
                annotation.name,
                moduleClass.name,
                annotation.canOverrideExistingModule,
                annotation.needsEagerInit,
                annotation.isCxxModule,
                ReactModuleInfo.classIsTurboModule(moduleClass)
            )
        }.toMap()
        // The map is built once per call here, and the provider returns that same captured map
        // every time it is queried.
        return ReactModuleInfoProvider { moduleInfos }
    }
}
