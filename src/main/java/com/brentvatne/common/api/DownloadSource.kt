/*
 * Parses an optional React Native map into a holder of two nullable strings, read from the keys
 * downloadPathId and downloadUa.
 */
package com.brentvatne.common.api

import com.brentvatne.common.toolbox.ReactBridgeUtils
import com.facebook.react.bridge.ReadableMap

class DownloadSource {

    companion object {

        private const val PROP_SRC_DOWNLOAD_PATH_ID = "downloadPathId"
        private const val PROP_SRC_DOWNLOAD_UA = "downloadUa"

        /**
         * JvmStatic lets Java call parse on the class itself. A null map gives null, but a map
         * missing either key still yields an object whose field stays null.
         */
        @JvmStatic
        fun parse(src: ReadableMap?): DownloadSource? {
            if (src != null) {
                val downloadSource = DownloadSource()
                downloadSource.pathId =
                    ReactBridgeUtils.safeGetString(src, PROP_SRC_DOWNLOAD_PATH_ID, null)
                downloadSource.ua =
                    ReactBridgeUtils.safeGetString(src, PROP_SRC_DOWNLOAD_UA, null)
                return downloadSource
            } else {
                return null
            }
        }
    }

    var pathId: String? = null
    var ua: String? = null
}
