/*
 * Context helpers for media files, sharing and device checks. Subtitles are fetched through a
 * repository call and written to a file, while images are loaded with Glide one pair at a time
 * from two parallel lists and stored as PNG in a private app directory. The same directory name is
 * used by the save, load and delete helpers, so they all act on the same files. The sharing
 * helpers build ACTION_SEND text intents, either pinned to one app's package or wrapped in a
 * system chooser.
 */
package it.evrinex.services.utils.extensions

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.util.Log
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.exoplayer2.util.Util
import it.evrinex.analytics.utils.recordException
import it.evrinex.core.GlideApp
import it.evrinex.mobilerepository.MobileRepository
import it.evrinex.ui.mylist.download.uimodel.DownloadSubtitle
import it.evrinex.ui.player.share.SocialType
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.util.LinkedList
import java.util.Locale
import java.util.Scanner
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Starts an asynchronous Retrofit download and returns before the body is written, so callers
 * cannot assume the file exists when this returns.
 */
suspend fun Context.downloadSubtitleAndSave(
    subtitleDirectory: File,
    fileName: String,
    url: String,
    mobileRepository: MobileRepository
): Unit {
    // Only catches errors from creating or enqueueing the call; errors inside the callbacks are
    // handled there.
    try {
        val subtitleFile = File(subtitleDirectory, fileName)
        val callResponse = mobileRepository.downloadSubtitleFile(url)
        callResponse.enqueue(object : Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                Log.e("downloadSubtitle", "Error Subtitle File Fetching: $url")
            }

            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                // Non-successful responses are dropped without logging or creating a file.
                if (response.isSuccessful) {
                    var inputStream: InputStream? = null
                    var outStream: OutputStream? = null
                    var outWriter: OutputStreamWriter? = null
                    try {
                        // A null body gives a null stream, so the loop ends on its first pass and
                        // leaves the empty file just created by FileOutputStream.
                        inputStream = response.body()?.byteStream()
                        outStream = FileOutputStream(subtitleFile)
                        while (true) {
                            // An empty read marks the end of the stream
                            val received = inputStream?.bufferedReader()?.use { it.readText() }
                            if (!received.isNullOrEmpty()) {
                                // Re-encodes the received text as UTF-8 before writing it.
                                outWriter = OutputStreamWriter(outStream, "UTF8")
                                outWriter.write(received ?: "")
                            } else {
                                outWriter?.flush()
                                outStream.flush()
                                break
                            }
                        }
                    } catch (e: Exception) {
                        Log.e("downloadSubtitleAndSave", e.message ?: "")
                    } finally {
                        inputStream?.close()
                        if (outWriter != null) {
                            outWriter.close()
                        }
                        outStream?.close()
                    }

                }
            }
        })
    } catch (e: Exception) {
        Log.d("downloadSubtitleAndSave", e.message ?: "")
    }
}

/**
 * Each url is treated as a local file path; a null subtitle, null urls or missing files are
 * skipped.
 */
fun Context.deleteSubtitles(subtitle: DownloadSubtitle?) {
    subtitle?.urls?.forEach {
        val file = File(it)
        if (file.exists()){
            file.delete()
        }
    }
}

/**
 * Both lists must be non-empty and paired by position, since first() throws on an empty list. Each
 * call takes the head of both lists, so they are consumed as the chain goes on.
 */
