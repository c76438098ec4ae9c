package it.evrinex.cmcd

import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource

/** The HTTP data sources of the streams, with the app's user agent. */
class OkHttpDataSourceFactory(userAgent: String) : DataSource.Factory {
    private val upstream = DefaultHttpDataSource.Factory().setUserAgent(userAgent).setAllowCrossProtocolRedirects(true)

    override fun createDataSource(): DataSource = upstream.createDataSource()
}
