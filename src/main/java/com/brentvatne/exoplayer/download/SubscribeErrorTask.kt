/*
 * Hands one ErrorItem unchanged to the callback in the calling coroutine.
 */
package com.brentvatne.exoplayer.download

import com.brentvatne.exoplayer.download.model.ErrorItem

internal suspend fun subscribeErrorTask(
    item: ErrorItem,
    errorTask: (ErrorItem) -> Unit
){
    errorTask.invoke(item)
}
