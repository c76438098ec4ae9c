/*
 * Writes a Retrofit subtitle response body to the given file as UTF-8 text. A successful body is
 * read fully into a string, then written through a writer over a file stream. Write errors,
 * non-successful responses and call failures are only logged and never rethrown.
 */
package com.brentvatne.exoplayer.download

import android.util.Log
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SubtitleDownloadCallback(private val subtitleFile: File) : Callback<ResponseBody> {
    override fun onResponse(
        call: Call<ResponseBody>,
        response: Response<ResponseBody>
    ) {
        if(response.isSuccessful) {
            var inputStream: InputStream? = null
            var outputStreamWriter: OutputStreamWriter? = null
            var outputStream: FileOutputStream? = null
            try {
                // A successful response may have a null body; the input stays null and an empty
                // string is written, leaving an empty file.
                inputStream = response.body()?.byteStream()
                // Creates or truncates the file before anything is read.
                outputStream = FileOutputStream(subtitleFile)

                // Reading the text closes the response stream, so the whole body is read at once
                val reader = inputStream?.let {
                    BufferedReader(InputStreamReader(it, Charsets.UTF_8), DEFAULT_BUFFER_SIZE)
                }
                val webVttData = reader?.use { it.readText() }.orEmpty()
                outputStreamWriter = OutputStreamWriter(outputStream, "UTF8")
                outputStreamWriter.write(webVttData)
                outputStreamWriter.flush()
                outputStream.flush()

            } catch (e: Exception) {
                Log.e(
                    "DownloadLibrary",
                    "Error while saving subtitle, ${e.message}  ----  ${e.stackTrace}"
                )
            } finally {
                // Runs whether or not writing succeeded, so every opened stream gets closed.
                inputStream?.close()
                outputStream?.close()
                outputStreamWriter?.close()
            }
        } else {
            // No file stream is opened on this path, so the file is left as it was.
            Log.e("DownloadLibrary", "Error while call getSubtitleFile function")
        }
    }

    /**
     * Transport or conversion failures arrive here; the file is never opened.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        Log.e("DownloadLibrary", "Error while saving subtitle file: " + t.message)
        t.printStackTrace()
    }

}
