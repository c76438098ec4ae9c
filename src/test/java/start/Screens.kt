/*
 * Test helpers that dump a running activity's window: an indented text tree of its views, and a
 * PNG drawn from the decor view. The file goes under target/screenshots, relative to the working
 * directory.
 */
package start

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.shadows.ShadowLooper
import java.io.File

/** What the start commands show of a running app: its window's view tree and a PNG screenshot. */
object Screens {
    /** Prints the view tree of [activity]'s window and writes it as target/screenshots/[name].png. */
    fun show(activity: Activity, name: String): File {
        // Running the main looper first lets pending layout and posted work finish before the tree
        // is read and drawn.
        ShadowLooper.idleMainLooper()
        val root = activity.window.decorView
        println(tree(root))
        // Bitmap.createBitmap rejects a zero width or height, so a window not yet laid out gives a
        // 1×1 image instead of an error.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screenshots/$name.png").absoluteFile
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: $file")
        return file
    }

    fun tree(view: View, depth: Int = 0): String = buildString {
        append("  ".repeat(depth)).append(view.javaClass.name)
        // An id that is not a resource entry throws on lookup, so the raw number is printed
        // instead.
        if (view.id != View.NO_ID) append(" #").append(runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault(view.id.toString()))
        if (view is TextView && view.text.isNotEmpty()) append(" \"").append(view.text).append('"')
        if (view.visibility != View.VISIBLE) append(if (view.visibility == View.GONE) " (gone)" else " (invisible)")
        append(" [").append(view.width).append('x').append(view.height).append("]\n")
        if (view is ViewGroup) for (i in 0 until view.childCount) append(tree(view.getChildAt(i), depth + 1))
    }
}
