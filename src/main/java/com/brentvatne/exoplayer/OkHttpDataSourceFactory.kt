/*
 * Builds Media3 HTTP data sources backed by one OkHttp client. Its interceptor adds the configured
 * headers to every request and rewrites the cid entry of any CMCD-Session header to contentId. The
 * interceptor reads contentId when each request is sent, so changing it affects later requests.
 * createDataSource and setDefaultRequestProperties both forward to the wrapped factory.
 */
package com.brentvatne.exoplayer

import androidx.media3.datasource.HttpDataSource
import androidx.media3.datasource.okhttp.OkHttpDataSource
import okhttp3.Interceptor
import okhttp3.OkHttpClient

class OkHttpDataSourceFactory(private val requestHeaders: Map<String, String> = emptyMap()) :
        HttpDataSource.Factory {

  private val delegateFactory: OkHttpDataSource.Factory =
          OkHttpDataSource.Factory(
                  OkHttpClient.Builder()
                          .addInterceptor { chain: Interceptor.Chain ->
                            val originalRequest = chain.request()
                            val requestBuilder = originalRequest.newBuilder()

                            // Add the configured headers
                            for ((key, value) in requestHeaders) {
                              // addHeader appends, so a header of the same name already on the
                              // request is kept alongside this value.
                              requestBuilder.addHeader(key, value)
                            }

                            val cmcdSessionHeader = originalRequest.header("CMCD-Session")

                            // For example, the header `cid="abc", sid="s1"` with contentId xyz is
                            // split and trimmed, has its cid entry replaced, and is joined as
                            // `cid=xyz,sid="s1"`. The spaces after commas are lost. An entry
                            // already containing contentId, or an empty contentId, leaves the
                            // entry as it was.
                            val newCmcdSessionHeader =
                                    cmcdSessionHeader
                                            ?.split(",")
                                            ?.map { key -> key.trim() }
                                            ?.toMutableList()
                                            ?.map { mapping ->
                                              if (mapping.startsWith("cid") &&
                                                              !mapping.contains(contentId) &&
                                                              contentId.isNotEmpty()
                                              ) {
                                                "cid=$contentId"
                                              } else {
                                                mapping
                                              }
                                            }
                                            ?.joinToString(",")

                            // The rewrite applies only when the request carried the header. It is
                            // removed first so the new value replaces it rather than being added
                            // next to it.
                            if (newCmcdSessionHeader != null) {
                              // Update the CMCD-Session header
                              requestBuilder.removeHeader("CMCD-Session")
                              requestBuilder.addHeader("CMCD-Session", newCmcdSessionHeader)
                            }

                            // Proceed with the request
                            chain.proceed(requestBuilder.build())
                          }
                          .build()
          )

  /**
   * The empty default turns off the cid rewrite.
   */
  var contentId: String = ""

  override fun createDataSource(): HttpDataSource {
    return delegateFactory.createDataSource()
  }

  override fun setDefaultRequestProperties(
          defaultRequestProperties: Map<String, String>
  ): HttpDataSource.Factory {
    return delegateFactory.setDefaultRequestProperties(defaultRequestProperties)
  }
}