suspend fun Context.downloadImageAndSave(imgPathList: LinkedList<String>, fileNameList: LinkedList<String>){
    val fileName = fileNameList.first()
    fileNameList.remove(fileName)
    var imgPath = imgPathList.first()
    imgPathList.remove(imgPath)
    try {
        val directory = getDir("DradeLixImages", Context.MODE_PRIVATE)
        File(directory, fileName)
    } catch (e: Exception){
        recordException(e)
    }
    // A relative path such as /img/a.jpg gets the fixed https host prepended.
    if (!imgPath.startsWith("http")){
        imgPath = "https://www.dradelix.it$imgPath"
    }
    // Suspends until Glide reports success or failure for this one image.
    suspendCancellableCoroutine<Unit> {
        GlideApp
            .with(this)
            .asBitmap()
            .load(imgPath.replace("[RESOLUTION]","-x-"))
            .listener(object : RequestListener<Bitmap>{
                override fun onLoadFailed(e: GlideException?,
                                          model: Any?,
                                          target: Target<Bitmap>,
                                          isFirstResource: Boolean): Boolean {
                    // On failure the chain stops, so the remaining pairs are not downloaded.
                    it.resume(Unit)
                    return false
                }
                override fun onResourceReady(resource: Bitmap,
                                             model: Any,
                                             target: Target<Bitmap>?,
                                             dataSource: DataSource,
                                             isFirstResource: Boolean): Boolean {
                    // Saves before resuming so the file exists by the time the caller continues.
                    saveImage(resource, fileName)
                    if (!imgPathList.isEmpty() && !fileNameList.isEmpty()){
                        // The next pair runs in a new coroutine that nobody awaits, so this call
                        // resumes after only the first image.
                        CoroutineScope(Dispatchers.Default).launch {
                            downloadImageAndSave(imgPathList, fileNameList)
                        }
                    }
                    it.resume(Unit)
                    // Returning false lets Glide finish the request normally.
                    return false
                }})
            .submit()
    }
}

/**
 * Overwrites any existing file of that name; errors are recorded instead of thrown.
 */
private fun Context.saveImage(bitmapImage: Bitmap?, fileName: String) {
    if (bitmapImage == null) {
        return
    }
    val directory = getDir("DradeLixImages", Context.MODE_PRIVATE)
    val mypath = File(directory, fileName)
    var fos: FileOutputStream? = null
    try {
        fos = FileOutputStream(mypath)
        // PNG is lossless, so the quality value of 100 has no effect.
        bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos)
    } catch (e: Exception) {
        recordException(e)
    } finally {
        try {
            fos?.close()
        } catch (e: Exception) {
            recordException(e)
        }
    }
}

fun Context.deleteImage(fileName: String){
    try {
        val directory = getDir("DradeLixImages", Context.MODE_PRIVATE)
        val filePath = File(directory, fileName)
        // The Boolean result is ignored, so deleting a missing file does nothing.
        filePath.delete()
    } catch (e: Exception){
        recordException(e)
    }
}

/**
 * Returns null when the file is missing (FileNotFoundException is recorded) or when BitmapFactory
 * cannot decode it.
 */
fun Context.loadImageFromStorage(fileName: String): Bitmap? {
    try {
        val directory = getDir("DradeLixImages", Context.MODE_PRIVATE)
        val mypath = File(directory, fileName)
        return FileInputStream(mypath).use { BitmapFactory.decodeStream(it) }
    } catch (e: Exception){
        recordException(e)
    }
    return null
}

val Context.exoPlayerUserAgent: String
    get() = Util.getUserAgent(this, "evrinex")


fun Context.readRawResource(res: Int): String {
    val rawStream = resources.openRawResource(res)
    return rawStream.readStream()
}

private fun InputStream.readStream(): String {
    // The \A delimiter matches only the start of the input, so next() returns the whole stream in
    // one token; an empty stream yields "".
    val s = Scanner(this).useDelimiter("\\A")
    return if (s.hasNext()) s.next() else ""
}

/**
 * getPackageInfo throws NameNotFoundException when the package is unknown, which maps to false.
 */
fun Context.isPackageInstalled(applicationId: String) = try {
    packageManager.getPackageInfo(applicationId, 0)
    true
} catch (e: PackageManager.NameNotFoundException) {
    e.printStackTrace()
    false
}

/**
 * True when any activity can handle viewing the URI, not only a browser.
 */
