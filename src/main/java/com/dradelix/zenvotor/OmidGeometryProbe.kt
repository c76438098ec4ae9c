/*
 * Logs, for debugging, why OMID may measure a lower in-view percentage for an ad view than
 * expected. dump first checks that the view is attached and has an area. It then walks up the
 * parents to report invisible or clipping ancestors, calls occluders to walk the whole tree for
 * views drawn over the ad, and finally lists the friendly views. Every finding goes to Log.d under
 * one tag, prefixed with the caller's tag, and nothing in the view tree is changed.
 * nonDrawingOccluders reuses the same walk and keeps only the empty containers that isNonDrawing
 * detects.
 */
package com.dradelix.zenvotor

import android.graphics.Rect
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent

/**
 * Diagnostica della geometria della view pubblicitaria misurata da OMID:
 * logga clipping e visibilità degli antenati, gli occlusori sopra `adView`
 * e le view registrate come friendly.
 */
object OmidGeometryProbe {

    private const val TAG = "OmidGeometryProbe"

    /**
     * Each early return stops the dump once a finding makes the later checks meaningless: no view,
     * a detached view, or zero area.
     */
    fun dump(adView: View?, friendlyViews: List<View>, tag: String) {
        if (adView == null) {
            log(tag, "adView è null: il core non ha una view da registrare")
            return
        }
        if (!adView.isAttachedToWindow) {
            log(tag, "⛔️ adView non attaccata alla window → OMID non la raggiunge mai")
            return
        }

        val adRect = adView.rectInWindow()
        val adArea = adRect.area
        log(
            tag,
            "adView=${adView.javaClass.simpleName} rect=${adRect.str()} " +
                "visibility=${adView.visibilityName()} alpha=${adView.alpha} " +
                "shown=${adView.isShown} root=${adView.rootView.rectInWindow().str()}"
        )
        // A view with zero width or height stops here, before any percentage is computed against
        // its area.
        if (adArea <= 0) {
            log(tag, "⛔️ adView con area 0 → percentageInView 0")
            return
        }

        // --- clipping ancestrale ---
        var vp: ViewParent? = adView.parent
        while (vp is ViewGroup) {
            val v: ViewGroup = vp
            if (v.visibility != View.VISIBLE || v.alpha == 0f) {
                log(tag, "⛔️ antenato invisibile ${v.javaClass.simpleName} visibility=${v.visibilityName()} alpha=${v.alpha}")
            }
            // Only ancestors with clipChildren set are checked, and each logs the share of the ad
            // rectangle that lies inside it. For example, an ancestor overlapping 100x50 of a
            // 100x100 ad keeps 5000 of 10000, so 50%.
            if (v.clipChildren) {
                val clipped = Rect(v.rectInWindow())
                val intersects = clipped.intersect(adRect)
                // Rect.intersect leaves the rectangle unchanged when there is no overlap, so it is
                // emptied here to report 0% instead of the ancestor's full area.
                if (!intersects) clipped.setEmpty()
                val clippedArea = clipped.area
                if (!intersects || clippedArea < adArea) {
                    log(
                        tag,
                        "✂️ clip da ${v.javaClass.simpleName} rect=${v.rectInWindow().str()} " +
                            "→ resta ${clipped.pct(adArea)}%"
                    )
                }
            }
            vp = v.parent
        }

        // --- view che disegnano sopra adView nella stessa window ---
        val (occluders, adViewReached) = occluders(adView, friendlyViews)
        if (!adViewReached) {
            log(tag, "⛔️ adView non raggiunta nel walk: non è sotto la root view attesa")
        }
        log(tag, "📍 adView path: ${adView.path()}")
        if (occluders.isEmpty()) {
            log(tag, "✅ nessun occlusore → OMID dovrebbe misurare ~100%")
        } else {
            val nonDrawing = occluders.count { isNonDrawing(it.view) }
            log(
                tag,
                "occlusori residui: ${occluders.size}, di cui $nonDrawing non disegnanti " +
                    "(dovevano essere registrati automaticamente)"
            )
            for (occ in occluders) {
                val v = occ.view
                val children = if (v is ViewGroup) v.childCount else 0
                log(
                    tag,
                    "🚫 copre ${occ.hit.pct(adArea)}% ${if (isNonDrawing(v)) "[non disegna]" else "[disegna]"} " +
                        "rect=${v.rectInWindow().str()} alpha=${v.alpha} " +
                        "bg=${v.background?.javaClass?.simpleName ?: "null"} children=$children " +
                        "→ ${v.path()}"
                )
            }
        }

        log(
            tag,
            "friendly registrate (${friendlyViews.size}): " +
                friendlyViews.joinToString(", ") { "${it.javaClass.simpleName}${it.rectInWindow().str()}" }
        )
    }

