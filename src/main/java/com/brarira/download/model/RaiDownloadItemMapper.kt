package com.brarira.download.model

import com.facebook.react.bridge.ReadableMap
import com.google.gson.Gson
import it.evrinex.downloadold.model.RaiDownloadItem

/**
 * The download item the JavaScript side hands over, read with the same field names as the stored
 * JSON.
 */
fun ReadableMap.toRaiDownloadItem(): RaiDownloadItem =
    Gson().run { fromJson(toJson(toHashMap()), RaiDownloadItem::class.java) }
