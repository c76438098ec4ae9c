/*
 * Caches one artwork load per session and hands back the bitmap once its asynchronous load has
 * finished. For a new or changed uri, get starts a load through the supplied function and returns
 * null. The callback runs on the given executor, stores the result and calls onLoaded, so the
 * caller can call get again and receive the bitmap. Results from a request that has since been
 * replaced or removed are dropped.
 */
package com.brentvatne.exoplayer

import com.google.common.util.concurrent.FutureCallback
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.Executor

internal class NotificationArtworkLoader<Session, Uri, Bitmap>(
    private val executor: Executor,
    private val load: (Session, Uri) -> ListenableFuture<Bitmap>,
    private val onLoaded: (Session, Uri) -> Unit,
    private val onFailure: (Throwable) -> Unit,
) {
    private val requests = mutableMapOf<Session, Request<Uri, Bitmap>>()

    fun get(session: Session, uri: Uri?): Bitmap? {
        // A null uri forgets the session, so a later non-null uri always starts a fresh load.
        if (uri == null) {
            requests.remove(session)
            return null
        }

        val current = requests[session]
        // For the same uri no new load starts. The bitmap stays null while the load is pending,
        // and also after a failure, so the same uri is not retried.
        if (current?.uri == uri) {
            return current.bitmap
        }

        val request = Request<Uri, Bitmap>(uri)
        requests[session] = request
        Futures.addCallback(
            load(session, uri),
            object : FutureCallback<Bitmap> {
                override fun onSuccess(result: Bitmap?) {
                    val currentRequest = requests[session] ?: return
                    // The identity check drops stale loads. For example, if uri A is replaced by B
                    // before A finishes, A's bitmap never lands in B's request.
                    if (currentRequest !== request) return
                    request.bitmap = result
                    onLoaded(session, uri)
                }

                override fun onFailure(error: Throwable) {
                    val currentRequest = requests[session] ?: return
                    if (currentRequest !== request) return
                    this@NotificationArtworkLoader.onFailure(error)
                }
            },
            executor,
        )
        return null
    }

    fun remove(session: Session) {
        requests.remove(session)
    }

    fun clear() {
        requests.clear()
    }

    private class Request<Uri, Bitmap>(
        val uri: Uri,
        var bitmap: Bitmap? = null,
    )
}
