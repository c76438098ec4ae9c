/*
 * Pairs an application name with a download path that can be reassigned.
 */
package it.evrinex.downloadold.utils

data class DownloadConfiguration(val applicationName: String, var downloadPath: String)
