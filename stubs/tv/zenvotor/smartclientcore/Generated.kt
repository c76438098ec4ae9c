// Stand-in for the ad SDK's marker annotation on its generated models (Icon carries it).
package tv.zenvotor.smartclientcore

@Retention(AnnotationRetention.SOURCE)
annotation class Generated
