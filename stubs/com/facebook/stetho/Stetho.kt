/*
 * Stand-in for Stetho (the debug bridge to Chrome's developer tools; not served): its initializer
 * builder, which does nothing here.
 */
package com.facebook.stetho

import android.content.Context

object Stetho {
    @JvmStatic
    fun newInitializerBuilder(context: Context) = InitializerBuilder()

    @JvmStatic
    fun defaultDumperPluginsProvider(context: Context): Any = Unit

    @JvmStatic
    fun defaultInspectorModulesProvider(context: Context): Any = Unit

    @JvmStatic
    fun initialize(initializer: Initializer) = Unit

    class InitializerBuilder {
        fun enableDumpapp(plugins: Any) = this
        fun enableWebKitInspector(modules: Any) = this
        fun build() = Initializer()
    }

    class Initializer
}