    /**
     * Walk pre-order dalla root: raccoglie le view visibili che seguono adView
     * nel walk e ne intersecano il rettangolo, escludendo le friendly (con i loro
     * discendenti) e i discendenti di adView.
     */
    fun occluders(adView: View, friendlyViews: List<View>): Pair<List<Occluder>, Boolean> {
        val adRect = adView.rectInWindow()
        val friendlyHashes = friendlyViews.map { System.identityHashCode(it) }.toHashSet()
        val result = ArrayList<Occluder>()
        var adReached = false

        // Pre-order matches the default drawing order, so views visited after adView are drawn
        // later and can cover it. Ancestors and earlier siblings are visited first and are never
        // counted.
        fun walk(node: View) {
            // An invisible or fully transparent view prunes its whole subtree from the walk.
            if (node.visibility != View.VISIBLE || node.alpha == 0f) return
            if (node === adView) {
                adReached = true
                // Returning here also skips the descendants of adView.
                return
            }
            val friendly = friendlyHashes.contains(System.identityHashCode(node))
            if (adReached && !friendly) {
                val hit = Rect(node.rectInWindow())
                // Overlaps of one pixel or less in either direction are ignored.
                if (hit.intersect(adRect) && hit.width() > 1 && hit.height() > 1) {
                    result.add(Occluder(node, hit))
                }
            }
            // Si scende solo nei figli delle view non friendly.
            if (node is ViewGroup && !friendly) {
                // A group that is itself reported is still descended into, so a container and its
                // children can each appear as separate occluders.
                for (i in 0 until node.childCount) walk(node.getChildAt(i))
            }
        }

        walk(adView.rootView)
        return result to adReached
    }

    fun nonDrawingOccluders(adView: View, friendlyViews: List<View>): List<View> =
        occluders(adView, friendlyViews).first.map { it.view }.filter { isNonDrawing(it) }

    /**
     * True only for a ViewGroup with no children, no background, no foreground and the willNotDraw
     * flag set, that is, a container that paints nothing itself.
     */
    fun isNonDrawing(view: View): Boolean =
        view is ViewGroup &&
            view.childCount == 0 &&
            view.background == null &&
            view.foreground == null &&
            view.willNotDraw()

    // --- helpers ---

    private fun View.rectInWindow(): Rect {
        val loc = IntArray(2)
        getLocationInWindow(loc)
        // getLocationInWindow fills x and then y, and the rectangle extends from there by the
        // view's current width and height.
        return Rect(loc[0], loc[1], loc[0] + width, loc[1] + height)
    }

    private fun View.path(): String {
        // Walk fino alla root.
        val parts = ArrayList<String>()
        var v: View? = this
        while (v != null) {
            val parent = v.parent
            // Each step is written as the class name plus [index/childCount] in its parent, e.g.
            // FrameLayout[2/3]. The loop ends at a parent that is not a View, and the list is
            // reversed to read from root to view.
            parts += if (parent is ViewGroup) {
                "${v.javaClass.simpleName}[${parent.indexOfChild(v)}/${parent.childCount}]"
            } else {
                v.javaClass.simpleName
            }
            v = parent as? View
        }
        return parts.reversed().joinToString(" > ")
    }

    /**
     * Multiplying as Long avoids Int overflow for large rectangles.
     */
    private val Rect.area: Long get() = width().toLong() * height().toLong()

    private fun Rect.pct(total: Long): Int =
        if (total <= 0L) 0 else (area * 100 / total).toInt()

    private fun Rect.str(): String = "($left,$top ${width()}x${height()})"

    private fun View.visibilityName(): String = when (visibility) {
        View.VISIBLE -> "VISIBLE"
        View.INVISIBLE -> "INVISIBLE"
        else -> "GONE"
    }

    private fun log(tag: String, msg: String) {
        Log.d(TAG, "OMID-GEO[$tag] $msg")
    }

    /**
     * hit is the intersection of the occluding view with the ad rectangle in window coordinates,
     * not the view's full bounds.
     */
    data class Occluder(val view: View, val hit: Rect)
}