fun Context.isBrowserInstalled(url: String) =
    Intent(Intent.ACTION_VIEW, Uri.parse(url)).resolveActivity(packageManager) != null


fun Context.setClipboard(urlToShare: String?) {
    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val clip = ClipData.newPlainText("Copied Text", urlToShare)
    clipboard.setPrimaryClip(clip)
}



/**
 * Falls back to the unpinned intent when no installed package matches, leaving the choice of
 * target to the system.
 */
fun Context.findSocialIntent(urlToShare: String?, packageName : String ) :Intent{
    val intent = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(Intent.EXTRA_TEXT, urlToShare)
    }
    val resInfo: List<ResolveInfo> = this.packageManager.queryIntentActivities(intent, 0)
    for (resolveInfo in resInfo) {
        // Only the installed name is lowercased, so prefixes must be given in lowercase; for
        // example, com.facebook.katana matches itself.
        if( resolveInfo.activityInfo.packageName.lowercase( Locale.getDefault()  )
                .startsWith( packageName ) ) {
            intent.setPackage( resolveInfo.activityInfo.packageName)
            break
        }
    }

    return intent
}

fun getMoreShareIntent( urlToShare: String? ) : Intent {
    val sendIntent: Intent = Intent().apply {
        action = Intent.ACTION_SEND
        putExtra(Intent.EXTRA_TEXT, urlToShare )
        type = "text/plain"
    }

    // A null title gives the system's default chooser title.
    val shareIntent = Intent.createChooser(sendIntent, null)
    // Needed to start the chooser from a non-Activity context; the assignment replaces any
    // existing flags.
    shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    return shareIntent
}

fun Context.getSocialIntent( msgToShare : String?, social : SocialType  ) : Intent {
    return when( social ){
        SocialType.FACEBOOK -> findSocialIntent( msgToShare,"com.facebook.katana")
        SocialType.TWITTER -> findSocialIntent( msgToShare,"com.twitter.android")
        SocialType.LINKEDIN -> findSocialIntent(msgToShare,"com.linkedin.android")
        SocialType.WHATSAPP -> getWhatsappIntent( msgToShare)
        else -> getMoreShareIntent( msgToShare )
    }
}


/**
 * Pinned to the WhatsApp package but still wrapped in a chooser, with the same flag handling as
 * getMoreShareIntent.
 */
fun getWhatsappIntent( urlToShare:String? ) :Intent{
    val intent = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        setPackage("com.whatsapp")
        putExtra(Intent.EXTRA_TEXT, urlToShare )
    }
    val shareIntent = Intent.createChooser(intent, null)
    shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    return shareIntent
}

/**
 * Deletes children depth-first, because File.delete fails on a non-empty directory; listFiles
 * returns null for non-directories or on I/O errors.
 */
fun File.deleteRecursive(): Unit =
    try {
        if (isDirectory){
            listFiles()?.forEach { it.deleteRecursive() }
        }
        delete()
        // Makes the try branch evaluate to Unit instead of the Boolean returned by delete.
        Unit
    } catch (e:Exception){
        recordException(e)
    }



/**
 * Reports whether the active network uses a known transport, not whether the internet is actually
 * reachable.
 */
@Suppress("DEPRECATION")
fun isNetworkAvailable(context: Context): Boolean{
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
        // apply on the active network lets return exit isNetworkAvailable itself.
        connectivityManager.activeNetwork?.apply {
            val actNw = connectivityManager.getNetworkCapabilities(this)
            actNw?.apply {
                when {
                    hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> return true
                    hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> return true
                    hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> return true
                    hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> return true

                }
            }
            // An active network without Wi-Fi, cellular, Ethernet or Bluetooth transport, or
            // without capabilities, counts as unavailable.
            return false
        }
    }else {
        // Before API 23 the deprecated NetworkInfo connected state is used instead.
        connectivityManager.activeNetworkInfo?.apply {
            if (isConnected) return true
        }
    }
    return false
}
