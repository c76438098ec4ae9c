/*
 * Hosts a media player's PlayerView inside a container the caller supplies and keeps it sized to a
 * centered 16:9 box. The caller sets playerContainerView first, then calls setPlayerView. On the
 * main thread, that call removes the first existing PlayerView, inflates a new one at index 0 and
 * registers a global layout listener that reruns the box calculation on each layout pass. cleanup
 * unregisters the listener, detaches the player and drops the container, while cleanupPlayerView
 * handles only the view.
 */
package com.dradelix.zenvotor

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import it.evrinex.raireact.R

class SmarclipViewManager {

    var playerView: PlayerView? = null
    var playerContainerView: ViewGroup? = null
    private var layoutChangeListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    fun setPlayerView(exoPlayer: Player) {
        // With no container set, the call does nothing.
        val parentLayout = playerContainerView ?: return

        // The old view stops rendering at once, but it stays in the hierarchy until the posted
        // block removes it.
        playerView?.setPlayer(null)
        playerView = null

        val context = parentLayout.context


        Handler(Looper.getMainLooper()).post {
            // If cleanup ran or the container was swapped before this block ran, it stops here so
            // nothing is added to a stale container.
            if (playerContainerView !== parentLayout) return@post
            // Rimuove la prima PlayerView esistente
            for (i in 0 until parentLayout.childCount) {
                val view = parentLayout.getChildAt(i)
                if (view is PlayerView) {
                    // Only the first PlayerView is removed, and the break avoids iterating over
                    // shifted indices.
                    parentLayout.removeViewAt(i)
                    break
                }
            }

            val inflater = LayoutInflater.from(context)
            // Passing false for attachToRoot returns the inflated PlayerView itself rather than
            // the parent, which lets the cast succeed.
            val playerView = inflater.inflate(R.layout.zenvotor_player_view,
                parentLayout, false) as PlayerView

            playerView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )

            playerView.setUseController(false)
            playerView.setBackgroundColor(Color.BLACK)
            playerView.setPlayer(exoPlayer)
            playerView.setKeepScreenOn(true)

            this.playerView = playerView

            // Index 0 draws it beneath any other children of the container.
            parentLayout.addView(playerView, 0)

            // This is posted so it runs after the view is attached and the parent has a size.
            playerView.post { updatePlayerViewLayout() }
            setupLayoutObserver()
        }
    }

    private fun updatePlayerViewLayout() {
        val playerView = playerView ?: return
        val parentLayout = playerContainerView ?: return

        val parentWidth = parentLayout.width
        val parentHeight = parentLayout.height

        // Before the first layout the parent measures 0x0, so nothing happens and the layout
        // listener retries later.
        if (parentWidth > 0 && parentHeight > 0) {
            val targetAspectRatio = 16f / 9f

            // Calcola l'altezza se la larghezza è quella del parent
            val widthBasedHeight = (parentWidth / targetAspectRatio).toInt()

            val width: Int
            val height: Int
            val left: Int
            val top: Int

            // For a 1080x1920 parent the height is 607, which fits, giving top (1920-607)/2=656.
            // For a 1920x1000 parent, 1080 exceeds 1000, so the width becomes 1777 and left
            // becomes 71.
            if (widthBasedHeight <= parentHeight) {
                // Usa larghezza del parent
                width = parentWidth
                height = widthBasedHeight
                left = 0
                top = (parentHeight - height) / 2
            } else {
                // Usa altezza del parent
                width = (parentHeight * targetAspectRatio).toInt()
                height = parentHeight
                left = (parentWidth - width) / 2
                top = 0
            }

            // Imposta le dimensioni esplicitamente
            playerView.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
            )

            // This bypasses the parent's own layout of the child, which is why the listener has to
            // reapply it after every layout pass.
            playerView.layout(left, top, left + width, top + height)

            Log.d(TAG, "PlayerView layout - width: $width, height: $height, left: $left, top: $top")
            Log.d(TAG, "Parent size: ${parentWidth}x${parentHeight}")
        }
    }

    private fun setupLayoutObserver() {
        val parentLayout = playerContainerView ?: return

        // Dropping the previous listener keeps repeated setPlayerView calls from stacking
        // listeners.
        layoutChangeListener?.let {
            parentLayout.viewTreeObserver.removeOnGlobalLayoutListener(it)
        }

        layoutChangeListener = ViewTreeObserver.OnGlobalLayoutListener {
            updatePlayerViewLayout()
        }

        parentLayout.viewTreeObserver.addOnGlobalLayoutListener(layoutChangeListener)
        Log.d(TAG, "Layout observer registered")
    }

    fun cleanupPlayerView() {
        playerView?.setPlayer(null)
        playerContainerView?.removeView(playerView)
        playerView = null
    }

    fun cleanup() {
        // This must run before the container is nulled below, because unregistering needs the
        // container's observer.
        layoutChangeListener?.let {
            playerContainerView?.viewTreeObserver?.removeOnGlobalLayoutListener(it)
        }
        layoutChangeListener = null

        cleanupPlayerView()
        playerContainerView = null
    }

    companion object {
        private const val TAG = "SmarclipViewManager"
    }
}
