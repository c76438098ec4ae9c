/*
 * Extensions that read OkHttp request and response bodies as UTF-8 text and parse response JSON
 * into a given class with Gson. Failures are swallowed, so callers get an empty string or null
 * instead of an exception.
 */
package it.evrinex.apiclient.utils

import android.util.Log
import com.google.gson.Gson
import okhttp3.RequestBody
import okhttp3.ResponseBody
import okio.Buffer

fun RequestBody.toStringUTF8(): String {
    var bodyString = ""
    try {
        val buffer = Buffer()
        // writeTo copies the body into an in-memory buffer so it can be read back as text; any
        // failure leaves the result empty.
        writeTo(buffer)
        bodyString = buffer.readUtf8()
        buffer.clear()
        buffer.close()
    } catch (e: Exception) {
    }
    return bodyString
}

fun ResponseBody.toStringUTF8(): String {
    var bodyString = ""
    try {
        bodyString = source().buffer.readUtf8()
    } catch (e: Exception) {
    }
    return bodyString
}

fun <T> ResponseBody?.convert(typeClass: Class<T>) : T? {
    var retObj: T? = null
    try {
        val gson = Gson()
        retObj = gson.fromJson(this?.toStringUTF8(), typeClass)
    } catch (e: Exception) {
        Log.e("convert error", e.toString())
    }
    return retObj
}

fun <T> ResponseBody.convertToClass(typeClass: Class<T>) : T? {
    var retObj: T? = null
    try {
        val bodyString = source().buffer.readUtf8()
        // A blank body yields null without calling Gson, and the finally block closes the body on
        // every path, including parse failures.
        if (!bodyString.isBlank()) {
            val gson = Gson()
            val parsed = gson.fromJson(bodyString, typeClass)
            this.close()
            retObj = parsed
        }
    } catch (e: Exception) {
    } finally {
        this.close()
    }
    return retObj
}
